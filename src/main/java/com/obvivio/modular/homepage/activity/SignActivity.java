/*
 * Shows a month calendar of the user's sign-ins, lets them sign in for today, and lists rewards
 * that need a number of signed days. onCreate sizes the calendar, wires the calendar tap and the
 * button, then calls getSignHistory for the current month. That request marks the returned dates,
 * sets isSign when today is among them, reads the total count into signCount and starts
 * getsignservicelist, which flags each reward whose day threshold signCount reaches. toSign posts
 * a sign-in and, on success, rechecks the rewards against signCount plus one.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.SignServicelistAdp;
import com.obvivio.modular.homepage.moblie.SignMoblie;
import com.obvivio.modular.homepage.moblie.SignServiceMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.KCalendar;
import com.obvivio.view.ListViewForScrollView;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends AbActivity {
	private KCalendar calendar;
	private Button sign_btn_tosign;
	private TextView popupwindow_calendar_month;
	private String date = null;// 今天的日期，格式为 yyyy-MM-dd
	private List<String> list = new ArrayList<String>();// 设置标记列表
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/**
	 * Set true when a fetched sign date ends with today's date, or after a successful sign-in;
	 * while it holds, both the calendar tap and the button show a message instead of signing
	 * again.
	 */
	private boolean isSign = false;
	/**
	 * Total taken from the history response's count field, or 0 when that field is absent; each
	 * reward's days value is compared against it.
	 */
	private int signCount;
	public ListViewForScrollView listViewForScrollView;
	public List<SignServiceMoblie> signservicelist = new ArrayList<SignServiceMoblie>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		intoTitle();
		popupwindow_calendar_month = (TextView) findViewById(R.id.sign_calendar_month);
		calendar = (KCalendar) findViewById(R.id.sign_calendar);
		sign_btn_tosign = (Button)findViewById(R.id.sign_btn_tosign);
		listViewForScrollView =(ListViewForScrollView) findViewById(R.id.sign_lv);
		Resources resource = getResources();
		DisplayMetrics dm = resource.getDisplayMetrics();
		// The calendar is made square: screen width minus four times the dimension, e.g. a 1080 px
		// screen with a 20 px dimension gives a 1000 by 1000 calendar.
		int width = 	(int)(dm.widthPixels - 4
				* resource.getDimension(R.dimen.historyscore_tb));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				width, width);
		calendar.setLayoutParams(params);
		popupwindow_calendar_month
				.setText(calendar.getCalendarYear() + "年"
						+ calendar.getCalendarMonth() + "月");
		date = dateFormat.format(new Date());
		calendar.setOnCalendarClickListener(new KCalendar.OnCalendarClickListener() {

			public void onCalendarClick(int row, int col, String dateFormat) {
				// Only a tap on today's cell signs in: the tapped cell's date string must equal
				// the yyyy-MM-dd string held in date.
				if(dateFormat.equals(date)){
					if(!isSign){
						// Existing background colors are cleared before today gets the signed
						// drawable, so only one day stays highlighted.
						calendar.removeAllBgColor();
						calendar.setCalendarDayBgColor(dateFormat,
								R.drawable.sign_issign);
						toSign();
					}else{
						ToastToThing.toastToSome(SignActivity.this, "您今天签过到了哟！");
					}
				}
				
			}
		});

		calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {

					public void onCalendarDateChanged(int year, int month) {
						popupwindow_calendar_month.setText(year + "年" + month
								+ "月");
						// The listener's month is not zero-padded, so this sends year-3-1 for the
						// third month, while the first load in onCreate sends year-03-1.
						getSignHistory(year+"-"+month+"-1");
					}
				});
		sign_btn_tosign.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				if (!isSign) {
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(
							dateFormat.format(calendar.getThisday()),
							R.drawable.sign_issign);
					toSign();
				} else {
					ToastToThing.toastToSome(SignActivity.this, "您今天签过到了哟！");
				}
				
			}
		});
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		// The first history load formats the calendar's current day to year and month and appends
		// day 1.
		getSignHistory( sdf.format(calendar.getThisday())+"-1");
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_white);
		title_fragment
				.setTitle_rlBj(getResources().getColor(R.color.white));
		title_fragment.setTitle_textColor(getResources().getColor(
				R.color.black));
		title_fragment.setRightTextColor(getResources().getColor(
				R.color.black));
		title_fragment.setTitleText("签到");
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SignActivity.this,
						SignRuleAcitivty.class);
				startActivity(intent);
			}
		});
		title_fragment.setRightText("签到规则");
	}

	
	/**
	 * Posts the user id and the first day of a month to the sign list service. onSuccess runs the
	 * base handling first, then starts the reward list request and reads count from the raw
	 * content.
	 */
	public void getSignHistory(String date) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("searchdate", date);
		Request.Post("http://app-server.example/meijiarun/signlist", params,
				new HttpListener(SignActivity.this) {

					public void success(String jsonString, Gson gson) {
						List<SignMoblie> signMoble = gson.fromJson(jsonString,
								new TypeToken<List<SignMoblie>>() {
								}.getType());
						for (SignMoblie signMoblie : signMoble) {
							list.add(signMoblie.getSigndate());
							// A record counts as today's sign-in when its date string ends with
							// today's yyyy-MM-dd, so extra text before the date still matches.
							if (signMoblie
									.getSigndate()
									.endsWith(
											dateFormat.format(calendar
													.getThisday()))) {
								isSign = true;
							}
						}
						calendar.addMarks(list, 0);

					}
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						getsignservicelist();
						try {
							JSONObject jsonObject = new JSONObject(content);
							// optInt falls back to 0 when count is missing or not numeric; a body
							// that is not a JSON object throws here and leaves signCount
							// unchanged.
							signCount = jsonObject.optInt("count", 0);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
				});
	}
	
	private void getsignservicelist(){
		Request.Post("http://app-server.example/meijiarun/signservicelist", null, new HttpListener(SignActivity.this) {
			
			@Override
			public void success(String jsonString, Gson gson) {
				signservicelist = gson.fromJson(jsonString,
						new TypeToken<List<SignServiceMoblie>>() {
						}.getType());
				for (SignServiceMoblie signServiceMoblie : signservicelist) {
					// A reward is reachable once the signed-day total is at least its days value,
					// e.g. signCount 7 satisfies a 7-day reward but not an 8-day one.
					if(signCount>=signServiceMoblie.days){
						signServiceMoblie.isSatisfy = true;
					}else{
						signServiceMoblie.isSatisfy = false;
					}
				}
				// A new adapter is set rather than notifying the old one, because each response
				// replaces signservicelist with a new list.
				listViewForScrollView.setAdapter(new SignServicelistAdp(signservicelist,SignActivity.this));
			}
		});
	}
	
	public void toSign() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://app-server.example/meijiarun/sign", params,
				new HttpListener(SignActivity.this) {

					public void success(String jsonString, Gson gson) {
						isSign = true;
						calendar.setIsSign(isSign);
						// 签到成功后按签到天数加一重新计算奖励是否满足
						for (SignServiceMoblie signServiceMoblie : signservicelist) {
							// signCount was read before this sign-in, so one is added; with
							// signCount 6 a 7-day reward becomes satisfied here.
							if(signCount+1>=signServiceMoblie.days){
								signServiceMoblie.isSatisfy = true;
							}else{
								signServiceMoblie.isSatisfy = false;
							}
						}
						listViewForScrollView.setAdapter(new SignServicelistAdp(signservicelist,SignActivity.this));
						ToastToThing.toastToSome(getApplicationContext(), "签到成功");

					}
				});
	}
}
