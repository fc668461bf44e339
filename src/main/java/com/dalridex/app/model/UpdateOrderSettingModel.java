/*
 * Contract for the order-setting update: string parameters in, outcome to
 * UpdateOrderSettingListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.UpdateOrderSettingListener;

import java.util.Map;

public interface UpdateOrderSettingModel {
    void updateOrderSetting(Map<String,String> map, UpdateOrderSettingListener listener);
}
