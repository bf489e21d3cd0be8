/*
 * Shows an about page in a WebView under a title bar with a back image. onCreate sets up the
 * title, configures the WebView to use UTF-8 text with JavaScript off, and then posts a request
 * with no parameters. The response text decides what the WebView shows: it is either loaded as a
 * URL or rendered as inline HTML.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.activity.AbActivity;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.tool.UnicodeToString;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

public class AboutActivity extends AbActivity{
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_about);
		intoTitle();

		webview = (WebView) findViewById(R.id.webview);
		// 设置默认编码
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// 关于页面不需要javascript脚本，不开启
		webview.getSettings().setJavaScriptEnabled(false);

	 // 监听所有的链接都在webview中显示
	webview.setWebViewClient(new WebViewClient(){
		
		// Loading the URL into the same view and returning true keeps tapped links inside this
		// WebView.
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
			
		}
		
	});
		getData();
	}
	private void getData() {
		Request.Post("http://service.example/shop/getAbout",null, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				if (jsonString.length() > 4 && "http".equals(jsonString.substring(0,4))) {
					webview.loadUrl(jsonString);
				}else if (jsonString.length() > 2) {
					System.out.println(jsonString);
					// Drops the first and last characters, so a quoted response "\"<p>hi</p>\""
					// becomes <p>hi</p>, which is then passed through UnicodeToString.decode and
					// rendered as HTML.
					String page = jsonString.substring(1, jsonString
							.length() - 1);
					webview.loadData(UnicodeToString.decode(page),
							"text/html; charset=UTF-8", null);
				
				}
			}
		});

	}
	private void intoTitle() {  
		// 导入标题  
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()  
				.findFragmentById(R.id.fragment_title);  
		title_fragment.setLeftImage(R.drawable.back_frame);  
		title_fragment.setTitleText("关于示例养车");  
	}
}
