/*
 * Signs a user in with an 11-character account name and a password, and shows a banner slider
 * loaded from the server. onCreate wires the views, fills the fields from saved preferences when
 * the remember flag is set, and starts the banner request. Tapping the login button runs
 * LoginOnClickListener's checks and then login, whose success stores the returned profile and
 * login state in MyApplication and the preference store before closing the screen. The static
 * login field exposes the live instance from onCreate until onDestroy.
 */
package com.obvivio.modular.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.fragment.HomePageFragment;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**************************************
 * 登录页
 *************************************/
public class LoginActivity extends AbActivity {
	private EditText mUserName = null;
	private EditText mUserPwd = null;
	private Button mLoginBtn = null;
	private CheckBox checkBox;
	private Button pwdBtn;
	private List<HomePageBorderMoblie> boerders;//轮播图模型
	List<View> cyclingViews;//轮播图
	private AbSlidingPlayView login_absp;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
	 */
	public static LoginActivity login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setAbContentView(R.layout.activity_login);
		login=this;
		intoTitle();
		
		mUserName = (EditText) this.findViewById(R.id.login_et_username);
		mUserPwd = (EditText) this.findViewById(R.id.login_et_password);
		checkBox = (CheckBox) this.findViewById(R.id.login_check);
		mLoginBtn = (Button) findViewById(R.id.login_btn_confirm);
		mLoginBtn.setOnClickListener(new LoginOnClickListener());


		pwdBtn = (Button) findViewById(R.id.login_btn_tofindpwd);
		login_absp = (AbSlidingPlayView) this.findViewById(R.id.login_absp);
		//设置导航图标 
		login_absp.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);
		//设置导航位置在水平中间显示
		login_absp.setNavHorizontalGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		pwdBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(
						LoginActivity.this,
						FindPwdActivity.class);

				LoginActivity.this.startActivity(intent);
	
			}
		});
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				
			}
		});
		String name = MyApplication.preferenceUtil.getuserName();
		String password = MyApplication.preferenceUtil.getPwd();
		
		
		// The remember flag decides the prefill: with it, both saved values are restored and the
		// box is checked; without it, the fields are emptied even if a name is saved.
		boolean userPwdRemember = MyApplication.preferenceUtil.getRemeber();
		
		
		if (userPwdRemember) {
			mUserName.setText(name);
			mUserPwd.setText(password);
			checkBox.setChecked(true);

		} else {
			mUserName.setText("");
			mUserPwd.setText("");
			checkBox.setChecked(false);
		}
		getHomepageBorder();
	}
	/**
	 * 获取轮播图
	 */
	private void getHomepageBorder() {
		AbRequestParams abRequestParams = new AbRequestParams();
		abRequestParams.put("typeID", 4);
		
		Request.Post("http://api.example/app/getbanner", abRequestParams, new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				if (jsonString != null) {
					Log.e(HomePageFragment.class.toString(), "getHomepageBorder"+jsonString);
					
					// The response is read as a JSON array of banner models; each becomes a
					// stretched ImageView whose picture loads through ImageLoadUtils.
					boerders = gson.fromJson(jsonString, new TypeToken<List<HomePageBorderMoblie>>() {}.getType());
					
					cyclingViews = new ArrayList<View>();
					ImageLoadUtils imageLoader = new ImageLoadUtils(LoginActivity.this);
						
						for (HomePageBorderMoblie homePageBorderMoblie :boerders) {
							ImageView imageView = new ImageView(LoginActivity.this);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							imageLoader.display(imageView, homePageBorderMoblie.getimageURL());
							cyclingViews.add(imageView);
						}
					
					
					// Existing slides are removed first so a repeated response replaces the
					// banners instead of adding to them; playback is then stopped, so the slider
					// does not advance on its own.
					login_absp.removeAllViews();//首先清空原来的轮播图
					login_absp.addViews(cyclingViews);//添加轮播图
					login_absp.stopPlay();//停止播放
					
				}
			}
		});
		
		
		
	}
	
	/**
	 * 头布局的点击事件
	 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager().findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("登录");
		
		title_fragment.setRightOnClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						LoginActivity.this,
						RegisterActivity.class);
				LoginActivity.this.startActivity(intent);		
				
			}
		});
		title_fragment.setRightTextColor(getResources().getColor(R.color.subject_color));
		title_fragment.setRightImage(R.drawable.login_register);
		title_fragment.setRightText("注册");
		
	}
	
	

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		login=null;
		super.onDestroy();
		
	}
	/**
	 * 登录
	 */
	private void login(final String mStrName, final String mStrPwd) {
		AbRequestParams params = new AbRequestParams();
		params.put("loginName", mStrName);
		params.put("password", mStrPwd);
		// cid comes from MyApplication.cId and is sent with every login request.
		params.put("cid", MyApplication.cId);
		System.out.println(MyApplication.cId+"11111111111111");
		Request.Post("http://api.example/app/userLogin", params, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				// If a '[' appears anywhere in the response, the first and last characters are
				// dropped, turning a one-element array such as [{...}] into the single object that
				// Gson maps to MineInforMoblie.
				if (jsonString.indexOf("[") > -1) {
					jsonString = jsonString.substring(1,
							jsonString.length() - 1);
				}
				Log.e(LoginActivity.class.getName(), jsonString);
				MineInforMoblie moblie = gson.fromJson(jsonString,
						MineInforMoblie.class);
				
				// Profile, login flag and phone number go into MyApplication's static fields; the
				// name is always saved to preferences, but the password only when the remember box
				// is checked, otherwise null is stored.
				MyApplication.inforMoblie = moblie;//保存个人信息
				MyApplication.login=true;
				MyApplication.preferenceUtil.setHasLogin(true);
				MyApplication.loginPhoneNum = mStrName;
				
				MyApplication.preferenceUtil.setuserName(mStrName);
				MyApplication.preferenceUtil.setPwd(checkBox.isChecked() ? mStrPwd : null);
				MyApplication.preferenceUtil.setRemember(checkBox.isChecked());
				
				LoginActivity.this.finish();
			}
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
			}
		});
	}
	/**
	 * 登录的点击事件
	 */
	public class LoginOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Checks stop at the first failure; most failures also move focus back to the field at
			// fault, but the 11-character check only shows a toast.
			if (v == mLoginBtn) {
				String mStrName = mUserName.getText().toString();
				String mStrPwd = mUserPwd.getText().toString();
				if (TextUtils.isEmpty(mStrName)) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_name);
					mUserName.setFocusable(true);
					mUserName.requestFocus();
				} else if (!AbStrUtil.isNumberLetter(mStrName)) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_name_expr);
					mUserName.setFocusable(true);
					mUserName.requestFocus();
				} else if (mStrName.length() != 11) {
					AbToastUtil.showToast(LoginActivity.this, "请输入11位有效手机号");

				} else if (AbStrUtil.strLength(mStrName) < 3) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_name_length1);
					mUserName.setFocusable(true);
					mUserName.requestFocus();
				} else if (AbStrUtil.strLength(mStrName) > 20) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_name_length2);
					mUserName.setFocusable(true);
					mUserName.requestFocus();
				} else if (AbStrUtil.isEmpty(mStrPwd)) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_pwd);
					mUserPwd.setFocusable(true);
					mUserPwd.requestFocus();
				} else if (AbStrUtil.strLength(mStrPwd) < 6) {
					AbToastUtil.showToast(LoginActivity.this, R.string.error_pwd_length1);
					mUserPwd.setFocusable(true);
					mUserPwd.requestFocus();
				} else {
					login(mStrName, mStrPwd);
				}
			}
		}
	}
}
