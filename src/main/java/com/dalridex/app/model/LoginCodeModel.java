/*
 * Contract for requesting a login code for a mobile string, reported to LoginCodeListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.LoginCodeListener;

public interface LoginCodeModel {
    void getLoginCode(String mobile, LoginCodeListener listener);
}
