/*
 * Shows the user's summary screen: a greeting by time of day, a banner, income and order counts
 * for today, this month and last month, and links to the settings and management screens. Each
 * resume, and each "userrefresh" event on the EventBus, runs initData, which sends the stored
 * token to four models that answer through the listener methods this class implements. Success
 * callbacks write into the views bound in initView, so initContent must run before any load. The
 * four token-error callbacks share the loginStarted flag, and the user info callback also saves
 * the mobile number under "account".
 */
package com.dalridex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalridex.app.R;
import com.dalridex.app.activity.IncomeActivity;
import com.dalridex.app.activity.InfoManagerActivity;
import com.dalridex.app.activity.LoginActivity;
import com.dalridex.app.activity.OrderManagerActivity;
import com.dalridex.app.activity.SettingActivity;
import com.dalridex.app.domain.EventItem;
import com.dalridex.app.domain.IncomeCountItem;
import com.dalridex.app.domain.OrderCountItem;
import com.dalridex.app.domain.UserInfoItem;
import com.dalridex.app.listener.AdBannerListListener;
import com.dalridex.app.listener.IncomeCountListener;
import com.dalridex.app.listener.OrderCountListener;
import com.dalridex.app.listener.UserInfoListener;
import com.dalridex.app.model.AdBannerListModel;
import com.dalridex.app.model.IncomeCountModel;
import com.dalridex.app.model.OrderCountModel;
import com.dalridex.app.model.UserInfoModel;
import com.dalridex.app.model.impl.AdBannerListModelImpl;
import com.dalridex.app.model.impl.IncomeCountModelImpl;
import com.dalridex.app.model.impl.OrderCountModelImpl;
import com.dalridex.app.model.impl.UserInfoModelImpl;
import com.dalridex.app.utils.ConstantUtil;
import com.dalridex.app.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserFragment extends BaseFragment implements View.OnClickListener,AdBannerListListener,IncomeCountListener,OrderCountListener,UserInfoListener{
	private TextView tv_username,tv_premonthmoney,tv_monthmoney,tv_monthorder,tv_todayorder,tv_todaymoney,tv_premonthorder;
	private ImageView iv_topimg,iv_banner,iv_setting;
	private LinearLayout ll_infomanager,ll_ordermanager,ll_income;
	/**
	 * Read once from the "token" preference in initContent; if the entry is missing, the empty
	 * default is still sent with every request.
	 */
	private String userToken;
	// Set by the first token error of a load, so its four requests open one login screen.
	private boolean loginStarted;
	/**
	 * One model per request; initData passes this fragment to each as its listener.
	 */
	private UserInfoModel userInfoModel;
	private AdBannerListModel adBannerListModel;
	private IncomeCountModel incomeCountModel;
	private OrderCountModel orderCountModel;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		setContentView(R.layout.fragment_user);

		// This is the same preference file that onUserInfoSuccess writes the account number into.
		SharedPreferences sp = getContext().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
		userToken = sp.getString("token", "");


		userInfoModel = new UserInfoModelImpl();
		adBannerListModel = new AdBannerListModelImpl();
		incomeCountModel = new IncomeCountModelImpl();
		orderCountModel = new OrderCountModelImpl();

		// Views are bound here, before onResume can start a load, because every success callback
		// writes into them.
		initView();


	}

	private void initView() {

		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		iv_topimg = (ImageView) findViewById(R.id.iv_topimg);
		iv_banner = (ImageView) findViewById(R.id.iv_banner);
		ll_infomanager = (LinearLayout) findViewById(R.id.ll_infomanager);
		ll_ordermanager = (LinearLayout) findViewById(R.id.ll_ordermanager);
		ll_income = (LinearLayout) findViewById(R.id.ll_income);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_todayorder = (TextView) findViewById(R.id.tv_todayorder);
		tv_todaymoney = (TextView) findViewById(R.id.tv_todaymoney);
		tv_monthorder = (TextView) findViewById(R.id.tv_monthorder);
		tv_monthmoney = (TextView) findViewById(R.id.tv_monthmoney);
		tv_premonthorder = (TextView) findViewById(R.id.tv_premonthorder);
		tv_premonthmoney = (TextView) findViewById(R.id.tv_premonthmoney);

		UIUtils.setNetImg(getContext(), R.mipmap.default_img, iv_topimg,R.mipmap.default_img,R.mipmap.default_img,false,false);


		// Settings opens without a network check; onClick checks the network before opening the
		// other three screens.
		iv_setting.setOnClickListener(this);
		ll_infomanager.setOnClickListener(this);
		ll_ordermanager.setOnClickListener(this);
		ll_income.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		initData();
	}

	private void initData() {
		// Cleared for each load, so a token error in this batch can open login even if an earlier
		// batch already did.
		loginStarted = false;
		// The same map, which holds only the token, is passed to all four requests.
		HashMap<String, String> params = new HashMap<>();
		params.put("userToken", userToken);
		userInfoModel.getUserInfo(params, this);
		adBannerListModel.getAdImage(params, this);
		incomeCountModel.getIncomeCount(params, this);
		orderCountModel.getOrderCount(params, this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_setting:
				startActivity(new Intent(getContext(), SettingActivity.class));
				break;
			case R.id.ll_infomanager:
				// With no connection the screen is not opened, and a toast is shown instead.
				if (UIUtils.isNetworkAvailable()) {
					startActivity(new Intent(getContext(), InfoManagerActivity.class));
				} else {
					UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
				}

				break;
			case R.id.ll_ordermanager:
				if (UIUtils.isNetworkAvailable()) {
					startActivity(new Intent(getContext(), OrderManagerActivity.class));
				} else {
					UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
				}

				break;
			case R.id.ll_income:
				if (UIUtils.isNetworkAvailable()) {
					startActivity(new Intent(getContext(), IncomeActivity.class));
				} else {
					UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
				}

				break;

		}
	}

	@Subscribe
	public void onEventMainThread(EventItem event) {
		if (event.getMsg().equals("userrefresh")){
			initData();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onAdBannerSuccess(String bannerImg) {
		if (StringUtils.isNotBlank(bannerImg)) {
			UIUtils.setNetImg(getContext(), bannerImg, iv_banner,R.mipmap.default_img,R.mipmap.default_img,false,false);
		}
	}

	@Override
	public void onAdBannerTokenError() {
		if (UIUtils.isNetworkAvailable()) {
			if (!loginStarted) {
				loginStarted = true;
				startActivity(new Intent(getContext(), LoginActivity.class));
			}
		} else {
			UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
		}
	}

	@Override
	public void onIncomeCountSuccess(IncomeCountItem incomeCountItem) {
		if (incomeCountItem != null) {
			// The pattern always prints two fraction digits and at least one integer digit.
			DecimalFormat decimalFormat =new DecimalFormat("0.00");
			if (StringUtils.isNotBlank(incomeCountItem.getDayPay())) {
				Double todayPay = Double.parseDouble(incomeCountItem.getDayPay());
				tv_todaymoney.setText(decimalFormat.format((todayPay /100)));
			}
			if (StringUtils.isNotBlank(incomeCountItem.getCurrentMonthPay())) {
				Double curMonPay = Double.parseDouble(incomeCountItem.getCurrentMonthPay());
				tv_monthmoney.setText(decimalFormat.format((curMonPay / 100)));
			}
			if (StringUtils.isNotBlank(incomeCountItem.getPreMonthPay())) {
				Double preMonPay = Double.parseDouble(incomeCountItem.getPreMonthPay());
				tv_premonthmoney.setText(decimalFormat.format((preMonPay / 100)));
			}


		}

	}

	@Override
	public void onIncomeCountTokenError() {
		if (UIUtils.isNetworkAvailable()) {
			if (!loginStarted) {
				loginStarted = true;
				startActivity(new Intent(getContext(), LoginActivity.class));
			}
		} else {
			UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
		}
	}

	@Override
	public void onOrderCountSuccess(OrderCountItem orderCountItem) {
		if (orderCountItem != null) {
			tv_todayorder.setText(orderCountItem.getDayCount());
			tv_monthorder.setText(orderCountItem.getCurrentMonthCount());
			tv_premonthorder.setText(orderCountItem.getPreMonthCount());
		}
	}

	@Override
	public void onOrderCountTokenError() {
		if (UIUtils.isNetworkAvailable()) {
			if (!loginStarted) {
				loginStarted = true;
				startActivity(new Intent(getContext(), LoginActivity.class));
			}
		} else {
			UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
		}
	}

	@Override
	public void onUserInfoSuccess(UserInfoItem userInfoItem) {
		if (userInfoItem != null) {

			Calendar c = Calendar.getInstance();
			int timeOfDay = c.get(Calendar.HOUR_OF_DAY );
			if (timeOfDay > 0 && timeOfDay < 12) {
				tv_username.setText("上午好，" + userInfoItem.getUserName());
			} else if (timeOfDay >= 12 && timeOfDay < 18) {
				tv_username.setText("下午好，" + userInfoItem.getUserName());
			} else {
				tv_username.setText("晚上好，" + userInfoItem.getUserName());
			}

			// The mobile number is stored as "account"; apply saves it in the background without
			// blocking this thread.
			SharedPreferences sp = getContext().getSharedPreferences("qc_lot", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("account", userInfoItem.getMobile());
			editor.apply();
		}

	}

	@Override
	public void onUserInfoTokenError() {
		if (UIUtils.isNetworkAvailable()) {
			if (!loginStarted) {
				loginStarted = true;
				startActivity(new Intent(getContext(), LoginActivity.class));
			}
		} else {
			UIUtils.showToast(ConstantUtil.NET_NOT_CONNECTED);
		}
	}
}
