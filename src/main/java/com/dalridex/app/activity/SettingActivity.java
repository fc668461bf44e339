/*
 * Settings screen with a switch stored as the "audio" flag, an about-us row and a logout button.
 * initView reads the flag from the "qc_lot" preferences to choose the switch icon. onClick reads
 * and writes the same preference file: it flips the flag, opens AboutusActivity, or for logout
 * blanks the stored token, posts a "user_exit" EventItem on the default EventBus and opens
 * LoginActivity. The about and logout actions run only when the network is available; otherwise a
 * toast is shown.
 */
package com.dalridex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;
    private ImageView iv_switch;
    private RelativeLayout rl_aboutus;
    private TextView tv_exit;
    /**
     * In-memory copy of the "audio" preference; false when the key has never been written.
     */
    private boolean isAudio;

    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_switch = (ImageView) this.findViewById(R.id.iv_switch);
        rl_aboutus = (RelativeLayout) this.findViewById(R.id.rl_aboutus);
        tv_exit = (TextView) this.findViewById(R.id.tv_exit);

        // The first icon comes from the stored value, so the switch shows the last saved choice
        // each time the screen opens.
        SharedPreferences preferences = this.getSharedPreferences(
                "qc_lot", Context.MODE_PRIVATE);
        isAudio = preferences.getBoolean("audio", false);
        if (isAudio) {
            iv_switch.setImageResource(R.mipmap.ic_news_on);
        } else {
            iv_switch.setImageResource(R.mipmap.ic_news_off);
        }

        iv_back.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        rl_aboutus.setOnClickListener(this);
        tv_exit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Preferences and an editor are fetched on every click, even for back, because several
        // branches write through this one editor.
        SharedPreferences preferences = this.getSharedPreferences(
                "qc_lot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.iv_switch:
                // Re-reads the stored flag rather than trusting the field, so each tap flips what
                // is persisted. For example, stored true becomes false with the off icon.
                isAudio = preferences.getBoolean("audio", false);
                if (isAudio) {
                    isAudio = false;
                    iv_switch.setImageResource(R.mipmap.ic_news_off);
                    editor.putBoolean("audio", false);
                } else {
                    isAudio = true;
                    iv_switch.setImageResource(R.mipmap.ic_news_on);
                    editor.putBoolean("audio", true);
                }
                // apply writes in the background; the field and the icon are already updated by
                // this point.
                editor.apply();
                break;
            case R.id.rl_aboutus:
                if (UIUtils.isNetworkAvailable()) {
                    Intent intent = new Intent(this, AboutusActivity.class);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.tv_exit:
                if (UIUtils.isNetworkAvailable()) {
                    // The token is set to an empty string rather than removed; the info screens
                    // read "token" with "" as default, so both cases look alike to them.
                    editor.putString("token", "");
                    editor.apply();
                    EventItem eventItem = new EventItem("user_exit");
                    // Every subscriber for EventItem on the default EventBus receives this item.
                    EventBus.getDefault().post(eventItem);
                    Intent intent = new Intent(this, LoginActivity.class);
                    // This screen is not finished and stays under LoginActivity in the back stack.
                    startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }

                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StatusBarUtil.setColor(SettingActivity.this, getResources().getColor(R.color.white_f7f7f7), 0);
        //设置状态栏图标及字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23及以上
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Adds this screen to UILApplication's activity list.
        UILApplication.getInstance().addActivity(this);
        initView();
    }
}
