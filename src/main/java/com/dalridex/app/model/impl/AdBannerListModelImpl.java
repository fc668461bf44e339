/*
 * Requests ad banner data with a GET request and passes one string from the JSON reply to
 * AdBannerListListener. The OkHttp callback feeds an RxJava Observable that emits the non-blank
 * body of a successful response, or an error on call failure or a non-2xx status. On the Android
 * main thread, code 0 forwards data.my, 10000 shows msg and calls the token-error callback, and
 * other codes only show msg. Call, HTTP and parse errors all end in the not-connected toast.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.listener.AdBannerListListener;
import com.dalridex.app.model.AdBannerListModel;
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

public class AdBannerListModelImpl implements AdBannerListModel {
    /**
     * Overrides the generic interface method with a raw Map, which Java accepts because both erase
     * alike; the result arrives later through the listener on the main thread.
     */
    @Override
    public void getAdImage(final Map map,final AdBannerListListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Only userToken is sent, e.g. token abc gives ?token=abc; a missing key sends the
                // text null.
                OkhttpUtil.get(ConstantValues.COMMON + ConstantValues.ADBANNERLIST + "?token="+map.get("userToken"), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        UIUtils.setLogInfo("okhttp","failed");
                        // Feeds the OkHttp failure into the stream, ending in the observer's
                        // not-connected toast.
                        emitter.onError(e);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        if (response.isSuccessful()) {
                            // string() reads the whole body; a blank body emits nothing, so the
                            // listener is never called and the stream never completes.
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        }else{
                            UIUtils.setLogInfo("okhttp","服务器数据异常");
                            // Closes the unread response before signalling; the status code
                            // becomes the error text, e.g. HTTP 500.
                            response.close();
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
            //后台工作的线程
        }).subscribeOn(Schedulers.io())
                //在主线程中展示，使用observeOn最近的一次
                .observeOn(AndroidSchedulers.mainThread(),false,100)
                //设置数据
                .subscribe(new Observer<String>() {
                    // The Disposable is ignored, so nothing here can cancel the request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue yields 0 when code is absent, so such a reply is
                                // treated as success.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) {
                                    // A missing data object makes data null and the next line
                                    // throw, which the catch turns into the not-connected toast; a
                                    // missing my field is passed on as null.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    String my = data.getString("my");
                                    listener.onAdBannerSuccess(my);
                                }else if (code == 10000) {
                                    // Code 10000 shows the server's msg and then calls the
                                    // token-error callback; other non-zero codes only show msg.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    listener.onAdBannerTokenError();
                                } else {
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Routes parse or listener failures to this observer's onError, so
                                // they share the network-error toast.
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error ends here with one fixed toast; the listener gets no failure
                        // callback.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
