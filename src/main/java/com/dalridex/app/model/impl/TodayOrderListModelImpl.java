/*
 * Runs one today's-order request per getTodayOrderList call: the subscriber sends it on an IO
 * thread and the observer reports on the main thread.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.listener.TodayOrderListListener;
import com.dalridex.app.model.TodayOrderListModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class TodayOrderListModelImpl implements TodayOrderListModel {

    @Override
    public void getTodayOrderList(Map map, TodayOrderListListener listener) {
        // Each call builds a new chain, so overlapping calls run independently of each other.
        Observable.create(new TodayOrderListSubscriber(this, map))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new TodayOrderListObserver(this, listener));
    }
}
