/*
 * Contract for an accept-order call: string parameters in, outcome sent to AcceptOrderListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.AcceptOrderListener;

import java.util.Map;

public interface AcceptOrderModel {
    void acceptOrder(Map<String,String> map, AcceptOrderListener listener);
}
