/*
 * Callback reporting that an announcement update succeeded or that its token was rejected.
 */
package com.dalridex.app.listener;

public interface UpdateAnnounceListener {
    void onUpdateAnnounceSuccess();

    void onUpdateAnnounceTokenError();

}
