/*
 * Shows one work order's records, taken from the intent extras storid and work_no, in two tabs,
 * repair items and parts, which share one list and one adapter. A half-width indicator bar slides
 * under the selected tab. A tab click sets end to the tab's offset (0 for items, kuan for parts),
 * animates the bar, clears the rows and posts a request. Each response callback checks end and
 * drops a response for the tab that is no longer selected. The loading dialog is shown once in
 * onCreate and is closed by the items request's callbacks.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbLoadDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDialogUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.adp.XiangMuAdp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiangInfoActivity extends AbActivity implements View.OnClickListener {
	/**项目*/
	TextView info_xiangmu;
	/**配件*/
	TextView tv_peijian;
	/**滚动条*/
	LinearLayout huadong;
	/**列表*/
	ListView lv_info;
	TextView tv_wu;
	/**
	 * 加载框
	 */
	private AbLoadDialogFragment fragment;
	/**结束位置*/
	float end;
	/**开始*/
	float kaishi;
	/**得到页面宽度*/
	float width;
	/**获得页面高度*/
	float hegit;
	/**初始化滚动条距离页面左边的初始距离*/
	float start=0;

	/**
	 * Half the screen width, used as the bar width and as the parts tab offset; a 1080-pixel-wide
	 * screen gives 540.
	 */
	float kuan;

	ImageView tv_info_back;
	List<Map<String,Object>> mList;
	XiangMuAdp xiangAdp;
	String storid;
	String work_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.record_info);
		initview();
		fragment = AbDialogUtil.showLoadDialog(this,
				R.drawable.jiazai, "加载中");
		fragment.setCancelable(false);
		Intent intent = getIntent();
		storid = intent.getStringExtra("storid");
		work_no = intent.getStringExtra("work_no");
		getwxxmrecords();
		mList = new ArrayList<Map<String,Object>>();
		xiangAdp = new XiangMuAdp(getApplicationContext(), mList);
		lv_info.setAdapter(xiangAdp);
	}

	/**初始化*/
	private void initview() {
		lv_info = (ListView) findViewById(R.id.lv_info);
		info_xiangmu = (TextView) findViewById(R.id.info_xiangmu);
		tv_peijian = (TextView) findViewById(R.id.tv_peijian);
		info_xiangmu.setOnClickListener(this);
		tv_peijian.setOnClickListener(this);
		tv_info_back = (ImageView) findViewById(R.id.tv_info_back);
		tv_info_back.setOnClickListener(this);
		/**滚动条的初始位置*/
		huadong = (LinearLayout) findViewById(R.id.huadong);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) huadong.getLayoutParams();
		/**得到页面的宽度*/
		width = getWindowManager().getDefaultDisplay().getWidth();
		/**获得页面高度*/
		hegit = getWindowManager().getDefaultDisplay().getHeight();
		// The width in pixels comes from the deprecated Display getters.
		kuan = width / 2;
		/**设置宽度为页面的一半*/
		params.width =(int) (kuan);
		huadong.setLayoutParams(params);
		tv_wu = (TextView) findViewById(R.id.tv_wu);
		// The list hides and tv_wu shows whenever the adapter has no rows.
		lv_info.setEmptyView(tv_wu);
	}
	/**
	 * 滚动条从 f 平移到 g 的动画
	 */
	private void move(float f, float g) {
		if (width<1000) {
			huadong.setX(0);
		}else {
			huadong.setX(0);
		}
		// The new offset is kept so the next move starts from where the bar now appears.
		start=g;
		// Moves only along X, in pixels relative to the bar. Because setFillAfter keeps the end
		// position, the bar appears shifted even though its X stays 0.
		Animation animation = new TranslateAnimation(f, start, 0, 0);
		animation.setDuration(200);
		huadong.clearAnimation();
		huadong.startAnimation(animation);
		animation.setFillAfter(true);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.tv_info_back:
			finish();
			break;
		case R.id.info_xiangmu:
			kaishi = start;
			// end of 0 marks the items tab as selected; only the items callback accepts responses
			// then.
			end=0;
			move(start, 0);
			// Rows are cleared at once, so the old tab's rows disappear while the new request
			// runs.
			mList.clear();
			getwxxmrecords();
			xiangAdp.notifyDataSetChanged();
			break;
		case R.id.tv_peijian:
			kaishi = start;
			end = kuan;
			move(start, end);
			mList.clear();
			getpartsrecords();
			xiangAdp.notifyDataSetChanged();
			break;
		}
	}
	/**
	 * 项目记录
	 */
	private void getwxxmrecords() {
		AbRequestParams mRequestParams = new AbRequestParams();
		mRequestParams.put("userid", MyApplication.loginPhoneNum);
		mRequestParams.put("storeid", storid);
		mRequestParams.put("work_no", work_no);
		Request.Post("http://service.example/app/getwxxmrecords", mRequestParams, new AbStringHttpResponseListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onSuccess(int statusCode, String content) {
				System.out.println(content+"结果");
				// Drops a late items response. For example, tapping items and then parts quickly
				// sets end to kuan, so this response is ignored.
				if (end != 0)
					return;
				try {
					JSONObject result = new JSONObject(content);
					System.out.println(result + "结果");
					// A state of "0" means no records: the empty view shows and the list hides.
					// Any other state fills the list from the "data" array.
					if (!result.get("state").toString().equals("0")) {
						tv_wu.setVisibility(View.GONE);
						lv_info.setVisibility(View.VISIBLE);
						JSONArray jsonArr = result.getJSONArray("data");
						mList.clear();
						for (int i = 0; i < jsonArr.length(); i++) {
							JSONObject _json = jsonArr.getJSONObject(i);
							// Keys match what XiangMuAdp reads; panduan is 1 for items and 2 for
							// parts, and items leave unit and quantity empty.
							Map<String, Object> item = new HashMap<String, Object>();
							item.put("tv_record_name", "项     目:");
							item.put("tv_info_tem", _json.get("wxxm_mc").toString());
							item.put("tv_info_danhao", _json.get("work_no").toString());
							item.put("tv_info_money", _json.get("wxxm_je").toString());
							item.put("panduan", 1);
							item.put("tv_info_danwei", "");
							item.put("tv_info_shu", "");
							mList.add(item);
						}
						// The dialog is closed in onFinish as well, so it also closes when the
						// state is "0" or parsing fails.
						fragment.dismiss();
						xiangAdp.notifyDataSetChanged();
					}else {
						tv_wu.setVisibility(View.VISIBLE);
						tv_wu.setText("暂无保养信息");
						lv_info.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					// Bad JSON is only printed, and the rows already cleared stay empty.
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				fragment.dismiss();
				Toast.makeText(XiangInfoActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
			}
			@Override
			public void onFinish() {
				fragment.dismiss();
			}
		});
	}
	/**
	 * 配件记录
	 */
	private void getpartsrecords() {
		AbRequestParams mRequestParams = new AbRequestParams();
		mRequestParams.put("userid", MyApplication.loginPhoneNum);
		mRequestParams.put("storeid", storid);
		mRequestParams.put("work_no", work_no);
		// Same parameters as the items request; only the address and the parsed fields differ.
		Request.Post("http://service.example/app/getpartsrecords", mRequestParams,	new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						System.out.println(content+"结果");
						// Mirror of the items check: a parts response that arrives after the items
						// tab was chosen (end back to 0) is ignored.
						if (end == 0)
							return;
						try {
							JSONObject result = new JSONObject(content);
							System.out.println(result + "peijian结果");
							if (!result.get("state").toString().equals("0")) {
								tv_wu.setVisibility(View.GONE);
								lv_info.setVisibility(View.VISIBLE);
								JSONArray jsonArr = result.getJSONArray("data");
								mList.clear();
								for (int i = 0; i < jsonArr.length(); i++) {
									JSONObject _json = jsonArr.getJSONObject(i);
									Map<String, Object> item = new HashMap<String, Object>();
									item.put("tv_record_name", "配     件:");
									item.put("tv_info_tem", _json.get("peij_mc").toString());
									item.put("tv_info_danhao", _json.get("work_no").toString());
									item.put("tv_info_money", _json.get("peij_je").toString());
									item.put("panduan", 2);
									// Parts rows also carry unit and quantity, which items rows
									// leave blank.
									item.put("tv_info_danwei", _json.get("peij_dw").toString());
									item.put("tv_info_shu", _json.get("peij_sl").toString());
									mList.add(item);
								}
								fragment.dismiss();
								xiangAdp.notifyDataSetChanged();
							}else {
								tv_wu.setVisibility(View.VISIBLE);
								tv_wu.setText("暂无配件信息");
								lv_info.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						
					}
					@Override
					public void onFinish() {
					}
				});

	}
}
