/*
 * Contract for the wait-user-list request: string parameters in, results to WaitUserListListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.WaitUserListListener;

import java.util.Map;

public interface WaitUserListModel {
    void getWaitUserList(Map<String, String> map, WaitUserListListener listener);
}
