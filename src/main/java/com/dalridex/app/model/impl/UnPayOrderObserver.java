/*
 * Parses one page of orders into OrderManagerItem objects and hands them to the listener with the
 * page number the server reports. Code 0 reads data.current_page and data.data; 10000 shows the
 * message and reports a token error; other codes only show the message. Transport errors reach
 * onError, which shows a toast and notifies the listener, while parse errors are only printed.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderManagerItem;
import com.dalridex.app.listener.UnPayOrderListener;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class UnPayOrderObserver implements Observer<String> {

    final UnPayOrderModelImpl model;
    final UnPayOrderListener listener;

    UnPayOrderObserver(UnPayOrderModelImpl model, UnPayOrderListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String responseResult) {
        if (StringUtils.isNotBlank(responseResult)) {
            try {
                JSONObject jsonObject = JSON.parseObject(responseResult);
                // A missing code reads as 0 and takes the success path.
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    // current_page reads as 0 when absent; the value is passed through as is, not
                    // checked against the page requested.
                    int page = dataObject.getIntValue("current_page");
                    JSONArray jsonArray = dataObject.getJSONArray("data");
                    List<OrderManagerItem> unPayOrderItemList = new ArrayList<>();
                    // An empty data array still reports success, with an empty list and the page
                    // number.
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        OrderManagerItem orderManagerItem = new OrderManagerItem();
                        orderManagerItem.setId(object.getString("id"));
                        orderManagerItem.setRepastRequireID(object.getString("repastRequireID"));
                        orderManagerItem.setOrderNum(object.getString("orderNum"));
                        orderManagerItem.setSerial(object.getString("serial"));
                        orderManagerItem.setCuid(object.getString("cuid"));
                        orderManagerItem.setCreateAt(object.getString("createAt"));
                        // A row without requirements or companyusers throws, and the whole page is
                        // dropped.
                        JSONObject requirements = object.getJSONObject("requirements");
                        orderManagerItem.setSubscribePeople(requirements.getString("subscribePeople"));
                        orderManagerItem.setSubscribeTime(requirements.getString("subscribeTime"));
                        orderManagerItem.setSubscribeBalcony(requirements.getString("subscribeBalcony"));
                        orderManagerItem.setRemark(requirements.getString("remark"));
                        orderManagerItem.setDishName(requirements.getString("dishName"));
                        JSONObject companyUsers = object.getJSONObject("companyusers");
                        orderManagerItem.setUserName(companyUsers.getString("userName"));
                        orderManagerItem.setMobile(companyUsers.getString("mobile"));
                        unPayOrderItemList.add(orderManagerItem);
                    }
                    // Reached only when every row parsed.
                    listener.onUnPayOrderSuccess(unPayOrderItemList, page);
                } else if (code == 10000) {
                    UIUtils.showToast(jsonObject.getString("msg"));
                    listener.onUnPayOrderTokenError();
                } else {
                    UIUtils.showToast(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // A parse failure makes no listener call; onUnPayOrderError is only sent for
                // errors that reach onError.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        // Called for transport failures and non-2xx statuses, which the callback emits as errors.
        listener.onUnPayOrderError();
    }

    @Override
    public void onComplete() {

    }
}
