package com.dalridex.app.utils;

/**
 * Endpoint paths are relative and are appended to COMMON.
 */
public interface ConstantValues {
    /**
     * This base ends with a slash because the paths below start without one. Dropping it would run
     * host and path together. The JVM system property merchant.api replaces it (e.g. with the stub
     * server's "http://127.0.0.1:8765/").
     */
    String COMMON = System.getProperty("merchant.api", "https://b.api.merchant.example/");
    String LOGINCODE = "v1/merchant/user/code";
    String LOGIN = "v1/merchant/user/login";
    String RESETPSD = "v1/merchant/user/reset";
    String CHECKTOKEN = "v1/merchant/user/refresh";
    String ADBANNERLIST = "v1/merchant/banner/list";
    String INCOMECOUNT = "v1/merchant/pay/count";
    String WAITUSERLIST = "v1/merchant/serial/accepted/list";
    String ACCEPTINGORDERLIST = "v1/merchant/serial/valid/list";
    String INCOMEINFO = "v1/merchant/pay/detail";
    String ACCEPTORDER = "v1/merchant/serial/accepted";
    String PAYORDER = "v1/merchant/order/pay/detail";
    String ORDERCOUNT = "v1/merchant/order/pay/count";
    String UNPAYORDER = "v1/merchant/order/accepted/detail";
    String USERINFO = "v1/merchant/user/info";
    String ORDERSETTINGINFO = "v1/merchant/store/setting";
    String UPDATEORDERSETTING = "v1/merchant/store/setting/modify";
    String ANNOUNCEINFO = "v1/merchant/store/notice";
    String UPDATEANNOUNCE = "v1/merchant/store/notice/modify";
    String SHOPINFO = "v1/merchant/store/business/detail";
    String REFRESHJPUSH = "v1/merchant/user/push/refresh";
    String UPDATEVERSION = "v1/merchant/version/update/android";
    String STOREINFO = "v1/merchant/store/detail";
    String APPLYCOMPANY = "v1/merchant/business/apply";
}
