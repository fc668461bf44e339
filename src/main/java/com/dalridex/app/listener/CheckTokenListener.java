package com.dalridex.app.listener;

/**
 * Callback for a token check: the token it returns, or failure.
 */
public interface CheckTokenListener {
    void onSuccess(String token);

    void onError();

}
