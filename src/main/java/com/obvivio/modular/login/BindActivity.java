/*
 * Shows the details of an account carried in a BindModel from the launching intent, and lets the
 * user finish binding it by choosing a password. onCreate reads the model and then builds the
 * title bar and views. intoView fills read-only fields from the model and wires the confirm button
 * to tobind. tobind checks both password entries and, only when every check passes, posts the
 * model's fields plus the password to the bind endpoint, closing the screen on success.
 */
package com.obvivio.modular.login;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.titlebar.AbTitleBar;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.login.model.BindModel;
import com.obvivio.tool.ToastToThing;
import com.google.gson.Gson;

public class BindActivity extends AbActivity {
	/**
	 * Must be set before intoView runs, because intoView and tobind both read every shown and sent
	 * value straight from it.
	 */
	BindModel model;//绑定界面传过来得model
	TextView bind_tv_phonenum,//手机号
	bind_tv_age,//年龄
	bind_tv_birthday,//生日
	bind_tv_nickname,//昵称
	bind_tv_address;//邮递地址
	EditText bind_et_password,//密码
	bind_et_confirmpassword;//确认密码
	Button bing_btn_tobind;//确认绑定
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_bind);
		model = (BindModel) getIntent().getSerializableExtra("");
		
		intoTitle();
		intoView();
	}
	/**
	 * 初始化界面
	 */
	private void intoView() {
		bind_tv_phonenum = (TextView) findViewById(R.id.bind_tv_phonenum);
		bind_tv_nickname = (TextView) findViewById(R.id.bind_tv_nickname);
		bind_tv_age = (TextView) findViewById(R.id.bind_tv_age);
		bind_tv_birthday = (TextView) findViewById(R.id.bind_tv_birthday);
		bind_et_password = (EditText) findViewById(R.id.bind_et_password);
		bind_tv_address = (TextView) findViewById(R.id.bind_tv_address);
		bind_et_confirmpassword = (EditText) findViewById(R.id.bind_et_confirmpassword);
		bing_btn_tobind = (Button) findViewById(R.id.bing_btn_tobind);
		bind_tv_phonenum.setText(model.getPhoneNum());
		bind_tv_nickname.setText(model.getNickName());
		bind_tv_birthday.setText(model.getBirthday());
		// Concatenating with "" turns the age into a String, so the CharSequence overload of
		// setText is used.
		bind_tv_age.setText(model.getAge()+"");
		bind_tv_address.setText(model.getAddress());
		bing_btn_tobind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tobind(bind_et_password.getText().toString(), bind_et_confirmpassword.getText().toString());
			}
		});
	}
	/**
	 * 确定绑定
	 */
	public void tobind(String password,String passwordAgain) {
		// Checks run in this order and stop at the first failure, so only one toast shows; for
		// example a five-character password gets the minimum-length message even if the
		// confirmation is empty or different.
		if (AbStrUtil.isEmpty(password)) {
			AbToastUtil.showToast(BindActivity.this, "请输入密码");
		} else if (AbStrUtil.strLength(password) < 6) {
			AbToastUtil.showToast(BindActivity.this, R.string.error_pwd_length1);
		}  else if (AbStrUtil.strLength(password) > 20) {
			AbToastUtil.showToast(BindActivity.this, R.string.error_pwd_length2);
		} else if (AbStrUtil.isEmpty(passwordAgain)) {
			AbToastUtil.showToast(BindActivity.this, "请在输入一次密码");
		} else if (!password.equals(passwordAgain)) {
			AbToastUtil.showToast(BindActivity.this, "两次密码不一致");
		} else {
			
			// The request sends the model's stored values rather than the text views, so only the
			// password comes from user input.
			AbRequestParams params = new AbRequestParams();
			params.put("phonenum", model.getPhoneNum());
			params.put("address", model.getAddress());
			params.put("birthday", model.getBirthday());
			params.put("nickname", model.getNickName());
			params.put("age", model.getAge());
			params.put("password", password);
			Request.Post("http://api.example/app/bind", params, new HttpListener(BindActivity.this) {
				@Override
				public void success(String jsonString, Gson gson) {
					// On a successful response the screen closes; there is no failure override
					// here, so HttpListener's own handling applies.
					ToastToThing.toastToSome(BindActivity.this, "注册成功");
					finish();
					
				}
			});
		}
		
		
	}
	/**
	 * 头布局
	 */
	private void intoTitle() {
		AbTitleBar mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText("绑定");
        mAbTitleBar.setLogo(R.drawable.back_frame);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.RIGHT);
        mAbTitleBar.setTitleBarBackgroundColor(getResources().getColor(R.color.subject_color));
        mAbTitleBar.setTitleBarHeight(100);//设置标题栏的高度
        mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);
		
	}
}
