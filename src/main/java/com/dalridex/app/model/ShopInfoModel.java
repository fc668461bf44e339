/*
 * Contract for the shop-info request: string parameters in, results to ShopInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.ShopInfoListener;

import java.util.Map;

public interface ShopInfoModel {
    void getShopInfo(Map<String,String> map, ShopInfoListener listener);
}
