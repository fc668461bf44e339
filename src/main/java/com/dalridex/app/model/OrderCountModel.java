/*
 * Contract for the order-count request: string parameters in, results to OrderCountListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.OrderCountListener;

import java.util.Map;

public interface OrderCountModel {
    void getOrderCount(Map<String,String> map, OrderCountListener listener);
}
