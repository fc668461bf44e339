/*
 * Runs the home screen's two order lists. The left list holds waiting-user rows followed by
 * today's orders, and the right list holds orders being accepted. A Timer starts a chain of
 * requests every 15 s: the wait-user list loads first, its success loads today's orders, and that
 * success loads the accepting list when mOrderSwitch is "1". A second timer task plays a sound
 * every 30 s while the right list has rows and audio is enabled. An EventBus event accepts the
 * order in a right-list row, and a successful accept starts the chain again at once. Every token
 * error opens LoginActivity when the network is up and shows a toast otherwise.
 */
package com.dalridex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.activity.LoginActivity;
import com.dalridex.app.activity.OrderSettingActivity;
import com.dalridex.app.adapter.HomeOrderAdapter;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.domain.OrderItem;
import com.dalridex.app.listener.AcceptOrderListener;
import com.dalridex.app.listener.AcceptingOrderListListener;
import com.dalridex.app.listener.TodayOrderListListener;
import com.dalridex.app.listener.WaitUserListListener;
import com.dalridex.app.model.AcceptOrderModel;
import com.dalridex.app.model.AcceptingOrderListModel;
import com.dalridex.app.model.TodayOrderListModel;
import com.dalridex.app.model.WaitUserListModel;
import com.dalridex.app.model.impl.AcceptOrderModelImpl;
import com.dalridex.app.model.impl.AcceptingOrderListModelImpl;
import com.dalridex.app.model.impl.TodayOrderListModelImpl;
import com.dalridex.app.model.impl.WaitUserListModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.SoundUtils;
import com.dalridex.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        AcceptOrderListener, AcceptingOrderListListener, TodayOrderListListener, WaitUserListListener {

    /**
     * Request models. Each call takes a map of string parameters and this fragment as its
     * listener.
     */
    private AcceptOrderModel acceptOrderModel;
    private AcceptingOrderListModel acceptingOrderListModel;
    private WaitUserListModel waitUserListModel;
    private TodayOrderListModel todayOrderListModel;

    private ImageView iv_ordersetting;
    /**
     * Read from the "qc_lot" preferences under "token", or "" if that key is absent. It is sent
     * with every request.
     */
    private String userToken;

    private RecyclerView rv_left;

    private RecyclerView rv_right;

    private TextView tv_rightTitle;

    private HomeOrderAdapter homeOrderAdapter_left;

    private HomeOrderAdapter homeOrderAdapter_right;

    /**
     * Backing list of the right adapter. The event handler casts its entries to OrderItem to read
     * their serial.
     */
    private List list_accepting;

    /**
     * Backing list of the left adapter. Each refresh fills it with waiting-user rows, then appends
     * today's orders.
     */
    private List list_lefts;

    /**
     * Only the value "1" lets the chain fetch the accepting list. Any other value pauses it and
     * empties the right list.
     */
    private String mOrderSwitch = "1";


    /**
     * Holds both polling tasks. It is created once in initData and cancelled in onDestroy.
     */
    private Timer mTimer;

    private void initData() {
        // onDestroyView leaves mTimer set, so a recreated view reuses the running timer instead of
        // scheduling a second pair of tasks.
        if (mTimer == null) {
            mTimer = new Timer();
            // 订单定时任务
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onListTimerTask();
                }
            }, 0, 15 * 1000);
            // 语音定时任务
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onSoundTimerTask();
                }
            }, 0, 30 * 1000);
        }
    }


    private void initView() {
        iv_ordersetting = (ImageView) findViewById(R.id.iv_ordersetting);
        rv_left = (RecyclerView) findViewById(R.id.rv_left);
        rv_right = (RecyclerView) findViewById(R.id.rv_right);
        tv_rightTitle = (TextView) findViewById(R.id.tv_rightTitle);

        // The success callbacks refill list_lefts and list_accepting in place and then notify these
        // adapters, so the two lists must keep their identity.
        homeOrderAdapter_left = new HomeOrderAdapter(getContext(), list_lefts);
        // Both adapters must exist before initData starts the timers, because the first callbacks
        // and sound checks use them.
        homeOrderAdapter_right = new HomeOrderAdapter(getContext(), list_accepting);

        rv_left.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_right.setLayoutManager(new LinearLayoutManager(getContext()));

        rv_left.setItemAnimator(new DefaultItemAnimator());
        rv_right.setItemAnimator(new DefaultItemAnimator());

        rv_left.setAdapter(homeOrderAdapter_left);
        rv_right.setAdapter(homeOrderAdapter_right);

        initData();

        iv_ordersetting.setOnClickListener(this);
    }


    /**
     * First step of the refresh chain. Its success callback, onWaitUserListSuccess, requests
     * today's orders.
     */
    final void onListTimerTask() {
        Map<String, String> map = new HashMap<>();
        map.put("userToken", userToken);
        waitUserListModel.getWaitUserList(map, this);
    }

    final void onSoundTimerTask() {
        // The "audio" flag is read on each tick, so a settings change takes effect within 30 s. It
        // defaults to false, which means no sound.
        SharedPreferences preferences = getContext().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        boolean audioSetting = preferences.getBoolean("audio", false);

        if (audioSetting) {
            // Plays only while the right list has at least one order.
            if (homeOrderAdapter_right.getItemCount() != 0) {
                SoundUtils.getInstance().play(getContext(), R.raw.newmessage);
            }
        }
    }


    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);

        // Must run before initView, because findViewById searches the cached content view.
        setContentView(R.layout.fragment_home);

        SharedPreferences preferences = getContext().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        // The token is read before the models are used, since initView starts the timer that sends
        // it.
        userToken = preferences.getString("token", "");

        acceptOrderModel = new AcceptOrderModelImpl();
        acceptingOrderListModel = new AcceptingOrderListModelImpl();

        waitUserListModel = new WaitUserListModelImpl();
        todayOrderListModel = new TodayOrderListModelImpl();


        // The lists are created before initView so the adapters receive these same instances.
        list_lefts = new ArrayList();
        list_accepting = new ArrayList();

        initView();
    }


    @Override
    public void onAcceptOrderSuccess() {
        // Refreshes at once rather than waiting up to 15 s for the next timer tick.
        onListTimerTask();
    }

    @Override
    public void onAcceptOrderTokenError() {
        // Shared pattern of every token-error callback: open the login screen when online,
        // otherwise only tell the user the network is down.
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onAcceptingOrderListSuccess(List list) {
        // A null list keeps the previous rows. Otherwise the right list is replaced in place, so
        // the adapter still holds the same instance.
        if (list != null) {
            list_accepting.clear();
            list_accepting.addAll(list);
            homeOrderAdapter_right.onNetRefresh();
            homeOrderAdapter_right.notifyDataSetChanged();
        }
    }

    @Override
    public void onAcceptingOrderListTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_ordersetting:
                // The order settings screen opens only when the network is available.
                if (UIUtils.isNetworkAvailable()) {
                    intent = new Intent(getContext(), OrderSettingActivity.class);
                    getContext().startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {

        if (mTimer != null) {
            // Cancelling stops both the list task and the sound task.
            mTimer.cancel();
        }
        mTimer = null;
        // Unloads the sound resource that onSoundTimerTask plays.
        SoundUtils.getInstance().unload(R.raw.newmessage);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(EventItem event) {
        // A position outside list_accepting is ignored, so a tap on a row that a refresh has removed
        // sends nothing. Otherwise the order at that position is accepted by its serial.
        if (event.getMsg().equals("homeorderlist_accept")) {
            int position = event.getPos();
            if (UIUtils.isNetworkAvailable()) {
                // Reads list_accepting at the moment of the event, so the position must index the
                // current contents.
                if (position < list_accepting.size()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("userToken", userToken);
                    map.put("serial", ((OrderItem) list_accepting.get(position)).getSerial());
                    acceptOrderModel.acceptOrder(map, this);
                }
            } else {
                UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
            }
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the register call in onStart, so the fragment gets no events while stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onTodayOrderListSuccess(List list) {
        // Appends after the waiting-user rows set by onWaitUserListSuccess; for example, 3 waiting
        // users and 5 orders of today give 8 left rows. A null list ends the chain here.
        if (list != null) {
            List<OrderItem> orderItems = list;
            for (OrderItem orderItem : orderItems) {
                list_lefts.add(orderItem);
            }
            homeOrderAdapter_left.onNetRefresh();
            homeOrderAdapter_left.notifyDataSetChanged();
            // The chain stops here while accepting is paused, so the right list keeps whatever
            // setOrderSwitch left in it.
            if ("1".equals(mOrderSwitch)) {
                Map<String, String> map = new HashMap<>();
                map.put("userToken", userToken);
                acceptingOrderListModel.getAcceptingOrderList(map, this);
            }
        }
    }

    @Override
    public void onTodayOrderListTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onWaitUserListSuccess(List list) {
        if (list != null) {
            // The left adapter is notified of the refill at once, and again once today's orders
            // are appended.
            list_lefts.clear();
            list_lefts.addAll(list);
            homeOrderAdapter_left.notifyDataSetChanged();
            Map<String, String> map = new HashMap<>();
            map.put("userToken", userToken);
            todayOrderListModel.getTodayOrderList(map, this);
        }
    }

    @Override
    public void onWaitUserListTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }


    /**
     * Returns "1" while accepting and the last value set otherwise.
     */
    public String getOrderSwitch() {
        return mOrderSwitch;
    }

    public void setOrderSwitch(String orderSwitch) {
        // tv_rightTitle and the right adapter come from initView, so this may be called only after
        // the view is built.
        mOrderSwitch = orderSwitch;
        if ("1".equals(mOrderSwitch)) {
            // Switching back to "1" only changes the title. The right list refills when the next
            // chain reaches the accepting request.
            tv_rightTitle.setText("正在接单…");
        } else {
            tv_rightTitle.setText("暂停接单");
            homeOrderAdapter_right.onNetRefresh();
            list_accepting.clear();
            homeOrderAdapter_right.notifyDataSetChanged();
        }
    }
}
