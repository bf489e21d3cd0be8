/*
 * Lists user comments for one commodity or store, identified by the "id" and "type" intent extras
 * (TYPE_COMMODITY 1, TYPE_STORE 2), with pull-down refresh and paged loading. Tapping a row opens
 * CommentsDetailsAcitivity with that comment's URL. getcommentslist posts id, type and page,
 * parses the JSON into CommentMobliec items and updates comments, the list CommentAdp shares.
 * ipage holds the next page and resets to 2 after each page-1 load. Because onStart reloads page
 * 1, returning from the details screen refreshes the list.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.CommentAdp;
import com.obvivio.modular.homepage.moblie.CommentMobliec;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

//用户评价
public class CommentsActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	public static final String ID_STRING = "id";
	/**
	 * Read with a default of 0 when the launching intent has no type extra.
	 */
	public static final String TYPE_INT = "type";
	CommentAdp commentAdp;
	public static final int TYPE_COMMODITY = 1;
	public static final int TYPE_STORE = 2;
	List<CommentMobliec> comments;
	AbPullToRefreshView comment_ptrv;
	ListView comment_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_comment);
		intoTitle();
		bindView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, including a return from the details screen, and replaces the list
		// with page 1.
		getcommentslist(1, 0);
	}

	private void bindView() {
		// comments is created before the adapter and only changed in place later, so the adapter
		// always holds the current list.
		comments = new ArrayList<>();
		commentAdp = new CommentAdp(comments, this);
		comment_ptrv = (AbPullToRefreshView) findViewById(R.id.comment_ptrv);
		comment_lv = (ListView) findViewById(R.id.comment_lv);
		comment_lv.setAdapter(commentAdp);
		comment_ptrv.setOnFooterLoadListener(this);
		comment_ptrv.setOnHeaderRefreshListener(this);
		comment_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CommentsActivity.this, CommentsDetailsAcitivity.class);
				intent.putExtra(CommentsDetailsAcitivity.URL_STRING, comments.get(position).getUrl());
				startActivity(intent);
			}
		});
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("用户评价");
	}

	/**
	 * Next page for a footer load. Example: after a page-1 load it is 2; a non-empty footer
	 * response makes it 3; an empty one leaves it at 2.
	 */
	int ipage = 2;

	// type: 0 first load, 1 pull-down refresh, 2 load next page
	public void getcommentslist(final int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		// Both values come from the launching intent on every request, so each page is fetched for
		// the same commodity or store.
		params.put(ID_STRING, getIntent().getStringExtra(ID_STRING));
		params.put(TYPE_INT, getIntent().getIntExtra(TYPE_INT, 0));
		params.put("page", page);
		Request.Post("http://app.example/meijiarun/commentlist", params, new HttpListener(this) {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(), "getcommentslist" + jsonString);
				List<CommentMobliec> lists;
				// The response is parsed directly as a JSON array of comments.
				lists = gson.fromJson(jsonString, new TypeToken<List<CommentMobliec>>() {
				}.getType());
				// Types 0 and 1 replace the list and reset ipage. Type 1 also ends the header
				// animation. Type 2 appends.
				switch (type) {
				case 0:
					comments.clear();
					comments.addAll(lists);
					commentAdp.notifyDataSetChanged();
					ipage = 2;
					break;
				case 1:
					comments.clear();
					comments.addAll(lists);
					commentAdp.notifyDataSetChanged();
					ipage = 2;
					comment_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					// Only a non-empty page advances ipage; otherwise a toast tells the user there
					// is nothing more.
					if (lists.size() > 0) {
						ipage++;
						comments.addAll(lists);
						commentAdp.notifyDataSetChanged();
					} else {
						ToastToThing.toastToSome(CommentsActivity.this, "再怎么加载也没有了");
					}
					// Called in both branches, so the footer never stays in its loading state.
					comment_ptrv.onFooterLoadFinish();
					break;
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getcommentslist(1, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getcommentslist(ipage, 2);
	}
}
