/*
 * Contract for the order-setting-info request: string parameters in, results to
 * OrderSettingInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.OrderSettingInfoListener;

import java.util.Map;

public interface OrderSettingInfoModel {
    void getOrderSettingInfo(Map<String,String> map, OrderSettingInfoListener listener);
}
