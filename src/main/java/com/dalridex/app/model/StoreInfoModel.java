/*
 * Contract for the store-info request: string parameters in, results to StoreInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.StoreInfoListener;

import java.util.Map;

public interface StoreInfoModel {
    void getStoreInfo(Map<String,String> map, StoreInfoListener listener);
}
