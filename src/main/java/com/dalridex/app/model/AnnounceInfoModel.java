/*
 * Contract for the announce-info request: string parameters in, results to AnnounceInfoListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.AnnounceInfoListener;

import java.util.Map;

public interface AnnounceInfoModel {
    void getAnnounceInfo(Map<String,String> map,AnnounceInfoListener listener);
}
