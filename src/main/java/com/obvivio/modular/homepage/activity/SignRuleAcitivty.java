/*
 * Shows the sign-in rules as a web page in a WebView under a title bar; onCreate binds the view,
 * sets the title, then configures and loads the page.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.TitleFragment;

public class SignRuleAcitivty extends AbActivity {
	WebView signrule_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_signrule);
		signrule_wv = (WebView) findViewById(R.id.signrule_wv);
		intoTitle();
		WebSettings settings = signrule_wv.getSettings();

		settings.setBlockNetworkImage(false);
		// A wide viewport with overview mode lays the page out at its declared width and zooms out
		// to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptEnabled(true);
		signrule_wv.loadUrl("http://web-server.example/SignRule.html");
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("签到规则");
	}
}
