/*
 * Runs one store-detail request per getStoreInfo call, sending it on an IO thread and handing the
 * parsed reply to the listener on the main thread.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.listener.StoreInfoListener;
import com.dalridex.app.model.StoreInfoModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class StoreInfoModelImpl implements StoreInfoModel {

    @Override
    public void getStoreInfo(Map map, StoreInfoListener listener) {
        // With delayError false, an error reaches the observer ahead of any item still queued for
        // the main thread.
        Observable.create(new StoreInfoSubscriber(this, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new StoreInfoObserver(this, listener));
    }

}
