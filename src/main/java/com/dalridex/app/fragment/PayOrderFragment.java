/*
 * Shows one paged order list with pull-to-refresh and load-more, asking PayOrderModel for 20 rows
 * per page. initContent sets the layout, reads the token and creates the model and list, then
 * initView binds the views, configures the footer and listeners, and loads the first page. The
 * isRefresh and isLoadMore flags are set by the gesture listeners and read by both initData and
 * the callbacks. On success, rows are appended to list_orders, which a refresh clears first. The
 * fragment then takes the page number the model reports and hands the whole list to the adapter.
 */
package com.dalridex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.activity.LoginActivity;
import com.dalridex.app.adapter.OrderManagerAdapter;
import com.dalridex.app.domain.OrderManagerItem;
import com.dalridex.app.listener.PayOrderListener;
import com.dalridex.app.model.PayOrderModel;
import com.dalridex.app.model.impl.PayOrderModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayOrderFragment extends BaseFragment implements PayOrderListener {

    /**
     * Supplies the pull-to-refresh and load-more gestures and their footer.
     */
    private RefreshLayout refreshLayout;

    private RecyclerView rv_lists;

    /**
     * Shown in place of the list when there are no rows or the network is down.
     */
    private TextView tv_none;

    private PayOrderModel payOrderModel;
    /**
     * Every row loaded so far, across pages. It is cast to ArrayList of OrderManagerItem for the
     * adapter.
     */
    private List list_orders;
    private OrderManagerAdapter orderManagerAdapter;
    private String userToken;

    /**
     * One-based page number. It is sent with each request and replaced by the page reported on
     * success.
     */
    private int currentPage = 1;
    /**
     * Sent as perPage and compared with each page's size to decide whether more pages may follow.
     */
    private final int PAGECOUNT = 20;

    /**
     * Visible from initView until the first response, the first error or an offline check.
     */
    private LinearLayout ll_loading;

    /**
     * Gesture flags. Each is set by its listener before initData and cleared by whichever callback
     * or offline branch ends that gesture.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;

    /**
     * Chooses the page to request. Refresh resets it to 1 and load-more adds one: from page 2,
     * load-more asks for page 3. With neither flag set, as on the first load, currentPage is used
     * unchanged. The success and error callbacks clear the flags.
     */
    final void initData() {

        if (UIUtils.isNetworkAvailable()) {
            rv_lists.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);

            if (isRefresh) {
                currentPage = 1;
            }
            if (isLoadMore) {
                currentPage++;
            }
            Map<String, String> map = new HashMap<>();
            map.put("userToken", userToken);
            map.put("page", currentPage + "");
            map.put("perPage", PAGECOUNT + "");

            payOrderModel.getPayOrder(map, this);
        } else {
            // Offline: no request is sent, any active gesture ends, and currentPage stays
            // unchanged because it only moves in the online branch.
            ll_loading.setVisibility(View.GONE);

            if (isRefresh) {
                isRefresh = false;
                refreshLayout.finishRefresh();
            }
            if (isLoadMore) {
                isLoadMore = false;
                refreshLayout.finishLoadmore();
            }
            rv_lists.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        rv_lists = (RecyclerView) findViewById(R.id.rv_lists);

        tv_none = (TextView) findViewById(R.id.tv_none);
        ll_loading = (LinearLayout) findViewById(R.id.ll_loading);

        ll_loading.setVisibility(View.VISIBLE);

        // The footer shown while loading more pages.
        ClassicsFooter classicsFooter = new ClassicsFooter(getContext());
        classicsFooter.setBackgroundColor(Color.rgb(238, 238, 238));
        classicsFooter.setAccentColor(Color.rgb(255, 200, 11));
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                initData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isLoadMore = true;
                initData();
            }
        });

        // A footer height near zero keeps load-more practically hidden until a full page arrives.
        refreshLayout.setFooterHeight(0.1f);

        // Same adapter class as the unpaid list, built here with true.
        orderManagerAdapter = new OrderManagerAdapter(getContext(), true);

        // The list is still empty here; rows arrive in onPayOrderSuccess.
        orderManagerAdapter.addItems((ArrayList<OrderManagerItem>) list_orders);

        rv_lists.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_lists.setItemAnimator(new DefaultItemAnimator());
        rv_lists.setAdapter(orderManagerAdapter);

        // First load: both flags are false, so page 1 is requested.
        initData();
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.fragment_pay_order);

        SharedPreferences preferences = getContext().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        // Empty when no token is stored. It is sent as userToken with every page request.
        userToken = preferences.getString("token", "");
        payOrderModel = new PayOrderModelImpl();

        list_orders = new ArrayList<>();
        initView();
    }


    @Override
    public void onPayOrderSuccess(List list, int currentPage) {

        ll_loading.setVisibility(View.GONE);

        if (isRefresh) {
            // Clearing only on refresh makes a refreshed page 1 replace the old rows, while
            // load-more appends after them.
            list_orders.clear();
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            refreshLayout.finishLoadmore();
        }
        // The model's page number wins over the local increment made in initData.
        this.currentPage = currentPage;
        if (list != null) {
            List<OrderManagerItem> orderItems = list;
            for (OrderManagerItem orderManagerItem : orderItems) {
                list_orders.add(orderManagerItem);
            }
            // Uses the size of this page, not the total row count: a short page, as the last one,
            // hides the footer, and a full page of 20 shows it at 60.
            if (list.size() < PAGECOUNT) {
                refreshLayout.setFooterHeight(0.1f);
            } else {
                refreshLayout.setFooterHeight(60f);
            }
        }

        // Decided on all rows loaded so far, so an empty later page still shows the earlier ones.
        if (list_orders.size() > 0) {
            rv_lists.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
        } else {
            rv_lists.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        }

        // Passes the whole accumulated list, not just this page, before notifying.
        orderManagerAdapter.addItems((ArrayList<OrderManagerItem>) list_orders);
        orderManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPayOrderTokenError() {
        // Resets the loading state and any gesture before leaving for the login screen or showing
        // the toast.
        onPayOrderError();
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onPayOrderError() {
        // Ends the loading view and any refresh or load-more as the offline branch does; a failed
        // load-more keeps the page it had, so the next one asks for the same page again.
        ll_loading.setVisibility(View.GONE);
        if (isRefresh) {
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            currentPage--;
            refreshLayout.finishLoadmore();
        }
    }
}
