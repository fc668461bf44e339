/*
 * Robolectric tests of the user tab, run against the test server that AppTestBase exposes as
 * server. The first test waits for the greeting and the banner, then fetches the order and income
 * figures itself with the token the app saved. It checks each total on screen against those
 * figures and then clicks the three entry rows. The second test waits for the first load, calls
 * acceptTokens(false) and reloads the tab. It then checks that the token errors lead to one login
 * screen.
 */
package com.dalridex.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.activity.IncomeActivity;
import com.dalridex.app.activity.InfoManagerActivity;
import com.dalridex.app.activity.LoginActivity;
import com.dalridex.app.activity.OrderManagerActivity;
import com.dalridex.app.utils.ConstantValues;

import java.math.BigDecimal;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserTabTest extends AppTestBase {

    /**
     * Makes a blocking call on the test thread, passing the token the app keeps under "token" in
     * the qc_lot preferences (empty when absent), and returns the reply's data object; the try
     * block closes the response once its body has been read.
     */
    private static JSONObject count(String path) throws Exception {
        String token = app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().url(server.baseUrl() + path + "?token=" + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }

    private static String text(UserFragment user, int id) {
        return ((TextView) user.findViewById(id)).getText().toString();
    }

    /**
     * Amounts arrive as whole cents and a scale of 2 moves the point, so 12345 gives "123.45" and
     * 5 gives "0.05"; toPlainString keeps the result out of exponent form, and a missing key reads
     * as 0, giving "0.00".
     */
    private static String yuan(JSONObject data, String key) {
        return BigDecimal.valueOf(data.getLongValue(key), 2).toPlainString();
    }

    @Test
    public void userTabShowsNameBannerAndTotals() throws Exception {
        UserFragment user = openUserTab();
        ImageView banner = (ImageView) user.findViewById(R.id.iv_banner);
        // The greeting may carry any prefix before "好，王经理"; the banner counts as loaded only once
        // it holds a decoded bitmap 64 pixels wide, not just any drawable.
        waitFor("user info and banner", () -> text(user, R.id.tv_username).endsWith("好，王经理")
                && banner.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 64);
        // Login must have saved the test account's phone number under "account".
        assertEquals(PHONE, app().getSharedPreferences("qc_lot", Context.MODE_PRIVATE).getString("account", ""));

        JSONObject orders = count(ConstantValues.ORDERCOUNT);
        JSONObject income = count(ConstantValues.INCOMECOUNT);
        // Only the monthly income is waited for; the other five figures are asserted straight
        // after, so they must already be on screen by then. Counts are compared as the JSON
        // strings, amounts through yuan.
        waitFor("totals", () -> text(user, R.id.tv_monthmoney).equals(yuan(income, "currentMonthPay")));
        assertEquals(orders.getString("dayCount"), text(user, R.id.tv_todayorder));
        assertEquals(orders.getString("currentMonthCount"), text(user, R.id.tv_monthorder));
        assertEquals(orders.getString("preMonthCount"), text(user, R.id.tv_premonthorder));
        assertEquals(yuan(income, "dayPay"), text(user, R.id.tv_todaymoney));
        assertEquals(yuan(income, "preMonthPay"), text(user, R.id.tv_premonthmoney));

        Class<?>[] screens = {InfoManagerActivity.class, OrderManagerActivity.class, IncomeActivity.class};
        int[] entries = {R.id.ll_infomanager, R.id.ll_ordermanager, R.id.ll_income};
        // entries[i] pairs with screens[i]; getNextStartedActivity removes the intent it returns,
        // so each pass sees only the start caused by its own click.
        for (int i = 0; i < entries.length; i++) {
            user.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void unknownTokenOnUserTabOpensLogin() throws Exception {
        UserFragment user = openUserTab();
        // Tokens stay valid until the user info has loaded, so the tab first reaches its normal
        // state.
        waitFor("user info", () -> text(user, R.id.tv_username).endsWith("王经理"));
        // the Home tab's first load ends with the right list, so only the User tab meets the cleared tokens
        RecyclerView right = user.getActivity().findViewById(R.id.rv_right);
        waitFor("home lists", () -> right.getAdapter().getItemCount() > 0);
        acceptTokens(false);
        // Earlier activity starts and toasts are dropped so that the checks below count only what
        // the reload produces.
        shadowOf(app()).clearNextStartedActivities();
        ShadowToast.reset();
        TabLayout tabs = user.getActivity().findViewById(R.id.tl_layout);
        // Leaving for tab 0 and coming back to tab 1 is what makes the User tab send its requests
        // again, now with rejected tokens.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        follow(LoginActivity.class);
        assertEquals("登录信息已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // all four requests of the load fail on the token, and one login screen opens
        waitFor("four token errors", () -> ShadowToast.shownToastCount() >= 4);
        // peekNextStartedActivity leaves the queue as it is; null means nothing else was started
        // after the login screen that follow handled.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }
}
