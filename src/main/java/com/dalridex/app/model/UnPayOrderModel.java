/*
 * Contract for the unpay-order request: string parameters in, results to UnPayOrderListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.UnPayOrderListener;

import java.util.Map;

public interface UnPayOrderModel {
    void getUnPayOrder(Map<String,String> map, UnPayOrderListener listener);
}
