/*
 * Lets the user type feedback and post it together with their login phone number, while the title
 * bar's right text opens the feedback history screen. A successful post shows a toast, clears the
 * text and closes the screen.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

public class FeedbackActivity extends AbActivity{
	
	private Button feedback_btn_submit;
	private EditText feedback_et;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_feedback);
		
		bindViews();
		intoTitle();
	}
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("意见反馈");
		title_fragment.setRightText("反馈记录");
		// The right-side title action starts FeedbackHistoryActivity on top of this screen,
		// leaving the form open behind it.
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FeedbackActivity.this, FeedbackHistoryActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void bindViews() {
		feedback_et = (EditText) findViewById(R.id.feedback_et);
		feedback_btn_submit = (Button) findViewById(R.id.feedback_btn_submit);
		feedback_btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tosubmit();
			}
		});
		
	}
	
	
	private void tosubmit(){
		 AbRequestParams params = new AbRequestParams();
	        params.put("userid", MyApplication.loginPhoneNum );
	        // The text is sent exactly as typed, so an empty field is posted as an empty msg.
	        params.put("msg", feedback_et.getText().toString());
	        
		  Request.Post("http://api.example/app/feedback", params, new HttpListener(this) {
				
				@Override
				public void success(String jsonString, Gson gson) {
					 // The field is cleared and the activity finished only here, inside the
					 // success callback.
					 ToastToThing.toastToSome(FeedbackActivity.this,"提交成功");
					 feedback_et.setText("");
					 finish();
				}
			});
		  
	}
	
}
