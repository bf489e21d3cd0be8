/*
 * Collects a nickname, an address, a password typed twice and a chosen store for the phone number
 * passed in the launching Intent, then posts them and closes the screen on success. onCreate sets
 * up the title bar, binds the views and starts the asynchronous store-list request. That response
 * fills the spinner and is kept in moblie, so the spinner's selection listener can turn a position
 * into storeId. The confirm button reads the four fields at click time and hands them to perfect.
 * perfect refuses to submit while storeId is still null, so no request is sent until the spinner
 * has reported a selection.
 */
package com.obvivio.modular.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PerfectActivity extends AbActivity {

	/**
	 * Extra key under which the launching Intent must put the phone number; perfect reads it back
	 * when building the submit request.
	 */
	protected static final String PHONE_STRING = "phone";
	private Button bing_btn_confirm;
	EditText perfec_et_confirmpassword;
	EditText perfec_et_password;
	EditText perfec_et_address;
	EditText perfec_et_nickname;
	TextView perfec_tv_phonenum;
	Spinner perfec_sp_store;
	/**
	 * Store list parsed from the server; null until getstore's response arrives, and spinner
	 * positions index straight into it.
	 */
	List<AreaMobile> moblie;
	/**
	 * Id of the store picked in the spinner; null means nothing has been selected yet, which
	 * perfect rejects first.
	 */
	private String storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_perfec);
		intoTitle();
		intoView();
		// The request is asynchronous, so the spinner stays empty and storeId null until the
		// success callback runs.
		getstore();
	}

	private void intoView() {
		perfec_tv_phonenum = (TextView) findViewById(R.id.perfec_tv_phonenum);
		perfec_et_nickname = (EditText) findViewById(R.id.perfec_et_nickname);
		perfec_et_address = (EditText) findViewById(R.id.perfec_et_address);
		perfec_et_password = (EditText) findViewById(R.id.perfec_et_password);
		perfec_et_confirmpassword = (EditText) findViewById(R.id.perfec_et_confirmpassword);
		perfec_sp_store = (Spinner) findViewById(R.id.perfec_sp_store);
		perfec_sp_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Works because the spinner's adapter is built from this same moblie list, so
				// position 2 maps to the third AreaMobile's id.
				storeId = moblie.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		bing_btn_confirm = (Button) findViewById(R.id.bing_btn_confirm);
		bing_btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// EditText text is never null, so an untouched field arrives as "" and is caught
				// by the TextUtils.isEmpty checks in perfect.
				perfect(perfec_et_nickname.getText().toString(),perfec_et_address.getText().toString(),perfec_et_password.getText().toString(),perfec_et_confirmpassword.getText().toString());
			}
		});
	}

	private void getstore() {
		// 获得门店列表
		Request.Post("http://shop.example/app/prefectstorlist", null, new HttpListener(
				PerfectActivity.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(PerfectActivity.class.getName(), jsonString);
				// A TypeToken is needed to parse a JSON array into List<AreaMobile>, because a
				// plain class literal cannot carry the element type.
				moblie = gson.fromJson(jsonString,
						new TypeToken<List<AreaMobile>>() {
						}.getType());
				perfec_sp_store.setAdapter(new NearbyPopuAdp(moblie,
						PerfectActivity.this));

			}

		});
	}

	/**
	 * Checks run top to bottom and only the first failure shows a toast, e.g. a store chosen,
	 * nickname "a" and an empty address gives the address prompt and no request; passwords must
	 * match exactly, so "abc" and "abc " differ.
	 */
	private void perfect(String name, String address, String password,
			String conpassword) {
		// 完善信息
		if (storeId == null) {
			AbToastUtil.showToast(PerfectActivity.this, "请选择门店");
		} else if (TextUtils.isEmpty(name)) {
			AbToastUtil.showToast(PerfectActivity.this, "请输入昵称");
		} else if (TextUtils.isEmpty(address)) {
			AbToastUtil.showToast(PerfectActivity.this, "请输入地址");
		} else if (TextUtils.isEmpty(password)) {
			AbToastUtil.showToast(PerfectActivity.this, "请输入密码");
		} else if (TextUtils.isEmpty(conpassword)) {
			AbToastUtil.showToast(PerfectActivity.this, "请再次输入密码");
		} else if (!password.equals(conpassword)) {
			AbToastUtil.showToast(PerfectActivity.this, "两次密码不一致");
		} else {
			AbRequestParams params = new AbRequestParams();
			params.put("address", address);
			params.put("nickname", name);
			params.put("password", password);
			// getStringExtra returns null if the launching Intent did not supply the phone extra.
			params.put("phonenum", getIntent().getStringExtra(PHONE_STRING));
			params.put("storeid", storeId);
			Request.Post("http://shop.example/app/prefect", params, new HttpListener(
					PerfectActivity.this) {
				@Override
				public void success(String jsonString, Gson gson) {
                     // Any response that reaches success closes this screen; the body is not
                     // examined.
                     finish();
				}
			});
		}
	}

	private void intoTitle() {

		AbTitleBar mAbTitleBar = this.getTitleBar();
		// 设置标题
		mAbTitleBar.setTitleText("完善信息");
		// 标题栏左侧按钮
		mAbTitleBar.setLogo(R.drawable.back_frame);
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.RIGHT);
		mAbTitleBar
				.setTitleBarBackgroundColor(getResources().getColor(
						R.color.subject_color));
		mAbTitleBar.setTitleBarHeight(100);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
	}
}
