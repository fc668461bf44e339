/*
 * Fetches order counts for a user token with one HTTP GET and hands them to the listener on the
 * Android main thread. getOrderCount runs the request inside an RxJava Observable, and the OkHttp
 * callback feeds the body or an error into the emitter. An Observer parses the JSON reply. On code
 * 0 it copies dayCount, currentMonthCount and preMonthCount from data into an OrderCountItem for
 * onOrderCountSuccess. Code 10000 shows msg and calls onOrderCountTokenError, and other codes only
 * show msg. Each call builds a fresh stream and item.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderCountItem;
import com.dalridex.app.listener.OrderCountListener;
import com.dalridex.app.model.OrderCountModel;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.ConstantValues;
import com.dalridex.app.utils.OkhttpUtil;
import com.dalridex.app.utils.UIUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取订单数量实现类
 */
public class OrderCountModelImpl implements OrderCountModel {

    @Override
    public void getOrderCount(final Map<String, String> params, final OrderCountListener orderCountListener) {

        // The request runs on the io scheduler, and observeOn delivers the parsed result on the
        // main thread, where toasts and listener calls happen.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // A params map without userToken yields null here, and the concatenation below
                // then sends the literal text token=null.
                String userToken = params.get("userToken");
                String getUrl = ConstantValues.COMMON + ConstantValues.ORDERCOUNT + "?token=" + userToken;
                OkhttpUtil.get(getUrl, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        // The IOException is passed down the stream, where onError shows the
                        // network toast.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status is logged, the response closed and an error emitted,
                        // which shows the network toast.
                        if (response.isSuccessful()) {
                            // string() reads the full body and closes it, so this branch does not
                            // close the response itself.
                            String resp = response.body().string();
                            // A blank body emits nothing and never completes the stream, so the
                            // listener is not called.
                            if (StringUtils.isNotBlank(resp)) {
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            response.close();
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new Observer<String>() {
                    // The Disposable is dropped, so this request cannot be cancelled once started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue turns a missing or null code into 0, so such a reply
                                // takes the success branch.
                                int code = jsonObject.getIntValue("code");
                                // On code 0 the data object must exist. Without it, dataObject is
                                // null and the first setter call throws a NullPointerException,
                                // which the catch prints, and the listener is not called.
                                if (code == 0) {
                                    //得到订单数量结果
                                    JSONObject dataObject = jsonObject.getJSONObject("data");

                                    //数据项实体类
                                    OrderCountItem orderCountItem = new OrderCountItem();
                                    //数据项赋值
                                    orderCountItem.setDayCount(dataObject.getString("dayCount"));
                                    // Counts are kept as text: getString renders a JSON number 12
                                    // as "12", and a missing key leaves that field null.
                                    orderCountItem.setCurrentMonthCount(dataObject.getString("currentMonthCount"));
                                    orderCountItem.setPreMonthCount(dataObject.getString("preMonthCount"));

                                    //接口回调
                                    orderCountListener.onOrderCountSuccess(orderCountItem);
                                } else if (code == 10000) {
                                    // The toast comes before the listener here, so a failing
                                    // showToast would skip onOrderCountTokenError.
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);
                                    orderCountListener.onOrderCountTokenError();
                                } else {
                                    // Other nonzero codes, for example 1, show msg only, and the
                                    // listener is not told.
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);
                                }
                            } catch (Exception e) {
                                // Unparsable JSON, a missing data object and exceptions thrown by
                                // the listener all end here, printed only.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error, transport or HTTP status alike, shows the same generic
                        // message, and e is discarded.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    // Nothing to do on completion; the single item was already handled in onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
