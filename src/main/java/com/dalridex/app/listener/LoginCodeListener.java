/*
 * Callback with a single method, signalling that a login code request succeeded.
 */
package com.dalridex.app.listener;

public interface LoginCodeListener {
    void onLoginCodeSuccess();

}
