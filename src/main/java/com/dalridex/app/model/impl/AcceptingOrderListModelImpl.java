/*
 * Fetches the accepting-order list with a GET request and converts the JSON reply into OrderItem
 * objects for AcceptingOrderListListener. The OkHttp callback feeds an RxJava Observable that
 * emits the non-blank body of a successful response, or an error for a failed call or non-2xx
 * status. On the Android main thread the reply's code picks the path: 0 maps data.data into a
 * list, 10000 shows msg and calls the token-error callback, other codes only show msg. Call and
 * HTTP errors show the not-connected toast, while parse failures are only printed.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderItem;
import com.dalridex.app.listener.AcceptingOrderListListener;
import com.dalridex.app.model.AcceptingOrderListModel;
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

public class AcceptingOrderListModelImpl implements AcceptingOrderListModel {
    /**
     * Overrides the generic interface method with a raw Map, which Java accepts because both erase
     * alike; the call returns at once and the listener runs later on the main thread.
     */
    @Override
    public void getAcceptingOrderList(final Map map, final AcceptingOrderListListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Only userToken is read from the map, e.g. token abc gives
                // ?token=abc&page=1&perPage=100; paging is fixed, so no later page is ever
                // requested, and a missing key sends the text null.
                OkhttpUtil.get(ConstantValues.COMMON + ConstantValues.ACCEPTINGORDERLIST + "?token="+map.get("userToken")+"&page=1&perPage=100", new Callback() {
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
                            // string() reads the whole body; a blank body emits nothing, so no
                            // listener call or toast follows and the stream never completes.
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        }else{
                            UIUtils.setLogInfo("okhttp","服务器数据异常");
                            // Closes the unread response before signalling; the status code
                            // becomes the error text, e.g. HTTP 404.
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
                                    // The list sits at data.data; if either level is missing, a
                                    // null comes back and the resulting exception lands in the
                                    // catch below, so the listener is not called.
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray data2 = data.getJSONArray("data");
                                    // Items keep the array's order; an empty array still reaches
                                    // the listener as an empty list.
                                    List<OrderItem> listData = new ArrayList<>();
                                    for (int i=0;i<data2.size();i++) {
                                        JSONObject json = data2.getJSONObject(i);
                                        OrderItem orderItem = new OrderItem();
                                        orderItem.setId(json.getString("id"));
                                        orderItem.setSerial(json.getString("serial"));
                                        orderItem.setCuid(json.getString("cuid"));
                                        orderItem.setRepastRequireID(json.getString("repastRequireID"));
                                        orderItem.setExpireTime(json.getString("expireTime"));
                                        orderItem.setExpire(json.getString("expire"));
                                        // Every element must carry requirements and companyusers
                                        // objects, since one missing object throws and discards
                                        // the whole list, not just that item; absent scalar fields
                                        // simply become null.
                                        JSONObject json2 = json.getJSONObject("requirements");
                                        orderItem.setSubscribePeople(json2.getString("subscribePeople"));
                                        orderItem.setSubscribeTime(json2.getString("subscribeTime"));
                                        orderItem.setSubscribeBalcony(json2.getString("subscribeBalcony"));
                                        orderItem.setRemark(json2.getString("remark"));
                                        orderItem.setDishName(json2.getString("dishName"));
                                        JSONObject json3 = json.getJSONObject("companyusers");
                                        orderItem.setUserName(json3.getString("userName"));
                                        // Every item built here is given type 0.
                                        orderItem.setType("0");
                                        listData.add(orderItem);
                                    }
                                    // The listener receives the list only after every element has
                                    // parsed.
                                    listener.onAcceptingOrderListSuccess(listData);
                                } else if (code == 10000) {
                                    // Code 10000 shows the server's msg and then calls the
                                    // token-error callback; other non-zero codes only show msg.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    listener.onAcceptingOrderListTokenError();
                                } else {
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                // Unlike AcceptOrderModelImpl and AdBannerListModelImpl, a parse
                                // failure here is only printed: no toast and no listener call.
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Call failures and HTTP errors end here with one fixed toast; the
                        // listener gets no failure callback.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
