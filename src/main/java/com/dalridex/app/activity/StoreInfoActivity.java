/*
 * Read-only page that shows store details fetched from the server. onCreate reads the stored token
 * from the "qc_lot" preferences and builds the model before initView, which binds the views and
 * immediately sends the request. The model replies through StoreInfoListener. onStoreInfoSuccess
 * fills the text fields and two horizontal picture lists, onStoreInfoError only hides the loading
 * panel, and onStoreInfoTokenError opens LoginActivity when online. The account row is filled from
 * the local preferences, not from the reply.
 */
package com.dalridex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.adapter.StoreInfoPicAdapter;
import com.dalridex.app.domain.StoreInfoItem;
import com.dalridex.app.listener.StoreInfoListener;
import com.dalridex.app.model.StoreInfoModel;
import com.dalridex.app.model.impl.StoreInfoModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StoreInfoActivity extends AppCompatActivity implements View.OnClickListener,
        StoreInfoListener {
    private ImageView iv_back;
    private TextView tv_shopname;
    private TextView tv_storename;
    private TextView tv_username;
    private TextView tv_phone;
    private TextView tv_receptionPhone;
    private TextView tv_category;
    private TextView tv_address;
    private TextView tv_address2;
    private TextView tv_time;
    private TextView tv_capitaConsume;
    private TextView tv_moneyuser;
    private TextView tv_moneytype;
    private TextView tv_moneyservice;
    private TextView tv_bankname;
    private TextView tv_bankusername;
    private TextView tv_bankcode;
    private TextView tv_boxamount;
    private TextView tv_boxservice;
    private TextView tv_minprice;
    private TextView tv_carinfo;
    private TextView tv_account;
    private TextView tv_psd;
    /**
     * Clickable row; its click handler shows the offline toast when there is no network.
     */
    private RelativeLayout rl_map;
    /**
     * Created in onCreate before initView, which uses it at once.
     */
    private StoreInfoModel storeInfoModel;
    /**
     * Token read in onCreate; an empty string when none is stored.
     */
    private String userToken;
    private LinearLayout ll_loading;
    private RecyclerView rv_facade;
    /**
     * Adapters for the facade and in-store lists, recreated on every successful reply.
     */
    private StoreInfoPicAdapter storeInfoPicAdapter;
    private RecyclerView rv_instore;
    private StoreInfoPicAdapter storeInfoPicAdapter2;

    /**
     * Binds views and also starts the request, so userToken and storeInfoModel must already be
     * set.
     */
    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_shopname = (TextView) this.findViewById(R.id.tv_shopname);
        tv_storename = (TextView) this.findViewById(R.id.tv_storename);
        tv_username = (TextView) this.findViewById(R.id.tv_username);
        tv_phone = (TextView) this.findViewById(R.id.tv_phone);
        tv_receptionPhone = (TextView) this.findViewById(R.id.tv_receptionPhone);
        tv_category = (TextView) this.findViewById(R.id.tv_category);
        tv_address = (TextView) this.findViewById(R.id.tv_address);
        tv_address2 = (TextView) this.findViewById(R.id.tv_address2);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        tv_capitaConsume = (TextView) this.findViewById(R.id.tv_capitaConsume);
        tv_moneyuser = (TextView) this.findViewById(R.id.tv_moneyuser);
        tv_moneytype = (TextView) this.findViewById(R.id.tv_moneytype);
        tv_moneyservice = (TextView) this.findViewById(R.id.tv_moneyservice);
        tv_bankname = (TextView) this.findViewById(R.id.tv_bankname);
        tv_bankusername = (TextView) this.findViewById(R.id.tv_bankusername);
        tv_bankcode = (TextView) this.findViewById(R.id.tv_bankcode);
        tv_boxamount = (TextView) this.findViewById(R.id.tv_boxamount);
        tv_boxservice = (TextView) this.findViewById(R.id.tv_boxservice);
        tv_minprice = (TextView) this.findViewById(R.id.tv_minprice);
        tv_carinfo = (TextView) this.findViewById(R.id.tv_carinfo);
        tv_account = (TextView) this.findViewById(R.id.tv_account);
        tv_psd = (TextView) this.findViewById(R.id.tv_psd);
        rl_map = (RelativeLayout) this.findViewById(R.id.rl_map);
        rv_facade = (RecyclerView) this.findViewById(R.id.rv_facade);
        rv_instore = (RecyclerView) this.findViewById(R.id.rv_instore);
        ll_loading = (LinearLayout) this.findViewById(R.id.ll_loading);

        // The loading panel is shown before the request. onStoreInfoSuccess and onStoreInfoError
        // hide it, so it stays visible when offline or on a token error.
        ll_loading.setVisibility(View.VISIBLE);
        if (UIUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userToken", userToken);
            // This activity receives the reply through its StoreInfoListener methods.
            storeInfoModel.getStoreInfo(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

        iv_back.setOnClickListener(this);
        rl_map.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.rl_map:
                if (!UIUtils.isNetworkAvailable()) {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stroeinfo);
        StatusBarUtil.setColor(StoreInfoActivity.this, getResources().getColor(R.color.white_f7f7f7), 0);
        //设置状态栏图标及字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23及以上
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        UILApplication.getInstance().addActivity(this);
        SharedPreferences preferences = this.getSharedPreferences(
                "qc_lot", Context.MODE_PRIVATE);
        userToken = preferences.getString("token", "");
        storeInfoModel = new StoreInfoModelImpl();
        // Called last, because it sends the request with the token and model set just above.
        initView();
    }

    @Override
    public void onStoreInfoTokenError() {
        // Opens LoginActivity without finishing this screen; offline it only shows a toast.
        if (UIUtils.isNetworkAvailable()) {
            //token过期，重新登录
            Intent intent = new Intent(StoreInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onStoreInfoError() {
        // Only hides the panel; every field keeps its layout text.
        ll_loading.setVisibility(View.GONE);
    }

    @Override
    public void onStoreInfoSuccess(StoreInfoItem storeInfoItem) {
        ll_loading.setVisibility(View.GONE);
        // A null item leaves all fields at their layout defaults, with the panel already hidden.
        if (storeInfoItem != null) {
            tv_shopname.setText(storeInfoItem.getMerchantName());
            tv_storename.setText(storeInfoItem.getStoreName());
            tv_username.setText(storeInfoItem.getContactName());
            tv_phone.setText(storeInfoItem.getContactNumber());
            tv_receptionPhone.setText(storeInfoItem.getReceptionNumber());
            tv_category.setText(storeInfoItem.getMainCategoryName());
            // Region shown as province, city and district joined by "-".
            tv_address.setText(storeInfoItem.getProvinceName() + "-" +
                    storeInfoItem.getCityName() + "-" + storeInfoItem.getDistrictName());
            tv_address2.setText(storeInfoItem.getAddress());
            // Cuts the last three characters from each opening time, so "09:00:00" shows as
            // "09:00". A null value, or one shorter than three characters, makes this line throw.
            tv_time.setText(storeInfoItem.getOpenStartTime().substring(0, storeInfoItem.getOpenStartTime().
                    length() - 3) + "  至  " + storeInfoItem.getOpenEndTime().substring(0,
                    storeInfoItem.getOpenEndTime().length() - 3));
            // Appends the yuan sign 元 to the per-capita spend.
            tv_capitaConsume.setText(storeInfoItem.getCapitaConsume() + "元");
            // "1" selects unified settlement and any other value independent settlement; a null
            // value throws here.
            if (storeInfoItem.getSettlePrinciple().equals("1")) {
                tv_moneyuser.setText("与商户其他门店统一结算");
            } else {
                tv_moneyuser.setText("门店独立结算");
            }
            // Shows "T+n天"; for example, a settle value of 3 gives "T+3天".
            tv_moneytype.setText("T+" + storeInfoItem.getSettleValue() + "天");
            tv_moneyservice.setText(storeInfoItem.getCooperateFee());
            tv_bankname.setText(storeInfoItem.getBankName());
            tv_bankusername.setText(storeInfoItem.getBankCardRealName());
            tv_bankcode.setText(storeInfoItem.getBankCardId());
            // Appended with "  间" without a blank check, unlike the three fields below.
            tv_boxamount.setText(storeInfoItem.getBoxAmount() + "  间");
            // StringUtils.isNotBlank treats null, empty and whitespace-only as absent, and then
            // "无" is shown instead.
            if (StringUtils.isNotBlank(storeInfoItem.getServiceFee())) {
                tv_boxservice.setText(storeInfoItem.getServiceFee() + " 元");
            } else {
                tv_boxservice.setText("无");
            }

            if (StringUtils.isNotBlank(storeInfoItem.getBoxBaseline())) {
                // Baseline is shown as returned, with no unit.
                tv_minprice.setText(storeInfoItem.getBoxBaseline());
            } else {
                tv_minprice.setText("无");
            }
            if (StringUtils.isNotBlank(storeInfoItem.getParkingInfo())) {
                tv_carinfo.setText(storeInfoItem.getParkingInfo());
            } else {
                tv_carinfo.setText("无");
            }
            // The account comes from the local "qc_lot" preferences rather than from the reply; it
            // is empty when none is stored.
            SharedPreferences preferences = this.getSharedPreferences(
                    "qc_lot", Context.MODE_PRIVATE);
            String account = preferences.getString("account", "");
            tv_account.setText(account);

            //门面照片
            storeInfoPicAdapter = new StoreInfoPicAdapter(StoreInfoActivity.this,
                    storeInfoItem.getFacade_pics());
            // The facade list uses a default animator and a horizontal, non-reversed
            // LinearLayoutManager; the adapter is attached last.
            rv_facade.setItemAnimator(new DefaultItemAnimator());
            rv_facade.setLayoutManager(new LinearLayoutManager(StoreInfoActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            rv_facade.setAdapter(storeInfoPicAdapter);
            //店内照片
            storeInfoPicAdapter2 = new StoreInfoPicAdapter(StoreInfoActivity.this,
                    storeInfoItem.getIn_store_pics());
            // The in-store list uses the same setup, filled from the in-store pictures.
            rv_instore.setItemAnimator(new DefaultItemAnimator());
            rv_instore.setLayoutManager(new LinearLayoutManager(StoreInfoActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            rv_instore.setAdapter(storeInfoPicAdapter2);
        }
    }
}
