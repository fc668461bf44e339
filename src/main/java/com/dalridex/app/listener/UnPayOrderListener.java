package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering unpaid orders with an action code, token rejection, or a failed request.
 */
public interface UnPayOrderListener {
    void onUpPayOrderSuccess(List data, int action);

    void onUpPayOrderTokenError();

    void onUpPayOrderError();

}
