package com.dalridex.app.listener;

import com.dalridex.app.domain.ShopInfoItem;

/**
 * Callback delivering shop information, or reporting a rejected token or a failed request.
 */
public interface ShopInfoListener {
    void onShopInfoSuccess(ShopInfoItem shopInfoItem);

    void onShopInfoTokenError();

    void onShopInfoError();

}
