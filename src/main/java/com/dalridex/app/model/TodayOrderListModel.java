/*
 * Contract for the today-order-list request: string parameters in, results to
 * TodayOrderListListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.TodayOrderListListener;

import java.util.Map;

public interface TodayOrderListModel {
    void getTodayOrderList(Map<String,String> map, TodayOrderListListener listener);
}
