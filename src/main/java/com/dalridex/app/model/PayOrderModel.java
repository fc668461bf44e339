/*
 * Contract for the pay-order request: string parameters in, results to PayOrderListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.PayOrderListener;

import java.util.Map;

public interface PayOrderModel {
    void getPayOrder(Map<String,String> map, PayOrderListener listener);
}
