package com.dalridex.app.model.impl;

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
    public void subscribe(ObservableEmitter e) {
        // The userToken value is appended without encoding. A missing key puts "null" in the
        // query.
        String url = "https://b.api.platform.example/v1/merchant/store/detail?token=" + map.get("userToken");
        OkhttpUtil.get(url, new StoreInfoCallback(this, e));
    }
}
