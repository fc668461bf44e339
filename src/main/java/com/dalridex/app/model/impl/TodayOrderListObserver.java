/*
 * Turns the today's order reply into a list of OrderItem for the listener. Code 0 walks data.data
 * and builds one item per row; 10000 shows the message and reports a token error; other codes only
 * show the message. Parse failures are printed and end there, and onError only shows a toast, so
 * in both cases the listener gets no call.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.OrderItem;
import com.dalridex.app.listener.TodayOrderListListener;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

class TodayOrderListObserver implements Observer<String> {

    final TodayOrderListModelImpl model;
    final TodayOrderListListener listener;

    TodayOrderListObserver(TodayOrderListModelImpl model, TodayOrderListListener listener) {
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
                    JSONObject orderDetails = jsonObject.getJSONObject("data");
                    // The rows sit one level down, in data.data; an empty array gives an empty
                    // list to the listener.
                    JSONArray rows = orderDetails.getJSONArray("data");
                    List<OrderItem> orderItemList = new ArrayList<>();
                    for (int i = 0; i < rows.size(); i++) {
                        JSONObject object = rows.getJSONObject(i);
                        OrderItem orderItem = new OrderItem();
                        orderItem.setId(object.getString("id"));
                        orderItem.setSerial(object.getString("serial"));
                        orderItem.setCuid(object.getString("cuid"));
                        orderItem.setRepastRequireID(object.getString("repastRequireID"));
                        orderItem.setOrderNum(object.getString("orderNum"));
                        orderItem.setCreateAt(object.getString("createAt"));
                        // 获取配餐的信息
                        JSONObject requirements = object.getJSONObject("requirements");
                        orderItem.setSubscribePeople(requirements.getString("subscribePeople"));
                        orderItem.setSubscribeTime(requirements.getString("subscribeTime"));
                        orderItem.setSubscribeBalcony(requirements.getString("subscribeBalcony"));
                        orderItem.setRemark(requirements.getString("remark"));
                        orderItem.setDishName(requirements.getString("dishName"));
                        // 获取用户信息
                        JSONObject companyUsers = object.getJSONObject("companyusers");
                        orderItem.setUserName(companyUsers.getString("userName"));
                        orderItem.setMobile(companyUsers.getString("mobile"));

                        // Every item from this request gets type 2 regardless of the reply.
                        orderItem.setType("2");
                        orderItemList.add(orderItem);
                    }
                    listener.onTodayOrderListSuccess(orderItemList);
                } else if (code == 10000) {
                    UIUtils.showToast(jsonObject.getString("msg"));
                    listener.onTodayOrderListTokenError();
                } else {
                    UIUtils.showToast(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // The listener is not told about a parse failure; only the stack trace is printed.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Shows the same network toast whether the request failed or returned a non-2xx status.
        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
    }

    @Override
    public void onComplete() {

    }
}
