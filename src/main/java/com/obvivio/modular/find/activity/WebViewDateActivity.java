/*
 * Shows a web page for one item passed in the launching intent and lets the user add it to or
 * remove it from a local saved table. onCreate reads the serialized AnecdoteListMoblie first,
 * because intoTitle and the page load both use its url. intoTitle sets the title from the intent
 * and labels the right button by whether a row with that url, type extra and login phone number
 * exists. A click while logged in runs changeCollection, which deletes or inserts that row and
 * flips the label. Each database use is bracketed by startReadableDatabase and closeDatabase.
 */
package com.obvivio.modular.find.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.ab.activity.AbActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.moblie.AnecdoteDao;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.LoginUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;

/**
 * 小轶趣事，川流新知页面共用页面
 * 
 */
public class WebViewDateActivity extends AbActivity {
	private TitleFragment title_fragment;
	private WebView webview;
	private AnecdoteDao anecdotedao;
	private AnecdoteListMoblie moblie;

	/**
	 * 小逸趣事
	 */
	public static final int TYPE_ANECDOTE = 1;
	/**
	 * 川流百科
	 */
	public static final int TYPE_ENCYCLOPEDIA = 2;
	/**
	 * 自驾养护
	 */
	public static final int TYPE_MAINTAIN = 3;

	public static final String TITLE_STRING = "title";
	public static final String TYPE_INT = "type";
	public static final String MOBLIE = "moblie";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_webviewdata);
		// Must run before intoTitle, which calls getUrl on this object; without the extra,
		// getSerializableExtra returns null and both intoTitle and loadUrl would throw.
		moblie = (AnecdoteListMoblie) getIntent().getSerializableExtra(MOBLIE);
		intoTitle();
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setBlockNetworkImage(false);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.loadUrl(moblie.getUrl());
	}

	private void intoTitle() {
		title_fragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText(getIntent().getStringExtra(TITLE_STRING));
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-out users are sent to login and the label is left as it was.
				if (MyApplication.login) {
					changeCollection();
				} else {
					LoginUtil.goToLogin(WebViewDateActivity.this);
				}
			}
		});
		// The DAO is created lazily and shared with changeCollection, which repeats the same null
		// check.
		if (anecdotedao == null) {
			anecdotedao = new AnecdoteDao(this);
		}
		anecdotedao.startReadableDatabase();
		String url = moblie.getUrl();
		// The type extra is concatenated into the SQL text and defaults to 0 when absent, while
		// url and user id are bound as arguments.
		boolean isExis = anecdotedao.isExist("select * from anecdote where url=? and type=" + getIntent().getIntExtra(TYPE_INT, 0) + " and userid=?",
				new String[] { String.valueOf(url), String.valueOf(MyApplication.loginPhoneNum) });
		if(isExis){
			title_fragment.setRightText("已收藏");
		}else{
			title_fragment.setRightText("收藏");
		}
		anecdotedao.closeDatabase();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview.onPause();
	}

	/**
	 * 改变收藏状态
	 */
	private void changeCollection() {
		if (anecdotedao == null) {
			anecdotedao = new AnecdoteDao(this);
		}
		anecdotedao.startReadableDatabase();
		String url = moblie.getUrl();
		// The url, userid and type conditions must match those in intoTitle, so the label and the
		// stored state agree.
		boolean isExis = anecdotedao.isExist("select * from anecdote"
				+ " where url=? and userid=? and type="
				+ getIntent().getIntExtra(TYPE_INT, 0),
				new String[] { String.valueOf(url), String.valueOf(MyApplication.loginPhoneNum) });
		if (isExis) {
			anecdotedao.delete("url=? and userid=? and type=" + getIntent().getIntExtra(TYPE_INT, 0),
					new String[] { String.valueOf(url), String.valueOf(MyApplication.loginPhoneNum) });
			ToastToThing.toastToSome(this, "取消成功");
			title_fragment.setRightText("收藏");
		} else {
			// Owner and type are written onto the item before insert, so the stored row satisfies
			// the same existence query used later.
			moblie.setUserid(MyApplication.loginPhoneNum);
			moblie.setType(getIntent().getIntExtra(TYPE_INT, 0));
			anecdotedao.insert(moblie);
			title_fragment.setRightText("已收藏");
			ToastToThing.toastToSome(this, "收藏成功");
		}
		anecdotedao.closeDatabase();
	}
}
