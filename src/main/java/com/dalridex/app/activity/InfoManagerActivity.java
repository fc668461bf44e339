/*
 * Menu screen whose three rows open the store, shop and announcement screens, with a back icon
 * that returns to the previous screen. onCreate sets the layout and status bar style, registers
 * the activity with UILApplication, then calls initView, which finds the four views and sends all
 * their clicks to onClick.
 */
package com.dalridex.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalridex.app.R;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

/***
 *
 * 信息
 *
 */

public class InfoManagerActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;

    private RelativeLayout rl_store;

    private RelativeLayout rl_shop;

    private RelativeLayout rl_announce;

    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        // The store row uses the id rl_stroe in the layout, and onClick matches that same id.
        rl_store=(RelativeLayout)findViewById(R.id.rl_stroe);
        rl_shop=(RelativeLayout)findViewById(R.id.rl_shop);
        rl_announce=(RelativeLayout)findViewById(R.id.rl_announce);

        iv_back.setOnClickListener(this);
        rl_store.setOnClickListener(this);
        rl_shop.setOnClickListener(this);
        rl_announce.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.rl_stroe:
                // Each row checks connectivity first; when offline the screen is not opened and a
                // toast shows instead.
                if(UIUtils.isNetworkAvailable()) {
                    startActivity(new Intent(this, StoreInfoActivity.class));
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.rl_shop:
                if(UIUtils.isNetworkAvailable()) {
                    startActivity(new Intent(this, ShopInfoActivity.class));
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.rl_announce:
                if(UIUtils.isNetworkAvailable()) {
                    startActivity(new Intent(this, AnnounceActivity.class));
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_manager);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle),0);

        // From API 23 on, the light status bar flag gives dark status icons over the coloured bar;
        // older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // Joins the same UILApplication registry on which LoginActivity calls exit() when back is
        // pressed.
        UILApplication.getInstance().addActivity(this);
        initView();


    }
}
