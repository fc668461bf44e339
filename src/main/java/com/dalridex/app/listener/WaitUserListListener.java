/*
 * Callback delivering a raw list of waiting users, or a token rejection.
 */
package com.dalridex.app.listener;

import java.util.List;

public interface WaitUserListListener {
    void onWaitUserListSuccess(List data);

    void onWaitUserListTokenError();

}
