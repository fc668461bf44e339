/*
 * Callback delivering version update information, or reporting that the request's token was
 * rejected.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.UpdateVersionItem;

public interface UpdateVersionListener {
    void onUpdateVersionSuccess(UpdateVersionItem updateVersionItem);

    void onUpdateVersionTokenError();

}
