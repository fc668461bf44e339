/*
 * Fetches one page of pay orders for a user token over HTTP GET and hands them to a
 * PayOrderListener as a list of OrderManagerItem plus the page number the server reports.
 * getPayOrder wraps the asynchronous OkHttp call in an RxJava Observable. The request starts on an
 * io thread, the raw body is moved to the Android main thread, and there the JSON envelope is
 * sorted by its code field. Code 0 reaches onPayOrderSuccess, code 10000 reaches
 * onPayOrderTokenError, and transport or parse failures reach onPayOrderError; any other code only
 * shows the server's msg.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderManagerItem;
import com.dalridex.app.listener.PayOrderListener;
import com.dalridex.app.model.PayOrderModel;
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

public class PayOrderModelImpl implements PayOrderModel {
    /**
     * The keys userToken, page and perPage are read from params. An absent key is concatenated as
     * the text null, so page 2 of 10 gives &page=2&perPage=10 while a missing page gives
     * &page=null. The call returns at once and the listener is called later.
     */
    @Override
    public void getPayOrder(Map params, final PayOrderListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Values are concatenated into the query as given, without encoding.
                String url = ConstantValues.COMMON + ConstantValues.PAYORDER
                        + "?token=" + params.get("userToken")
                        + "&page=" + params.get("page")
                        + "&perPage=" + params.get("perPage");
                // OkHttp calls back on its own thread. Only a 2xx response with a non-blank body
                // is emitted. A failure or a non-2xx status is emitted as an error, and a blank
                // body gets no callback.
                OkhttpUtil.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        // Ends the stream with onError, which later shows the not-connected toast
                        // and calls onPayOrderError on the main thread.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() reads the body and closes it, so only the else branch,
                            // which never reads the body, needs an explicit close.
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            response.close();
                            emitter.onError(new IOException("HTTP " + response.code()));
                        }
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), false, 100)
                .subscribe(new Observer<String>() {
                    // The observeOn above delivers every callback of this observer on the Android
                    // main thread, so toasts and listener calls happen there. The Disposable is
                    // not kept, so nothing here cancels the request.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)) {
                            try {
                                // Any parse error or missing nested object inside this try is
                                // printed and then handled as an error by onError.
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue gives 0 for an absent code, so such a body takes the
                                // success branch and reaches onError only if data is then missing.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) { // 请求成功
                                    JSONObject data = jsonObject.getJSONObject("data"); // 数据
                                    // current_page is passed on unchanged and reads 0 when absent.
                                    int currentPage = data.getIntValue("current_page");
                                    // An empty data array still yields onPayOrderSuccess with an
                                    // empty list, while a missing one throws at size().
                                    JSONArray jsonArray = data.getJSONArray("data");
                                    List<OrderManagerItem> dataList = new ArrayList<>();
                                    // Each row is read through requirements, companyusers, pays
                                    // and bill. If any of these is absent, the next getString
                                    // throws, the page is dropped and the catch calls onError.
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject item = jsonArray.getJSONObject(i);
                                        OrderManagerItem orderManagerItem = new OrderManagerItem();
                                        // Top-level fields use getString, which returns null for
                                        // an absent key, so missing scalars leave null fields
                                        // instead of dropping the row.
                                        orderManagerItem.setId(item.getString("id"));
                                        orderManagerItem.setRepastRequireID(item.getString("repastRequireID"));
                                        orderManagerItem.setOrderNum(item.getString("orderNum"));
                                        orderManagerItem.setSerial(item.getString("serial"));
                                        orderManagerItem.setCuid(item.getString("cuid"));
                                        orderManagerItem.setCreateAt(item.getString("createAt"));

                                        JSONObject requires = item.getJSONObject("requirements"); // 需求
                                        orderManagerItem.setSubscribePeople(requires.getString("subscribePeople"));
                                        orderManagerItem.setSubscribeTime(requires.getString("subscribeTime"));
                                        orderManagerItem.setSubscribeBalcony(requires.getString("subscribeBalcony"));
                                        orderManagerItem.setRemark(requires.getString("remark"));
                                        orderManagerItem.setDishName(requires.getString("dishName"));

                                        JSONObject companyusers = item.getJSONObject("companyusers"); // 集团用户
                                        orderManagerItem.setUserName(companyusers.getString("userName"));
                                        orderManagerItem.setMobile(companyusers.getString("mobile"));

                                        JSONObject pays = item.getJSONObject("pays"); // 结算
                                        orderManagerItem.setPayCount(pays.getString("payCount"));
                                        // The pays createAt goes to its own PayCreateAt field,
                                        // kept apart from the order's CreateAt set above.
                                        orderManagerItem.setPayCreateAt(pays.getString("createAt"));

                                        JSONObject bill = item.getJSONObject("bill");
                                        orderManagerItem.setBillTitle(bill.getString("title"));
                                        orderManagerItem.setBillIdentifyNumber(bill.getString("identifyNumber"));

                                        dataList.add(orderManagerItem);
                                    }
                                    listener.onPayOrderSuccess(dataList, currentPage);
                                } else if (code == 10000) {
                                    // The server's msg is shown before onPayOrderTokenError is
                                    // called.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    listener.onPayOrderTokenError();
                                } else { // 返回错误
                                    // No listener method runs for these codes, so the caller gets
                                    // no result for this request.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // This calls the observer's own onError directly, so the toast and
                                // onPayOrderError run while the stream itself still completes
                                // normally.
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shown for every failure that reaches here, including non-2xx statuses
                        // and parse errors, not only lost connectivity.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                        listener.onPayOrderError();
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }
}
