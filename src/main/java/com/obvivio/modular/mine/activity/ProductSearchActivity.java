/*
 * Hosts a web search page inside the activity: onCreate loads a fixed page into a WebView with
 * JavaScript and network images enabled, then gives the shared title fragment a back icon and
 * heading.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class ProductSearchActivity extends AbActivity {

	private WebView webview;
	private TitleFragment title_fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.product_search_webview);
		webview = (WebView) findViewById(R.id.web_search);
		webview.getSettings().setBlockNetworkImage(false);// 是否显示
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl("http://shop.example/search/search.html");
		// Returning true after loading the URL into the same view keeps every followed link inside
		// this WebView instead of handing it to another app.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		intoTitle();

	}
	private void intoTitle() {

		title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("产品查询");

	}
}
