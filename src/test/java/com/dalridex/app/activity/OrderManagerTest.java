/*
 * Tests the order manager screen, which holds an unpaid-order fragment and a paid-order fragment,
 * each with its own list. The helpers find a fragment's list by class, count the server's orders
 * by status and read the loading view two levels above a list. The tests page the paid list 20 at
 * a time, refresh it back to the first page, open order details from each list, check that token
 * rejection and failed requests end loading, refresh and load-more on both lists, and check that
 * leaving with back detaches the fragments.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.fragment.PayOrderFragment;
import com.dalridex.app.fragment.UnPayOrderFragment;
import com.dalridex.app.utils.ConstantUtil;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OrderManagerTest extends AppTestBase {

    /**
     * Takes the first fragment of the given class. An AssertionError names the missing type
     * instead of letting a null fail later.
     */
    private static RecyclerView list(List<Fragment> fragments, Class<?> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return f.getView().findViewById(R.id.rv_lists);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static long orders(String status) {
        return server.state().getJSONArray("orders").stream()
                .filter(o -> status.equals(((JSONObject) o).getString("status"))).count();
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    private static int loading(RecyclerView list) {
        // The loading view is looked up in the list's grandparent, so this depends on that nesting
        // in the fragment layout.
        return ((View) list.getParent().getParent()).findViewById(R.id.ll_loading).getVisibility();
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and idling the main looper lay out the row, so that the holder lookup does not
        // return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void ordersAre20APageWithLoadMoreRefreshAndDetails() throws Exception {
        signIn();
        OrderManagerActivity screen = launch(OrderManagerActivity.class);
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        RecyclerView unpaid = list(fragments, UnPayOrderFragment.class);
        RecyclerView paid = list(fragments, PayOrderFragment.class);
        long accepted = orders("accepted");
        // The unpaid list is expected to show every accepted order, while the paid list must stop
        // at its first 20.
        waitFor("first pages", () -> count(paid) == 20 && count(unpaid) == accepted);

        drag(paid, true);
        waitFor("second page", () -> count(paid) == 40);
        drag(paid, true);
        // Paging runs 20, 40, then the server's total: with 45 paid orders the third load leaves
        // 45 rows.
        waitFor("last page", () -> count(paid) == orders("paid"));
        drag(paid, false);
        // A refresh drops the loaded pages and returns to the first 20.
        waitFor("refreshed first page", () -> count(paid) == 20);

        row(paid, 0).performClick();
        OrderInfoActivity info = follow(OrderInfoActivity.class);
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_payCount).getVisibility());
        // The detail screen's order number picks out the server order, and get() fails the test if
        // none matches.
        JSONObject order = server.state().getJSONArray("orders").stream().map(o -> (JSONObject) o)
                .filter(o -> o.getString("orderNum").equals(text(info, R.id.tv_orderNum))).findFirst().get();
        assertEquals("paid", order.getString("status"));
        // payCount is in hundredths and is shown with scale 2 plus a unit suffix, so 1999 shows as
        // "19.99元".
        assertEquals(BigDecimal.valueOf(order.getJSONObject("pays").getLongValue("payCount"), 2) + "元",
                text(info, R.id.tv_payCount));

        row(unpaid, 0).performClick();
        OrderInfoActivity open = follow(OrderInfoActivity.class);
        // Detail opened from the unpaid list hides the amount row.
        assertEquals(View.GONE, open.findViewById(R.id.rl_payCount).getVisibility());
    }

    @Test
    public void tokenErrorOrFailedRequestEndsLoadingRefreshAndLoadMore() throws Exception {
        signIn();
        acceptTokens(false);
        OrderManagerActivity screen = launch(OrderManagerActivity.class);
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        RecyclerView unpaid = list(fragments, UnPayOrderFragment.class);
        RecyclerView paid = list(fragments, PayOrderFragment.class);
        // With tokens rejected from launch, both fragments must still hide their loading views.
        waitFor("loading views hidden", () -> loading(paid) == View.GONE && loading(unpaid) == View.GONE);

        acceptTokens(true);
        drag(paid, false);
        drag(unpaid, false);
        waitFor("first pages", () -> count(paid) == 20 && count(unpaid) == orders("accepted"));
        acceptTokens(false);
        ShadowToast.reset();
        drag(paid, true);
        drag(unpaid, false);
        // One toast is expected per list: the paid list's load-more and the unpaid list's refresh.
        waitFor("two token toasts", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(0f, unpaid.getTranslationY(), 0f);
        acceptTokens(true);
        drag(paid, true);
        // The rejected load-more did not advance the paging, so the next load-more still brings
        // the list from 20 to 40.
        waitFor("second page", () -> count(paid) == 40);

        failRequests(0);
        ShadowToast.reset();
        drag(paid, false);
        drag(unpaid, true);
        waitFor("two network toasts", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(ConstantUtil.NET_NOT_CONNECTED, ShadowToast.getTextOfLatestToast());
        // The failed refresh on the paid list must leave it with no vertical offset.
        assertEquals(0f, paid.getTranslationY(), 0f);
    }

    @Test
    public void leavingOrderManagerWithBackDoesNotCrash() throws Exception {
        signIn();
        // The controller lets the test drive pause, stop and destroy itself after back is pressed.
        ActivityController<OrderManagerActivity> controller =
                Robolectric.buildActivity(OrderManagerActivity.class).setup();
        OrderManagerActivity screen = controller.get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(screen.isDestroyed());
        // Every fragment still registered after destroy must be detached from the activity.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            assertNull(f.getActivity());
        }
    }
}
