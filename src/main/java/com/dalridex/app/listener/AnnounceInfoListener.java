/*
 * Callback delivering an announcement item, or reporting that its token was rejected.
 */
package com.dalridex.app.listener;

import com.dalridex.app.domain.AnnounceItem;

public interface AnnounceInfoListener {
    void onAnnounceInfoSuccess(AnnounceItem announceItem);

    void onAnnounceInfoTokenError();
}
