package com.dalridex.app.listener;

import com.dalridex.app.domain.StoreInfoItem;

/**
 * Callback delivering store information, or reporting a rejected token or a failed request.
 */
public interface StoreInfoListener {
    void onStoreInfoSuccess(StoreInfoItem storeInfoItem);

    void onStoreInfoTokenError();

    void onStoreInfoError();

}
