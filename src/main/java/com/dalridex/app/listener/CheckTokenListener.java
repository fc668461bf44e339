package com.dalridex.app.listener;

/**
 * Callback for a token check: raw response body, or failure.
 */
public interface CheckTokenListener {
    void onSuccess(String responseBody);

    void onError();

}
