/*
 * Shows orders in two tabs, unfinished and finished, each held by a fragment in a ViewPager tied
 * to a TabLayout. onCreate creates list_fragment before initView, because initFragmentAdapter
 * appends both fragments to it and hands it, with a title list in the same order, to
 * OrderManagerFragmentAdapter.
 */
package com.dalridex.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalridex.app.R;
import com.dalridex.app.adapter.OrderManagerFragmentAdapter;
import com.dalridex.app.fragment.PayOrderFragment;
import com.dalridex.app.fragment.UnPayOrderFragment;
import com.dalridex.app.utils.UILApplication;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

/***
 *
 * 订单管理
 *
 */

public class OrderManagerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;

    private TabLayout tl_layout;

    private List list_fragment;

    private ViewPager vp_pager;


    private void initFragmentAdapter(){
        UnPayOrderFragment unPayOrderFragment=new UnPayOrderFragment();
        PayOrderFragment payOrderFragment=new PayOrderFragment();
        // Fragment order must match title order: index 0 is the unpaid fragment under "未完成订单" and
        // index 1 the paid one under "已完成订单".
        list_fragment.add(unPayOrderFragment);
        list_fragment.add(payOrderFragment);

        List<String> list_title=new ArrayList<>();
        list_title.add("未完成订单");
        list_title.add("已完成订单");


        OrderManagerFragmentAdapter orderManagerFragmentAdapter=new OrderManagerFragmentAdapter(
                getSupportFragmentManager(),list_title,list_fragment);
        vp_pager.setAdapter(orderManagerFragmentAdapter);
        // With a limit of 1 and only two pages, both fragments stay created while either tab is
        // shown.
        vp_pager.setOffscreenPageLimit(1);
        // The adapter is set before this call because setupWithViewPager builds the tabs from the
        // adapter's pages and titles.
        tl_layout.setupWithViewPager(vp_pager);
        // Fixed mode shares the bar's width between the two tabs instead of letting them scroll.
        tl_layout.setTabMode(TabLayout.MODE_FIXED);
    }


    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        tl_layout=(TabLayout)findViewById(R.id.tl_layout);
        vp_pager=(ViewPager)findViewById(R.id.vp_pager);

        initFragmentAdapter();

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
        setContentView(R.layout.activity_order_manager);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle),0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        list_fragment=new ArrayList<>();

        initView();
    }
}
