package com.dalridex.app.model.impl;

import com.dalridex.app.utils.UIUtils;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns the OkHttp callback into an Rx emission. Only a successful response with a non-blank body
 * is emitted.
 */
class TodayOrderListCallback implements Callback {

    final TodayOrderListSubscriber parent;
    final ObservableEmitter emitter;

    TodayOrderListCallback(TodayOrderListSubscriber parent, ObservableEmitter e) {
        this.parent = parent;
        this.emitter = e;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Nothing is emitted on failure, so the observer is never called.
        UIUtils.setLogInfo("okhttp", "failed");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            // string() reads the whole body and can only be called once per response.
            String responseResult = response.body().string();
            if (StringUtils.isNotBlank(responseResult)) {
                emitter.onNext(responseResult);
                emitter.onComplete();
            }
        } else {
            UIUtils.setLogInfo("okhttp", "服务器数据异常");
        }
    }
}
