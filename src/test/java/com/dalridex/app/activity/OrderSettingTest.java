/*
 * Covers the order-setting screen opened from the main tab screen's home page. The first test
 * reads the preset settings, picks a new start time from the popup list, turns the order switch
 * off and saves, then checks the setting record of server store "3001" and checks that the home
 * tab, once resumed, shows the paused title and an empty right list. The second test checks that a
 * 500 response and a failed request both show the network toast when the screen loads.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderSettingTest extends AppTestBase {

    @Test
    public void savedSwitchOffPausesTheHomeTab() throws Exception {
        signIn();
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class).setup();
        try {
            TabMainActivity main = controller.get();
            // The right list may not exist until the home page is built, hence the null check
            // before reading its adapter. Three rows are the open orders the test expects.
            waitFor("open orders", () -> main.findViewById(R.id.rv_right) != null
                    && ((RecyclerView) main.findViewById(R.id.rv_right)).getAdapter().getItemCount() == 3);
            RecyclerView right = main.findViewById(R.id.rv_right);
            click(main, R.id.iv_ordersetting);
            // Main is paused and stopped by hand because the controller, not the app, runs its
            // lifecycle; restart().resume() below then brings it back.
            controller.pause().stop();
            OrderSettingActivity settings = follow(OrderSettingActivity.class);
            waitFor("settings", () -> "10:30".equals(text(settings, R.id.tv_timestart)));
            assertEquals("21:00", text(settings, R.id.tv_timeend));
            assertEquals("1", text(settings, R.id.tv_peoplelower));
            assertEquals("20", text(settings, R.id.tv_peopleupper));
            assertEquals(R.mipmap.ic_news_on, switchImage(settings, R.id.iv_orderswitch));

            click(settings, R.id.tv_timestart);
            // The start-time picker is a popup window, found as the latest popup Robolectric
            // recorded.
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            RecyclerView rows = popup.getContentView().findViewById(R.id.rv_pop);
            // The test waits until row 22 is laid out, then expects that row to set the start to
            // "11:00".
            waitFor("popup rows", () -> rows.findViewHolderForAdapterPosition(22) != null);
            rows.findViewHolderForAdapterPosition(22).itemView.performClick();
            waitFor("chosen start", () -> "11:00".equals(text(settings, R.id.tv_timestart)));
            // Picking a row must also close the popup.
            assertFalse(popup.isShowing());

            click(settings, R.id.iv_orderswitch);
            assertEquals(R.mipmap.ic_news_off, switchImage(settings, R.id.iv_orderswitch));
            click(settings, R.id.tv_submit);
            waitForToast("保存成功");
            assertTrue(settings.isFinishing());
            // The state is read while holding its monitor, like the other synchronized accesses to
            // it in these tests.
            synchronized (server.state()) {
                JSONObject setting = server.state().getJSONObject("stores").getJSONObject("3001").getJSONObject("setting");
                assertEquals("0", setting.getString("orderSwitch"));
                // Saved times gain seconds, so "11:00" on screen is stored as "11:00:00".
                assertEquals("11:00:00", setting.getString("timeRangeStart"));
                assertEquals("21:00:00", setting.getString("timeRangeEnd"));
            }

            // Coming back to main must reload the setting and show the paused title with no open
            // orders.
            controller.restart().resume();
            waitFor("paused home", () -> "暂停接单".equals(text(main, R.id.tv_rightTitle)));
            assertEquals(0, right.getAdapter().getItemCount());
        } finally {
            // The activity is destroyed in finally so that a failed assertion still tears it down.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void failedSettingsRequestShowsNetworkToast() throws Exception {
        signIn();
        failRequests(500);
        launch(OrderSettingActivity.class);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        ShadowToast.reset();
        failRequests(0);
        launch(OrderSettingActivity.class);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
    }

    /**
     * getCreatedFromResId returns the resource the drawable was built from, which can be compared
     * with the on and off mipmaps.
     */
    private static int switchImage(OrderSettingActivity settings, int id) {
        return shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
