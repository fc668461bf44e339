/*
 * Shows a paged list of income records for either the current month or the previous one, chosen by
 * the boolean "iscurrent" extra (default true). onCreate reads the saved token and that extra,
 * then initView builds the month's time range, wires the list and the pull gestures, and calls
 * initData for the first page. initData sends token, page, page size and range to IncomeInfoModel
 * with this activity as listener, and the answer returns through onIncomeInfoSuccess,
 * onIncomeInfoError or onIncomeInfoTokenError. These share list_incomes, currentPage and the two
 * gesture flags, which decide whether the list is cleared, which finish call runs and how the page
 * number moves.
 */
package com.dalridex.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.adapter.IncomeInfoAdapter;
import com.dalridex.app.domain.IncomeInfoItem;
import com.dalridex.app.listener.IncomeInfoListener;
import com.dalridex.app.model.IncomeInfoModel;
import com.dalridex.app.model.impl.IncomeInfoModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/***
 *
 * 收入信息
 *
 */

public class IncomeInfoActivity extends AppCompatActivity implements View.OnClickListener, IncomeInfoListener {

    private RecyclerView rv_lists;

    private ImageView iv_back;

    private TextView tv_none;

    private LinearLayout ll_loading;

    private TextView tv_title;

    private RefreshLayout refreshLayout;

    /**
     * Page number sent with the next request. Refresh resets it to 1 and load-more adds 1, then a
     * successful response overwrites it with the page the server reports.
     */
    private int currentPage=1;

    private final int PAGECOUNT=20;

    /**
     * Each flag records which gesture started initData, so the matching finishRefresh or
     * finishLoadmore is called. Both are cleared on success, on a failed request and when offline.
     */
    boolean isRefresh=false;
    boolean isLoadMore=false;

    private String startTime;

    private String endTime;

    private List list_incomes;

    private IncomeInfoAdapter incomeInfoAdapter;

    private boolean isCurrentMonth;

    private String userToken;

    private IncomeInfoModel incomeInfoModel;

    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        refreshLayout=(RefreshLayout)findViewById(R.id.refreshLayout);
        rv_lists=(RecyclerView)findViewById(R.id.rv_lists);
        tv_none=(TextView)findViewById(R.id.tv_none);
        tv_title=(TextView)findViewById(R.id.tv_title);
        ll_loading=(LinearLayout)findViewById(R.id.ll_loading);
        // The loading view stays up until the first response or the offline branch of initData
        // hides it.
        ll_loading.setVisibility(View.VISIBLE);


        // list_incomes accumulates every loaded page and is cleared only when a refresh succeeds.
        list_incomes=new ArrayList();

        // isCurrentMonth must already be set here, since the title and the time range both depend
        // on it; onCreate reads the extra before calling initView.
        if(isCurrentMonth){
            tv_title.setText("本月收入");
        }else{
            tv_title.setText("上月收入");
        }


