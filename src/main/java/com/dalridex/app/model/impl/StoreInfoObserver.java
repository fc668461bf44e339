/*
 * Reads the store detail reply by its numeric code: 0 builds a StoreInfoItem from the nested data
 * object, 10000 shows the server message and reports a token error, and any other code only shows
 * the message. Picture fields arrive as id lists and are swapped for urls from the separate pics
 * array before the item is delivered. Any exception while parsing is routed to onError, so the
 * user sees the same network toast as for a failed request.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.StoreInfoItem;
import com.dalridex.app.listener.StoreInfoListener;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Parses the store detail response into a StoreInfoItem and reports it to the listener on the main
 * thread. onError shows the network toast and tells the listener.
 */
class StoreInfoObserver implements Observer<String> {

    final StoreInfoModelImpl model;
    final StoreInfoListener listener;

    StoreInfoObserver(StoreInfoModelImpl model, StoreInfoListener listener) {
        this.model = model;
        this.listener = listener;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String responseResult) {
        // Blank text is dropped with no listener call.
        if (StringUtils.isNotBlank(responseResult)) {
            try {
                // parseObject throws on text that is not a JSON object, which lands in the catch
                // below.
                JSONObject jsonObject = JSON.parseObject(responseResult);
                // getIntValue yields 0 when code is absent, so a reply without a code takes the
                // success path and is parsed as one.
                int code = jsonObject.getIntValue("code");
                if (code == 0) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    StoreInfoItem storeInfoItem = new StoreInfoItem();
                    storeInfoItem.setSid(data.getString("sid"));
                    storeInfoItem.setBid(data.getString("bid"));
                    storeInfoItem.setStoreName(data.getString("storeName"));
                    storeInfoItem.setContactName(data.getString("contactName"));
                    storeInfoItem.setContactNumber(data.getString("contactNumber"));
                    storeInfoItem.setReceptionNumber(data.getString("receptionNumber"));
                    // The district object is read from the key disdrict; if it is absent,
                    // getJSONObject returns null and the next line throws into the catch.
                    JSONObject district = data.getJSONObject("disdrict");
                    storeInfoItem.setDistrictName(district.getString("name"));
                    JSONObject city = data.getJSONObject("city");
                    storeInfoItem.setCityName(city.getString("name"));
                    JSONObject province = data.getJSONObject("province");
                    storeInfoItem.setProvinceName(province.getString("name"));
                    storeInfoItem.setAddress(data.getString("address"));
                    storeInfoItem.setLongitude(data.getString("longitude"));
                    storeInfoItem.setLatitude(data.getString("latitude"));
                    storeInfoItem.setOpenStartTime(data.getString("openStartTime"));
                    storeInfoItem.setOpenEndTime(data.getString("openEndTime"));
                    storeInfoItem.setCapitaConsume(data.getString("capitaConsume"));
                    JSONObject category = data.getJSONObject("category");
                    storeInfoItem.setMainCategoryName(category.getString("title"));
                    // Both picture arrays hold ids at this point; they are turned into urls by the
                    // loop over pics below. A missing array makes size() throw.
                    JSONArray facade_pics = data.getJSONArray("facade_pics");
                    List<String> facadePics = new ArrayList<>();
                    for (int i = 0; i < facade_pics.size(); i++) {
                        facadePics.add(facade_pics.getString(i));
                    }
                    storeInfoItem.setFacade_pics(facadePics);
                    JSONArray in_store_pics = data.getJSONArray("in_store_pics");
                    List<String> instorePics = new ArrayList<>();
                    for (int i = 0; i < in_store_pics.size(); i++) {
                        instorePics.add(in_store_pics.getString(i));
                    }
                    storeInfoItem.setIn_store_pics(instorePics);
                    // finance, settle, details and business are each required: a missing one makes
                    // its first read throw, and no item is delivered.
                    JSONObject financeObject = data.getJSONObject("finance");
                    storeInfoItem.setRelateId(financeObject.getString("relateId"));
                    // 获取结算规则
                    storeInfoItem.setSettlePrinciple(financeObject.getString("settlePrinciple"));
                    JSONObject settleObject = financeObject.getJSONObject("settle");
                    storeInfoItem.setSettleType(settleObject.getString("type"));
                    storeInfoItem.setSettleValue(settleObject.getString("value"));
                    // 获取合作费用
                    storeInfoItem.setCooperateFee(financeObject.getString("cooperateFee"));
                    // 获取银行卡信息
                    storeInfoItem.setBankName(financeObject.getString("bankName"));
                    storeInfoItem.setBankCode(financeObject.getString("bankCode"));
                    storeInfoItem.setBankCardRealName(financeObject.getString("bankCardRealName"));
                    storeInfoItem.setBankCardId(financeObject.getString("bankCardId"));
                    JSONObject detailsObject = data.getJSONObject("details");
                    storeInfoItem.setBoxAmount(detailsObject.getString("boxAmount"));
                    // 获取服务费
                    storeInfoItem.setServiceFee(detailsObject.getString("serviceFee"));
                    storeInfoItem.setBoxBaseline(detailsObject.getString("boxBaseline"));
                    // 获取停车场信息
                    storeInfoItem.setParkingInfo(detailsObject.getString("parkingInfo"));
                    // 获取商户
                    JSONObject businessObject = data.getJSONObject("business");
                    storeInfoItem.setMerchantName(businessObject.getString("merchantName"));
                    // 实现门脸图和店内图的id与url的匹配
                    JSONArray pics = data.getJSONArray("pics");
                    // For each entry of pics, every matching id in either list is replaced in
                    // place by its url, so repeated ids are all replaced and ids with no entry
                    // stay as ids. Example: facade ids [7, 9] and pics [{id 9, url u}] give [7,
                    // u]. A pic with no id makes equals throw into the catch.
                    for (int i = 0; i < pics.size(); i++) {
                        JSONObject picJson = pics.getJSONObject(i);
                        String id = picJson.getString("id");
                        String url = picJson.getString("url");
                        for (int j = 0; j < facadePics.size(); j++) {
                            if (id.equals(facadePics.get(j))) {
                                facadePics.set(j, url);
                            }
                        }
                        for (int j = 0; j < instorePics.size(); j++) {
                            if (id.equals(instorePics.get(j))) {
                                instorePics.set(j, url);
                            }
                        }
                    }
                    // Reached only when every read above succeeded; any throw skips it and goes to
                    // onError instead.
                    listener.onStoreInfoSuccess(storeInfoItem);
                } else if (code == 10000) {
                    UIUtils.showToast(jsonObject.getString("msg"));
                    listener.onStoreInfoTokenError();
                } else {
                    // Other codes show the message but make no listener call.
                    UIUtils.showToast(jsonObject.getString("msg"));
                }
            } catch (Exception e) {
                // A missing nested object makes fastjson return null, so the next read throws and
                // lands here. The error is printed and passed to onError.
                e.printStackTrace();
                onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Used both for transport failures from the callback and for parse failures from onNext,
        // so the listener cannot tell them apart.
        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        listener.onStoreInfoError();
    }

    @Override
    public void onComplete() {

    }
}
