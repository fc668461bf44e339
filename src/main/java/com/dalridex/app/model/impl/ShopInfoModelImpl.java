/*
 * Fetches the shop profile for a user token over HTTP GET and hands it to a ShopInfoListener as
 * one ShopInfoItem. The request starts on an io thread inside an RxJava Observable, and a
 * non-blank 2xx body moves to the Android main thread, where the JSON is copied field by field
 * into the item. The card, license and contract picture lists first hold ids. The later pics array
 * maps each id to a url, and matching entries in the three lists are replaced in place. Code 10000
 * leads to onShopInfoTokenError, failures lead to onShopInfoError, and other non-zero codes only
 * show msg.
 */
package com.dalridex.app.model.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.domain.ShopInfoItem;
import com.dalridex.app.listener.ShopInfoListener;
import com.dalridex.app.model.ShopInfoModel;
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

public class ShopInfoModelImpl implements ShopInfoModel {
    /**
     * Only userToken is read from params, and an absent key puts the text null into the query. The
     * call returns at once and the listener is called later.
     */
    @Override
    public void getShopInfo(Map params, final ShopInfoListener listener) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                // Only the token is sent, unencoded.
                String url = ConstantValues.COMMON + ConstantValues.SHOPINFO
                        + "?token=" + params.get("userToken");
                OkhttpUtil.get(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        UIUtils.setLogInfo("okhttp", "failed");
                        // The error moves to the main thread, where onError shows the
                        // not-connected toast and calls onShopInfoError.
                        emitter.onError(e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // Only a 2xx response with a non-blank body reaches onNext. Another status
                        // goes to onError, like a failure.
                        if (response.isSuccessful()) {
                            // string() reads and closes the body, so only the unread else branch
                            // closes it explicitly.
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
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (StringUtils.isNotBlank(s)) {
                            try {
                                JSONObject jsonObject = JSON.parseObject(s);
                                // getIntValue gives 0 for an absent code, so such a body takes the
                                // success branch and falls through to onError once data is
                                // missing.
                                int code = jsonObject.getIntValue("code");
                                if (code == 0) { // 请求成功
                                    // A missing data object makes the first getString below throw,
                                    // and the catch reports the failure.
                                    JSONObject data = jsonObject.getJSONObject("data"); // 数据
                                    ShopInfoItem item = new ShopInfoItem();
                                    // Scalar fields use getString, which returns null for an
                                    // absent key, so missing values leave null fields without
                                    // failing the request.
                                    item.setBid(data.getString("bid"));
                                    item.setMerchantName(data.getString("merchantName"));
                                    item.setContactName(data.getString("contactName"));
                                    item.setContactNumber(data.getString("contactNumber"));
                                    item.setAddress(data.getString("address"));
                                    item.setContractCode(data.getString("contractCode"));
                                    item.setContractStartTime(data.getString("contractStartTime"));
                                    item.setContractEndTime(data.getString("contractEndTime"));
                                    item.setBusinessLicenseStartTime(data.getString("businessLicenseStartTime"));
                                    item.setBusinessLicenseEndTime(data.getString("businessLicenseEndTime"));
                                    item.setManagentLicenseStartTime(data.getString("managentLicenseStartTime"));
                                    item.setManagentLicenseEndTime(data.getString("managentLicenseEndTime"));

                                    // card_pics, license_pics and contract_pics arrive as lists of
                                    // picture ids. A missing array makes size() throw, and the
                                    // catch drops the whole result and reports the failure.
                                    JSONArray jsonArray = data.getJSONArray("card_pics");
                                    // The list starts with one entry per array element in server
                                    // order; an empty array gives an empty list.
                                    List<String> card_pics = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String cardPic = jsonArray.getString(i);
                                        card_pics.add(cardPic);
                                    }
                                    // The list is handed over now and rewritten in place by the
                                    // pics loop below.
                                    item.setCard_pics(card_pics);
                                    jsonArray = data.getJSONArray("license_pics");
                                    List<String> license_pics = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String licensePic = jsonArray.getString(i);
                                        license_pics.add(licensePic);
                                    }
                                    item.setLicense_pics(license_pics);
                                    jsonArray = data.getJSONArray("contract_pics"); // 合同
                                    List<String> contract_pics = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        String contractPic = jsonArray.getString(i);
                                        contract_pics.add(contractPic);
                                    }
                                    item.setContract_pics(contract_pics);

                                    // finance must be present, or the next getString throws and
                                    // the whole result is dropped.
                                    JSONObject finance = data.getJSONObject("finance"); // 财务信息
                                    item.setRelateId(finance.getString("relateId"));
                                    item.setSettlePrinciple(finance.getString("settlePrinciple"));
                                    item.setCooperateFee(finance.getString("cooperateFee"));
                                    item.setBankName(finance.getString("bankName"));
                                    item.setBankCode(finance.getString("bankCode"));
                                    item.setBankCardRealName(finance.getString("bankCardRealName"));
                                    item.setBankCardId(finance.getString("bankCardId"));

                                    // settle is nested inside finance, not in data.
                                    JSONObject settle = finance.getJSONObject("settle"); // 结算
                                    item.setSettleType(settle.getString("type"));
                                    item.setSettleValue(settle.getString("value"));

                                    // Each pics entry maps an id to a url. With card_pics [7, 9]
                                    // and a pics entry {id 9, url u9}, card_pics becomes [7, u9],
                                    // and ids without a matching entry stay as they are.
                                    jsonArray = data.getJSONArray("pics"); // 图片
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject pic = jsonArray.getJSONObject(i);
                                        String id = pic.getString("id");
                                        String url = pic.getString("url");
                                        // The same id is replaced in every list and at every
                                        // position where it appears, so one picture can fill
                                        // entries in all three lists.
                                        for (int j = 0; j < card_pics.size(); j++) {
                                            // A pics entry without an id makes this comparison
                                            // throw, and the catch reports the failure.
                                            if (id.equals(card_pics.get(j))) {
                                                // Once replaced, an entry holds a url, so a later
                                                // pics entry with the same id no longer matches it
                                                // and the first url is kept, unless that url equals
                                                // the id.
                                                card_pics.set(j, url);
                                            }
                                        }
                                        for (int j = 0; j < license_pics.size(); j++) {
                                            if (id.equals(license_pics.get(j))) {
                                                license_pics.set(j, url);
                                            }
                                        }
                                        for (int j = 0; j < contract_pics.size(); j++) {
                                            if (id.equals(contract_pics.get(j))) {
                                                contract_pics.set(j, url);
                                            }
                                        }
                                    }
                                    // Called once, and only after every field and picture has been
                                    // read without error.
                                    listener.onShopInfoSuccess(item);
                                } else if (code == 10000) {
                                    // The server's msg is shown before onShopInfoTokenError is
                                    // called.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                    listener.onShopInfoTokenError();
                                } else { // 返回错误
                                    // Other codes call no listener method, so the caller gets no
                                    // result for this request.
                                    UIUtils.showToast(jsonObject.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The observer's own onError is called directly, so a parse
                                // failure shows the same toast and calls onShopInfoError.
                                onError(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure that arrives here, including non-2xx statuses and parse
                        // errors, shows the not-connected text.
                        UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                        listener.onShopInfoError();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
