/*
 * Fetches the merchant's accepted-serial list from the server and turns it into OrderItem objects
 * for a WaitUserListListener. An Observable wraps an asynchronous OkHttp GET: the HTTP callback
 * pushes the raw body or an error into the emitter, and the subscriber, observing on the Android
 * main thread, parses the JSON. A code of 0 delivers the parsed list, 10000 shows the server
 * message and reports a token error, and any other code only shows the message. Transport failures
 * and non-2xx replies end in onError.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderItem;
import com.dalridex.app.listener.WaitUserListListener;
import com.dalridex.app.model.WaitUserListModel;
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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;

public class WaitUserListModelImpl implements WaitUserListModel {
    @Override
    public void getWaitUserList(final Map map, final WaitUserListListener waitUserListListener) {
        // subscribeOn(Schedulers.io()) runs subscribe, and so the request call, on an IO thread,
        // while observeOn moves every callback below to the main thread, which the toasts and
        // listener calls rely on.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // The token comes from the map key userToken, so a missing key gives token=null in
                // the query. Paging is fixed at page 1 with 100 rows, e.g. COMMON +
                // "v1/merchant/serial/accepted/list?token=abc&page=1&perPage=100".
                final String url = ConstantValues.COMMON + ConstantValues.WAITUSERLIST + "?token=" + map.get("userToken") + "&page=1&perPage=100";
                // The emitter is driven from OkHttp's Callback, not from the return of subscribe,
                // so results arrive whenever the request finishes.
                OkhttpUtil.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure is emitted as an error, which shows the network toast.
                        UIUtils.setLogInfo("okhttp", "failed");
                        emitter.onError(e);
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // isSuccessful is true for status codes 200 to 299.
                        if (response.isSuccessful()) {
                            String result = response.body().string();
                            // Only a non-blank body is passed on, followed by onComplete.
                            if(StringUtils.isNotBlank(result)){
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        }else{
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            // The body is not read on this path, so it is closed here. The status
                            // code travels in the exception message, e.g. "HTTP 500".
                            response.close();
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread(), false, 100).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(String json) {
                if(StringUtils.isNotBlank(json)){
                    // Any parse error or missing field is caught and only printed, so in that case
                    // the listener gets no callback and no toast is shown.
                    try{
                        JSONObject data = JSON.parseObject(json);
                        int code = data.getIntValue("code");
                        if(code == 0){
                            // The rows sit two levels deep: the top-level data object holds its
                            // own data array.
                            JSONArray rows = data.getJSONObject("data").getJSONArray("data");
                            List<OrderItem> orderItemList = new ArrayList<>();
                            for(int i=0;i<rows.size();i++){
                                JSONObject jsonObject = rows.getJSONObject(i);
                                OrderItem orderItem = new OrderItem();
                                orderItem.setId(jsonObject.getString("id"));
                                orderItem.setSerial(jsonObject.getString("serial"));
                                orderItem.setCuid(jsonObject.getString("cuid"));
                                orderItem.setRepastRequireID(jsonObject.getString("repastRequireID"));
                                orderItem.setExpireTime(jsonObject.getString("expireTime"));
                                orderItem.setExpire(jsonObject.getString("expire"));
                                orderItem.setCompanyID(jsonObject.getString("companyID"));
                                orderItem.setSuid(jsonObject.getString("suid"));
                                orderItem.setStoreID(jsonObject.getString("storeID"));
                                // requirements and companyusers are nested objects. If either is
                                // absent, fastjson returns null and the next call throws into the
                                // catch below, dropping the whole list.
                                JSONObject requirements = jsonObject.getJSONObject("requirements");
                                orderItem.setSubscribePeople(requirements.getString("subscribePeople"));
                                orderItem.setSubscribeTime(requirements.getString("subscribeTime"));
                                orderItem.setSubscribeBalcony(requirements.getString("subscribeBalcony"));
                                orderItem.setRemark(requirements.getString("remark"));
                                orderItem.setDishName(requirements.getString("dishName"));
                                orderItem.setUserName(jsonObject.getJSONObject("companyusers").getString("userName"));
                                // Every row from this endpoint gets the literal type "1".
                                orderItem.setType("1");
                                orderItemList.add(orderItem);
                            }
                            waitUserListListener.onWaitUserListSuccess(orderItemList);
                        }else if(code == 10000){
                            UIUtils.showToast(data.getString("msg"));
                            waitUserListListener.onWaitUserListTokenError();
                        }else{
                            UIUtils.showToast(data.getString("msg"));
                        }
                    }catch (Exception err){
                        err.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Non-2xx replies also arrive here as an IOException, so they show the same fixed
                // text as a failed connection.
                UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
