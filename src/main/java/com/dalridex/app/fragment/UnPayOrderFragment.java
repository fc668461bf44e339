/*
 * Shows one paged order list with pull-to-refresh and load-more, asking UnPayOrderModel for 20
 * rows per page and reusing the fragment_pay_order layout. initContent sets the layout, reads the
 * token and creates the model and list, then initView wires the footer, listeners and adapter and
 * requests the first page. The gesture listeners set isRefresh or isLoadMore before calling
 * initData, and the success, error and offline paths clear those flags. A successful reply appends
 * its rows to list_orders, which a refresh empties first. The fragment then adopts the page number
 * the model reports and gives the adapter the whole list.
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
import com.dalridex.app.listener.UnPayOrderListener;
import com.dalridex.app.model.UnPayOrderModel;
import com.dalridex.app.model.impl.UnPayOrderModelImpl;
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

public class UnPayOrderFragment extends BaseFragment implements UnPayOrderListener {


    /**
     * Provides pull-to-refresh, load-more and the footer used for paging.
     */
    private RefreshLayout refreshLayout;

    private RecyclerView rv_lists;

    /**
     * Takes the list's place when nothing is loaded or the device is offline.
     */
    private TextView tv_none;

    private UnPayOrderModel unPayOrderModel;
    /**
     * Rows of all pages loaded so far, cast to ArrayList of OrderManagerItem when given to the
     * adapter.
     */
    private List list_orders;
    private OrderManagerAdapter orderManagerAdapter;
    private String userToken;

    /**
     * Page sent with each request, counted from 1 and overwritten by the page the success callback
     * reports.
     */
    private int currentPage = 1;
    /**
     * Used as perPage in requests and as the full-page size that shows the load-more footer.
     */
    private final int PAGECOUNT = 20;


    /**
     * Shown from initView until the first reply, the first error or an offline check hides it.
     */
    private LinearLayout ll_loading;

    /**
     * Flags set by the gesture listeners. The callback or offline branch that ends the gesture
     * resets them.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;

    /**
     * Picks the page to request. Refresh goes back to 1 and load-more steps forward by one, so
     * page 4 becomes page 5. If neither flag is set, currentPage is sent as is. The flags are
     * reset in the success and error callbacks.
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

            unPayOrderModel.getUnPayOrder(map, this);
        } else {
            // No request is made offline. Any pending gesture is finished, and currentPage keeps
            // its value since only the online branch changes it.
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

        // Footer shown during load-more, with its background and accent colors.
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

        // A height near zero leaves load-more effectively hidden until a reply fills a whole page.
        refreshLayout.setFooterHeight(0.1f);

        // Shares its adapter class with the paid list but passes false.
        orderManagerAdapter = new OrderManagerAdapter(getContext(), false);

        // Handed the empty list first; rows are added in onUnPayOrderSuccess.
        orderManagerAdapter.addItems((ArrayList<OrderManagerItem>) list_orders);

        rv_lists.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_lists.setItemAnimator(new DefaultItemAnimator());
        rv_lists.setAdapter(orderManagerAdapter);

        // Initial request: no flag is set, so currentPage 1 is sent.
        initData();
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.fragment_pay_order);

        SharedPreferences preferences = getContext().getSharedPreferences("qc_lot",Context.MODE_PRIVATE);
        // Empty string when no token is saved. It is sent as userToken on each request.
        userToken = preferences.getString("token","");
        unPayOrderModel = new UnPayOrderModelImpl();

        list_orders = new ArrayList<>();
        initView();

    }

    @Override
    public void onUnPayOrderSuccess(List list, int currentPage) {

        ll_loading.setVisibility(View.GONE);

        if (isRefresh) {
            // A refresh empties the list before page 1's rows are added. Load-more keeps the old
            // rows and adds after them.
            list_orders.clear();
            isRefresh = false;
            refreshLayout.finishRefresh();
        }
        if (isLoadMore) {
            isLoadMore = false;
            refreshLayout.finishLoadmore();
        }
        // Replaces the page computed in initData with the one the model reports.
        this.currentPage = currentPage;
        if (list != null) {
            List<OrderManagerItem> orderItems = list;
            for (OrderManagerItem orderManagerItem : orderItems) {
                list_orders.add(orderManagerItem);
            }
            // Counts the rows of this page: a short page, as the last one, keeps the footer hidden,
            // and a full page of 20 raises it to 60.
            if (list.size() < PAGECOUNT) {
                refreshLayout.setFooterHeight(0.1f);
            } else {
                refreshLayout.setFooterHeight(60f);
            }
        }

        // Checks the accumulated rows, so an empty later page does not hide rows already shown.
        if (list_orders.size() > 0) {
            rv_lists.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
        } else {
            rv_lists.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        }

        // Gives the adapter the full accumulated list on each reply, not only the new page.
        orderManagerAdapter.addItems((ArrayList<OrderManagerItem>) list_orders);
        orderManagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onUnPayOrderTokenError() {
        // First ends the loading view and any gesture, then opens login or shows the offline
        // toast.
        onUnPayOrderError();
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onUnPayOrderError() {
        // Like the offline branch, this hides the loading view and finishes a pending refresh or
        // load-more; a failed load-more steps the page back, so the next one asks for it again.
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
