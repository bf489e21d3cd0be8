/*
 * Loads pages of AnecdoteListMoblie items from the anecdote endpoint into a ListView with
 * pull-to-refresh. Becoming visible and pulling the header both load page 1 and replace the list.
 * Pulling the footer loads thePage and appends it. The type argument of getData selects how the
 * response or failure is applied. intoView creates the list and adapter, and getData's callbacks
 * use them. Tapping a row opens WebViewDateActivity with that item, the anecdote type and a fixed
 * title.
 */
package com.obvivio.modular.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.adp.AnecdoteListAdp;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AnecdoteFragment extends AbFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView anecdote_aptrv;
	private ListView anecdote_lv;
	private AnecdoteListAdp listAdp;
	private List<AnecdoteListMoblie> anecdotes;
	/**
	 * This is the next page to request by footer load. Page 1 is always loaded by a reset, so this
	 * starts at 2, returns to 2 after every reset, and rises only when an appended page was
	 * non-empty.
	 */
	private int thePage = 2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_anecdote, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		intoView(view);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Reloads page 1 with type 0 each time the fragment is shown, discarding any pages
			// appended before.
			getData(1, 0);
		}
	}

	/**
	 * 获取数据
	 * 
	 * @param page
	 * @param type
	 */
	private void getData(int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		Request.Post("http://app.example/find/getfindanecdote",
				params, new HttpListener(getActivity()) {
					@Override
					public void onStatusFailure(String message) {
						super.onStatusFailure(message);
						// Failure on a reset empties the list. Failure on a footer load keeps the
						// loaded items and only ends the footer spinner with a toast.
						switch (type) {
						case 0:
							anecdotes.clear();
							listAdp.notifyDataSetChanged();
							break;
						case 1:
							anecdotes.clear();
							listAdp.notifyDataSetChanged();
							anecdote_aptrv.onHeaderRefreshFinish();
							break;
						case 2:
							anecdote_aptrv.onFooterLoadFinish();
							ToastToThing.toastToSome(MyApplication.myAppContext,
									"再怎么加载也没有了");
							break;
						}
					}

					@Override
					public void success(String jsonString, Gson gson) {
						// An empty object "{}" is turned into "[]" so Gson parses an empty list
						// instead of failing on an object.
						if (jsonString.equals("{}")) {
							jsonString = "[]";
						}
						List<AnecdoteListMoblie> lists = gson.fromJson(
								jsonString,
								new TypeToken<List<AnecdoteListMoblie>>() {
								}.getType());
						// A null parse result leaves the list, page counter and pull indicators
						// untouched.
						if (lists != null) {
							switch (type) {
							case 0:
								anecdotes.clear();
								anecdotes.addAll(lists);
								listAdp.notifyDataSetChanged();
								thePage = 2;
								break;
							case 1:
								anecdotes.clear();
								anecdotes.addAll(lists);
								listAdp.notifyDataSetChanged();
								thePage = 2;
								anecdote_aptrv.onHeaderRefreshFinish();
								break;
							case 2:
								// For example, with thePage at 2, a non-empty page 2 is appended
								// and the next footer load asks for 3. An empty page leaves
								// thePage at 2 and shows the toast.
								if (lists.size() > 0) {
									thePage++;
									anecdotes.addAll(lists);
									listAdp.notifyDataSetChanged();
								} else {
									ToastToThing.toastToSome(getActivity(),
											"再怎么加载也没有了");
								}
								anecdote_aptrv.onFooterLoadFinish();
								break;
							}
						}
					}
				});
	}

	private void intoView(View view) {
		anecdote_aptrv = (AbPullToRefreshView) view
				.findViewById(R.id.anecdote_aptrv);
		anecdote_lv = (ListView) view.findViewById(R.id.anecdote_lv);
		anecdotes = new ArrayList<AnecdoteListMoblie>();
		listAdp = new AnecdoteListAdp(anecdotes, getActivity());
		anecdote_lv.setAdapter(listAdp);
		anecdote_aptrv.setOnFooterLoadListener(this);
		anecdote_aptrv.setOnHeaderRefreshListener(this);
		anecdote_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
				// The item is passed as a Serializable extra, which WebViewDateActivity reads back
				// under MOBLIE.
				intent.putExtra(WebViewDateActivity.MOBLIE, anecdotes.get(position));
				intent.putExtra(WebViewDateActivity.TYPE_INT, WebViewDateActivity.TYPE_ANECDOTE);
				intent.putExtra(WebViewDateActivity.TITLE_STRING, "趣闻");
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getData(thePage, 2);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getData(1, 1);
	}
}
