/*
 * Main screen with two tabs, Home and User, built only after the saved token has been checked with
 * the server. onCreate registers for EventBus, creates the token and order-settings models and
 * starts the check. onSuccess saves the returned token, builds the tabs and loads the order
 * settings, while onError sends the user to login and closes this screen. Each return to the
 * screen reloads the settings once the tabs exist, and the result sets the Home tab's order
 * switch.
 */
package com.dalridex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dalridex.app.R;
import com.dalridex.app.adapter.OrderManagerFragmentAdapter;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.domain.OrderSettingItem;
import com.dalridex.app.fragment.HomeFragment;
import com.dalridex.app.fragment.UserFragment;
import com.dalridex.app.listener.CheckTokenListener;
import com.dalridex.app.listener.OrderSettingInfoListener;
import com.dalridex.app.model.CheckTokenModel;
import com.dalridex.app.model.OrderSettingInfoModel;
import com.dalridex.app.model.impl.CheckTokenModelImpl;
import com.dalridex.app.model.impl.OrderSettingInfoModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 *
 * 主界面：首页、我的
 *
 */

public class TabMainActivity extends AppCompatActivity implements CheckTokenListener, OrderSettingInfoListener {

    private TabLayout tl_layout;

    private ViewPager vp_pager;

    /**
     * Home sits at index 0 and User at index 1; the titles list in initFragmentAdapter follows the
     * same order.
     */
    private List list_fragment;

    /**
     * Null until onSuccess builds the tabs, so it doubles as the check that the tabs exist.
     */
    private HomeFragment homeFragment;

    private CheckTokenModel checkTokenModel;

    private OrderSettingInfoModel orderSettingInfoModel;


    private void initFragmentAdapter() {
        homeFragment = new HomeFragment();
        UserFragment userFragment = new UserFragment();
        list_fragment.add(homeFragment);
        list_fragment.add(userFragment);

        List<String> list_title = new ArrayList<>();
        list_title.add("首页");
        list_title.add("我的");

        OrderManagerFragmentAdapter orderManagerFragmentAdapter = new OrderManagerFragmentAdapter(
                getSupportFragmentManager(), list_title, list_fragment);
        vp_pager.setAdapter(orderManagerFragmentAdapter);
        // With two pages, a limit of 1 keeps both pages alive while either one is shown.
        vp_pager.setOffscreenPageLimit(1);
        // setupWithViewPager takes the tab titles from the adapter, and fixed mode spreads the two
        // tabs over the full width.
        tl_layout.setupWithViewPager(vp_pager);
        tl_layout.setTabMode(TabLayout.MODE_FIXED);

        vp_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the User tab; each time it is selected "userrefresh" is posted so
                // its data can reload.
                if (position == 1) {
                    EventBus.getDefault().post(new EventItem("userrefresh"));
                }
            }
        });
    }

    private void initView() {
        tl_layout = (TabLayout) findViewById(R.id.tl_layout);
        vp_pager = (ViewPager) findViewById(R.id.vp_pager);

        SharedPreferences preferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<>();
        params.put("userToken", preferences.getString("token", ""));
        // The check runs without a network test; the result goes to onSuccess or onError.
        checkTokenModel.getCheckToken(params, this);
    }

    // Loads the order settings; the result sets the Home tab's order-taking state.
    private void loadOrderSetting() {
        if (UIUtils.isNetworkAvailable()) {
            SharedPreferences preferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
            Map<String, String> params = new HashMap<>();
            params.put("userToken", preferences.getString("token", ""));
            orderSettingInfoModel.getOrderSettingInfo(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_main);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        // Registered for the whole life of the screen: "user_exit" is posted while SettingActivity
        // covers it.
        EventBus.getDefault().register(this);

        // These must exist before initView, which starts the token check that leads to filling
        // list_fragment.
        list_fragment = new ArrayList<>();
        checkTokenModel = new CheckTokenModelImpl();
        orderSettingInfoModel = new OrderSettingInfoModelImpl();

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before the token check has set up the tabs there is nothing to update; onSuccess loads
        // the settings then.
        if (homeFragment != null) {
            loadOrderSetting();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventItem event) {
        // Any other message on the default bus is ignored here.
        if (event.getMsg().equals("user_exit")) {
            finish();
        }
    }

    @Override
    public void onSuccess(String token) {
        SharedPreferences preferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", token);
        // apply writes to disk in the background, but later reads of "token" see the new value at
        // once.
        editor.apply();

        // The tabs must be built first, so homeFragment is set before the settings result arrives.
        initFragmentAdapter();
        loadOrderSetting();
    }

    @Override
    public void onError() {
        startActivity(new Intent(this, LoginActivity.class));
        // Closing here means that going back from the login screen does not return to a screen
        // without tabs.
        finish();
    }

    @Override
    public void onOrderSettingInfoSuccess(OrderSettingItem orderSettingItem) {
        // setOrderSwitch needs the Home tab's views, which exist only once the pager has built it.
        if (homeFragment != null && homeFragment.getContentView() != null) {
            homeFragment.setOrderSwitch(orderSettingItem.getOrderSwitch());
        }
    }

    @Override
    public void onOrderSettingInfoTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            // Unlike onError, this leaves the screen open behind the login screen.
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }
}
