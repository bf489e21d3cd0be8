/*
 * Collects an appointment and posts it. The user picks a date in a date picker, a store in
 * StoreChoiceActivity, and a service project from a spinner filled for that store, then writes
 * free text. The steps depend on one another: a store result in onActivityResult sets storeId and
 * calls getstore, whose response fills moblies and the spinner; a spinner selection then sets
 * projectid from moblies. Confirm sends the request only when the date, content, storeId and
 * projectid are all non-empty. Choosing a store and opening the history both require
 * MyApplication.login; otherwise LoginUtil.goToLogin is called.
 */
package com.obvivio.modular.homepage.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.login.PerfectActivity;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.LoginUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;

public class AppointmentActivity extends AbActivity implements View.OnClickListener {
	private TextView appointment_tv_thetime;
	private Spinner appointment_sp_project;
	private Button appointment_bt_select;
	private EditText appointment_et_content;
	private Button appointment_bt_comfirm;
	/**
	 * Null until getstore's response arrives; the spinner adapter is built from this same list at
	 * that moment.
	 */
	private List<AreaMobile> moblies;
	private String storeId;
	private String projectid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_appointment);
		intoTitle();
		bindViews();
	}

	private void bindViews() {
		appointment_tv_thetime = (TextView) findViewById(R.id.appointment_tv_thetime);
		appointment_sp_project = (Spinner) findViewById(R.id.appointment_sp_project);
		appointment_bt_select = (Button) findViewById(R.id.appointment_bt_select);
		appointment_et_content = (EditText) findViewById(R.id.appointment_et_content);
		appointment_bt_comfirm = (Button) findViewById(R.id.appointment_bt_comfirm);
		appointment_bt_comfirm.setOnClickListener(this);
		appointment_bt_select.setOnClickListener(this);
		appointment_tv_thetime.setOnClickListener(this);
		// The position maps straight into moblies, because the spinner's adapter is built from
		// that same list.
		appointment_sp_project.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				projectid = moblies.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void getstore() {
		AbRequestParams params = new AbRequestParams();
		// storeId comes from the store chosen in onActivityResult.
		params.put("storeid", storeId);
		Request.Post("appointmentproject", params, new HttpListener(this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(PerfectActivity.class.getName(), jsonString);
				// Replaces any list from a previously chosen store, together with the spinner
				// adapter on the next line.
				moblies = gson.fromJson(jsonString, new TypeToken<List<AreaMobile>>() {
				}.getType());
				appointment_sp_project.setAdapter(new NearbyPopuAdp(moblies, AppointmentActivity.this));
			}
		});
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("一键预约");
		title_fragment.setRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the history requires a login; otherwise the user is sent to log in.
				if (MyApplication.login) {
					Intent intent = new Intent(AppointmentActivity.this, ReservationHistory.class);
					startActivity(intent);
				} else {
					LoginUtil.goToLogin(AppointmentActivity.this);
				}
			}
		});
		title_fragment.setRightText("预约历史");
	}

	private void comfirm() {
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("storeid", storeId);
		abRequestParams.put("projectid", projectid);
		// The user is identified by the phone number stored at login.
		abRequestParams.put("userid", MyApplication.loginPhoneNum);
		// Sent exactly as the picker wrote it, year-month-day without zero padding.
		abRequestParams.put("time", appointment_tv_thetime.getText().toString());
		abRequestParams.put("content", appointment_et_content.getText().toString());
		Request.Post("http://app.example/meijiarun/appointmentservice", abRequestParams, new HttpListener(this) {
			@Override
			public void success(String jsonString, Gson gson) {
				// Success only shows a toast; the form keeps its values and the screen stays open.
				ToastToThing.toastToSome(AppointmentActivity.this, "预约成功");
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 1 with data is handled; the request code is not checked. The "nearby"
		// extra is read as a NearbyListMoblie for its title and id.
		if (resultCode == 1 && data != null) {
			NearbyListMoblie moblie = (NearbyListMoblie) data.getSerializableExtra("nearby");
			appointment_bt_select.setText(moblie.getTitle());
			storeId = moblie.getId();
			getstore();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appointment_tv_thetime:
			showTimePaker(appointment_tv_thetime);
			break;
		case R.id.appointment_bt_select:
			if (MyApplication.login) {
				Intent intent = new Intent(this, StoreChoiceActivity.class);
				startActivityForResult(intent, 1);
			} else {
				LoginUtil.goToLogin(this);
			}
			break;
		case R.id.appointment_bt_comfirm:
			// Each field is checked only for emptiness, not for format; a missing store or project
			// also blocks sending.
			if (!TextUtils.isEmpty(appointment_tv_thetime.getText().toString())
					&& !TextUtils.isEmpty(appointment_et_content.getText().toString())
					&& !TextUtils.isEmpty(storeId) && !TextUtils.isEmpty(projectid)) {
				comfirm();
			} else {
				ToastToThing.toastToSome(getApplicationContext(), "请完整填写预约内容");
			}
			break;
		}
	}

	private void showTimePaker(final TextView textView) {
		Calendar calendar = Calendar.getInstance();
		// The picker starts on today's date from Calendar.getInstance().
		DatePickerDialog dateDialog = new DatePickerDialog(this, R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence +1. Example: monthOfYear 0 and dayOfMonth 5
				// give "<year>-1-5".
				textView.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		dateDialog.show();
	}

}
