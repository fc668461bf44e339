/*
 * Edits the order-taking settings: an on/off switch for taking orders, a box-only switch, and
 * optional time-range and party-size limits. onCreate reads the saved token, creates both models
 * and builds the choice lists, then asks the server for the current values, which
 * onOrderSettingInfoSuccess copies into the string fields and views. A tap on a switch flips its
 * local value, and a tap on a value opens a bottom popup list whose pick comes back over EventBus
 * to onEventMainThread. Submit sends all eight values at once, and nothing reaches the server
 * before it; a successful save closes the screen.
 */
package com.dalridex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.adapter.OrderSettingPopAdapter;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.domain.OrderSettingItem;
import com.dalridex.app.listener.OrderSettingInfoListener;
import com.dalridex.app.listener.UpdateOrderSettingListener;
import com.dalridex.app.model.OrderSettingInfoModel;
import com.dalridex.app.model.UpdateOrderSettingModel;
import com.dalridex.app.model.impl.OrderSettingInfoModelImpl;
import com.dalridex.app.model.impl.UpdateOrderSettingModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/***
 *
 * 接单设置
 *
 */

public class OrderSettingActivity extends AppCompatActivity implements View.OnClickListener,
        OrderSettingInfoListener, UpdateOrderSettingListener {

    private ImageView iv_back;
    private ImageView iv_orderswitch, iv_boxonly, iv_timeswitch, iv_peopleswitch;
    private TextView tv_timestart, tv_timeend, tv_peoplelower, tv_peopleupper;
    private TextView tv_submit;

    /**
     * Read in onCreate from the "qc_lot" preferences under "token", empty if none was saved; it is
     * sent with both the load and the save.
     */
    private String userToken;
    private OrderSettingInfoModel orderSettingInfoModel;
    private UpdateOrderSettingModel updateOrderSettingModel;

    // Switches hold "1" (on) or "0" (off); times are "HH:mm:ss".
    private String orderSwitch, boxOnly, timeRangeSwitch, timeRangeStart, timeRangeEnd,
            peopleCountSwitch, peopleCountLowerLimit, peopleCountUpperLimit;

    /**
     * Half-hour slots from "00:00:00" to "23:30:00", in the same format as the time fields; a
     * popup pick's position indexes this list.
     */
    private List<String> list_time;
    /**
     * Party sizes "1" to "20" as strings, used for both the lower and the upper limit.
     */
    private List<String> list_people;

    /**
     * Holds only the most recent popup, so onEventMainThread and onDestroy dismiss that one.
     */
    private PopupWindow popupWindow;

    private void initData() {
        list_time = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            // Two slots per hour: i = 13 gives hour 13 / 2 = 6 and minutes (13 % 2) * 30 = 30, so
            // "06:30:00"; i = 47 gives "23:30:00".
            list_time.add(String.format("%02d:%02d:00", i / 2, (i % 2) * 30));
        }
        list_people = new ArrayList<>();
        for (int i = 1; i <= 20; i++) {
            list_people.add(String.valueOf(i));
        }
    }

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_orderswitch = (ImageView) findViewById(R.id.iv_orderswitch);
        iv_boxonly = (ImageView) findViewById(R.id.iv_boxonly);
        iv_timeswitch = (ImageView) findViewById(R.id.iv_timeswitch);
        iv_peopleswitch = (ImageView) findViewById(R.id.iv_peopleswitch);
        tv_timestart = (TextView) findViewById(R.id.tv_timestart);
        tv_timeend = (TextView) findViewById(R.id.tv_timeend);
        tv_peoplelower = (TextView) findViewById(R.id.tv_peoplelower);
        tv_peopleupper = (TextView) findViewById(R.id.tv_peopleupper);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // Until this request succeeds the value fields stay null, so the switches show off and the
        // popups start at the top.
        if (UIUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("userToken", userToken);
            orderSettingInfoModel.getOrderSettingInfo(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

        iv_back.setOnClickListener(this);
        iv_orderswitch.setOnClickListener(this);
        iv_boxonly.setOnClickListener(this);
        iv_timeswitch.setOnClickListener(this);
        iv_peopleswitch.setOnClickListener(this);
        tv_timestart.setOnClickListener(this);
        tv_timeend.setOnClickListener(this);
        tv_peoplelower.setOnClickListener(this);
        tv_peopleupper.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    /**
     * Any value but "1", null included, shows the off icon.
     */
    private void setSwitch(ImageView imageView, String value) {
        if ("1".equals(value)) {
            imageView.setImageResource(R.mipmap.ic_news_on);
        } else {
            imageView.setImageResource(R.mipmap.ic_news_off);
        }
    }

    private String toggle(ImageView imageView, String value) {
        // A null or unknown value counts as off, so the first tap turns it on as "1".
        String newValue = "1".equals(value) ? "0" : "1";
        setSwitch(imageView, newValue);
        return newValue;
    }

    // The popup lists show times without seconds; the value views do the same.
    private void showTimes() {
        // A negative end counts back from the string's end, so "06:30:00" becomes "06:30";
        // commons-lang returns null for a null field, which the view shows as empty.
        tv_timestart.setText(StringUtils.substring(timeRangeStart, 0, -3));
        tv_timeend.setText(StringUtils.substring(timeRangeEnd, 0, -3));
    }

    /**
     * viewNum tells which field the pick is for: 1 start time, 2 end time, 3 lower and 4 upper
     * party size, matching the ids onEventMainThread handles; current marks the row that holds the
     * present value.
     */
    private void showPop(List<String> items, int viewNum, String current) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_order_setting, null);
        RecyclerView rv_pop = (RecyclerView) view.findViewById(R.id.rv_pop);
        rv_pop.setLayoutManager(new LinearLayoutManager(this));
        OrderSettingPopAdapter orderSettingPopAdapter = new OrderSettingPopAdapter(this, items, viewNum);
        orderSettingPopAdapter.showMsg(current);
        rv_pop.setAdapter(orderSettingPopAdapter);
        // indexOf gives -1 when the current value is null or not in the list, for example
        // "06:15:00", and the clamp then scrolls to the first row.
        rv_pop.scrollToPosition(Math.max(items.indexOf(current), 0));

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // With a background set and outside touches allowed, a tap outside the focusable popup
        // closes it without a pick.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Full width at the bottom of the whole window, so no anchor view is needed.
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_orderswitch:
                // Switch taps change only the local value and icon; they reach the server only
                // through submit.
                orderSwitch = toggle(iv_orderswitch, orderSwitch);
                break;
            case R.id.iv_boxonly:
                boxOnly = toggle(iv_boxonly, boxOnly);
                break;
            case R.id.iv_timeswitch:
                timeRangeSwitch = toggle(iv_timeswitch, timeRangeSwitch);
                break;
            case R.id.iv_peopleswitch:
                peopleCountSwitch = toggle(iv_peopleswitch, peopleCountSwitch);
                break;
            case R.id.tv_timestart:
                showPop(list_time, 1, timeRangeStart);
                break;
            case R.id.tv_timeend:
                showPop(list_time, 2, timeRangeEnd);
                break;
            case R.id.tv_peoplelower:
                showPop(list_people, 3, peopleCountLowerLimit);
                break;
            case R.id.tv_peopleupper:
                showPop(list_people, 4, peopleCountUpperLimit);
                break;
            case R.id.tv_submit:
                // The save sends the token plus every field as it stands, changed or not; success
                // goes to onUpdateOrderSettingSuccess and a token error to
                // onUpdateOrderSettingTokenError.
                if (UIUtils.isNetworkAvailable()) {
                    Map<String, String> params = new HashMap<>();
                    params.put("userToken", userToken);
                    params.put("orderSwitch", orderSwitch);
                    params.put("boxOnly", boxOnly);
                    params.put("timeRangeSwitch", timeRangeSwitch);
                    params.put("timeRangeStart", timeRangeStart);
                    params.put("timeRangeEnd", timeRangeEnd);
                    params.put("peopleCountSwitch", peopleCountSwitch);
                    params.put("peopleCountLowerLimit", peopleCountLowerLimit);
                    params.put("peopleCountUpperLimit", peopleCountUpperLimit);
                    updateOrderSettingModel.updateOrderSetting(params, this);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }
    }

    /**
     * Every EventItem posted on the default bus arrives here, so only "ordersetting_pop" messages
     * are handled. For ids "1" and "2", pos indexes list_time, and for "3" and "4" it indexes
     * list_people. The time views are refreshed by the showTimes call after the switch, while the
     * people views are set inside their own cases.
     */
    @Subscribe
    public void onEventMainThread(EventItem event) {
        if (event.getMsg().equals("ordersetting_pop")) {
            int pos = event.getPos();
            switch (event.getId()) {
                case "1":
                    timeRangeStart = list_time.get(pos);
                    break;
                case "2":
                    timeRangeEnd = list_time.get(pos);
                    break;
                case "3":
                    peopleCountLowerLimit = list_people.get(pos);
                    tv_peoplelower.setText(peopleCountLowerLimit);
                    break;
                case "4":
                    peopleCountUpperLimit = list_people.get(pos);
                    tv_peopleupper.setText(peopleCountUpperLimit);
                    break;
            }
            showTimes();
            if (popupWindow != null) {
                // The popup closes only after the pick is stored, so the new value is already
                // showing.
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_setting);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle), 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        // Registered here and unregistered in onDestroy, so popup picks are received for the whole
        // life of the screen.
        EventBus.getDefault().register(this);

        SharedPreferences sharedPreferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        userToken = sharedPreferences.getString("token", "");
        // The models must exist before initView, which starts the settings request.
        orderSettingInfoModel = new OrderSettingInfoModelImpl();
        updateOrderSettingModel = new UpdateOrderSettingModelImpl();

        // initData fills the choice lists before any popup can be opened from the views wired in
        // initView.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // A popup still showing is dismissed so it is not left attached to a window that is going
        // away.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onOrderSettingInfoSuccess(OrderSettingItem orderSettingItem) {
        // Server values replace any local edits made before the response arrived.
        orderSwitch = orderSettingItem.getOrderSwitch();
        boxOnly = orderSettingItem.getBoxOnly();
        timeRangeSwitch = orderSettingItem.getTimeRangeSwitch();
        timeRangeStart = orderSettingItem.getTimeRangeStart();
        timeRangeEnd = orderSettingItem.getTimeRangeEnd();
        peopleCountSwitch = orderSettingItem.getPeopleCountSwitch();
        peopleCountLowerLimit = orderSettingItem.getPeopleCountLowerLimit();
        peopleCountUpperLimit = orderSettingItem.getPeopleCountUpperLimit();

        setSwitch(iv_orderswitch, orderSwitch);
        setSwitch(iv_boxonly, boxOnly);
        setSwitch(iv_timeswitch, timeRangeSwitch);
        setSwitch(iv_peopleswitch, peopleCountSwitch);
        showTimes();
        tv_peoplelower.setText(peopleCountLowerLimit);
        tv_peopleupper.setText(peopleCountUpperLimit);
    }

    @Override
    public void onOrderSettingInfoTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onUpdateOrderSettingSuccess() {
        UIUtils.showToast("保存成功");
        // Closing after the toast returns to the previous screen.
        finish();
    }

    @Override
    public void onUpdateOrderSettingTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }
}
