/*
 * Checks the user's token with a GET and reports either a token string or a failure to a
 * CheckTokenListener on the main thread. The request runs in an RxJava Observable on an IO thread
 * and emits the response text once. Unlike the neighbouring models, every non-zero code, parse
 * error and transport or HTTP failure reaches listener.onError. Callers therefore learn of
 * failure, not only of success.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.listener.CheckTokenListener;
import com.dalridex.app.model.CheckTokenModel;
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

//验证token有效性接口 CheckTokenModelImpl
public class CheckTokenModelImpl implements CheckTokenModel {
    @Override
    public void getCheckToken(final Map params, final CheckTokenListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // The token goes in the query string; a missing "userToken" becomes the literal
                // text "null".
                String url = ConstantValues.COMMON + ConstantValues.CHECKTOKEN + "?token="+params.get("userToken");
                OkhttpUtil.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() consumes and closes the body.
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器异常");
                            response.close();
                            // The unread response is closed before the error carries the status,
                            // e.g. "HTTP 503".
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }

                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), false, 100).subscribe(
                new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        if (StringUtils.isNotBlank(value)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(value);
                                // getIntValue yields 0 when "code" is absent, which selects the
                                // success branch.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    JSONObject successDataObject = jsonObject.getJSONObject("data");
                                    // The listener receives the token from the reply's "data"
                                    // object, not the one that was sent. A missing "data" throws
                                    // here and falls into the catch.
                                    String token = successDataObject.getString("token");
                                    listener.onSuccess(token);

                                } else {
                                    // Any non-zero code is treated the same, with no toast and no
                                    // message shown.
                                    listener.onError();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Calling onError directly adds the network toast to the
                                // listener's onError for malformed JSON.
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                        // The listener's onError runs after the toast, so both network failures
                        // and parse failures reach the caller.
                        listener.onError();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }
}
