/*
 * Callback delivering a raw list of today's orders, or a token rejection.
 */
package com.dalridex.app.listener;

import java.util.List;

public interface TodayOrderListListener {
    void onTodayOrderListSuccess(List data);

    void onTodayOrderListTokenError();

}
