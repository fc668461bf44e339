/*
 * Builds the paged order URL from userToken, page and perPage in the caller's map and sends it
 * through OkhttpUtil with UnPayOrderCallback.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.utils.ConstantValues;
import com.dalridex.app.utils.OkhttpUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

class UnPayOrderSubscriber implements ObservableOnSubscribe {

    final UnPayOrderModelImpl model;
    final Map map;

    UnPayOrderSubscriber(UnPayOrderModelImpl model, Map map) {
        this.model = model;
        this.map = map;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // Values are concatenated as they are; page 2 and perPage 20 give &page=2&perPage=20, and
        // a missing key gives the text null.
        String url = ConstantValues.COMMON + ConstantValues.UNPAYORDER + "?token=" + map.get("userToken") +
                "&page=" + map.get("page") + "&perPage=" + map.get("perPage");
        OkhttpUtil.get(url, new UnPayOrderCallback(this, emitter));
    }
}
