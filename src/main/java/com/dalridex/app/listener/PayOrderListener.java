package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering paid orders with an action code, token rejection, or a failed request.
 */
public interface PayOrderListener {
    void onPayOrderSuccess(List data, int action);

    void onPayOrderTokenError();

    void onPayOrderError();

}
