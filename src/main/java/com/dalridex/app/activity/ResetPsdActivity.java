/*
 * Lets a user set a new password, using an account and a code that the launching Intent supplies.
 * onCreate reads those two extras and builds the model, then initView wires the back and submit
 * buttons. On submit, onClick validates both entries and, when online, passes the account, new
 * password and code to the model with this activity as listener. The model replies through
 * onResetPsdSuccess or onResetPsdTokenError; each opens LoginActivity when the network is up and
 * otherwise only shows a toast.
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
import com.dalridex.app.listener.ResetPsdListener;
import com.dalridex.app.model.ResetPsdModel;
import com.dalridex.app.model.impl.ResetPsdModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ResetPsdActivity extends AppCompatActivity implements View.OnClickListener,
        ResetPsdListener {
    private ImageView iv_back;
    private EditText et_psd1;
    private EditText et_psd2;
    private TextView tv_submit;
    private ResetPsdModel resetPsdModel;
    /**
     * Value of the "account" Intent extra, sent as "phoneNumber"; getStringExtra yields null when
     * the extra is absent, and that null then goes into the request map.
     */
    private String account;
    /**
     * Value of the "code" Intent extra, forwarded unchanged with the reset request.
     */
    private String code;

    private void initView() {
        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        et_psd1 = (EditText) this.findViewById(R.id.et_psd1);
        et_psd2 = (EditText) this.findViewById(R.id.et_psd2);
        tv_submit = (TextView) this.findViewById(R.id.tv_submit);

        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.tv_submit:
                // Both entries are trimmed, so input of only spaces counts as blank and leading or
                // trailing spaces are never sent.
                String psd1 = et_psd1.getText().toString().trim();
                String psd2 = et_psd2.getText().toString().trim();
                // Checks run in a fixed order: new password present, confirmation present, both
                // equal, then network. The first failure shows its toast and stops, so an empty
                // first field reports only that, even when the second field is also empty.
                if (StringUtils.isNotBlank(psd1)) {
                    if (StringUtils.isNotBlank(psd2)) {
                        if (psd1.equals(psd2)) {
                            if (UIUtils.isNetworkAvailable()) {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("phoneNumber", account);
                                params.put("newPassWord", psd1);
                                params.put("code", code);
                                // The reply arrives later through this activity's ResetPsdListener
                                // callbacks, not as a return value.
                                resetPsdModel.getResetPsd(params, ResetPsdActivity.this);
                            } else {
                                UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                            }
                        } else {
                            UIUtils.showToast("两次密码不一致");
                        }
                    } else {
                        UIUtils.showToast("请输入确认密码");
                    }
                } else {
                    UIUtils.showToast("请输入新密码");
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpsd);
        StatusBarUtil.setColor(ResetPsdActivity.this, getResources().getColor(R.color.white_pure), 0);
        //设置状态栏图标及字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //23及以上
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // Registers this screen in the activity list kept by UILApplication.
        UILApplication.getInstance().addActivity(this);
        resetPsdModel = new ResetPsdModelImpl();
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        code = intent.getStringExtra("code");
        // Runs after account and code are read, so they are set before any submit click can use
        // them.
        initView();
    }

    @Override
    public void onResetPsdTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            //token过期，重新登录
            Intent intent = new Intent(ResetPsdActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    /**
     * The success toast shows whatever the network state; only the move to the login screen
     * depends on it. This activity is not finished here and stays in the back stack.
     */
    @Override
    public void onResetPsdSuccess() {
        UIUtils.showToast("修改成功");
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(ResetPsdActivity.this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }
}
