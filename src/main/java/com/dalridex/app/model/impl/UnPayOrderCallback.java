package com.dalridex.app.model.impl;

import com.dalridex.app.utils.UIUtils;

import io.reactivex.ObservableEmitter;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

/**
 * Turns the OkHttp callback into an Rx emission. A successful response with a non-blank body is
 * emitted; a failure or a non-2xx status is emitted as an error.
 */
class UnPayOrderCallback implements Callback {

    final UnPayOrderSubscriber parent;
    final ObservableEmitter emitter;

    UnPayOrderCallback(UnPayOrderSubscriber parent, ObservableEmitter emitter) {
        this.parent = parent;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A failure is emitted as an error, so the observer's onError runs.
        UIUtils.setLogInfo("okhttp", "failed");
        emitter.onError(e);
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
            response.close();
            emitter.onError(new IOException("HTTP " + response.code()));
        }
    }
}
