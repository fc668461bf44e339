/*
 * Callback reporting that accepting an order succeeded or that its token was rejected.
 */
package com.dalridex.app.listener;

public interface AcceptOrderListener {
    void onAcceptOrderSuccess();

    void onAcceptOrderTokenError();
}
