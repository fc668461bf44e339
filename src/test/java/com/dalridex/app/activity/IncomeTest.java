/*
 * Checks the income screen against the fake server's payment records. Month totals for the current
 * and previous month are summed from server state. Each month's row then opens a detail list,
 * which is paged to its full length, and its first row is matched back to a payment. The helpers
 * keep the payments of store "3001" whose "createAt" starts with the month, add up their
 * hundredths amounts and format the sum as yuan, so every expected value comes from the same
 * shared server state the app reads. The other test switches token acceptance and request failure
 * on and off to check that the paged list recovers.
 */
package com.dalridex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dalridex.app.AppTestBase;
import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;

import java.math.BigDecimal;
import java.time.YearMonth;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class IncomeTest extends AppTestBase {

    /**
     * Moves the decimal point two places and prints without an exponent: 12345 gives "123.45" and
     * 5 gives "0.05".
     */
    private static String yuan(long hundredths) {
        return BigDecimal.valueOf(hundredths, 2).toPlainString();
    }

    /** The server's payments of the store in that month. */
    private static List<JSONObject> payments(YearMonth month) {
        // YearMonth prints in the yyyy-MM form, so a payment counts as long as its createAt begins
        // with that text, whatever time part follows.
        return server.state().getJSONArray("payments").stream().map(o -> (JSONObject) o)
                .filter(p -> "3001".equals(p.getString("storeID")) && p.getString("createAt").startsWith(month.toString()))
                .collect(Collectors.toList());
    }

    private static long sum(List<JSONObject> payments) {
        // getLongValue yields 0 when payCount is missing, so such a payment adds nothing, and an
        // empty month sums to 0.
        return payments.stream().mapToLong(p -> p.getLongValue("payCount")).sum();
    }

    /** Opens the month's payments from the income screen and pages through them. */
    private void checkMonth(IncomeActivity income, int row, String title, YearMonth month) {
        click(income, row);
        IncomeInfoActivity info = follow(IncomeInfoActivity.class);
        assertEquals(title, text(info, R.id.tv_title));
        List<JSONObject> expected = payments(month);
        RecyclerView list = info.findViewById(R.id.rv_lists);
        // The first page holds at most 20 rows: with 7 payments the wait is for 7, with 45 it is
        // for 20.
        waitFor("first page", () -> list.getAdapter().getItemCount() == Math.min(20, expected.size()));
        drag(list, true);
        // After a single load-more drag the wait needs every payment of the month in the list.
        waitFor("all payments", () -> list.getAdapter().getItemCount() == expected.size());

        // Position 0 may be scrolled off after paging, and findViewHolderForAdapterPosition only
        // finds laid-out rows, so the test scrolls back and idles the main looper before the
        // lookup.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String orderNum = ((TextView) first.findViewById(R.id.tv_orderNum)).getText().toString();
        // The row shows the order number behind a label prefix, so the match rebuilds that text.
        // get() throws if no payment matches, which fails the test.
        JSONObject payment = expected.stream()
                .filter(p -> orderNum.equals("订单号：" + p.getString("orderNum"))).findFirst().get();
        assertEquals(yuan(payment.getLongValue("payCount")),
                ((TextView) first.findViewById(R.id.tv_pay)).getText().toString());
    }

    @Test
    public void tokenErrorOrFailedRequestEndsLoadingRefreshAndLoadMore() throws Exception {
        signIn();
        // With tokens rejected from the start, the first load must still hide the loading view.
        acceptTokens(false);
        IncomeInfoActivity info = launch(IncomeInfoActivity.class);
        RecyclerView list = info.findViewById(R.id.rv_lists);
        waitFor("loading view hidden", () -> info.findViewById(R.id.ll_loading).getVisibility() == View.GONE);

        acceptTokens(true);
        drag(list, false);
        waitFor("first page", () -> list.getAdapter().getItemCount() == 20);
        acceptTokens(false);
        // Clears the recorded toasts so the count of 1 belongs only to the rejected load-more.
        ShadowToast.reset();
        drag(list, true);
        waitFor("token toast", () -> ShadowToast.shownToastCount() == 1);
        acceptTokens(true);
        drag(list, true);
        // The screen was launched without extras and its full list is compared with the current
        // month's payments.
        waitFor("all payments", () -> list.getAdapter().getItemCount() == payments(YearMonth.now()).size());

        failRequests(0);
        ShadowToast.reset();
        drag(list, false);
        waitForToast(ConstantUtil.NET_NOT_CONNECTED);
        // A failed refresh must end the pull gesture, leaving the list with no vertical offset.
        assertEquals(0f, list.getTranslationY(), 0f);
    }

    @Test
    public void incomeShowsMonthTotalsAndPagedPayments() throws Exception {
        signIn();
        IncomeActivity income = launch(IncomeActivity.class);
        YearMonth now = YearMonth.now();
        String current = yuan(sum(payments(now)));
        waitFor("month totals", () -> text(income, R.id.tv_current).equals(current));
        // The previous month's total is read only after the wait for the current total, since both
        // come from the same load.
        assertEquals(yuan(sum(payments(now.minusMonths(1)))), text(income, R.id.tv_before));

        checkMonth(income, R.id.rl_current, "本月收入", now);
        checkMonth(income, R.id.rl_before, "上月收入", now.minusMonths(1));

        click(income, R.id.iv_help);
        follow(InComeNoticeActivity.class);
    }
}
