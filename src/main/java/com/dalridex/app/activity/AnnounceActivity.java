/*
 * Shows the user's current notice and lets them submit a new one for review. onCreate reads the
 * stored token and builds both models, then initView asks the server for the notice.
 * onAnnounceInfoSuccess keeps the returned item in announceItem, shows its text and unlocks the
 * editor only when its review value is "0". A submit tap sends the trimmed text with the token,
 * and onUpdateAnnounceSuccess locks the editor and marks the kept item as under review. Either
 * token-error callback opens the login screen when the network is up.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.AnnounceItem;
import com.dalridex.app.listener.AnnounceInfoListener;
import com.dalridex.app.listener.UpdateAnnounceListener;
import com.dalridex.app.model.AnnounceInfoModel;
import com.dalridex.app.model.UpdateAnnounceModel;
import com.dalridex.app.model.impl.AnnounceInfoModelImpl;
import com.dalridex.app.model.impl.UpdateAnnounceModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UILApplication;
import com.dalridex.app.utils.UIUtils;
import com.jaeger.library.StatusBarUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AnnounceActivity extends AppCompatActivity implements View.OnClickListener, AnnounceInfoListener,
        UpdateAnnounceListener {
    private ImageView iv_back;
    private EditText et_msg;
    private TextView tv_info, tv_submit;
    private String userToken;
    private AnnounceInfoModel announceInfoModel;
    private UpdateAnnounceModel updateAnnounceModel;
    /**
     * Last notice item from the server. It stays null until the first info callback delivers one,
     * and submits are ignored while it is null. The update success path changes its review value
     * in place.
     */
    private AnnounceItem announceItem;

    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_msg = (EditText) findViewById(R.id.et_msg);
        tv_info = (TextView) findViewById(R.id.tv_info);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        // This runs inside initView, so onCreate must set userToken and announceInfoModel before
        // calling it. Without a network the notice is not loaded on this visit, and only a toast
        // appears.
        if (UIUtils.isNetworkAvailable()) {
            Map<String, String> params = new HashMap<>();
            params.put("userToken", userToken);
            announceInfoModel.getAnnounceInfo(params, this);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }

        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorAccent), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 设置状态栏黑色字体
        }
        UILApplication.getInstance().addActivity(this);
        SharedPreferences sharedPreferences = getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
        // The token is saved in the "qc_lot" preferences. An empty string comes back when none is
        // stored, and that value is what gets sent with each request.
        userToken = sharedPreferences.getString("token", "");
        announceInfoModel = new AnnounceInfoModelImpl();
        updateAnnounceModel = new UpdateAnnounceModelImpl();
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                if (UIUtils.isNetworkAvailable()) {
                    String msg = et_msg.getText().toString().trim();
                    // Blank or whitespace-only text is rejected with a prompt, and the trimmed
                    // text is what gets submitted.
                    if (StringUtils.isNotBlank(msg)) {
                        // If the notice info has not arrived yet, the tap does nothing and shows
                        // no message.
                        if (announceItem != null) {
                            // This assumes the server always sends a review value, because equals
                            // is called on it directly. Any value but "0" locks the editor with the
                            // notice under review, so its text is not sent again.
                            if (!announceItem.getReview().equals("0")) {
                                UIUtils.showToast("当前公告正在审核中");
                            } else {
                                Map<String, String> params = new HashMap<>();
                                params.put("userToken", userToken);
                                params.put("newNotice", msg);
                                updateAnnounceModel.updateAnnounce(params, this);
                            }
                        }
                    } else {
                        UIUtils.showToast("请输入公告内容");
                    }
                } else {
                    UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
                }
                break;
        }
    }

    @Override
    public void onAnnounceInfoSuccess(AnnounceItem announceItem) {
        if (announceItem != null) {
            this.announceItem = announceItem;
            if (StringUtils.isNotBlank(announceItem.getNotice())) {
                tv_info.setText("当前公告：" + announceItem.getNotice());
            } else {
                tv_info.setText("当前公告：无");
            }
            // Review "0" opens the editor and clears it. Any other value fills the editor with the
            // pending reviewNotice text and disables it, so the user sees what is waiting for
            // review.
            if (announceItem.getReview().equals("0")) {
                et_msg.setEnabled(true);
                et_msg.setText("");
            } else {
                et_msg.setEnabled(false);
                et_msg.setText(announceItem.getReviewNotice());
            }
        }
    }

    @Override
    public void onAnnounceInfoTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }

    @Override
    public void onUpdateAnnounceSuccess() {
        // The kept review value is set to "1", so a later tap reaches the under-review toast
        // without reloading the notice. For example, after "A" is submitted, a second tap with "A"
        // still in the box only shows that toast.
        et_msg.setEnabled(false);
        if (announceItem != null) {
            announceItem.setReview("1");
        }
        UIUtils.showToast("提交成功！");
    }

    @Override
    public void onUpdateAnnounceTokenError() {
        if (UIUtils.isNetworkAvailable()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
        }
    }
}
