/*
 * Declares one call that takes string parameters and returns nothing.
 */
package com.dalridex.app.model;

import java.util.Map;

public interface RefreshJPushModel {
    void refreshJPush(Map<String,String> map);
}
