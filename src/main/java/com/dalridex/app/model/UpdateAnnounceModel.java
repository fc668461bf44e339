/*
 * Contract for the announce update: string parameters in, outcome to UpdateAnnounceListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.UpdateAnnounceListener;

import java.util.Map;

public interface UpdateAnnounceModel {
    void updateAnnounce(Map<String,String> map, UpdateAnnounceListener listener);
}
