/*
 * Loads pages of 12 AnecdoteListMoblie items from the encyclopedia endpoint into a GridView with
 * pull-to-refresh. Becoming visible or pulling the header reloads page 1 and replaces the grid.
 * Pulling the footer requests thePage and appends the result. getData's type argument selects how
 * a response or failure changes the shared moblies list, thePage and the pull indicators. Tapping
 * a cell opens WebViewDateActivity with that item, the encyclopedia type and a fixed title.
 */
package com.obvivio.modular.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.adp.EncyclopediaGridAdp;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EncyclopediaFragment extends AbFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	AbPullToRefreshView encycopedia_ptrv;
	GridView encycopedia_gv;
	EncyclopediaGridAdp gridAdp;
	List<AnecdoteListMoblie> moblies;
	/**
	 * This is the next page for footer loads. A reset always fetches page 1, so it starts at 2,
	 * returns to 2 after each reset, and increments only when an appended page had items.
	 */
	private int thePage = 2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_encycopedia, null, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		intoView(view);
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(!hidden){
			// Each time the fragment is shown it reloads page 1 with type 0, replacing anything
			// appended by earlier footer loads.
			getData(1, 0);
		}
	}

	private void intoView(View view) {
		encycopedia_gv = (GridView) view.findViewById(R.id.encycopedia_gv);
		encycopedia_ptrv = (AbPullToRefreshView) view.findViewById(R.id.encycopedia_ptrv);
		encycopedia_ptrv.setOnHeaderRefreshListener(this);
		encycopedia_ptrv.setOnFooterLoadListener(this);
		moblies = new ArrayList<AnecdoteListMoblie>();
		gridAdp = new EncyclopediaGridAdp(moblies, getActivity());
		encycopedia_gv.setAdapter(gridAdp);
		encycopedia_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
				intent.putExtra(WebViewDateActivity.MOBLIE, moblies.get(position));
				intent.putExtra(WebViewDateActivity.TYPE_INT, WebViewDateActivity.TYPE_ENCYCLOPEDIA);
				intent.putExtra(WebViewDateActivity.TITLE_STRING, "实时播报");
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
	
	/**
	 * 获取数据
	 * 
	 * @param page
	 * @param type
	 */
	private void getData(int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		// With 12 items per page, page 3 covers the 25th to 36th items, assuming the server pages
		// from 1.
		params.put("pagesize", 12);
		Request.Post("http://app.example/find/getfindencyclopedia",
				params, new HttpListener(getActivity()) {
					@Override
					public void onStatusFailure(String message) {
						super.onStatusFailure(message);
						// A failed reset clears the grid. A failed footer load keeps the grid,
						// ends the spinner and shows a toast.
						switch (type) {
						case 0:
							moblies.clear();
							gridAdp.notifyDataSetChanged();
							break;
						case 1:
							moblies.clear();
							gridAdp.notifyDataSetChanged();
							encycopedia_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							encycopedia_ptrv.onFooterLoadFinish();
							ToastToThing.toastToSome(MyApplication.myAppContext,
									"再怎么加载也没有了");
							break;
						}
					}

					@Override
					public void success(String jsonString, Gson gson) {
						// "{}" or no data ("null") means no items. It becomes "[]" so Gson yields an
						// empty list rather than failing on an object or returning null.
						if(jsonString.equals("{}") || jsonString.equals("null")){
							jsonString = "[]";
						}
						// Logs the whole response body at error level on every success.
						Log.e(EncyclopediaFragment.class.toString(), jsonString);
						List<AnecdoteListMoblie> lists = gson.fromJson(
								jsonString,
								new TypeToken<List<AnecdoteListMoblie>>() {
								}.getType());
						// Unlike the anecdote list, there is no null check here. The mapping above
						// is what keeps lists non-null for "{}" and "null".
						switch (type) {
						case 0:
							moblies.clear();
							moblies.addAll(lists);
							gridAdp.notifyDataSetChanged();
							thePage = 2;
							break;
						case 1:
							moblies.clear();
							moblies.addAll(lists);
							gridAdp.notifyDataSetChanged();
							thePage = 2;
							encycopedia_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							// For example, if thePage is 2 and 12 items arrive, they are appended
							// and the next footer load asks for page 3. Zero items keeps thePage
							// at 2 and shows the toast. Either way the footer spinner is finished.
							if (lists.size() > 0) {
								thePage++;
								moblies.addAll(lists);
								gridAdp.notifyDataSetChanged();
							} else {
								ToastToThing.toastToSome(getActivity(),
										"再怎么加载也没有了");
							}
							encycopedia_ptrv.onFooterLoadFinish();
							break;
						}
					}
				});
	}
}
