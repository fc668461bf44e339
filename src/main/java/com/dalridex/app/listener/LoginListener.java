/*
 * Callback delivering the token returned by a login, or a token rejection.
 */
package com.dalridex.app.listener;

public interface LoginListener {
    void onLoginSuccess(String token);

    void onLoginTokenError();

}
