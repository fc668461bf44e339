/*
 * Collects a merchant name, contact person and phone number, and submits them as an application.
 * The inputs pass through a character filter from UIUtils. A tap on apply checks the network, then
 * each field in turn, before applyCompany builds the request with the stored token. On success a
 * dialog appears, and closing it by tap, outside touch or the back key leaves the screen through
 * onBackPressed. A token error opens login and finishes this activity.
 */
package com.dalridex.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.listener.ApplyCompanyListener;
import com.dalridex.app.model.ApplyCompanyModel;
import com.dalridex.app.model.impl.ApplyCompanyModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ApplyCompanyActivity extends AppCompatActivity implements View.OnClickListener, ApplyCompanyListener {
    private ImageView iv_back;
    private EditText et_companyName, et_userName, et_phone;
    private TextView tv_apply;
    private String userToken;
    private ApplyCompanyModel applyCompanyModel;
    /**
     * Success dialog. It stays null until the first success, which is why onKeyDown and onDestroy
     * check it before use.
     */
    Dialog successDialog;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_companyName = (EditText) findViewById(R.id.et_companyname);
        et_userName = (EditText) findViewById(R.id.et_username);
        et_phone = (EditText) findViewById(R.id.et_phone);
        tv_apply = (TextView) findViewById(R.id.tv_apply);

        // The same filter is applied to all three fields, including the phone number field.
        UIUtils.setEditTextInhibitInputSpeChat(et_companyName);
        UIUtils.setEditTextInhibitInputSpeChat(et_userName);
        UIUtils.setEditTextInhibitInputSpeChat(et_phone);

        iv_back.setOnClickListener(this);
        tv_apply.setOnClickListener(this);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applycompany);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏黑色字体
        }
        UILApplication.getInstance().addActivity(this);
        SharedPreferences sharedPreferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        userToken = sharedPreferences.getString("token", "");
        applyCompanyModel = new ApplyCompanyModelImpl();

        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_apply:
                if (UIUtils.isNetworkAvailable()) {
                    String companyName = et_companyName.getText().toString().trim();
                    String userName = et_userName.getText().toString().trim();
                    String phone = et_phone.getText().toString().trim();
                    // Checks run company name, then contact name, then phone. With several blank
                    // fields, only the first one's prompt shows.
                    if (StringUtils.isNotBlank(companyName)) {
                        if (StringUtils.isNotBlank(userName)) {
                            if (StringUtils.isNotBlank(phone)) {
                                // A phone that fails UIUtils.isPhone sends nothing, and this
                                // method shows no message of its own for that case.
                                if (UIUtils.isPhone(phone)) {
                                    applyCompany(companyName, userName, phone);
                                }
                            } else {
                                UIUtils.showToast("请输入商户负责人电话");
                            }
                        } else {
                            UIUtils.showToast("请输入商户负责人名称");
                        }
                    } else {
                        UIUtils.showToast("请输入商户名称");
                    }

                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }

    }

    /**
     * The keys are fixed request field names: the phone goes under "mobile" and the contact person
     * under "name". The model reports back through this activity's ApplyCompanyListener callbacks.
     */
    private void applyCompany(String companyName, String userName, String phone) {
        Map<String, String> params = new HashMap<>();
        params.put("userToken", userToken);
        params.put("mobile", phone);
        params.put("name", userName);
        params.put("companyName", companyName);
        applyCompanyModel.getApplyCompany(params, this);

    }

    @Override
    public void onApplyCompanySuccess() {
        showSuccessDialog();
    }

    private void showSuccessDialog() {
        // A new dialog is built on each success and replaces the field's previous reference.
        successDialog = new Dialog(ApplyCompanyActivity.this, R.style.DialogStyle);
        successDialog.setCanceledOnTouchOutside(true);
        View successView = View.inflate(ApplyCompanyActivity.this, R.layout.dialog_applycompany, null);
        RelativeLayout rl_dialog = (RelativeLayout) successView.findViewById(R.id.rl_dialog);
        ImageView iv_dialog = (ImageView) successView.findViewById(R.id.iv_dialog);
        // The same drawable is passed as the image, the placeholder and the error image, so the
        // dialog shows it whatever happens while loading. Both trailing flags are passed as false.
        UIUtils.setNetImg(this, R.drawable.bg_dialog_applycompany, iv_dialog, R.drawable.bg_dialog_applycompany, R.drawable.bg_dialog_applycompany, false, false);
        rl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successDialog.dismiss();
            }
        });
        // Every way of closing the dialog ends here, so dismissing it also backs out of the screen
        // after a successful application.
        successDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                onBackPressed();
            }
        });
        successDialog.setContentView(successView);
        successDialog.show();
    }

    @Override
    public void onApplyCompanyTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            // Finishing here keeps this form out of the back stack once login opens. The
            // network-down branch stays on this screen.
            finish();
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the dialog open, back only dismisses it, and the dismiss listener then calls
        // onBackPressed. Otherwise back goes straight to onBackPressed. The method returns false
        // for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (successDialog != null && successDialog.isShowing()) {
                successDialog.dismiss();
            } else {
                onBackPressed();
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still open when the activity is destroyed.
        if (successDialog != null) {
            successDialog.dismiss();
        }
    }
}
