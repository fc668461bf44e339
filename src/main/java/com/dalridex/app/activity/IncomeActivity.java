/*
 * Shows this month's and last month's income totals and links to the detail screen for each.
 * onCreate reads the stored token and builds the model before initView sends the count request,
 * and onIncomeCountSuccess formats the two amounts into their text views. Both month rows open
 * IncomeInfoActivity and differ only in the "iscurrent" extra, while the help icon opens
 * InComeNoticeActivity. Each of these taps checks the network first. A token error opens the login
 * screen without finishing this one.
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
import com.dalridex.app.domain.IncomeCountItem;
import com.dalridex.app.listener.IncomeCountListener;
import com.dalridex.app.model.IncomeCountModel;
import com.dalridex.app.model.impl.IncomeCountModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class IncomeActivity extends AppCompatActivity implements View.OnClickListener, IncomeCountListener{
    private ImageView iv_back, iv_help;
    private RelativeLayout rl_before, rl_current;
    private TextView tv_before, tv_current;
    private String userToken;
    private IncomeCountModel incomeCountModel;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_help = (ImageView) findViewById(R.id.iv_help);
        rl_current = (RelativeLayout) findViewById(R.id.rl_current);
        rl_before = (RelativeLayout) findViewById(R.id.rl_before);
        tv_current = (TextView) findViewById(R.id.tv_current);
        tv_before = (TextView) findViewById(R.id.tv_before);
        // This needs userToken and incomeCountModel set beforehand, which is why onCreate assigns
        // them before calling initView. When offline, only a toast shows and the totals keep their
        // layout text.
        if (UIUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("userToken", userToken);
            incomeCountModel.getIncomeCount(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
        iv_back.setOnClickListener(this);
        iv_help.setOnClickListener(this);
        rl_current.setOnClickListener(this);
        rl_before.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏黑色字体
        }
        UILApplication.getInstance().addActivity(this);
        SharedPreferences sharedPreferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        userToken = sharedPreferences.getString("token", "");
        incomeCountModel = new IncomeCountModelImpl();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_help:
                if (UIUtils.isNetworkAvailable()) {
                    Intent intent = new Intent(this, InComeNoticeActivity.class);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.rl_current:
                if (UIUtils.isNetworkAvailable()) {
                    Intent intent = new Intent(this, IncomeInfoActivity.class);
                    // true selects the current month; the rl_before branch passes false for the
                    // previous month.
                    intent.putExtra("iscurrent", true);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.rl_before:
                if (UIUtils.isNetworkAvailable()) {
                    Intent intent = new Intent(this, IncomeInfoActivity.class);
                    intent.putExtra("iscurrent", false);
                    startActivity(intent);
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }

    }

    @Override
    public void onIncomeCountSuccess(IncomeCountItem incomeCountItem) {
        if (incomeCountItem != null) {
            // The pattern "0.00" always prints two decimals, so 5 becomes "5.00".
            DecimalFormat df = new DecimalFormat("0.00");
            // A blank field leaves its view unchanged. Otherwise the text must parse as a number,
            // because parseDouble throws NumberFormatException on anything else.
            if (StringUtils.isNotBlank(incomeCountItem.getCurrentMonthPay())) {
                Double incomePay = Double.parseDouble(incomeCountItem.getCurrentMonthPay());
                // Amounts arrive in hundredths: "12345" parses to 12345.0, dividing by 100.0 gives
                // 123.45, and the view shows "123.45".
                tv_current.setText(df.format(incomePay / 100.0));
            }
            if (StringUtils.isNotBlank(incomeCountItem.getPreMonthPay())) {
                Double incomePay = Double.parseDouble(incomeCountItem.getPreMonthPay());
                tv_before.setText(df.format(incomePay / 100.0));
            }
        }
    }

    @Override
    public void onIncomeCountTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

}
