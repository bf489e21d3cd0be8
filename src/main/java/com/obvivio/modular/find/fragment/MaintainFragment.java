/*
 * Shows a paged list of maintenance entries fetched by POST with a page number, with pull-down
 * refresh and pull-up loading of the next page; tapping a row opens WebViewDateActivity with that
 * entry. getData parses the JSON response with Gson into AnecdoteListMoblie items and puts them
 * into listMoblies, which the adapter shares, so each change is followed by notifyDataSetChanged.
 * thePage holds the next page to request and is reset to 2 whenever page 1 is reloaded. A full
 * reload of page 1 happens each time the fragment becomes visible through onHiddenChanged.
 */
package com.obvivio.modular.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.fragment.AbFragment;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.adp.maintainListAdp;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class MaintainFragment extends AbFragment implements  AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{

	private AbPullToRefreshView maintain_aptrv;
	private ListView maintain_lv;
	/**
	 * The same list object the adapter holds; it is cleared and refilled in place, never replaced,
	 * so the adapter keeps seeing current data.
	 */
	List<AnecdoteListMoblie> listMoblies;
	private maintainListAdp listAdp;
	/**
	 * Next page for a footer load. Example: after a page-1 load it is 2; a footer load that
	 * returns items moves it to 3; an empty result leaves it at 2, so the next pull asks for page
	 * 2 again.
	 */
	private int thePage =2;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_maintain, null, false);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		intoView(view);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only becoming visible triggers a load; hiding does nothing. Type 0 replaces the list
		// without touching the refresh header.
		if(!hidden){
			getData(1, 0);
		}
	}

	private void intoView(View view) {
		maintain_aptrv = (AbPullToRefreshView) view.findViewById(R.id.maintain_aptrv);
		maintain_lv = (ListView) view.findViewById(R.id.maintain_lv);
		listMoblies = new ArrayList<>();
		listAdp = new maintainListAdp(listMoblies, getActivity());
		maintain_lv.setAdapter(listAdp);
		maintain_aptrv.setOnFooterLoadListener(this);
		maintain_aptrv.setOnHeaderRefreshListener(this);
		maintain_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
				// position indexes listMoblies directly, because no header views are added to this
				// ListView.
				intent.putExtra(WebViewDateActivity.MOBLIE, listMoblies.get(position));
				intent.putExtra(WebViewDateActivity.TYPE_INT, WebViewDateActivity.TYPE_MAINTAIN);
				intent.putExtra(WebViewDateActivity.TITLE_STRING, "保养");
				startActivity(intent);
			}
		});
	}

	// type: 0 first load, 1 pull-down refresh, 2 load next page
	private void getData(final int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		params.put("page", page);
		Request.Post("http://app.example/meijiarun/getfindmaintain", params, new HttpListener(getActivity()) {
			@Override
			public void success(String jsonString, Gson gson) {
				// An empty answer of "{}" or "null" is rewritten as an empty JSON array, so Gson
				// yields an empty list instead of failing on an object or returning null.
				if(jsonString.equals("{}") || jsonString.equals("null"))
				jsonString = "[]";
				Log.e(MaintainFragment.class.toString(), jsonString);
				List<AnecdoteListMoblie> lists = gson.fromJson(jsonString,
						new TypeToken<List<AnecdoteListMoblie>>() {
						}.getType());
				// Types 0 and 1 both replace the contents and reset thePage to 2. Type 1 also ends
				// the header animation. Type 2 appends.
				switch (type) {
				case 0:
					listMoblies.clear();
					listMoblies.addAll(lists);
					listAdp.notifyDataSetChanged();
					thePage = 2;
					break;
				case 1:
					listMoblies.clear();
					listMoblies.addAll(lists);
					listAdp.notifyDataSetChanged();
					thePage = 2;
					maintain_aptrv.onHeaderRefreshFinish();
					break;
				case 2:
					// Only a non-empty page advances thePage; an empty one shows a toast and
					// leaves the list and page unchanged.
					if (lists.size() > 0 ) {
						thePage++;
						listMoblies.addAll(lists);
						listAdp.notifyDataSetChanged();
					} else {
						ToastToThing.toastToSome(getActivity(), "再怎么加载也没有了");
					}
					// Called in both branches, so the footer never stays in its loading state.
					maintain_aptrv.onFooterLoadFinish();
					break;
			
				}
			}
		});
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Requests thePage, which getData advances only after a non-empty response.
		getData(thePage,2);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		getData(1,1);
	}
}
