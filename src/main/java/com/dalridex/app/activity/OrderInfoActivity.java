/*
 * Displays the details of one order taken from the "orderItem" parcelable extra, and shows the
 * payment rows only when the "ispay" extra is true (default false). onCreate reads both extras
 * before initView, because initView fills every text view straight from orderManagerItem and picks
 * the payment layout from isPay. Some values are reworked for display: the subscribe time loses
 * its last three characters, the box code becomes a sentence, and the pay count is divided by 100
 * and shown with two decimals.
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
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.domain.OrderManagerItem;
import com.dalridex.app.utils.UILApplication;
import com.jaeger.library.StatusBarUtil;

import java.text.DecimalFormat;

import org.apache.commons.lang3.StringUtils;

/***
 *
 * 订单信息
 *
 */

public class OrderInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;

    private TextView tv_requestTime;

    private TextView tv_people;

    private TextView tv_box;

    private TextView tv_orderNum;

    private TextView tv_createTime;

    private TextView tv_userName;

    private TextView tv_phone;

    private TextView tv_billTitle;

    private TextView tv_billTitleLeft;

    private TextView tv_billCode;

    private TextView tv_payCount;

    private TextView tv_payTime;

    private boolean isPay;

    private OrderManagerItem orderManagerItem;

    private RelativeLayout rl_billTitle;

    private RelativeLayout rl_billCode;

    private RelativeLayout rl_payCount;

    private RelativeLayout rl_payTime;

    private void initView() {
        iv_back=(ImageView)findViewById(R.id.iv_back);
        tv_requestTime=(TextView)findViewById(R.id.tv_requestTime);
        tv_people=(TextView)findViewById(R.id.tv_people);
        tv_box=(TextView)findViewById(R.id.tv_box);
        tv_orderNum=(TextView)findViewById(R.id.tv_orderNum);
        tv_createTime=(TextView)findViewById(R.id.tv_createTime);
        tv_userName=(TextView)findViewById(R.id.tv_userName);
        tv_phone=(TextView)findViewById(R.id.tv_phone);
        tv_billTitle=(TextView)findViewById(R.id.tv_billTitle);
        tv_billTitleLeft=(TextView)findViewById(R.id.tv_billTitleLeft);
        tv_billCode=(TextView)findViewById(R.id.tv_billCode);
        tv_payCount=(TextView)findViewById(R.id.tv_payCount);
        tv_payTime=(TextView)findViewById(R.id.tv_payTime);

        rl_billTitle=(RelativeLayout)findViewById(R.id.rl_billTitle);
        rl_billCode=(RelativeLayout)findViewById(R.id.rl_billCode);
        rl_payCount=(RelativeLayout)findViewById(R.id.rl_payCount);
        rl_payTime=(RelativeLayout)findViewById(R.id.rl_payTime);


        //显示数据
        //预约时间
        String requesttime=orderManagerItem.getSubscribeTime();
        // The last three characters are cut off, so a time ending in hh:mm:ss shows as hh:mm; a
        // string shorter than three characters would throw StringIndexOutOfBoundsException.
        tv_requestTime.setText(requesttime.substring(0,orderManagerItem.getSubscribeTime().length()-3));

        //预约人数

        tv_people.setText(orderManagerItem.getSubscribePeople()+"人");

        //包厢需求
        String needbox=orderManagerItem.getSubscribeBalcony();
        // Only the codes "1", "2" and "3" set text; any other value leaves tv_box as the layout
        // defines it, and a null code would throw.
        if(needbox.equals("1")){
            tv_box.setText("不需要");
        }else if(needbox.equals("2")){
            tv_box.setText("需要");
        }else if(needbox.equals("3")){
            tv_box.setText("需要   若没有包厢，可接受大厅");
        }

        //订单编号
        tv_orderNum.setText(orderManagerItem.getOrderNum());

        //提交时间
        tv_createTime.setText(orderManagerItem.getCreateAt());

        //客户姓名
        tv_userName.setText(orderManagerItem.getUserName());

        //客户联系方式
        tv_phone.setText(orderManagerItem.getMobile());


        // The four payment rows are shown or hidden together, except that the bill code row is
        // hidden again when there is no bill title.
        if(isPay){
            //支付信息
            rl_billTitle.setVisibility(View.VISIBLE);
            rl_billCode.setVisibility(View.VISIBLE);
            rl_payCount.setVisibility(View.VISIBLE);
            rl_payTime.setVisibility(View.VISIBLE);


            // A blank or null bill title switches the row to its no-invoice wording and hides the
            // bill code row.
            if(StringUtils.isNotBlank(orderManagerItem.getBillTitle())){
                tv_billTitleLeft.setText("发票抬头：");
                //发票抬头
                tv_billTitle.setText(orderManagerItem.getBillTitle());
                //发票编码
                tv_billCode.setText(orderManagerItem.getBillIdentifyNumber());
            }else {
                tv_billTitleLeft.setText("发票：");
                tv_billTitle.setText("不需要发票");
                rl_billCode.setVisibility(View.GONE);
            }


            //总金额
            DecimalFormat df = new DecimalFormat("0.00");
            // The pay count string must parse as a number or NumberFormatException is thrown; for
            // example "12345" divided by 100 and formatted with "0.00" shows as 123.45元.
            Double payCount = Double.parseDouble(orderManagerItem.getPayCount());
            tv_payCount.setText((df.format(payCount/100))+"元");

            //支付时间
            tv_payTime.setText(orderManagerItem.getPayCreateAt());

        }else{
            //不显示
            rl_billTitle.setVisibility(View.GONE);
            rl_billCode.setVisibility(View.GONE);
            rl_payCount.setVisibility(View.GONE);
            rl_payTime.setVisibility(View.GONE);
        }


        iv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorTitle),0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        UILApplication.getInstance().addActivity(this);

        Intent intent=getIntent();
        isPay=intent.getBooleanExtra("ispay",false);
        // The "orderItem" extra must be present, since initView dereferences orderManagerItem
        // without a null check.
        orderManagerItem=intent.getParcelableExtra("orderItem");

        initView();
    }
}
