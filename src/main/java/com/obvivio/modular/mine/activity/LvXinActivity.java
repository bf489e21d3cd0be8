/*
 * Shows a filter query page in a WebView under a title bar. JavaScript is enabled, and every link
 * the page follows loads in this same WebView.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class LvXinActivity extends AbActivity {
	
	WebView webView;
	private TitleFragment title_fragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.lvxin_activity);
		
		webView = (WebView) findViewById(R.id.web_lvxin);
        // Network images are explicitly allowed to load.
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://filter-query.example/?uid=YOUR_UID");
        // Returning true after loading the url in the view itself keeps navigation inside this
        // activity instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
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
		title_fragment.setTitleText("滤芯查询");
	}
	
}
