/*
 * Shows the app name and the installed version name, with a back button that acts like the system
 * back key. onCreate sets the layout first, tints the status bar and adds the screen to the
 * application's activity list. Only then does it call initView, whose view lookups by id need the
 * layout in place.
 */
package com.dalridex.app.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.utils.UILApplication;
import com.jaeger.library.StatusBarUtil;

/***
 *
 * 关于我们
 *
 */

public class AboutusActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;

    private TextView tv_appname;

    private TextView tv_version;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_appname = (TextView) findViewById(R.id.tv_appname);
        tv_version = (TextView) findViewById(R.id.tv_version);

        tv_appname.setText(getString(R.string.app_name));
        try {
            // Flags 0 asks only for basic package info about this app itself; if the lookup fails
            // the trace is printed and the version view keeps its layout text.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tv_version.setText("版本号：" + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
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
        setContentView(R.layout.activity_aboutus);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.white_f7f7f7), 0);

        // The light-status-bar flag exists from API 23, so older devices get only the tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        initView();
    }
}
