/*
 * Contract for fetching the accepting-order list from string parameters, with results delivered to
 * AcceptingOrderListListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.AcceptingOrderListListener;

import java.util.Map;

public interface AcceptingOrderListModel {
    void getAcceptingOrderList(Map<String,String> map, AcceptingOrderListListener listener);
}
