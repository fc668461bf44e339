/*
 * Builds the store detail URL from the caller's userToken and sends it through OkhttpUtil, with
 * StoreInfoCallback feeding the result back into the emitter.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.utils.ConstantValues;
import com.dalridex.app.utils.OkhttpUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

class StoreInfoSubscriber implements ObservableOnSubscribe {

    final StoreInfoModelImpl model;
    final Map map;

    StoreInfoSubscriber(StoreInfoModelImpl model, Map map) {
        this.model = model;
        this.map = map;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // A missing userToken is concatenated as the text null.
        String url = ConstantValues.COMMON + ConstantValues.STOREINFO + "?token=" + map.get("userToken");
        OkhttpUtil.get(url, new StoreInfoCallback(this, emitter));
    }
}
