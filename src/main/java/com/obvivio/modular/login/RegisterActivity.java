/*
 * Runs phone-number registration: the user requests a verification code, types it, accepts the
 * agreement and submits. getVeri posts the number, starts a 60-second countdown on the code button
 * and stores the returned code and phone in yzm and veriPhone. RegisterOnClickListener compares
 * the typed code and phone against those stored values and other input rules, calling toRegister
 * only when all pass. toRegister posts the number and switches on the response status: 3 and 4
 * open MineInforActivity with the phone, invite number, parsed profile and register type and then
 * close this screen, while other statuses only show a toast. The agreement button opens
 * RegisteredTerms and the login link closes this screen.
 */
package com.obvivio.modular.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.httptools.URL;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.login.model.VeriMoblie;
import com.obvivio.modular.mine.activity.MineInforActivity;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.othermoble.RetrueMoble;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

/**
 * 注册
 */
public class RegisterActivity extends AbActivity {

	/**
	 * Bound to the same view id as register_et_username, so both fields read the same phone-number
	 * input.
	 */
	private EditText userName = null;

	private CheckBox checkBox = null;

	private Button registerBtn;
	private TextView register_tv_tologin;
	private Button agreementBtn;
	private Button register_btn_getverify;
	private EditText register_et_username;

	private EditText register_et_verify;
	private EditText register_et_invite;
	/**
	 * Code returned by the getVeri response; null until then, so submitting before requesting a
	 * code fails the comparison and shows the wrong-code toast.
	 */
	String yzm;
	/**
	 * Phone number the server reports the code was sent to; submission requires the trimmed input
	 * to equal it, so changing the number after requesting a code blocks registration.
	 */
	String veriPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_register);
		intoTitle();
		userName = (EditText) findViewById(R.id.register_et_username);
		checkBox = (CheckBox) findViewById(R.id.register_check);
		agreementBtn = (Button) findViewById(R.id.register_btn_toread);
		register_btn_getverify = (Button) findViewById(R.id.register_btn_getverify);
		register_et_verify = (EditText) findViewById(R.id.register_et_verify);
		register_tv_tologin = (TextView) findViewById(R.id.register_tv_tologin);
		register_et_username = (EditText) findViewById(R.id.register_et_username);
		register_et_invite = (EditText) findViewById(R.id.register_et_invite);
		agreementBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegisterActivity.this, RegisteredTerms.class);
				startActivity(intent);
			}
		});
		register_btn_getverify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phoneNum = register_et_username.getText().toString();
				getVeri(phoneNum);
			}

		});
		registerBtn = (Button) findViewById(R.id.register_btn_confirm);

		registerBtn.setOnClickListener(new RegisterOnClickListener());
		// The agreement state is read directly with isChecked when submitting, so this listener
		// has no work to do.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
		register_tv_tologin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("注册");

	}
	//注册
		public class RegisterOnClickListener implements View.OnClickListener {

			@Override
			public void onClick(View v) { 
				String mStr_name = userName.getText().toString().trim();
				// Each check stops the chain when it fails, e.g. a correct 11-digit number and
				// matching code with the agreement unchecked yields only the agreement toast.
				if (mStr_name.length()!=11) {
					AbToastUtil.showToast(RegisterActivity.this, "请输入11位有效手机号");
					
				}else if(!register_et_verify.getText().toString().equals(yzm)){
					AbToastUtil.showToast(RegisterActivity.this, "验证码错误");
				}else if(!mStr_name.equals(veriPhone)){
					AbToastUtil.showToast(RegisterActivity.this, "接受验证码的手机号与当前手机号不一致");
				}else if (AbStrUtil.isEmpty(mStr_name)) {
					AbToastUtil.showToast(RegisterActivity.this,R.string.error_name);
					userName.setFocusable(true);
					userName.requestFocus();
				} else if (!AbStrUtil.isNumberLetter(mStr_name)) {
					AbToastUtil.showToast(RegisterActivity.this,R.string.error_name_expr);
					userName.setFocusable(true);
					userName.requestFocus();
				} else if (AbStrUtil.strLength(mStr_name)<3) {
					AbToastUtil.showToast(RegisterActivity.this, R.string.error_name_length1);
					userName.setFocusable(true);
					userName.requestFocus();
				} else if (AbStrUtil.strLength(mStr_name)>20) {
					AbToastUtil.showToast(RegisterActivity.this, R.string.error_name_length2);
					userName.setFocusable(true);
					userName.requestFocus();
				}else if(!checkBox.isChecked())
				{
					AbToastUtil.showToast(RegisterActivity.this, R.string.error_agreement);	
				}else if (!TextUtils.isEmpty(register_et_invite.getText().toString())&&register_et_invite.getText().toString().length()!=11) {
					AbToastUtil.showToast(RegisterActivity.this, "邀请人请输入11位有效手机号");
				}else
				{
					toRegister();
				}
			}
			
		}
		
		/**
		 * Only the length is checked here, and the input is not trimmed as it is on submit; a
		 * request is made only for exactly 11 characters.
		 */
		private void getVeri(String phoneNum) {
			AbRequestParams requestparams = new AbRequestParams();
			if (phoneNum.length()==11) {
				requestparams.put("userPhone", phoneNum);
				Request.Post("http://shop.example/app/getVeri", requestparams, new AbStringHttpResponseListener() {
					
					@Override
					public void onStart() {
						// The countdown starts when the request begins, before any reply, so the
						// button is locked for the full minute whether or not sending succeeds.
						TimeCount timeCount = new TimeCount(60000, 1000);
						timeCount.start();
					};
					@Override
					public void onFinish() {
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
					}
					
					@Override
					public void onSuccess(int statusCode, String content) {
						// A null result from fromJson, as for an empty body, makes the getters
						// throw, and the catch turns that into the failure toast.
						Gson gson = new Gson(); 
								VeriMoblie veriMoblie = gson.fromJson(content,VeriMoblie.class);
								try {
									yzm = veriMoblie.getVeriNum();	
									veriPhone=veriMoblie.getUserPhone();
									ToastToThing.toastToSome(RegisterActivity.this,"发送成功");
								} catch (Exception e) {
									ToastToThing.toastToSome(RegisterActivity.this,"发送失败");
								}
					}
				});
			}else{
				AbToastUtil.showToast(this, "请输入11位有效手机号");
			}
		}
		
		/**
		 * 获取验证码
		 */
		private void getSMS() {
		    // Posts a message text carrying the current yzm to URL.GETSMS for the trimmed phone
		    // number, and starts the same one-minute countdown as soon as the request begins.
		    AbRequestParams requestparams = new AbRequestParams(); 
		    requestparams.put("content", "【示例】验证码"+yzm+"请在五分钟内按页面提示提交验证码，请勿将验证码泄露于他人");
			requestparams.put("action", "send");
			requestparams.put("userid", "");
			requestparams.put("account", "YOUR_SMS_ACCOUNT");
			requestparams.put("password", "YOUR_SMS_PASSWORD");
			requestparams.put("mobile",register_et_username.getText().toString().trim());
			Request.Post(URL.GETSMS, requestparams, new HttpListener(){
				@Override
				public void onStart() {
					super.onStart();
					TimeCount timeCount = new TimeCount(60000, 1000);
					timeCount.start();
				}
				@Override
				public void success(String jsonString, Gson gson) {
					ToastToThing.toastToSome(RegisterActivity.this, "发送成功");
				}
			});
		}
		
		/*
		 * 注册
		 */
		private void toRegister() { 

			// Only the phone number is sent; the typed code has already been compared locally
			// against yzm.
			AbRequestParams abRequestParams = new AbRequestParams();
			
			abRequestParams.put("userPhone",register_et_username.getText().toString());
			Request.Post("http://shop.example/app/register", abRequestParams,
					new AbStringHttpResponseListener() {
					@Override
					public void onStart() {
					}
					@Override
					public void onFinish() {

					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						ToastToThing.toastToNetworkError(RegisterActivity.this);
					}
					@Override
					public void onSuccess(int statusCode, String content) {
						Gson gson = new Gson(); 
						RetrueMoble retrueMoble=gson.fromJson(content, RetrueMoble.class);
						// getData is serialized back to JSON and parsed again, which converts
						// whatever shape it returns into a MineInforMoblie.
						String jsonString=gson.toJson(retrueMoble.getData());
						Log.e(RegisterActivity.class.getName(), jsonString);
						MineInforMoblie mineInforMoblie=gson.fromJson(jsonString, MineInforMoblie.class);
						Intent intent = new Intent();
						switch (retrueMoble.getStatus()) {
						case 0:
							AbToastUtil.showToast(RegisterActivity.this, "其他原因失败");
							break;
						case 1:
							AbToastUtil.showToast(RegisterActivity.this, "注册失败");
							break;
						case 2:
							AbToastUtil.showToast(RegisterActivity.this, "手机号重复");
							break;
						// Statuses 3 and 4 pass the same extras to MineInforActivity and then
						// finish, so pressing back does not return to this form.
						case 3:
							AbToastUtil.showToast(RegisterActivity.this, "请绑定信息");
							intent.setClass(RegisterActivity.this, MineInforActivity.class);
							intent.putExtra(MineInforActivity.PHONE_NAME, register_et_username.getText().toString());
							intent.putExtra(MineInforActivity.INFOR_NAME, mineInforMoblie);
							intent.putExtra(MineInforActivity.TYPE_NAME, MineInforActivity.TYPE_REGISTER);
							intent.putExtra(MineInforActivity.INVITE_STRING, register_et_invite.getText().toString());
							startActivity(intent);
							finish();
							break;
						case 4:
							AbToastUtil.showToast(RegisterActivity.this, "请完善信息");
							intent.setClass(RegisterActivity.this, MineInforActivity.class);
							intent.putExtra(MineInforActivity.PHONE_NAME, register_et_username.getText().toString());
							intent.putExtra(MineInforActivity.INVITE_STRING, register_et_invite.getText().toString());
							intent.putExtra(MineInforActivity.INFOR_NAME, mineInforMoblie);
							intent.putExtra(MineInforActivity.TYPE_NAME, MineInforActivity.TYPE_REGISTER);
							startActivity(intent);
							finish();
							break;

						// Any status other than 0 to 4 is ignored with no message.
						default:
							break;
						}
						
					}
				});
		}

		/**
		 * Countdown that, on every tick, locks the code button and shows the seconds left;
		 * onFinish unlocks it and restores the retry text and normal background.
		 */
		class TimeCount extends CountDownTimer {     
	    public TimeCount(long millisInFuture, long countDownInterval) {     
	        super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔     
	    }    
	    @Override     
	    public void onFinish() {//计时完毕时触发     
	    	register_btn_getverify.setText("重新验证");     
	    	register_btn_getverify.setClickable(true);  
	    	register_btn_getverify.setBackgroundResource(R.drawable.fillet_subjectcolor_10);
	    }    
	    @Override     
	    public void onTick(long millisUntilFinished){//计时过程显示     
	    	register_btn_getverify.setClickable(false);     
	    	// Integer division truncates, so 42500 ms remaining shows as "42秒".
	    	register_btn_getverify.setText(millisUntilFinished /1000+"秒");  
	    	register_btn_getverify.setBackgroundResource(R.drawable.fillet_gray_light_10);
	    }    
	}     
		
}
