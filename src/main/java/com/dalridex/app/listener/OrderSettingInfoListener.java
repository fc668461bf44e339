/*
 * Callback delivering order settings, or reporting that the request's token was rejected.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.OrderSettingItem;

public interface OrderSettingInfoListener {
    void onOrderSettingInfoSuccess(OrderSettingItem orderSettingItem);

    void onOrderSettingInfoTokenError();

}
