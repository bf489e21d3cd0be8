/*
 * Shows the user's exchange codes for one store, fetched from the server, with a tab switching
 * between unused and used codes. onCreate binds the list before loading the unused codes, and each
 * tab change calls getData with the other endpoint. Every response replaces the whole list. The
 * store id comes from the launching intent under the storeid key.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.adp.MyExchangeAdp;
import com.obvivio.modular.mine.model.MyExchangeMoblie;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的兑换码列表
 *
 */
public class MyExchangeListActivity extends AbActivity {

	private ListView myexchange_lv;
	MyExchangeAdp exchangeAdp;
	private List<MyExchangeMoblie> moblies;
	private RadioGroup evaluation_rg_tab;
	
	/**
	 * Used both to read the store id from the intent and as the request parameter name.
	 */
	protected static final String STOREID_STRING = "storeid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_exchange);
		intoTitle();
		bindViews();
		getData("http://api.example/app/notexchange");
	}

	/**
	 * 获取数据
	 * @param url 请求地址
	 */
	private void getData(String url) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		// The store id is read from the intent on each request, so both tabs query the same store.
		params.put(STOREID_STRING, getIntent().getStringExtra(STOREID_STRING));
		Request.Post(url, params, new HttpListener(MyExchangeListActivity.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(MyExchangeListActivity.class.toString(), "getData"
						+ jsonString);
				List<MyExchangeMoblie> list = gson.fromJson(jsonString,
						new TypeToken<List<MyExchangeMoblie>>() {
						}.getType());
				// The list is cleared and refilled in place, so a response for either tab fully
				// replaces what the other tab showed.
				moblies.clear();
				moblies.addAll(list);
				exchangeAdp.notifyDataSetChanged();
			}
		});

	}

	/**
	 * Must run before getData, since the response callback writes into moblies and exchangeAdp,
	 * which are created here.
	 */
	private void bindViews() {
		myexchange_lv = (ListView) findViewById(R.id.myexchange_lv);
		moblies = new ArrayList<MyExchangeMoblie>();
		exchangeAdp = new MyExchangeAdp(moblies, this);
		myexchange_lv.setAdapter(exchangeAdp);
		evaluation_rg_tab = (RadioGroup) findViewById(R.id.evaluation_rg_tab);
		evaluation_rg_tab
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.exchange_rb_notexchange:
					getData("http://api.example/app/notexchange");
					break;
				case R.id.exchange_rb_exchange:
					getData("http://api.example/app/exchange");
					break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * 标题栏
	 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("我的兑换码");
	}
}
