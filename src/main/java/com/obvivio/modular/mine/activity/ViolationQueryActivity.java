/*
 * Fetches the violation-query page address from the server and shows that page in a WebView with
 * JavaScript on, under a title bar.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.ab.activity.AbActivity;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

/**
 * 违章查询
 */
public class ViolationQueryActivity extends AbActivity{
	/**
	 * 标题栏
	 */
	private TitleFragment title_fragment;
	/**
	 * webview
	 */
	private WebView webview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webviewdata);
		webview = (WebView) findViewById(R.id.webview);
		// Allows images on the page to load from the network.
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setJavaScriptEnabled(true);
		intoTitle();
		getwzurl();
	}
	/**
	 * 初始化标题栏
	 */
	private void intoTitle() {
		title_fragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("违章查询");
	}
	/**
	 * 获取地址
	 */
	private void getwzurl() {
		// Posts with no parameters. On success the JSON body is mapped to ViolationQueryMoblie and
		// its url is loaded into the WebView.
		Request.Post("http://service.example/app/getwzurl", null, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				// json --> 对象
				ViolationQueryMoblie moblie = gson.fromJson(jsonString,
						ViolationQueryMoblie.class);
				webview.loadUrl(moblie.getUrl());
			}
		});
	}
	/**
	 * 违章查询地址返回
	 */
	public class ViolationQueryMoblie {
		/**
		 * Gson fills this from the "url" key of the response by matching the field name.
		 */
		String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}
