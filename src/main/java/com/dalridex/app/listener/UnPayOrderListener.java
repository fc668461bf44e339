package com.dalridex.app.listener;

import java.util.List;

/**
 * Callback delivering unpaid orders with the current page, token rejection, or a failed request.
 */
public interface UnPayOrderListener {
    void onUnPayOrderSuccess(List data, int currentPage);

    void onUnPayOrderTokenError();

    void onUnPayOrderError();

}
