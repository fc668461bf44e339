/*
 * First step of a password reset. The user enters a phone number and requests a verification code,
 * then moves on to ResetPsdActivity with the number and the code. The code button starts a
 * one-minute countdown that keeps it disabled until onFinish re-enables it, and onDestroy cancels
 * the timer. This screen does not check the code: it only makes sure both fields are filled and
 * the phone passes UIUtils.isPhone before handing them over.
 */
package com.dalridex.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.listener.LoginCodeListener;
import com.dalridex.app.model.LoginCodeModel;
import com.dalridex.app.model.impl.LoginCodeModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.dalridex.app.view.MyCountTimer;
import com.jaeger.library.StatusBarUtil;

import org.apache.commons.lang3.StringUtils;

public class ForgetPsdActivity extends AppCompatActivity implements View.OnClickListener, LoginCodeListener{
    private ImageView iv_back;
    private EditText et_user, et_code;
    TextView tv_code;
    private TextView tv_next;
    private LoginCodeModel loginCodeModel;
    private MyCountTimer myCountTimer;
    /**
     * Seconds left on the countdown. onTick lowers it by one down to 0, and onFinish resets it to
     * 60.
     */
    int countDownNumber = 60;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_user = (EditText) findViewById(R.id.et_account);
        et_code = (EditText) findViewById(R.id.et_certify);
        tv_code = (TextView) findViewById(R.id.tv_getcode);
        tv_next = (TextView) findViewById(R.id.tv_next);

        UIUtils.setEditTextInhibitInputSpeChat(et_user);
        UIUtils.setEditTextInhibitInputSpeChat(et_code);
        // The total length is read once, here: 60 * 1000 = 60000 ms with a 1000 ms tick. Later
        // changes to countDownNumber do not change the timer's length.
        myCountTimer = new MyCountTimer(countDownNumber * 1000, 1000L, tv_code, "验证码") {
            @Override
            public void onFinish() {
                super.onFinish();
                countDownNumber = 60;
                tv_code.setText("验证码");
                tv_code.setEnabled(true);
                tv_code.setClickable(true);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                super.onTick(millisUntilFinished);
                // The guard stops the counter at 0 even if a further tick arrives.
                if (countDownNumber >= 1) {
                    countDownNumber--;
                }
            }
        };

        iv_back.setOnClickListener(this);
        tv_code.setOnClickListener(this);
        tv_next.setOnClickListener(this);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpsd);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPrimaryDark), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏黑色字体
        }
        UILApplication.getInstance().addActivity(this);
        loginCodeModel = new LoginCodeModelImpl();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_getcode:
                if (UIUtils.isNetworkAvailable()) {
                    String phone = et_user.getText().toString().trim();
                    if (StringUtils.isNotBlank(phone)) {
                        if (UIUtils.isPhone(phone)) {
                            // The button is disabled and the countdown starts as soon as the
                            // request is issued, without waiting for any result, so the button
                            // stays locked for the full minute.
                            loginCodeModel.getLoginCode(phone, this);
                            tv_code.setEnabled(false);
                            tv_code.setClickable(false);
                            myCountTimer.start();
                        }
                    } else {
                        UIUtils.showToast("请输入手机号");
                    }
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.tv_next:
                if (UIUtils.isNetworkAvailable()) {
                    String phone = et_user.getText().toString().trim();
                    String code = et_code.getText().toString().trim();
                    if (StringUtils.isNotBlank(phone)) {
                        if (UIUtils.isPhone(phone)) {
                            if (StringUtils.isNotBlank(code)) {
                                // The phone and code travel as the "account" and "code" extras.
                                // This screen is not finished, so it stays on the back stack.
                                Intent intent = new Intent(this, ResetPsdActivity.class);
                                intent.putExtra("account", phone);
                                intent.putExtra("code", code);
                                startActivity(intent);
                            } else {
                                UIUtils.showToast("请输入验证码");
                            }
                        }
                    } else {
                        UIUtils.showToast("请输入手机号");
                    }
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myCountTimer != null) {
            // Cancelling stops further onTick and onFinish calls into the views of a destroyed
            // activity, and nulling the field drops the reference.
            myCountTimer.cancel();
            myCountTimer = null;
        }
    }

    @Override
    public void onLoginCodeSuccess() {
        // Success only writes a log entry; the countdown runs either way.
        UIUtils.setLogInfo("logincode", "success");
    }

}
