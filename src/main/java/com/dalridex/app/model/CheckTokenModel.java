/*
 * Contract for the token check: string parameters in, outcome to CheckTokenListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.CheckTokenListener;

import java.util.Map;

public interface CheckTokenModel {
    void getCheckToken(Map<String,String> map, CheckTokenListener listener);
}
