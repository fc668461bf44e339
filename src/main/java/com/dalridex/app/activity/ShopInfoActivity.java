/*
 * Read-only page that shows merchant details fetched from the server. onCreate reads the stored
 * token from the "qc_lot" preferences and builds the model before initView, which binds the views
 * and immediately sends the request with that token. The model replies through ShopInfoListener.
 * onShopInfoSuccess fills the text fields and three horizontal picture lists. onShopInfoError only
 * hides the loading panel, and onShopInfoTokenError opens LoginActivity when online. The request
 * is sent once per creation of the activity.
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
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.adapter.StoreInfoPicAdapter;
import com.dalridex.app.domain.ShopInfoItem;
import com.dalridex.app.listener.ShopInfoListener;
import com.dalridex.app.model.ShopInfoModel;
import com.dalridex.app.model.impl.ShopInfoModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopInfoActivity extends AppCompatActivity implements View.OnClickListener,
        ShopInfoListener {
    private ImageView iv_back;
    private TextView tv_shopname;
    private TextView tv_username;
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_contractId;
    private TextView tv_contractTime;
    private TextView tv_shopLicense;
    private TextView tv_shopIndustry;
    private TextView tv_moneyuser;
    private TextView tv_moneytype;
    private TextView tv_moneyservice;
    private TextView tv_bankusername;
    private TextView tv_bankname;
    private TextView tv_bankcode;
    /**
     * Created in onCreate before initView, which calls it at once.
     */
    private ShopInfoModel shopInfoModel;
    /**
     * Token read in onCreate; an empty string when none is stored, as after logout on the settings
     * screen.
     */
    private String userToken;
    private LinearLayout ll_loading;
    private RecyclerView rv_cardPic;
    /**
     * Each of the three adapters pairs with the RecyclerView declared just above it and is
     * recreated on every successful reply.
     */
    private StoreInfoPicAdapter storeInfoPicAdapter;
    private RecyclerView rv_documentPic;
    private StoreInfoPicAdapter storeInfoPicAdapter2;
    private RecyclerView rv_contractPic;
    private StoreInfoPicAdapter storeInfoPicAdapter3;

    /**
     * Binds views and also starts the network request, so it must run after userToken and
     * shopInfoModel are set.
     */
    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        tv_shopname = (TextView) this.findViewById(R.id.tv_shopname);
        tv_username = (TextView) this.findViewById(R.id.tv_username);
        tv_phone = (TextView) this.findViewById(R.id.tv_phone);
        tv_address = (TextView) this.findViewById(R.id.tv_address);

        tv_contractId = (TextView) this.findViewById(R.id.tv_contractId);
        tv_contractTime = (TextView) this.findViewById(R.id.tv_contractTime);
        tv_shopLicense = (TextView) this.findViewById(R.id.tv_shopLicense);
        tv_shopIndustry = (TextView) this.findViewById(R.id.tv_shopIndustry);
        tv_moneyuser = (TextView) this.findViewById(R.id.tv_moneyuser);
        tv_moneytype = (TextView) this.findViewById(R.id.tv_moneytype);
        tv_moneyservice = (TextView) this.findViewById(R.id.tv_moneyservice);
        tv_bankname = (TextView) this.findViewById(R.id.tv_bankname);
        tv_bankusername = (TextView) this.findViewById(R.id.tv_bankusername);
        tv_bankcode = (TextView) this.findViewById(R.id.tv_bankcode);
        rv_cardPic = (RecyclerView) this.findViewById(R.id.rv_cardPic);
        rv_documentPic = (RecyclerView) this.findViewById(R.id.rv_documentPic);
        rv_contractPic = (RecyclerView) this.findViewById(R.id.rv_contractPic);
        ll_loading = (LinearLayout) this.findViewById(R.id.ll_loading);

        // The loading panel is shown before the request. onShopInfoSuccess and onShopInfoError
        // hide it, so it stays visible when offline or on a token error.
        ll_loading.setVisibility(View.VISIBLE);
        if (UIUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userToken", userToken);
            // Passes this activity as the listener for the asynchronous reply.
            shopInfoModel.getShopInfo(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopinfo);
        StatusBarUtil.setColor(ShopInfoActivity.this, getResources().getColor(R.color.white_f7f7f7), 0);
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
        shopInfoModel = new ShopInfoModelImpl();
        initView();
    }

    /**
     * Opens LoginActivity without finishing this screen; offline it only shows a toast.
     */
    @Override
    public void onShopInfoTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            //token过期，重新登录
            Intent intent = new Intent(ShopInfoActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onShopInfoError() {
        // Only hides the panel; all text fields keep their layout defaults.
        ll_loading.setVisibility(View.GONE);
    }

    @Override
    public void onShopInfoSuccess(ShopInfoItem shopInfoItem) {
        ll_loading.setVisibility(View.GONE);
        // With a null item every field keeps its layout default; the loading panel was already
        // hidden above.
        if (shopInfoItem != null) {
            tv_shopname.setText(shopInfoItem.getMerchantName());
            tv_username.setText(shopInfoItem.getContactName());
            tv_phone.setText(shopInfoItem.getContactNumber());
            tv_address.setText(shopInfoItem.getAddress());

            tv_contractId.setText(shopInfoItem.getContractCode());
            // Each range parses a "yyyy-MM-dd HH:mm:ss" timestamp and formats it again as
            // "yyyy-MM-dd", dropping the time part, then joins start and end with " 至 ". The
            // contract dates use this first.
            tv_contractTime.setText(UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getContractStartTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd") + " 至 " + UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getContractEndTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd"));
            // The same conversion, applied to the business licence start and end.
            tv_shopLicense.setText(UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getBusinessLicenseStartTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd") + " 至 " + UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getBusinessLicenseEndTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd"));
            // The same conversion, applied to the Managent licence start and end.
            tv_shopIndustry.setText(UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getManagentLicenseStartTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd") + " 至 " + UIUtils.date2Str(UIUtils.parseDate(
                    shopInfoItem.getManagentLicenseEndTime(), "yyyy-MM-dd HH:mm:ss").getTime(),
                    "yyyy-MM-dd"));
            // A settle principle of exactly "1" selects the unified-settlement text; any other
            // value, including an empty string, gives the independent text. equals is called on
            // the getter's result, so a null there throws NullPointerException.
            if (shopInfoItem.getSettlePrinciple().equals("1")) {
                tv_moneyuser.setText("与商户其他门店统一结算");
            } else {
                tv_moneyuser.setText("门店独立结算");
            }
            // Wraps the settle value as "T+n天"; for example, a value of 1 shows "T+1天".
            tv_moneytype.setText("T+" + shopInfoItem.getSettleValue() + "天");
            // The cooperation fee is shown as returned, with no unit added.
            tv_moneyservice.setText(shopInfoItem.getCooperateFee());
            tv_bankname.setText(shopInfoItem.getBankName());
            tv_bankusername.setText(shopInfoItem.getBankCardRealName());
            tv_bankcode.setText(shopInfoItem.getBankCardId());

            //法人身份证照片
            storeInfoPicAdapter = new StoreInfoPicAdapter(ShopInfoActivity.this,
                    shopInfoItem.getCard_pics());
            // Each picture list gets a default item animator and a horizontal, non-reversed
            // LinearLayoutManager; the adapter is attached last.
            rv_cardPic.setItemAnimator(new DefaultItemAnimator());
            rv_cardPic.setLayoutManager(new LinearLayoutManager(ShopInfoActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            rv_cardPic.setAdapter(storeInfoPicAdapter);
            //营业执照
            storeInfoPicAdapter2 = new StoreInfoPicAdapter(ShopInfoActivity.this,
                    shopInfoItem.getLicense_pics());
            // Second list, same setup, filled from the licence pictures.
            rv_documentPic.setItemAnimator(new DefaultItemAnimator());
            rv_documentPic.setLayoutManager(new LinearLayoutManager(ShopInfoActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            rv_documentPic.setAdapter(storeInfoPicAdapter2);
            //结算合同
            storeInfoPicAdapter3 = new StoreInfoPicAdapter(ShopInfoActivity.this,
                    shopInfoItem.getContract_pics());
            // Third list, same setup, filled from the contract pictures.
            rv_contractPic.setItemAnimator(new DefaultItemAnimator());
            rv_contractPic.setLayoutManager(new LinearLayoutManager(ShopInfoActivity.this,
                    LinearLayoutManager.HORIZONTAL, false));
            rv_contractPic.setAdapter(storeInfoPicAdapter3);

        }
    }
}
