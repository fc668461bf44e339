/*
 * Asks the order endpoint for today's orders by sending a time window from midnight to 23:59:59 of
 * the device's current day, plus the caller's userToken.
 */
package com.dalridex.app.model.impl;

import com.dalridex.app.utils.ConstantValues;
import com.dalridex.app.utils.OkhttpUtil;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

class TodayOrderListSubscriber implements ObservableOnSubscribe {

    final TodayOrderListModelImpl model;
    final Map map;

    TodayOrderListSubscriber(TodayOrderListModelImpl model, Map map) {
        this.model = model;
        this.map = map;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so March gives 2 and becomes 3 here.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDate = calendar.get(Calendar.DATE);
        // Locale.CHINA keeps the digits ASCII whatever the device locale; %02d pads, so month 3
        // prints as 03.
        String startTime = String.format(Locale.CHINA, "%d-%02d-%02d %s", currentYear, currentMonth, currentDate, "00:00:00");
        String endTime = String.format(Locale.CHINA, "%d-%02d-%02d %s", currentYear, currentMonth, currentDate, "23:59:59");

        // Only page 1 with up to 100 rows is requested; later orders of the same day are not
        // fetched.
        String todayOrderUrl = ConstantValues.COMMON + ConstantValues.UNPAYORDER + "?token=" + map.get("userToken") +
                "&page=1&perPage=100&startTime=" + startTime + "&endTime=" + endTime;
        OkhttpUtil.get(todayOrderUrl, new TodayOrderListCallback(this, emitter));
    }
}
