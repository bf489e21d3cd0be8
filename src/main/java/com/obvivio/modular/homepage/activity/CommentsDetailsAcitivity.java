/*
 * Shows one comment's detail page by loading the URL passed under URL_STRING into a WebView with
 * UTF-8 as the default text encoding and JavaScript enabled. The title bar gets a back image, a
 * fixed title and a right-side click handler that does nothing.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class CommentsDetailsAcitivity extends AbActivity {
	private TitleFragment title_fragment;
	private WebView webview;
	/**
	 * Extra key that CommentsActivity fills with the tapped comment's URL.
	 */
	public static final String URL_STRING = "url";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webviewdata);
		intoTitle();
		webview = (WebView) findViewById(R.id.webview);
		// Settings are applied before loadUrl so that they take effect for the first page load.
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.getSettings().setJavaScriptEnabled(true);
		System.out.println(getIntent().getStringExtra(URL_STRING));
		webview.loadUrl(getIntent().getStringExtra(URL_STRING));
	}
	private void intoTitle() {
		title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("评价详情");
		title_fragment.setRightOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
}
