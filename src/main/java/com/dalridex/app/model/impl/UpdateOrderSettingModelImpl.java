/*
 * Sends the order settings as a form POST and reports the server's answer to a listener on the
 * main thread. subscribe builds the form from params and hands it to OkhttpUtil, whose callback
 * runs on an OkHttp worker thread and feeds the emitter. observeOn then moves the body to the main
 * thread, where the JSON code chooses between the listener's success call, its token-error call
 * and a bare toast. Any emitted error ends in the same not-connected toast, whether it came from
 * the network or from an HTTP status.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.listener.UpdateOrderSettingListener;
import com.dalridex.app.model.UpdateOrderSettingModel;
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
import okhttp3.FormBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Saves the order settings. Only the setting keys present in params are sent, each under its own
 * name.
 */
public class UpdateOrderSettingModelImpl implements UpdateOrderSettingModel {

    /**
     * These are the form field names and also the params keys they are read from. A key that is
     * absent or maps to null is left out, so params {userToken: "t", orderSwitch: "1"} posts
     * token=t&orderSwitch=1.
     */
    private static final String[] KEYS = {"orderSwitch", "boxOnly", "timeRangeSwitch", "timeRangeStart",
            "timeRangeEnd", "peopleCountSwitch", "peopleCountLowerLimit", "peopleCountUpperLimit"};

    @Override
    public void updateOrderSetting(final Map<String, String> params, final UpdateOrderSettingListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // The token travels as form field "token" but is read from the params key
                // "userToken".
                FormBody.Builder builder = new FormBody.Builder()
                        .add("token", params.get("userToken"));
                for (String key : KEYS) {
                    if (params.get(key) != null) {
                        builder.add(key, params.get(key));
                    }
                }
                // enqueue returns at once, so subscribe ends before any answer arrives; the
                // emitter is signalled later from the callback.
                OkhttpUtil.post(ConstantValues.COMMON + ConstantValues.UPDATEORDERSETTING, builder.build(), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only 2xx statuses read the body, and string() consumes it. A blank body
                        // emits nothing, so neither the listener nor a toast hears of that answer.
                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            // The unread body is closed before the error is signalled.
                            response.close();
                            // A 502 answer becomes an IOException reading "HTTP 502".
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue gives 0 when "code" is missing, so a JSON object
                                // without a code takes the success branch.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) { // 请求成功
                                    listener.onUpdateOrderSettingSuccess();
                                } else if (code == 10000) {
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    listener.onUpdateOrderSettingTokenError();
                                } else { // 返回错误
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                // A body that is not a JSON object, or an exception thrown by the
                                // listener, ends here with only a stack trace.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This is reached for network failures and non-2xx statuses alike, so both
                        // show this toast.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
