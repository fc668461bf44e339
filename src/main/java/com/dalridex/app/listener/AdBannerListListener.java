/*
 * Callback delivering a banner image string, or a rejected token; UserFragment implements it.
 */
package com.dalridex.app.listener;

public interface AdBannerListListener {
    void onAdBannerSuccess(String bannerImg);

    void onAdBannerTokenError();

}
