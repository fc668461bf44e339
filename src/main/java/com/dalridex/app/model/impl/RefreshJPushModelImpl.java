/*
 * Posts the user token and a jPushId as a form to the REFRESHJPUSH endpoint and gives no result
 * back to any caller. The request starts on an io thread inside an RxJava Observable, and a
 * non-blank 2xx body is moved to the Android main thread. There the only visible effect is a toast
 * of the server's msg when code is not 0.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.model.RefreshJPushModel;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class RefreshJPushModelImpl implements RefreshJPushModel {
    @Override
    public void refreshJPush(final Map params) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Both values are cast to String. A value of another type throws
                // ClassCastException inside subscribe, which RxJava routes to the empty onError
                // below, so nothing is shown.
                RequestBody requestBody = new FormBody.Builder()
                        .add("token", (String) params.get("userToken"))
                        .add("jPushId", (String) params.get("jPushId"))
                        .build();
                OkhttpUtil.post(ConstantValues.COMMON + ConstantValues.REFRESHJPUSH, requestBody, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is only logged. The emitter gets no event, so the observer
                        // below is never reached.
                        UIUtils.setLogInfo("okhttp", "failed");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            // A non-2xx status is likewise only logged, and the unread body is
                            // closed.
                            response.close();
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
                            JSONObject jsonObject = JSON.parseObject(s);
                            int code = jsonObject.getIntValue("code");
                            // getIntValue gives 0 for an absent code, so such a body is silent.
                            // Every other code, 10000 included, only shows msg.
                            if (code == 0) { // 请求成功

                            } else {
                                UIUtils.showToast(jsonObject.getString("msg"));
                            }
                        }
                    }

                    // Left empty, so neither errors nor completion have any effect for this
                    // request.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
