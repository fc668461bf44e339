/*
 * Contract for the login call: string parameters in, outcome to LoginListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.LoginListener;

import java.util.Map;

public interface LoginModel {
    void login(Map<String, String> map, LoginListener listener);
}
