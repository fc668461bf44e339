/*
 * Runs one UnPayOrder page request per getUnPayOrder call, sending it on an IO thread and
 * reporting to the listener on the main thread.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.listener.UnPayOrderListener;
import com.dalridex.app.model.UnPayOrderModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class UnPayOrderModelImpl implements UnPayOrderModel {
    @Override
    public void getUnPayOrder(Map map, UnPayOrderListener listener) {
        // The observeOn buffer holds up to 100 items before the main thread drains them.
        Observable.create(new UnPayOrderSubscriber(this, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new UnPayOrderObserver(this, listener));
    }
}