            ClassicsFooter footer=new ClassicsFooter(this);
            footer.setBackgroundColor(Color.rgb(238,238,238));
            footer.setAccentColor(Color.rgb(255,200,11));
            refreshLayout.setRefreshFooter(footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh=true;
                initData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isLoadMore=true;
                initData();
            }
        });
        // The footer starts collapsed at 0.1 and is only raised once a full page of PAGECOUNT
        // items arrives.
        refreshLayout.setFooterHeight(0.1f);

        Calendar calendar=Calendar.getInstance();
        if(!isCurrentMonth){
            // Calendar rolls the year back when needed, so going back one month from January gives
            // December of the year before.
            calendar.add(Calendar.MONTH,-1);
        }
        int year=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get 1 to 12.
        int month=calendar.get(Calendar.MONTH)+1;
        // getActualMaximum yields the real last day of that month, for example 29 for February in
        // a leap year and 30 for April.
        int day=calendar.getActualMaximum(Calendar.DAY_OF_MONTH);


        // For year Y and month 4 this gives "Y-04-01 00:00:00" and "Y-04-30 23:59:59", so the
        // range covers the whole month; Locale.CHINA keeps the digits ASCII.
        startTime=String.format(Locale.CHINA,"%d-%02d-01 00:00:00",year,month);
        endTime=String.format(Locale.CHINA,"%d-%02d-%02d 23:59:59",year,month,day);


        incomeInfoAdapter=new IncomeInfoAdapter(this);
        incomeInfoAdapter.addItems((ArrayList)list_incomes);

        rv_lists.setLayoutManager(new LinearLayoutManager(this));
        rv_lists.setItemAnimator(new DefaultItemAnimator());
        rv_lists.setAdapter(incomeInfoAdapter);

        // Both flags are still false here, so the first request keeps page 1 and neither finish
        // call runs.
        initData();

        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_info);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle),0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        userToken= getSharedPreferences("qc_lot",MODE_PRIVATE).getString("token","");

        incomeInfoModel=new IncomeInfoModelImpl();

        isCurrentMonth=getIntent().getBooleanExtra("iscurrent",true);

        initView();


    }

    /**
     * 初始化请求数据
     */
     final void initData() {

        // When offline no request is sent; the pending gesture is ended and the empty view
        // replaces the list.
        if(UIUtils.isNetworkAvailable()){

            rv_lists.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);

            // Only one gesture is expected at a time: refresh restarts at page 1, load-more asks
            // for the page after the last one reported.
            if(isRefresh){
                currentPage=1;
            }
            if(isLoadMore){
                currentPage++;
            }

            Map<String,String> params=new HashMap<>();
            params.put("userToken",userToken);
            params.put("page",currentPage+"");
            params.put("perPage",PAGECOUNT+"");
            params.put("startTime",startTime);
            params.put("endTime",endTime);
            // The model answers through this activity's IncomeInfoListener methods below.
            incomeInfoModel.getIncomeInfo(params,this);

        }else{
            ll_loading.setVisibility(View.GONE);
            if(isRefresh){
                isRefresh=false;
                refreshLayout.finishRefresh();
            }
            if(isLoadMore){
                isLoadMore=false;
                refreshLayout.finishLoadmore();
            }

            // The list is hidden even if pages were loaded earlier, so the empty view is all that
            // shows while offline.
            rv_lists.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onIncomeInfoSuccess(List incomeitems,int currentPage) {
        ll_loading.setVisibility(View.GONE);

        // On refresh the accumulated pages are dropped before the new page is appended, so page 1
        // replaces the old content instead of being added after it.
        if(isRefresh){
            list_incomes.clear();
            isRefresh=false;
            refreshLayout.finishRefresh();
        }
        if(isLoadMore){
            isLoadMore=false;
            refreshLayout.finishLoadmore();
        }

        // The page reported by the server becomes the base that the next load-more adds 1 to.
        this.currentPage=currentPage;
        if(incomeitems!=null){
            for (Object obj:incomeitems){
                // Each element is cast to IncomeInfoItem; any other type would throw
                // ClassCastException here.
                list_incomes.add((IncomeInfoItem)obj);
            }

            // This compares the size of this page, not of the whole accumulated list. Fewer than
            // 20 items collapses the footer, and a full page of 20 shows it at 60.
            if(incomeitems.size()<PAGECOUNT){
                refreshLayout.setFooterHeight(0.1f);
            }else{
                refreshLayout.setFooterHeight(60f);
            }

        }

        // The empty view also shows when a refresh cleared the list and the response had no items
        // or a null list.
        if(list_incomes.size()>0){
            rv_lists.setVisibility(View.VISIBLE);
            tv_none.setVisibility(View.GONE);
        }else{
            rv_lists.setVisibility(View.GONE);
            tv_none.setVisibility(View.VISIBLE);
        }

        // The whole accumulated list is passed again and every row is redrawn, not just the new
        // ones.
        incomeInfoAdapter.addItems((ArrayList)list_incomes);
        incomeInfoAdapter.notifyDataSetChanged();


    }

    @Override
    public void onIncomeInfoTokenError() {
        // The shared error cleanup runs first so the loading view and any pending gesture end
        // before the login screen opens.
        onIncomeInfoError();
        if(UIUtils.isNetworkAvailable()) {
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onIncomeInfoError() {
        // Ends the loading view and a pending refresh or load-more as the offline branch does; a
        // failed load-more steps the page back, so the next one asks for it again.
        ll_loading.setVisibility(View.GONE);
        if(isRefresh){
            isRefresh=false;
            refreshLayout.finishRefresh();
        }
        if(isLoadMore){
            isLoadMore=false;
            currentPage--;
            refreshLayout.finishLoadmore();
        }
    }
}
