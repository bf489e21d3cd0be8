/*
 * Shows the logged-in user's evaluations in a pull-to-refresh list split over two tabs: items
 * still to be evaluated and items already evaluated. Every load goes through getData, which posts
 * the user id, the tab type and a page number. By its load mode it then replaces the list,
 * finishes a header refresh, or appends a page and finishes a footer load. The radio tabs, onStart
 * and both pull listeners all call getData, and thisUrlType records the tab of the latest request
 * so that later refreshes and item clicks follow the selected tab.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommentsDetailsAcitivity;
import com.obvivio.modular.mine.adp.EvaluationAdapter;
import com.obvivio.modular.mine.model.EvaluationMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class EvaluationActivity extends AbActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	
	private RadioGroup evaluation_rg_tab;
	private RadioButton evaluation_rb_forum, evaluation_rb_anecdote;
	private AbPullToRefreshView evaluation_ptrv;
	private ListView evaluation_lv;
	private List<EvaluationMoblie> moblies;
	private EvaluationAdapter evaluationadp;
	private ImageView evaluation_image_back;
	
	/**
	 * These values are sent as the type parameter; TYPE_UNEVALUTION is the starting tab and
	 * TYPE_EVALUTION is the tab whose rows can be opened.
	 */
	private final static int TYPE_UNEVALUTION = 1;
	private final static int TYPE_EVALUTION = 2;
	/**
	 * Next page to request on a footer load; every full reload resets it to 2 because the reload
	 * fetched page 1, and each non-empty footer page raises it by one, so after two successful
	 * footer loads it is 4.
	 */
	int ipage = 2;
	private int thisUrlType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_evaluation);
		bindViews();
		intoTitle();
		// Only records the starting tab; the first request is made in onStart.
		thisUrlType = TYPE_UNEVALUTION;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Runs each time the activity comes to the foreground, so returning from the details
		// screen reloads page 1 of the tab last requested and replaces the list.
		getData(1, 0,thisUrlType);
	}
	
	private void bindViews() {
		evaluation_image_back = (ImageView) findViewById(R.id.evaluation_image_back);
		evaluation_rg_tab = (RadioGroup) findViewById(R.id.evaluation_rg_tab);
		evaluation_rb_forum = (RadioButton) findViewById(R.id.evaluation_rb_forum);
		evaluation_rb_anecdote = (RadioButton) findViewById(R.id.evaluation_rb_anecdote);
		
		evaluation_ptrv = (AbPullToRefreshView) findViewById(R.id.evaluation_ptrv);
		evaluation_ptrv.setOnFooterLoadListener(this);
		evaluation_ptrv.setOnHeaderRefreshListener(this);
		
		evaluation_lv = (ListView) findViewById(R.id.evaluation_lv);
		moblies = new ArrayList<EvaluationMoblie>();
		evaluationadp = new EvaluationAdapter(moblies,this);
		evaluation_lv.setAdapter(evaluationadp);
		evaluation_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				  // Only rows of the evaluated tab open details, with the row's id appended to the
				  // show address.
				  if(thisUrlType==TYPE_EVALUTION){
					  Intent intent = new Intent(EvaluationActivity.this,CommentsDetailsAcitivity.class);
					  intent.putExtra("url", "http://api.example/Evaluate/Show/"+moblies.get(arg2).getId());
					  startActivity(intent);
				  }
			}
		});
		
		evaluation_rg_tab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				switch (checkedId) {
				case R.id.evaluation_rb_forum:
					// The adapter is told the tab mode before the request, while it still holds
					// the previous tab's items until the response replaces them.
					evaluationadp.setNotEvaluation(true);
					getData(1, 0,TYPE_UNEVALUTION);
					break;

				case R.id.evaluation_rb_anecdote:
					evaluationadp.setNotEvaluation(false);
					getData(1, 0,TYPE_EVALUTION);
					break;
					
				}
				
			}
		});
		
	}
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("评价管理");
	}
	
	/**
	 * page is the page number sent; type is the load mode, where 0 replaces the list without
	 * touching the pull view, 1 replaces it and ends a header refresh, and 2 appends a page and
	 * ends a footer load; urlType becomes thisUrlType at once, before any response.
	 */
	private void getData(int page ,final int type ,final int urlType){
		thisUrlType = urlType;
        AbRequestParams params = new AbRequestParams();
        params.put("userid", MyApplication.loginPhoneNum);
        params.put("type", urlType);
        params.put("page", page);
        
	  Request.Post("http://api.example/app/evaluation", params, new HttpListener(this) {
			
			@Override
			public void success(String jsonString, Gson gson) {
				// Drops a stale tab switch: if the user picks tab 1 and then tab 2 before the
				// first answer arrives, thisUrlType is already 2, so the tab 1 response is ignored
				// instead of overwriting the list; refresh and footer responses are not filtered.
				if (type == 0 && urlType != thisUrlType) {
					return;
				}
				Log.e(EvaluationActivity.class.toString(),"getData"+jsonString);
				List<EvaluationMoblie> lists = gson.fromJson(jsonString, new TypeToken<List<EvaluationMoblie>>() {}.getType());
				switch (type) {
				case 0:
					moblies.clear();
					moblies.addAll(lists);
					evaluationadp.notifyDataSetChanged();
					ipage = 2;
					break;
					
				case 1:
					moblies.clear();
					moblies.addAll(lists);
					evaluationadp.notifyDataSetChanged();
					ipage = 2;
					evaluation_ptrv.onHeaderRefreshFinish();
					break;
					
				case 2:
					// An empty page leaves ipage unchanged, so the next footer pull asks for the
					// same page again.
					if(lists.size()>0){
						ipage++;
						moblies.addAll(lists);
						evaluationadp.notifyDataSetChanged();
					}else{
						ToastToThing.toastToSome(EvaluationActivity.this,"再怎么加载也没有了");
					}
					// Ending the footer load in both branches stops its loading state even when no
					// items came back.
					evaluation_ptrv.onFooterLoadFinish();
					break;

				default:
					break;
				}
			}
		});
	}
	
	
	
	
	
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// A pull-down reloads page 1 of the current tab.
		getData(1, 1,thisUrlType);
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		getData(ipage, 2,thisUrlType);
	}
}
