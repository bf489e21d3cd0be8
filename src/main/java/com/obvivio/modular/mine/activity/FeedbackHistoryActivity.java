/*
 * Lists the user's past feedback, fetched once when the screen is created by posting the login
 * phone number. Gson parses the response as a list, which is copied into the list the adapter
 * holds.
 */
package com.obvivio.modular.mine.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.adp.FeedBackHistoryAdp;
import com.obvivio.modular.mine.model.FeedBackHistoryMoblie;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryActivity extends AbActivity {
	
	AbPullToRefreshView backhistory_ptrv;
	ListView backhistory_lv;
	List<FeedBackHistoryMoblie> moblies;
	FeedBackHistoryAdp adp;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.acitivity_feedbackhistory);
		
		intoTitle();
		// bindView must run before getData so that moblies and adp exist when the success callback
		// uses them.
		bindView();
		getData();
		
	}
	
	private void getData() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://api.example/app/feedbackSerach", params, new HttpListener(this) {
			
			@Override
			public void success(String jsonString, Gson gson) {
				
				List<FeedBackHistoryMoblie> moblie = gson.fromJson(jsonString, new TypeToken<List<FeedBackHistoryMoblie>>(){}.getType());
				// Old items are cleared first; the adapter is notified only when the parsed list
				// is non-null and has at least one item.
				moblies.clear();
				if(moblie!=null && moblie.size()>0) {
					moblies.addAll(moblie);
					adp.notifyDataSetChanged();
				}
				
			}
		});
		
	}
	

	private void bindView() {
		// The adapter is given this same list object, so later changes to moblies appear after
		// notifyDataSetChanged.
		moblies = new ArrayList<FeedBackHistoryMoblie>();
		adp = new FeedBackHistoryAdp(moblies,this);
		backhistory_lv = (ListView) findViewById(R.id.backhistory_lv);
		backhistory_lv.setAdapter(adp);
	}
	
	
	
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("意见反馈");
	}
	
	
}
