/*
 * Logs a user in by posting the phone number and password as a form to the login endpoint, then
 * reports the outcome on the Android main thread. login builds the form body inside an RxJava
 * Observable, and the OkHttp callback pushes the response body or an error into the emitter. An
 * Observer reads the JSON reply. A code of 0 passes the token from data to onLoginSuccess, and
 * 10000 calls onLoginTokenError and shows msg. Other codes only show msg. Each call creates its
 * own stream and form body, and nothing is shared between calls.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.listener.LoginListener;
import com.dalridex.app.model.LoginModel;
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class LoginModelImpl implements LoginModel {

    /**
     * The Disposable is dropped, so the login cannot be cancelled from here. A network failure or
     * a non-2xx status shows the network toast; a blank body ends with no listener call.
     */
    @Override
    public void login(final Map<String, String> params, final LoginListener listener) {

        // The request is built and started on the io scheduler, and the Observer runs on the main
        // thread through observeOn. At most one item is ever emitted, so the buffer size of 100
        // never fills.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // The credentials travel in the POST form body rather than in the URL, so this URL
                // has no query string.
                String postUrl = ConstantValues.COMMON + ConstantValues.LOGIN;
                // params must hold both keys, because FormBody.Builder does not accept a null
                // value. The exception it throws inside subscribe goes to onError, which shows the
                // network toast.
                RequestBody body = new FormBody.Builder()
                        .add("phoneNumber",params.get("phoneNumber"))
                        .add("passWord",params.get("passWord"))
                        .build();
                OkhttpUtil.post(postUrl,body, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp","failed");
                        // The IOException becomes a stream error, which onError turns into the
                        // network toast.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()){
                            // Reading with string() consumes and closes the body, so this success
                            // path leaves nothing open.
                            String resp = response.body().string();
                            // A blank body neither emits nor completes, so the stream stays open
                            // and the listener hears nothing.
                            if (StringUtils.isNotBlank(resp)){
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        }
                        else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            // The body is not read here, so the response is closed explicitly
                            // before the error is emitted.
                            response.close();
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new Observer<String>() {
                    // The Disposable is discarded, and nothing in this class can stop a login that
                    // is already running.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        if (StringUtils.isNotBlank(s)){
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // A reply without code reads as 0 through getIntValue, so it is
                                // treated as a successful login.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0){
                                    // If data is missing, getJSONObject returns null and the
                                    // chained call throws, which the catch prints, so the listener
                                    // is skipped. If only token is missing, onLoginSuccess
                                    // receives null.
                                    String token = jsonObject.getJSONObject("data").getString("token");
                                    listener.onLoginSuccess(token);

                                }
                                else if (code == 10000){
                                    // The listener is told before msg is shown, so an exception
                                    // thrown by onLoginTokenError skips the toast.
                                    listener.onLoginTokenError();
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);

                                }
                                else {
                                    // Any other code, for example 1, only shows msg, and the
                                    // listener gets no call.
                                    String msg = jsonObject.getString("msg");
                                    UIUtils.showToast(msg);
                                }

                            }catch (Exception e){
                                // Unparsable JSON, a missing data object and exceptions from the
                                // listener all end here, printed with no user feedback.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport failures, failures while building the form and HTTP status
                        // errors all share this one message.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
