/*
 * Static help page opened from the income screen's help icon. Its only interaction is the back
 * icon, which calls onBackPressed.
 */
package com.dalridex.app.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.dalridex.app.R;
import com.dalridex.app.utils.UILApplication;
import com.jaeger.library.StatusBarUtil;

public class InComeNoticeActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incomenotice);
        // Uses the same accent status bar color and light status bar flag as the income screen, so
        // this page matches the screen that opens it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏黑色字体
        }
        UILApplication.getInstance().addActivity(this);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }

    }

}
