package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering paid orders with the current page, token rejection, or a failed request.
 */
public interface PayOrderListener {
    void onPayOrderSuccess(List data, int currentPage);

    void onPayOrderTokenError();

    void onPayOrderError();

}
