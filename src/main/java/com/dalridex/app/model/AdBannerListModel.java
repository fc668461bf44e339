/*
 * Contract for fetching ad banner data, with results delivered to AdBannerListListener.
 */
package com.dalridex.app.model;

import com.dalridex.app.listener.AdBannerListListener;

import java.util.Map;

public interface AdBannerListModel {
    void getAdImage(Map<String,String> map, AdBannerListListener listener);
}
