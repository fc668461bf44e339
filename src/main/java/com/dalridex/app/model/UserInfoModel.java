/*
 * Contract for the user-info request: string parameters in, results to UserInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.UserInfoListener;

import java.util.Map;

public interface UserInfoModel {
    void getUserInfo(Map<String,String> map, UserInfoListener listener);
}
