/*
 * Callback reporting that a password reset succeeded or that its token was rejected.
 */
package com.dalridex.app.listener;

public interface ResetPsdListener {
    void onResetPsdSuccess();

    void onResetPsdTokenError();

}
