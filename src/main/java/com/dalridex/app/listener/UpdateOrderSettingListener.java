/*
 * Callback reporting that an order settings update succeeded or that its token was rejected.
 */
package com.dalridex.app.listener;

public interface UpdateOrderSettingListener {
    void onUpdateOrderSettingSuccess();

    void onUpdateOrderSettingTokenError();

}
