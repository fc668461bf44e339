/*
 * Tests the store, merchant and notice screens reached from the info-manager screen. Each test
 * signs in, opens a screen through open() or launches it directly, waits for the loading view to
 * go away, and compares labels either with fixed strings or with fields of the fake server's store
 * "3001" and business "2001" records. The notice tests change the server's notice record before
 * opening the screen and then check how a submission updates it, including the lock while a review
 * state is set.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;

import org.junit.Test;

public class InfoTest extends AppTestBase {

    /**
     * Signs in first, so every test that calls this starts from a new session. follow() then takes
     * the activity the entry click started as the given screen type.
     */
    private <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
        signIn();
        InfoManagerActivity info = launch(InfoManagerActivity.class);
        click(info, entry);
        return follow(screen);
    }

    /**
     * Returns the live server object, so a put on it changes what the app loads afterwards.
     */
    private static JSONObject store() {
        return server.state().getJSONObject("stores").getJSONObject("3001");
    }

    /**
     * Returns -1 when no adapter was ever set, so a list that never loaded cannot equal a picture
     * array of size 0.
     */
    private static int rows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void storeInfoShowsDetailsAndPictures() throws Exception {
        StoreInfoActivity screen = open(R.id.rl_stroe, StoreInfoActivity.class);
        JSONObject store = store();
        // Labels are read only after the loading view is gone, which marks the details as loaded.
        waitFor("store details", () -> screen.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals("北京海棠餐饮管理有限公司", text(screen, R.id.tv_shopname));
        assertEquals(store.getString("storeName"), text(screen, R.id.tv_storename));
        assertEquals("北京-北京市-朝阳区", text(screen, R.id.tv_address));
        // The opening hours are joined with two spaces on each side of the connector.
        assertEquals("10:00  至  22:00", text(screen, R.id.tv_time));
        assertEquals("与商户其他门店统一结算", text(screen, R.id.tv_moneyuser));
        assertEquals(store.getJSONObject("finance").getString("bankCardId"), text(screen, R.id.tv_bankcode));
        assertEquals(store.getJSONObject("details").getString("parkingInfo"), text(screen, R.id.tv_carinfo));
        // One row is expected per entry in the store's picture arrays.
        assertEquals(store.getJSONArray("facade_pics").size(), rows(screen, R.id.rv_facade));
        assertEquals(store.getJSONArray("in_store_pics").size(), rows(screen, R.id.rv_instore));
    }

    @Test
    public void storeInfoNetworkFailureShowsToastAndEndsLoading() throws Exception {
        // This test does not sign in, and the screen is launched directly with every request
        // failing.
        failRequests(0);
        StoreInfoActivity screen = launch(StoreInfoActivity.class);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        // The loading view must be hidden even though the request failed.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_loading).getVisibility());
    }

    @Test
    public void shopInfoShowsMerchantPeriodsBankAndPictures() throws Exception {
        ShopInfoActivity screen = open(R.id.rl_shop, ShopInfoActivity.class);
        JSONObject shop = server.state().getJSONObject("businesses").getJSONObject("2001");
        waitFor("merchant details", () -> screen.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        assertEquals(shop.getString("merchantName"), text(screen, R.id.tv_shopname));
        assertEquals(shop.getString("contractCode"), text(screen, R.id.tv_contractId));
        assertEquals("2023-03-01 至 2030-02-28", text(screen, R.id.tv_contractTime));
        assertEquals("2019-06-18 至 2039-06-17", text(screen, R.id.tv_shopLicense));
        assertEquals("T+1天", text(screen, R.id.tv_moneytype));
        assertEquals(shop.getJSONObject("finance").getString("bankName"), text(screen, R.id.tv_bankname));
        assertEquals(shop.getJSONArray("card_pics").size(), rows(screen, R.id.rv_cardPic));
        assertEquals(shop.getJSONArray("license_pics").size(), rows(screen, R.id.rv_documentPic));
        assertEquals(shop.getJSONArray("contract_pics").size(), rows(screen, R.id.rv_contractPic));
    }

    @Test
    public void noticeIsShownAndNewOneGoesToReview() throws Exception {
        AnnounceActivity screen = open(R.id.rl_announce, AnnounceActivity.class);
        String current = store().getJSONObject("notice").getString("notice");
        // The current notice appears behind a fixed label prefix.
        waitFor("notice", () -> text(screen, R.id.tv_info).equals("当前公告：" + current));
        type(screen, R.id.et_msg, "周一闭店装修");
        click(screen, R.id.tv_submit);
        waitForToast("提交成功！");
        JSONObject notice = store().getJSONObject("notice");
        // Submitting sets review to "1" and puts the new text in reviewNotice, while notice keeps
        // the old text, so the published notice does not change at submission.
        assertEquals("1", notice.getString("review"));
        assertEquals("周一闭店装修", notice.getString("reviewNotice"));
        assertEquals(current, notice.getString("notice"));
        // Once the notice is under review the field is disabled. A second submission is refused
        // and leaves reviewNotice as it was.
        assertFalse(screen.findViewById(R.id.et_msg).isEnabled());
        type(screen, R.id.et_msg, "第二条");
        click(screen, R.id.tv_submit);
        waitForToast("当前公告正在审核中");
        assertEquals("周一闭店装修", store().getJSONObject("notice").getString("reviewNotice"));
    }

    @Test
    public void noticeRulesBlankAndUnderReview() throws Exception {
        JSONObject notice = store().getJSONObject("notice");
        // The review state is set before the screen opens, so the screen's first load sees it.
        notice.put("review", "1");
        notice.put("reviewNotice", "待审核的公告");
        AnnounceActivity screen = open(R.id.rl_announce, AnnounceActivity.class);
        // While a review is pending, the edit field shows the pending text, not the current
        // notice.
        waitFor("notice", () -> text(screen, R.id.et_msg).equals("待审核的公告"));
        assertFalse(screen.findViewById(R.id.et_msg).isEnabled());
        click(screen, R.id.tv_submit);
        waitForToast("当前公告正在审核中");
        // Whitespace-only input gets the empty-content toast even while the notice is under
        // review, so the blank check runs before the review check.
        type(screen, R.id.et_msg, "  ");
        click(screen, R.id.tv_submit);
        waitForToast("请输入公告内容");
    }

    @Test
    public void lockedNoticeOfAnotherReviewStateIsNotSubmitted() throws Exception {
        JSONObject notice = store().getJSONObject("notice");
        // A review state of "2" also locks the notice. It gets the same toast as "1", and the
        // server value stays "2".
        notice.put("review", "2");
        notice.put("reviewNotice", "未通过的公告");
        AnnounceActivity screen = open(R.id.rl_announce, AnnounceActivity.class);
        waitFor("notice", () -> text(screen, R.id.et_msg).equals("未通过的公告"));
        click(screen, R.id.tv_submit);
        waitForToast("当前公告正在审核中");
        assertEquals("2", store().getJSONObject("notice").getString("review"));
    }
}
