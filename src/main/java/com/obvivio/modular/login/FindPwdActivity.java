/*
 * Resets a forgotten password through a verification code tied to a phone number. Tapping the
 * get-code button stores the typed number in username and, if VerificationUtil accepts it, calls
 * getVeri. getVeri's response fills yzm and veriPhone, while a TimeCount locks the button for 60
 * seconds. Tapping confirm runs findpwd, which compares the entered code with yzm and the stored
 * username with veriPhone before posting the new password. These three fields are shared between
 * the callbacks, so the confirm step relies on a code request having completed first.
 */
package com.obvivio.modular.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.httptools.URL;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.login.model.VeriMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.tool.VerificationUtil;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

import java.security.SecureRandom;

public class FindPwdActivity extends AbActivity implements View.OnClickListener{
	private EditText findpwd_et_username,//手机号
	findpwd_et_password,//新密码
	findpwd_et_confirmpassword,//确认密码
	findpwd_et_verify,//验证码
	userName;//手机号的EditText
	private Button findPwdBtn,//确认
	findpwd_btn_getverify;//获取验证码

	private String mStr_name=null;
	String veriPhone;//接受验证码的手机号
    String username;//输入的手机号
    /**
     * Holds 0 until a code is obtained; findpwd compares the typed code to it as text, so "123456"
     * matches 123456 but "0123456" does not.
     */
    int yzm;//验证码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_findpwd);
		intoView();
		intoTitle();
		
	}
	/**
	 * 头布局
	 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("找回密码");
	}
	/**
	 * 初始化视图
	 */
	private void intoView() {
		userName = (EditText) findViewById(R.id.findpwd_et_username);
		findpwd_et_password = (EditText) findViewById(R.id.findpwd_et_password);
		findpwd_et_confirmpassword = (EditText) findViewById(R.id.findpwd_et_confirmpassword);
		findpwd_et_verify = (EditText) findViewById(R.id.findpwd_et_verify);
		findpwd_btn_getverify = (Button) findViewById(R.id.findpwd_btn_getverify);
		findPwdBtn = (Button) findViewById(R.id.findpwd_btn_confirm);
		findpwd_btn_getverify.setOnClickListener(this);
		
		findPwdBtn.setOnClickListener(this);
	}
	/**
	 * Builds the code locally instead of taking it from the server: the six-digit value is kept in
	 * yzm and also written into the SMS text posted to URL.GETSMS, with the countdown started when
	 * the request begins.
	 */
	public void getSMS() {
		
		// 六位验证码：100000 ~ 999999
		yzm = 100000 + new SecureRandom().nextInt(900000);
		
		//要做出的网络请求
		
		AbRequestParams requestparams = new AbRequestParams();
		requestparams.put("content", "【示例应用】验证码" + yzm + "请在五分钟内按页面提示提交验证码，请勿将验证码泄露于他人");
		requestparams.put("action", "send");
		requestparams.put("userid", "");
		requestparams.put("account", "SMS_ACCOUNT");
		requestparams.put("password", "SMS_PASSWORD");
		requestparams.put("mobile", username.trim());
	
		Request.Post(URL.GETSMS, requestparams, new HttpListener() {

			@Override
			public void onStart() {
				super.onStart();
				TimeCount timeCount = new TimeCount(60000, 1000);
				timeCount.start();
			}

			@Override
			public void success(String jsonString, Gson gson) {
				ToastToThing.toastToSome(FindPwdActivity.this, "发送成功");
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.findpwd_btn_getverify://获取验证码
			
			// username is only assigned here; the confirm branch reuses this stored value, so
			// editing the field afterwards does not change which number findpwd checks.
			username = userName.getText().toString();
			if (VerificationUtil.isPhoneNumber(username)){
				
				getVeri(username);
				
			} else {
				ToastToThing.toastToSome(
						this.getApplicationContext(),
						"请输入正确手机号");
			}
			break;
		case R.id.findpwd_btn_confirm://确定
			findpwd(username, findpwd_et_password.getText().toString(), findpwd_et_confirmpassword.getText().toString(), findpwd_et_verify.getText().toString());
			break;

		default:
			break;
		}
		
	}
	/**
	 * 获取验证码
	 */
	private void getVeri(String phoneNum) {
		
		
		AbRequestParams requestparams = new AbRequestParams();
		requestparams.put("userPhone", phoneNum);
		
		Request.Post("http://api.example/app/getVeri", requestparams,
		new AbStringHttpResponseListener() {
		@Override
			public void onStart() {
				// The countdown starts as soon as the request starts, not when the code arrives,
				// so the button stays locked even if sending fails.
				TimeCount timeCount = new TimeCount(60000, 1000);
				timeCount.start();// 开始计时
				
			}

			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(HttpListener.class.toString(), "onSuccess" + content);
				Gson gson = new Gson();
				VeriMoblie veriMoblie = gson.fromJson(content, VeriMoblie.class);
				// A null response object or a code that is not numeric throws inside this block,
				// leaving yzm and veriPhone at their previous values and showing the failure
				// toast.
				try {
					yzm = Integer.valueOf(veriMoblie.getVeriNum()) ;
					veriPhone = veriMoblie.getUserPhone();
					ToastToThing.toastToSome(FindPwdActivity.this, "发送成功");
				} catch (Exception e) {
					ToastToThing.toastToSome(FindPwdActivity.this, "发送失败");
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
			
			}

			@Override
			public void onFinish() {
				
			}
		});
	}
	private void findpwd(String username,String password,String confirmpassword,String verify) {
		// Each check stops at the first failure, so only one toast shows; the code check comes
		// before the phone check, so a wrong code is reported even when the number also differs.
		if (TextUtils.isEmpty(password)) {
			AbToastUtil.showToast(FindPwdActivity.this, "请输入密码");
			
		} else if (TextUtils.isEmpty(confirmpassword)) {
			AbToastUtil.showToast(FindPwdActivity.this, "请再次输入密码");
		} else if (!password.equals(confirmpassword)) {
			AbToastUtil.showToast(FindPwdActivity.this, "两次密码不一致");
		} else if (!verify.equals(yzm + "")) {
			AbToastUtil.showToast(FindPwdActivity.this, "验证码错误");
		} else if (!username.equals(veriPhone)) {
			AbToastUtil.showToast(FindPwdActivity.this, "接受验证码的手机号与当前手机号不一致");
		} else {

			AbRequestParams params = new AbRequestParams();
			params.put("phonenum", username);
			params.put("password", password);
			// The code sent is yzm itself, which the earlier check already proved equals what the
			// user typed.
			params.put("code", yzm);
			Request.Post("http://api.example/app/findpwd", params, new HttpListener(FindPwdActivity.this) {
				@Override
				public void success(String jsonString, Gson gson) {
				
					ToastToThing.toastToSome(getApplication(), "修改成功，请重新登录");
					finish();
				}

			});
		} 
	}
	
	/******************************************************************************************************
	 * 内部使用的定时提醒类
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Restores the button's text, clickability and normal background once the full 60 seconds
		 * have passed.
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			findpwd_btn_getverify.setText("重新验证");
			findpwd_btn_getverify.setClickable(true);
			findpwd_btn_getverify.setBackgroundResource(R.drawable.fillet_subjectcolor_10);
		}

		/**
		 * Integer division turns the remaining milliseconds into whole seconds, e.g. 45999 shows
		 * 45秒, and the button stays unclickable with the gray background until onFinish.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			findpwd_btn_getverify.setClickable(false);
			findpwd_btn_getverify.setText(millisUntilFinished / 1000 + "秒");
			findpwd_btn_getverify.setBackgroundResource(R.drawable.fillet_gray_light_10);
		}
	}
}
