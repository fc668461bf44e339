/*
 * Asks the server for a login code for a phone number with one HTTP GET and reports the result on
 * the Android main thread. getLoginCode wraps the request in an RxJava Observable. The OkHttp
 * callback feeds the response body, or an error, into the emitter, and an Observer parses the JSON
 * reply. A code field of 0 calls onLoginCodeSuccess, while any other code shows the server's msg
 * as a toast. Each call builds and subscribes a new stream, so calls share no state.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.listener.LoginCodeListener;
import com.dalridex.app.model.LoginCodeModel;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class LoginCodeModelImpl implements LoginCodeModel {

    /**
     * Nothing is returned to cancel the request, because the Disposable is never kept. A network
     * failure or a non-2xx status shows the network toast; in those cases and for a blank body
     * the listener gets no call.
     */
    @Override
    public void getLoginCode(final String phoneNumber, final LoginCodeListener listener) {

        // The request starts on the io scheduler, and observeOn moves delivery to the main thread.
        // The observer can then show toasts and call the listener there. With delayError false an
        // error may overtake queued items, but this stream emits at most one item.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // phoneNumber is joined into the query with no encoding step, and a null value
                // becomes the text null.
                String getUrl = ConstantValues.COMMON + ConstantValues.LOGINCODE + "?phoneNumber=" + phoneNumber;
                OkhttpUtil.get(getUrl,new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp","failure");
                        // The IOException travels down the stream, and observeOn delivers it to
                        // onError on the main thread.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        if (response.isSuccessful()){
                            // string() reads the whole body and closes it, so this branch needs no
                            // explicit close.
                            String resp = response.body().string();

                            // A blank body emits nothing and never terminates the stream, so
                            // neither onNext nor onError runs.
                            if (StringUtils.isNotBlank(resp)){
                                emitter.onNext(resp);
                                emitter.onComplete();
                            }
                        }
                        else {
                            UIUtils.setLogInfo("okhttp","请求失败");
                            // This branch never reads the body, so the response is closed here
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
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)){

                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue yields 0 when code is absent or null, so a reply
                                // such as {"msg":"x"} takes the success branch.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0){
                                    listener.onLoginCodeSuccess();
                                }
                                else {
                                    String msg = jsonObject.getString("msg");
                                    // Any nonzero code, for example 1, goes here; the listener is
                                    // not called and the user only sees msg.
                                    UIUtils.showToast(msg);
                                }
                            }catch (Exception e){
                                // Unparsable JSON and any exception thrown by the listener both
                                // land here and are only printed; no toast appears.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every error gets the same generic message, including an HTTP status
                        // error such as HTTP 500, and e itself is not shown.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }
}
