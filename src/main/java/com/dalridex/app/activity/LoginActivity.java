/*
 * Signs a user in with a phone number and password, and links to password recovery and to a
 * company application screen. A tap on submit checks connectivity, then that the trimmed username
 * is not blank and passes UIUtils.isPhone, and that the password is not blank, before
 * LoginModel.login is called with this activity as listener. onLoginSuccess stores the returned
 * token in the "qc_lot" preferences under "token", the key IncomeInfoActivity reads, sends the
 * JPush registration id along with the token, and opens TabMainActivity. The back key calls
 * UILApplication's exit() rather than returning to an earlier screen.
 */
package com.dalridex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dalridex.app.R;
import com.dalridex.app.listener.LoginListener;
import com.dalridex.app.model.LoginModel;
import com.dalridex.app.model.RefreshJPushModel;
import com.dalridex.app.model.impl.LoginModelImpl;
import com.dalridex.app.model.impl.RefreshJPushModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/***
 *
 * 登录界面
 *
 */

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginListener{

    private EditText et_username;

    private EditText et_psd;

    private TextView tv_forgetpsd;

    private TextView tv_submit;

    private TextView tv_company;

    private LoginModel loginModel;

    private RefreshJPushModel refreshJPushModel;

    private void initView() {
        et_username=(EditText)findViewById(R.id.et_username);
        et_psd=(EditText)findViewById(R.id.et_psd);
        tv_forgetpsd=(TextView)findViewById(R.id.tv_forgetpsd);
        tv_submit=(TextView)findViewById(R.id.tv_submit);
        tv_company=(TextView)findViewById(R.id.tv_company);

        UIUtils.setEditTextInhibitInputSpeChat(et_username);
        UIUtils.setEditTextInhibitInputSpeChat(et_psd);

        tv_forgetpsd.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_company.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //忘记密码
            case R.id.tv_forgetpsd:
                if(UIUtils.isNetworkAvailable()) {
                    startActivity(new Intent(this, ForgetPsdActivity.class));
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            //登录
            case R.id.tv_submit:
                if(UIUtils.isNetworkAvailable()) {
                    // Both fields are trimmed, so input made only of spaces counts as blank below.
                    String username = et_username.getText().toString().trim();
                    String passwd = et_psd.getText().toString().trim();

                    if (StringUtils.isNotBlank(username)) {
                        // When the username is not accepted as a phone number, no request is sent
                        // and this method shows no message.
                        if (UIUtils.isPhone(username)) {
                            if (StringUtils.isNotBlank(passwd)) {
                                //提交登录请求

                                Map<String, String> params = new HashMap<>();
                                // The request carries the keys phoneNumber and passWord; the token
                                // comes back through onLoginSuccess.
                                params.put("phoneNumber", username);
                                params.put("passWord", passwd);

                                loginModel.login(params, this);

                            } else {
                                UIUtils.showToast("请输入登录密码");
                            }
                        }
                    } else {
                        UIUtils.showToast("请输入登录账号");
                    }
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
            case R.id.tv_company:
                if(UIUtils.isNetworkAvailable()) {
                    startActivity(new Intent(this, ApplyCompanyActivity.class));
                }else{
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorStatusBar),0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        UILApplication.getInstance().addActivity(this);

        loginModel=new LoginModelImpl();
        refreshJPushModel=new RefreshJPushModelImpl();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key calls exit() on the registry that each activity joins in onCreate.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            UILApplication.getInstance().exit();
        }

        // Returning false for every key marks the event as not handled by this method.
        return false;
    }

    @Override
    public void onLoginSuccess(String usertoken) {

        // "qc_lot" and "token" must match the names other screens use to read the token back.
        SharedPreferences preferences=getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("token",usertoken);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // screens opened next can read the token.
        editor.apply();

        //上传JPush ID

        Map<String,String> params =new HashMap<>();
        params.put("userToken",usertoken);
        params.put("jPushId", JPushInterface.getRegistrationID(this));

        // The JPush upload has no listener here, so opening the main screen does not wait for it.
        refreshJPushModel.refreshJPush(params);


        //回到主界面
        if(UIUtils.isNetworkAvailable()) {
            startActivity(new Intent(this, TabMainActivity.class));
            // finish removes the login screen, so back from the main screen does not return to it.
            finish();
        }else{
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

    }

    @Override
    public void onLoginTokenError() {
        //登录信息过期，请重新登录
        if(UIUtils.isNetworkAvailable()) {
            // A token error opens a new LoginActivity on top of the current one.
            startActivity(new Intent(this, LoginActivity.class));
        }else{
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }
}
