package com.dalridex.app.model;

import java.util.Map;

public interface RereshJPushModel {
    void refreshJPush(Map<String,String> map);
}
