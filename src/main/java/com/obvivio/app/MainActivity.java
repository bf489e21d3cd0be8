/*
 * Hosts four bottom tabs and swaps their fragments in one container as the radio buttons change,
 * with the fourth tab guarded by the login flag. onCreate first starts the push service and the
 * server version check. It then reconciles the saved city with the located one held in
 * MyApplication, and only after that builds the fragments and the title and bottom bars; the last
 * step selects the home tab. toMine, toHomepage and setTitleText let other code drive the tabs and
 * the title. The back key is intercepted: one press opens a two-second window, and a second press
 * within it sends the user to the home screen.
 */
package com.obvivio.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.titlebar.AbBottomBar;
import com.ab.view.titlebar.AbTitleBar;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.fragment.FindFragment;
import com.obvivio.modular.homepage.fragment.HomePageFragment;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.fragment.MineFragment;
import com.obvivio.modular.mine.model.VersionMoblie;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.tool.DownLoadUtil;
import com.obvivio.tool.UseFragmentManager;
import com.obvivio.view.InputDialog;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AbActivity {
	private RadioGroup main_tab_rg;
	private RadioButton mian_rb_first, main_tab_fourth;
	/**
	 * The list order is the tab order, and the whole list is passed to UseFragmentManager on every
	 * switch.
	 */
	private List<Fragment> fragments;
	private FragmentManager fm;
	private LayoutInflater layoutInflater;
	private HomePageFragment homePageFragment;
	private NearbyFragment nearbyFragment;
	private FindFragment findFragment;
	private MineFragment mineFragment;
	private AbTitleBar mAbTitleBar;

	private AbBottomBar mAbBottomBar = null;
	private VersionMoblie moblie;
	InputDialog inputDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activiet_main);
		PushManager.getInstance().initialize(this.getApplicationContext());
		layoutInflater = getLayoutInflater();
		updata();
		// Runs only when a located city is known. With no saved city, the located one is adopted
		// and saved silently. With a different saved city, the user is asked. With the same city,
		// nothing happens.
		if(!TextUtils.isEmpty(MyApplication.nowcity)){
			if(TextUtils.isEmpty(MyApplication.city)){
				MyApplication.city = MyApplication.nowcity;
				MyApplication.cityId = MyApplication.nowcityId;
				MyApplication.province = MyApplication.nowprovince;
				MyApplication.provinceId = MyApplication.nowprovinceId;
				MyApplication.area = MyApplication.nowarea;
				MyApplication.areaId = MyApplication.nowareaId;
				// Only city, province, area and city id are written to preferences; the province
				// and area ids stay in memory only.
				MyApplication.preferenceUtil.setCity(MyApplication.city);
				MyApplication.preferenceUtil.setProvince(MyApplication.province);
				MyApplication.preferenceUtil.setArea(MyApplication.area);	
				MyApplication.preferenceUtil.setCityid(MyApplication.cityId);
			}else if(!MyApplication.city.equals(MyApplication.nowcity)){
				showCityChoice();
			}
		}
		homePageFragment = new HomePageFragment();
		nearbyFragment = new NearbyFragment();
		findFragment = new FindFragment();
		mineFragment = new MineFragment();
		// The fragments and this list must exist before intoTitle, because its final performClick
		// displays homePageFragment from this list.
		fragments = new ArrayList<Fragment>();
		fragments.add(homePageFragment);
		fragments.add(nearbyFragment);
		fragments.add(findFragment);
		fragments.add(mineFragment);
		fm = getSupportFragmentManager();
		intoTitle();
		// Relies on findFragment having been created above.
		intoFragmentInterface();
	}
	public void showCityChoice() {
		View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_citychange, null);
		TextView citychange_title_tv = (TextView) view.findViewById(R.id.citychange_title_tv);
		TextView citychange_content_tv = (TextView) view.findViewById(R.id.citychange_content_tv);
		Button citychange_btn_switch = (Button) view.findViewById(R.id.citychange_btn_switch);
		Button citychange_btn_notswitch = (Button) view.findViewById(R.id.citychange_btn_notswitch);
		citychange_content_tv.setText("当前定位城市为："+MyApplication.nowcity+"是否切换到当前城市");
		inputDialog = new InputDialog(MainActivity.this, view, R.style.MyDialogStyleBottom);
		inputDialog.show();
		citychange_btn_switch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyApplication.city = MyApplication.nowcity;
				MyApplication.cityId = MyApplication.nowcityId;
				MyApplication.province = MyApplication.nowprovince;
				MyApplication.provinceId = MyApplication.nowprovinceId;
				MyApplication.area = MyApplication.nowarea;
				MyApplication.areaId = MyApplication.nowareaId;
				MyApplication.preferenceUtil.setCity(MyApplication.city);
				MyApplication.preferenceUtil.setProvince(MyApplication.province);
				MyApplication.preferenceUtil.setArea(MyApplication.area);	
				MyApplication.preferenceUtil.setCityid(MyApplication.cityId);
				// After the located values are copied and saved, the home fragment is told to
				// refresh its city.
				homePageFragment.setcity();
				inputDialog.dismiss();
			}
		});
		citychange_btn_notswitch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
			}
		});
	}


	// Instance state is deliberately not saved
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	public void intoFragmentInterface() {
		findFragment.setFindfragmentInterface(new FindFragment.onFindFragmentInterface() {

			@Override
			public void tosetTitle(String title) {
				// FindFragment reports its own title through this callback, replacing the fixed
				// text set when its tab was selected.
				mAbTitleBar.setTitleText(title);
			}
		});
	}

	public void toMine(){
		// Goes through the tab listener, so the fourth tab's login check applies: a logged-out
		// user ends up on the first tab with the login screen opened.
		main_tab_fourth.performClick();
	}
	private void intoTitle() {
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(" ");
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.RIGHT);
		mAbTitleBar.setTitleBarBackgroundColor(this.getResources().getColor(
				R.color.subject_color));
		mAbTitleBar.setTitleBarHeight(100);
		mAbTitleBar.setTitleTextMargin(10, 0, 0, 0);

		mAbBottomBar = this.getBottomBar();
		mAbBottomBar.setVisibility(View.VISIBLE);
		View main_tab = layoutInflater
				.inflate(R.layout.main_tab, null, true);
		mAbBottomBar.setBottomView(main_tab);
		
		main_tab_rg = (RadioGroup) main_tab.findViewById(R.id.main_rg_tab);
		mian_rb_first = (RadioButton) main_tab.findViewById(R.id.mian_rb_first);
		main_tab_fourth = (RadioButton) main_tab
				.findViewById(R.id.mian_rb_fourth);
		main_tab_rg
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// Only the third tab shows the title bar. The second and fourth tabs set
						// title text while the bar stays hidden.
						switch (checkedId) {
						case R.id.mian_rb_first:
							mAbTitleBar.setVisibility(View.GONE);
							UseFragmentManager.displayFragment(fragments,
									homePageFragment, fm, R.id.main_ll);
							break;
						case R.id.mian_rb_second:
							mAbTitleBar.setVisibility(View.GONE);
							mAbTitleBar.setTitleText("附近");
							UseFragmentManager.displayFragment(fragments,
									nearbyFragment, fm, R.id.main_ll);
							break;
						case R.id.mian_rb_third:
							mAbTitleBar.setVisibility(View.VISIBLE);
							mAbTitleBar.setTitleText("发现");
							UseFragmentManager.displayFragment(fragments,
									findFragment, fm, R.id.main_ll);
							break;
						case R.id.mian_rb_fourth:
							mAbTitleBar.setVisibility(View.GONE);
							mAbTitleBar.setTitleText("我的");
							// When not logged in, the first tab is selected again, which re-enters
							// this listener for the first tab, and the login screen is opened on
							// top.
							if(MyApplication.login){
								UseFragmentManager.displayFragment(fragments,
										mineFragment, fm, R.id.main_ll);
							}else {
								mian_rb_first.performClick();
								Intent intent=new Intent();
								intent.setClass(MainActivity.this, LoginActivity.class);
								startActivity(intent);
							}
							break;
						}
					}
				});
		// Selects the first tab at start-up so the home fragment is displayed through the same
		// listener as a user tap.
		mian_rb_first.performClick();
	}
	public void setTitleText(String title){
		mAbTitleBar.setTitleText(title);
	}
	public void toHomepage() {
		mian_rb_first.performClick();
	}
	
	/**
	 * 版本更新
	 */
	String oldversion;
	private void updata() {
		PackageManager packageManager  = getPackageManager();
		try {
		PackageInfo packInfo  =   packageManager.getPackageInfo(getPackageName(),   0 );
	    oldversion   =   packInfo.versionName;
	} catch   (PackageManager.NameNotFoundException e) {
		e.printStackTrace();
	}
	AbRequestParams params = new AbRequestParams();
	params.put("deviceType", "android");
	// Sends deviceType=android, and the success callback parses the response with Gson into
	// VersionMoblie.
	Request.Post("http://appserver.example/shop/getAppVersion", params, new HttpListener(this) {
		
		@Override
		public void success(String result, Gson gson) {
			moblie = gson.fromJson(result, VersionMoblie.class);
			Log.e("updata", "updata"+oldversion);
			// This is a plain string comparison, so any difference shows the dialog. For example,
			// local 1.2 against server 1.10 shows it, and equal strings show nothing.
			if(!oldversion.equals(moblie.getVersion())){
				showDialog();
			}
		}
	});
	}


	private void showDialog() {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("有新的版本出现");
			// The description comes from the response stored in moblie, and showDialog is called
			// only from the success callback of updata.
			dialog.setMessage(moblie.getDescription());
			dialog.setNegativeButton("更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The download address is fixed here and is not taken from the version
					// response.
					DownLoadUtil.downLoad(MainActivity.this, "http://download.example/app/release.apk");
				}
			});
			// Empty handler: the dialog closes on the tap and nothing else happens.
			dialog.setNeutralButton("不更新", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		
		
	}
	/**
	 * Static, so every MainActivity instance shares it. True means a first back press happened
	 * within the last two seconds.
	 */
	private static boolean isExit = false;

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message clears the flag, and exit() posts one two seconds after the first press.
			isExit = false;
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back goes to exit() and the method returns false without calling super, so the
		// framework's default back handling is not reached from here.
		case KeyEvent.KEYCODE_BACK:
			exit();
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// A second press within the window sends the user to the home screen. This activity is
			// not finished, so the app stays in the background.
			Intent intent = new Intent(Intent.ACTION_MAIN);  

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  

			intent.addCategory(Intent.CATEGORY_HOME);  

			startActivity(intent);  
		}
	}
}
