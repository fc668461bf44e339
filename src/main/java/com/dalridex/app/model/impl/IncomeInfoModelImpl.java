/*
 * Fetches one page of income records in a time range and passes the list and page number to an
 * IncomeInfoListener on the main thread. A GET with token, page, perPage, startTime and endTime
 * runs in an RxJava Observable on an IO thread and emits the reply text once. For code 0 the
 * observer reads "data.data" as an array and maps each row into an IncomeInfoItem, including the
 * nested user name. Code 10000 shows the message and calls the token-error callback, and other
 * codes only show the message. Transport failures, HTTP errors and malformed JSON show the network
 * toast and call onIncomeInfoError.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.IncomeInfoItem;
import com.dalridex.app.listener.IncomeInfoListener;
import com.dalridex.app.model.IncomeInfoModel;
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

//收入明细接口 IncomeInfoModelImpl
public class IncomeInfoModelImpl implements IncomeInfoModel {
    @Override
    public void getIncomeInfo(final Map params, final IncomeInfoListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {

                // All five values are concatenated without URL encoding, and a missing key becomes
                // "null". For example, {userToken=t, page=1, perPage=10} with no times gives
                // "?token=t&page=1&perPage=10&startTime=null&endTime=null".
                String url = ConstantValues.COMMON + ConstantValues.INCOMEINFO + "?token="+params.get("userToken")+"&page="+params.get("page")+"&perPage="+params.get("perPage")+"&startTime="+params.get("startTime")+"&endTime="+params.get("endTime");

                OkhttpUtil.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.isSuccessful()) {
                            // string() reads and closes the body.
                            String str = response.body().string();
                            if (StringUtils.isNotBlank(str)) {
                                emitter.onNext(str);
                                emitter.onComplete();
                            }
                        } else {
                            UIUtils.setLogInfo("okhttp", "服务器数据异常");
                            response.close();
                            // The unread response is closed, then the status becomes the error
                            // message, e.g. "HTTP 500".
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
                                // A missing "code" reads as 0 through getIntValue and is treated
                                // as success.
                                int code = jsonObject.getIntValue("code");

                                if (code == 0) {
                                    JSONObject successDataObject = jsonObject.getJSONObject("data");
                                    // The page number comes from the reply, not from the request.
                                    // It is passed back so the caller knows which page these rows
                                    // belong to, and a missing key gives 0.
                                    int current_page = successDataObject.getIntValue("current_page");
                                    // The rows sit in a second "data" level inside the outer
                                    // "data" object. If either level is missing, a null is
                                    // dereferenced and the catch handles it.
                                    JSONArray jsonArray = successDataObject.getJSONArray("data");

                                    List<IncomeInfoItem> incomeInfoItems = new ArrayList<>();

                                    // Rows are added in the order the server lists them; an empty
                                    // array produces an empty list that is still delivered.
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        IncomeInfoItem incomeInfoItem = new IncomeInfoItem();
                                        JSONObject tempJsonObject = jsonArray.getJSONObject(i);

                                        incomeInfoItem.setSuid(tempJsonObject.getString("suid"));
                                        incomeInfoItem.setOrderID(tempJsonObject.getString("orderID"));
                                        incomeInfoItem.setCuid(tempJsonObject.getString("cuid"));
                                        incomeInfoItem.setPayCount(tempJsonObject.getString("payCount"));
                                        incomeInfoItem.setCreateAt(tempJsonObject.getString("createAt"));
                                        incomeInfoItem.setOrderNum(tempJsonObject.getString("orderNum"));

                                        // The user name comes from the nested "companyusers"
                                        // object. If any row lacks it, the exception aborts the
                                        // whole page and no partial list is delivered.
                                        JSONObject companyusersJsonObject = tempJsonObject.getJSONObject("companyusers");
                                        incomeInfoItem.setUserName(companyusersJsonObject.getString("userName"));

                                        incomeInfoItems.add(incomeInfoItem);
                                    }

                                    // The list and page number are delivered together in one
                                    // callback.
                                    listener.onIncomeInfoSuccess(incomeInfoItems, current_page);


                                } else if (code == 10000) {
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    // Code 10000 shows the server "msg" and then calls the
                                    // token-error callback.
                                    listener.onIncomeInfoTokenError();
                                } else {
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Calling onError directly gives malformed JSON the same toast and
                                // listener error as a network failure.
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                        // The listener's error callback follows the toast for every failure that
                        // reaches onError.
                        listener.onIncomeInfoError();
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }
}
