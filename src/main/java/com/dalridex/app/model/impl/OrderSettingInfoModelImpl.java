/*
 * Fetches a user's order settings with one HTTP GET keyed by token and delivers them to the
 * listener on the Android main thread. getOrderSettingInfo runs the request inside an RxJava
 * Observable, and the OkHttp callback pushes the body or an error into the emitter. An Observer
 * parses the JSON. On code 0 it copies eleven fields from data into an OrderSettingItem and passes
 * it to onOrderSettingInfoSuccess. Code 10000 shows msg and calls onOrderSettingInfoTokenError,
 * and other codes only show msg. Transport and HTTP errors show the network toast, and each call
 * builds a separate stream and item.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderSettingItem;
import com.dalridex.app.listener.OrderSettingInfoListener;
import com.dalridex.app.model.OrderSettingInfoModel;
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
 * 获取订单设置信息接口实现类
 */
public class OrderSettingInfoModelImpl implements OrderSettingInfoModel {

    @Override
    public void getOrderSettingInfo(final Map<String, String> params, final OrderSettingInfoListener orderSettingInfoListener) {

        // subscribeOn starts the request on the io scheduler, and observeOn moves result handling
        // to the main thread. The stream carries at most one item, so the buffer of 100 is never
        // used beyond that.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Without a userToken key this is null, and string concatenation then puts the
                // text token=null into the URL.
                String userToken = params.get("userToken");
                String getUrl = ConstantValues.COMMON + ConstantValues.ORDERSETTINGINFO + "?token=" + userToken;
                OkhttpUtil.get(getUrl, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        // The failure becomes a stream error, and onError turns it into the
                        // network toast on the main thread.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status is logged, the response closed and an error emitted,
                        // which shows the network toast.
                        if (response.isSuccessful()) {
                            // string() consumes and closes the body, so no separate close is
                            // needed on success.
                            String resp = response.body().string();
                            // For a blank body no event is emitted, so the stream never terminates
                            // and the listener hears nothing.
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
                    // The Disposable is not kept, so nothing here can cancel the request or detach
                    // the listener early.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        if (StringUtils.isNotBlank(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // A reply lacking code reads as 0 via getIntValue and is treated
                                // as success.
                                int code = jsonObject.getIntValue("code");
                                // On 0, data must be present. If it is absent, dataObject is null,
                                // the first setter call throws, and the catch prints it without
                                // calling the listener.
                                if (code == 0) {
                                    //获取数据结果
                                    JSONObject dataObject = jsonObject.getJSONObject("data");

                                    // Every field is copied as text: getString renders numbers and
                                    // booleans with toString, so 8 becomes "8" and true becomes
                                    // "true", and a missing key leaves that field null.
                                    OrderSettingItem orderSettingItem = new OrderSettingItem();
                                    orderSettingItem.setSid(dataObject.getString("sid"));
                                    orderSettingItem.setOrderSwitch(dataObject.getString("orderSwitch"));
                                    orderSettingItem.setBoxOnly(dataObject.getString("boxOnly"));
                                    orderSettingItem.setTimeRangeSwitch(dataObject.getString("timeRangeSwitch"));
                                    // No check here relates timeRangeStart to timeRangeEnd or the
                                    // lower to the upper people limit; values pass through as
                                    // received.
                                    orderSettingItem.setTimeRangeStart(dataObject.getString("timeRangeStart"));
                                    orderSettingItem.setTimeRangeEnd(dataObject.getString("timeRangeEnd"));
                                    orderSettingItem.setPeopleCountSwitch(dataObject.getString("peopleCountSwitch"));
                                    orderSettingItem.setPeopleCountLowerLimit(dataObject.getString("peopleCountLowerLimit"));
                                    orderSettingItem.setPeopleCountUpperLimit(dataObject.getString("peopleCountUpperLimit"));
                                    orderSettingItem.setCreateAt(dataObject.getString("createAt"));
                                    orderSettingItem.setUpdateAt(dataObject.getString("updateAt"));
                                    // The listener gets the item only after all eleven fields are
                                    // set, so a throwing getter or setter means no callback.
                                    orderSettingInfoListener.onOrderSettingInfoSuccess(orderSettingItem);
                                } else if (code == 10000) {
                                    // msg is shown first, so an exception from showToast would
                                    // skip onOrderSettingInfoTokenError.
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);
                                    orderSettingInfoListener.onOrderSettingInfoTokenError();
                                } else {
                                    // Other nonzero codes, such as 1, only show msg, and the
                                    // listener is not notified.
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);
                                }

                            } catch (Exception e) {
                                // Unparsable JSON, a missing data object and exceptions from the
                                // listener all end here, printed with no toast.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // One generic message covers transport failures and HTTP status errors
                        // alike, and e is not shown.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    // Completion needs no handling because the result was already delivered in
                    // onNext.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
