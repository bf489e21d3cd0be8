/*
 * Home screen fragment: each time it starts it reloads the banner carousel, the recommended goods
 * and the mall goods, and either fills in the user's stores and cars or first tries an auto-login
 * from saved preferences. Views are bound once in intoView, and a single onClick sends taps to
 * feature screens, some of which require login. The static fields on MyApplication (login,
 * loginPhoneNum, city, storeid) carry state between login, the car request and the notice
 * requests. Whether the red notice dot shows is decided by a chain of requests that stops at the
 * first hit: server notices of type 1, then locally stored insurance reminders, then server
 * notices of type 2, then each store's maintenance list in turn.
 */
package com.obvivio.modular.homepage.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.fragment.AbFragment;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbViewUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.CityListActivity;
import com.obvivio.modular.cityselect.MyDBHelper;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.homepage.activity.CommoditySelectionActivity;
import com.obvivio.modular.homepage.activity.InsuranceAcitivity;
import com.obvivio.modular.homepage.activity.IntegralMallActivity;
import com.obvivio.modular.homepage.activity.MaintainserviceActivity;
import com.obvivio.modular.homepage.activity.PackageActivity;
import com.obvivio.modular.homepage.activity.SupportActivity;
import com.obvivio.modular.homepage.activity.TestingServices;
import com.obvivio.modular.homepage.adp.MallGridViewAdp;
import com.obvivio.modular.homepage.adp.RecommendGridViewAdp;
import com.obvivio.modular.homepage.adp.StorechoicePhoneAdp;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.homepage.moblie.HomePageMallModel;
import com.obvivio.modular.homepage.moblie.HomePageRecommendModel;
import com.obvivio.modular.information.activity.InformationActivity;
import com.obvivio.modular.information.moblie.InformationDao;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.activity.AboutActivity;
import com.obvivio.modular.mine.activity.AddCar;
import com.obvivio.modular.mine.activity.MyCarActivity;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.modular.nearby.activity.StoreDetailsActivity;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.LoginUtil;
import com.obvivio.tool.TimeUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.GridViewForScrollView;
import com.obvivio.view.InputDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 首页
 */
public class HomePageFragment extends AbFragment implements View.OnClickListener {
	/**
	 * Carousel whose pages are rebuilt from boerders; its click callback uses the page position as
	 * an index into boerders, so the two must stay in the same order.
	 */
	AbSlidingPlayView homepage_cycling;
	TextView homepage_tv_location;
	private TextView homepage_tv_mycar_manufactor, homepage_tv_mycar_output,
			homepage_tv_mycar_store, homepage_tv_mycar_years, homepage_tv_mycar_engine,
			homepage_tv_mycar_trip, homepage_tv_subscribe;
	GridViewForScrollView homepage_grfsv_recommend, homepage_grfsv_mall;
	private ListView dialog_lv;
	List<View> cyclingViews;
	private TextView homepage_tv_oil, homepage_tv_maintain, homepage_tv_monitor, homepage_tv_welfare, homepage_tv_event,
			homepage_tv_insurance, homepage_tv_support;
	private LinearLayout homepage_ll_recommend, homepage_ll_mall;
	private RelativeLayout homepage_rl_addmycar, homepage_rl_mycarinfo;
	RelativeLayout homepage_rl_title;
	private ImageView homepage_iv_news, homepage_iv_news_tip, homepage_iv_mycar_sign;
	/**
	 * Banner entries from the last successful getHomepageBorder response, one carousel page per
	 * entry, in response order.
	 */
	private List<HomePageBorderMoblie> boerders;
	/**
	 * First car collected across all stores by getMyCar; this is the car shown in the my-car
	 * panel.
	 */
	private MycarInforMoblie carMoblie;
	RecommendGridViewAdp recommendAdp;
	MallGridViewAdp mallAdp;
	private StorechoicePhoneAdp supportChoiceAdp;
	/**
	 * Store phone dialog created by intoDialog; each phone callback dismisses it before dialling.
	 */
	private AbSampleDialogFragment carChoiceDiaglog;
	/**
	 * Set by showAddCar and never cleared, so the add-car prompt appears at most once for this
	 * fragment instance even though getMyCar runs on every start.
	 */
	InputDialog inputDialog;
	/**
	 * Stores bound to the user, assigned by getMyCar's success callback and null until then; click
	 * handlers, intoDialog and the notice chain read it.
	 */
	List<MyStoreInforMoblie> stores;
	/**
	 * Recommended goods from getRecommend; a recommend grid tap uses its position as the index
	 * here.
	 */
	List<HomePageRecommendModel> recommends;
	/**
	 * Mall goods from getmall; a mall grid tap uses its position as the index here.
	 */
	List<HomePageMallModel> malls;
	/**
	 * Cursor into stores for the maintenance-list chain; getMyCar resets it to 0 before each chain
	 * starts, and getmaintainlist advances it.
	 */
	private int storeindex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root
		// view.
		View view = inflater.inflate(R.layout.fragment_homepage, null, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Binds every view field before anything else, because onStart and the request callbacks
		// write into these fields.
		intoView(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onStart() {
		// Runs on each start, so all home data is fetched again every time the screen returns to
		// the foreground.
		super.onStart();
		// 保证登录信息
		getData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide/show transactions do not go through onStart, so the city label is refreshed here
		// whenever the fragment becomes visible again.
		super.onHiddenChanged(hidden);
		// 当前显示
		if (hidden == false && getView() != null) {
			// 更新城市
			homepage_tv_location.setText(MyApplication.city);
		}
	}

	/**
	 * 自动登录
	 */
	private void getLoginInfor() {
		// 若已经登录则自动登录
		if (MyApplication.preferenceUtil.getHasLogin() && MyApplication.preferenceUtil.getRemeber()
				&& !TextUtils.isEmpty(MyApplication.preferenceUtil.getuserName())
				&& !TextUtils.isEmpty(MyApplication.preferenceUtil.getPwd())) {
			// 自动登录
			login(MyApplication.preferenceUtil.getuserName(), MyApplication.preferenceUtil.getPwd());
		}
	}

	/**
	 * Posts the saved name and password together with MyApplication.cId. On success it parses the
	 * user, sets the app-wide login state and saved credentials, then calls getMyCar so the car
	 * panel fills in right after the auto-login.
	 */
	private void login(final String mStrName, final String mStrPwd) {
		AbRequestParams params = new AbRequestParams();
		params.put("loginName", mStrName);
		params.put("password", mStrPwd);
		params.put("cid", MyApplication.cId);
		Request.Post("http://server.example/api/userLogin", params, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				// 去掉数组的方括号
				if (jsonString.indexOf("[") > -1) {
					// Any '[' in the text triggers this step, which drops the first and last
					// characters; for example [{"k":1}] becomes {"k":1}, which Gson can then read
					// as a single MineInforMoblie.
					jsonString = jsonString.substring(1, jsonString.length() - 1);
				}
				Log.e(LoginActivity.class.getName(), jsonString);
				MineInforMoblie mine = gson.fromJson(jsonString, MineInforMoblie.class);
				MyApplication.inforMoblie = mine;
				// The login flags change only after parsing succeeds, so a response that fails to
				// parse leaves the user logged out.
				MyApplication.login = true;
				MyApplication.loginPhoneNum = mStrName;
				MyApplication.preferenceUtil.setHasLogin(true);
				MyApplication.preferenceUtil.setuserName(mStrName);
				MyApplication.preferenceUtil.setPwd(mStrPwd);

				getMyCar();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				super.onFailure(statusCode, content, error);
				// The response can arrive after the fragment has detached, so the toast is shown
				// only while an activity is still attached.
				if (getActivity() != null)
					ToastToThing.toastToSome(getActivity(), "自动登陆失败，请手动登陆");
			}
		});
	}

	/**
	 * 数据
	 */
	private void getData() {
		// 判断是否登录
		if (MyApplication.login) {
			// 绑定车
			getMyCar();
		} else {
			// 获取自动登录信息
			getLoginInfor();

			// 通知
			homepage_iv_news_tip.setVisibility(View.INVISIBLE);

			// 我的车信息
			homepage_rl_addmycar.setVisibility(View.VISIBLE);
		}

		// Runs right after getMyCar has only queued its request, so the car panel starts hidden;
		// getMyCar's success callback shows it again only when a car is found. In the logged-out
		// branch above, the add-car panel and a hidden notice dot remain until an auto-login
		// changes them.
		homepage_rl_mycarinfo.setVisibility(View.GONE);

		// 头部
		getHomepageBorder();
		// 推荐
		getRecommend();
		// 商城
		getmall();
	}

	private void intoView(View view) {
		// homepage_tv_oil is looked up here and again below; both lookups bind the same view.
		homepage_iv_news_tip = (ImageView) view.findViewById(R.id.homepage_iv_news_tip);
		homepage_tv_oil = (TextView) view.findViewById(R.id.homepage_tv_oil);

		homepage_grfsv_recommend = (GridViewForScrollView) view.findViewById(R.id.homepage_grfsv_recommend);
		homepage_grfsv_mall = (GridViewForScrollView) view.findViewById(R.id.homepage_grfsv_mall);

		homepage_tv_location = (TextView) view.findViewById(R.id.homepage_tv_location);
		homepage_rl_title = (RelativeLayout) view.findViewById(R.id.homepage_rl_title);
		homepage_iv_news = (ImageView) view.findViewById(R.id.homepage_iv_news);

		homepage_rl_addmycar = (RelativeLayout) view.findViewById(R.id.homepage_rl_addmycar);

		homepage_rl_mycarinfo = (RelativeLayout) view.findViewById(R.id.homepage_rl_mycarinfo);
		homepage_iv_mycar_sign = (ImageView) view.findViewById(R.id.homepage_iv_mycar_sign);
		homepage_tv_mycar_manufactor = (TextView) view.findViewById(R.id.homepage_tv_mycar_manufactor);
		homepage_tv_mycar_output = (TextView) view.findViewById(R.id.homepage_tv_mycar_output);
		homepage_tv_mycar_years = (TextView) view.findViewById(R.id.homepage_tv_mycar_years);
		homepage_tv_mycar_engine = (TextView) view.findViewById(R.id.homepage_tv_mycar_engine);
		homepage_tv_mycar_store = (TextView) view.findViewById(R.id.homepage_tv_mycar_store);
		homepage_tv_mycar_trip = (TextView) view.findViewById(R.id.homepage_tv_mycar_trip);

		homepage_tv_oil = (TextView) view.findViewById(R.id.homepage_tv_oil);
		homepage_tv_monitor = (TextView) view.findViewById(R.id.homepage_tv_monitor);
		homepage_tv_welfare = (TextView) view.findViewById(R.id.homepage_tv_welfare);
		homepage_tv_event = (TextView) view.findViewById(R.id.homepage_tv_event);
		homepage_cycling = (AbSlidingPlayView) view.findViewById(R.id.homepage_cycling);
		homepage_tv_support = (TextView) view.findViewById(R.id.homepage_tv_support);
		homepage_tv_insurance = (TextView) view.findViewById(R.id.homepage_tv_insurance);
		homepage_tv_subscribe = (TextView) view.findViewById(R.id.homepage_tv_subscribe);
		homepage_tv_maintain = (TextView) view.findViewById(R.id.homepage_tv_maintain);
		homepage_ll_recommend = (LinearLayout) view.findViewById(R.id.homepage_ll_recommend);
		homepage_ll_mall = (LinearLayout) view.findViewById(R.id.homepage_ll_mall);

		// Gives the title bar the full width and a height of 100 scaled for the screen by
		// AbViewUtil.scaleValue.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AbViewUtil.scaleValue(getActivity(), 100.0F));
		homepage_tv_location.setText(MyApplication.city);
		homepage_rl_title.setLayoutParams(layoutParams);
		// Grid views made non-focusable so that neither one takes focus when the page is laid out.
		homepage_grfsv_recommend.setFocusable(false);
		homepage_grfsv_mall.setFocusable(false);

		// Every listener registered here is this fragment, and onClick tells the views apart by
		// id.
		homepage_tv_location.setOnClickListener(this);
		homepage_tv_oil.setOnClickListener(this);
		homepage_rl_addmycar.setOnClickListener(this);
		homepage_iv_news.setOnClickListener(this);
		homepage_tv_monitor.setOnClickListener(this);
		homepage_tv_welfare.setOnClickListener(this);
		homepage_rl_mycarinfo.setOnClickListener(this);
		homepage_tv_event.setOnClickListener(this);
		homepage_tv_support.setOnClickListener(this);
		homepage_tv_insurance.setOnClickListener(this);
		homepage_tv_subscribe.setOnClickListener(this);
		homepage_tv_maintain.setOnClickListener(this);
		homepage_ll_recommend.setOnClickListener(this);
		homepage_ll_mall.setOnClickListener(this);
		homepage_tv_mycar_store.setOnClickListener(this);
		homepage_tv_mycar_engine.setOnClickListener(this);
		// 设置城市
		homepage_tv_location.setText(MyApplication.city);
		// 设置轮播
		homepage_cycling.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);
		// Navigation dots sit centred along the bottom, using play_display and play_hide for the
		// current and other pages, and the pages advance on a play interval of 5000.
		homepage_cycling.setNavHorizontalGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		homepage_cycling.setPlayTime(5000);

		// Recommend taps open the money-type product details, passing the item id both as id and
		// as wxxm_no. The grid only has items once getRecommend has set the adapter, so recommends
		// is filled whenever a tap can occur.
		homepage_grfsv_recommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入商品详情
				Intent intent = new Intent(getActivity(), CommodityDetalis.class);
				intent.putExtra("id", recommends.get(position).getId());
				intent.putExtra("imageurl", recommends.get(position).getImgUrl());
				intent.putExtra("title", recommends.get(position).getTitle());
				intent.putExtra("wxxm_no", recommends.get(position).getId());
				intent.putExtra("type", CommodityDetalis.ISMONEY);
				startActivity(intent);
			}
		});
		// Mall taps open the same details screen in integral mode, with no wxxm_no extra.
		homepage_grfsv_mall.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 进入商品详情
				Intent intent = new Intent(getActivity(), CommodityDetalis.class);
				intent.putExtra("id", malls.get(position).getId());
				intent.putExtra("imageurl", malls.get(position).getImgUrl());
				intent.putExtra("title", malls.get(position).getTitle());
				intent.putExtra("type", CommodityDetalis.ISINTEGRAL);
				startActivity(intent);
			}
		});
		// 轮播点击
		homepage_cycling.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// The banner's type picks the target. Type 1 opens product details with an empty
				// image and title. Types 2, 3 and 4 open the web view with the entry's URL and
				// image, under a different type constant and title. Type 5 opens the about page,
				// and any other type does nothing.
				HomePageBorderMoblie homePageBorderMoblie = boerders.get(position);
				switch (homePageBorderMoblie.getType()) {
				case 1: {
					// 进入商品详情
					Intent intent = new Intent(getActivity(), CommodityDetalis.class);
					intent.putExtra("id", homePageBorderMoblie.getId());
					intent.putExtra("imageurl", "");
					intent.putExtra("title", "");
					intent.putExtra("wxxm_no", homePageBorderMoblie.getId());
					intent.putExtra("type", CommodityDetalis.ISMONEY);
					startActivity(intent);
					break;
				}
				case 2: {
					// 查看趣闻
					Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
					intent.putExtra("moblie",
							new AnecdoteListMoblie(homePageBorderMoblie.getUrl(), homePageBorderMoblie.getimageURL()));
					intent.putExtra("type", WebViewDateActivity.TYPE_ANECDOTE);
					intent.putExtra("title", "趣闻");
					startActivity(intent);
					break;
				}
				case 3: {
					// 查看百科
					Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
					intent.putExtra("moblie",
							new AnecdoteListMoblie(homePageBorderMoblie.getUrl(), homePageBorderMoblie.getimageURL()));
					intent.putExtra("type", WebViewDateActivity.TYPE_ENCYCLOPEDIA);
					intent.putExtra("title", "百科");
					startActivity(intent);
					break;
				}
				case 4: {
					// 查看保养
					Intent intent = new Intent(getActivity(), WebViewDateActivity.class);
					intent.putExtra("moblie",
							new AnecdoteListMoblie(homePageBorderMoblie.getUrl(), homePageBorderMoblie.getimageURL()));
					intent.putExtra("type", WebViewDateActivity.TYPE_MAINTAIN);
					intent.putExtra("title", "保养");
					startActivity(intent);
					break;
				}
				case 5: {
					// 进入关于页面
					Intent intent = new Intent(getActivity(), AboutActivity.class);
					startActivity(intent);
					break;
				}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The location, details, event, oil, maintenance, insurance and support entries open
		// without login. News, add-car, monitor, welfare, subscribe and mall entries send a
		// logged-out user to the login screen instead.
		switch (v.getId()) {
		case R.id.homepage_tv_location: {
			Intent intent = new Intent(getActivity(), CityListActivity.class);
			// Request code 1; onActivityResult handles any returned data the same way whatever the
			// code.
			startActivityForResult(intent, 1);
			break;
		}
		case R.id.homepage_iv_news:
			// 是否登录
			if (MyApplication.login) {
				// 进入到通知
				Intent intent = new Intent(getActivity(), InformationActivity.class);
				startActivity(intent);
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}
			break;
		case R.id.homepage_rl_addmycar:
			// 是否登录
			if (MyApplication.login) {
				// 进入爱车绑定
				Intent intent = new Intent(getActivity(), AddCar.class);
				startActivity(intent);
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}
			break;

		case R.id.homepage_rl_mycarinfo: {
			// 进入爱车展示
			Intent intent = new Intent(getActivity(), MyCarActivity.class);
			startActivity(intent);
			break;
		}

		// Both the engine and the store label open the first store, which is the store whose name
		// getMyCar puts in the store label.
		case R.id.homepage_tv_mycar_engine:
		case R.id.homepage_tv_mycar_store:
			// 进入门店详情
			if (stores != null && stores.size() > 0 && stores.get(0) != null) {
				Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
				intent.putExtra("id", stores.get(0).getStoreid());
				startActivity(intent);
			}
			break;
		case R.id.homepage_tv_monitor:
			// 是否登录
			if (MyApplication.login) {
				// 进入检测服务
				Intent intent = new Intent(getActivity(), TestingServices.class);
				startActivity(intent);
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}

			break;
		case R.id.homepage_tv_oil: {
			// 进入精选商品
			Intent intent = new Intent(getActivity(), CommoditySelectionActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.homepage_tv_maintain: {
			// 进入保养服务
			Intent intent = new Intent(getActivity(), MaintainserviceActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.homepage_tv_insurance: {
			// 进入保险服务
			Intent intent = new Intent(getActivity(), InsuranceAcitivity.class);
			startActivity(intent);
			break;
		}
		case R.id.homepage_tv_support: {
			// 进入技术支持
			Intent intent = new Intent(getActivity(), SupportActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.homepage_tv_welfare:
			// 是否登录
			if (MyApplication.login) {
				// 进入积分商城
				Intent intent = new Intent(getActivity(), IntegralMallActivity.class);
				startActivity(intent);
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}
			break;
		// The booking dialog needs at least one loaded store; a logged-in user with no stores, or
		// before getMyCar has answered, gets no response to the tap.
		case R.id.homepage_tv_subscribe:
			// 是否登录
			if (MyApplication.login) {
				// 进入预约
				// 判断是否有门店
				if (stores != null && stores.size() > 0) {
					intoDialog();
				}
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}
			break;
		case R.id.homepage_tv_event: {
			// 进入活动页面
			Intent intent = new Intent(getActivity(), PackageActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.homepage_ll_recommend: {
			// 进入精选商品
			Intent intent = new Intent(getActivity(), CommoditySelectionActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.homepage_ll_mall:
			// 是否登录
			if (MyApplication.login) {
				// 进入积分商城
				Intent intent = new Intent(getActivity(), IntegralMallActivity.class);
				startActivity(intent);
			} else {
				// 去登陆
				LoginUtil.goToLogin(getActivity());
			}
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The city picker returns one of two forms. With cityname, the city is set directly and
		// its id is looked up by name. Without it, MyDBHelper.findPidById's result for areaid
		// becomes the city id, and that id's name becomes the city.
		if (data != null) {
			if (!TextUtils.isEmpty(data.getStringExtra("cityname"))) {
				homepage_tv_location.setText(data.getStringExtra("cityname"));
				MyApplication.city = data.getStringExtra("cityname");
				MyApplication.cityId = MyDBHelper.findIdByName(getActivity(), MyApplication.city);
			} else {
				MyApplication.cityId = MyDBHelper.findPidById(getActivity(), data.getStringExtra("areaid"));
				MyApplication.city = MyDBHelper.findNameById(getActivity(), MyApplication.cityId);
				homepage_tv_location.setText(MyApplication.city);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取我的车
	 */
	private void getMyCar() {
		// 参数
		AbRequestParams requestParams = new AbRequestParams();

		// The user is identified by loginPhoneNum, which login() sets to the login name it was
		// given.
		requestParams.put("userId", MyApplication.loginPhoneNum);

		Request.Post("http://server.example/api/mystore", requestParams, new HttpListener() {

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// A network failure or a status failure both return to the add-car panel with the
				// car info hidden.
				super.onFailure(statusCode, content, error);
				homepage_rl_addmycar.setVisibility(View.VISIBLE);
				homepage_rl_mycarinfo.setVisibility(View.GONE);
			}

			@Override
			public void onStart() {
				super.onStart();
				// The add-car panel is hidden while the request runs, so neither panel shows until
				// the response decides.
				homepage_rl_addmycar.setVisibility(View.GONE);
			}

			@Override
			public void onStatusFailure(String message) {
				// 绑定我的车
				homepage_rl_addmycar.setVisibility(View.VISIBLE);
				// 我的车信息
				homepage_rl_mycarinfo.setVisibility(View.GONE);
			}

			@Override
			public void success(String jsonString, Gson gson) {
				// The response is a list of stores, each holding its own cars; all cars from all
				// stores are gathered into moblies, in store order.
				Log.e(HomePageFragment.class.toString(), "getMyCar" + jsonString);
				List<MycarInforMoblie> moblies = new ArrayList<>();
				// 生产对象
				stores = gson.fromJson(jsonString,
						new TypeToken<List<MyStoreInforMoblie>>() {
						}.getType());
				if (stores != null)
				// 得到我的车结果
				for (MyStoreInforMoblie myStoreInforMoblie : stores) {
					if (myStoreInforMoblie.getMoblies() != null)
						moblies.addAll(myStoreInforMoblie.getMoblies());
				}
				// With at least one store, the first store's id becomes the app-wide storeid, and
				// the notice-dot chain starts from store index 0.
				if (stores != null)
					// 判断是否有门店
					if (stores.size() > 0) {
						// 保存storeid
						MyApplication.storeid = stores.get(0).getStoreid();

						// 查询通知信息
						storeindex = 0;
						getinforData();
					}

				// When stores parses to null, nothing here changes the panels, so both stay hidden
				// after onStart and getData.
				if (stores != null)
					// 判断是否有车
					if (moblies.size() > 0) {
						// 显示我的车信息
						carMoblie = moblies.get(0);
						// The panel shows the first car's details alongside the first store's
						// name.
						new ImageLoadUtils(getActivity()).display(homepage_iv_mycar_sign, carMoblie.getSignUrl(),
								MyApplication.roundImageOptions);
						homepage_tv_mycar_manufactor.setText(carMoblie.getManufactor());
						homepage_tv_mycar_output.setText(carMoblie.getOutput());
						homepage_tv_mycar_years.setText(carMoblie.getYears() + "年");
						homepage_tv_mycar_store.setText(stores.get(0).getStoreName());
						homepage_tv_mycar_trip.setText(carMoblie.getTrip() + "KM");
						// 我的车信息
						homepage_rl_mycarinfo.setVisibility(View.VISIBLE);

						// Checks every car, not just the one displayed. Only day values strictly
						// between 0 and 30 post a type-3 reminder; for example 10 notifies, while
						// 0 or 30 do not. showNotification keeps the same message from repeating
						// for this user.
						for (MycarInforMoblie carInforMoblie : moblies) {
							// 距离保险到期有多远
							long day = TimeUtil.getDistanceDays(carInforMoblie.getInsurance(),
									TimeUtil.FormatDate(System.currentTimeMillis()));
							if (day > 0 && day < 30) {
								// 通知
								showNotification(
										"保险提醒：车牌号：" + carInforMoblie.getPlateNumber() + "的保险日期快到了哦。",
										3);
							}
						}
					} else {
						// 绑定我的车
						// 提示添加车辆
						if (getActivity() != null) {
							// The prompt is offered only while attached and only if it has never
							// been created for this fragment.
							if (inputDialog == null) {
								showAddCar();
							}
						}
						// No cars, so the add-car panel is shown and the info panel hidden.
						homepage_rl_addmycar.setVisibility(View.VISIBLE);
						// 我的车信息
						homepage_rl_mycarinfo.setVisibility(View.GONE);
					}
			}
		});
	}

	/**
	 * 显示增加车
	 */
	private void showAddCar() {

		// Reuses the city-change dialog layout, replacing its title, message and button texts with
		// the add-car prompt.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_citychange, null);
		TextView citychange_title_tv = (TextView) view.findViewById(R.id.citychange_title_tv);
		TextView citychange_content_tv = (TextView) view.findViewById(R.id.citychange_content_tv);
		Button citychange_btn_switch = (Button) view.findViewById(R.id.citychange_btn_switch);
		Button citychange_btn_notswitch = (Button) view.findViewById(R.id.citychange_btn_notswitch);

		citychange_title_tv.setText("提醒");
		citychange_content_tv.setText("您现在没有车辆信息,是否添加车辆信息?");
		citychange_btn_switch.setText("添加");
		citychange_btn_notswitch.setText("不添加");

		inputDialog = new InputDialog(getActivity(), view, R.style.MyDialogStyleBottom);
		citychange_btn_switch.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				// 跳转到添加
				Intent intent = new Intent(getActivity(), AddCar.class);
				startActivity(intent);

				// Dismissed after starting AddCar; inputDialog stays assigned either way, which is
				// what keeps getMyCar from prompting again.
				inputDialog.dismiss();
			}
		});
		citychange_btn_notswitch.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				inputDialog.dismiss();
			}
		});
		inputDialog.show();
	}

	/**
	 * 预约车店
	 */
	private void intoDialog() {
		// Lists every store in a dialog; each row offers two numbers through the adapter's
		// callbacks, and there is no separate confirm step.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_support_choiccar, null, false);
		carChoiceDiaglog = AbDialogUtil.showDialog(view, R.animator.fragment_top_enter, R.animator.fragment_top_exit,
				R.animator.fragment_pop_top_enter, R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) view.findViewById(R.id.dialog_support_choice_lv);
		carChoiceDiaglog.setCancelable(true);
		// 门店电话Adp
		supportChoiceAdp = new StorechoicePhoneAdp(getActivity(), stores);
		dialog_lv.setAdapter(supportChoiceAdp);
		supportChoiceAdp.setOnItemListener(new StorechoicePhoneAdp.OnItemListener() {

			@Override
			public void onTol(int position) {
				carChoiceDiaglog.dismiss();
				// onTol dials the store's storetel and onPhone dials its storePhoneNum; an empty
				// number just closes the dialog. ACTION_CALL starts the call directly rather than
				// opening the dialer.
				if (stores.get(position) != null && !TextUtils.isEmpty(stores.get(position).getStoretel())) {
					// 拨打电话
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + stores.get(position).getStoretel()));
					startActivity(intent);
				}
			}

			@Override
			public void onPhone(int position) {
				carChoiceDiaglog.dismiss();
				// 拨打电话
				if (stores.get(position) != null && !TextUtils.isEmpty(stores.get(position).getStorePhoneNum())) {
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + stores.get(position).getStorePhoneNum()));
					startActivity(intent);
				}
			}
		});
		// Tapping a row itself does nothing; only the adapter's onTol and onPhone callbacks act.
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	/**
	 * 发送通知，同一用户的相同提醒只发送一次
	 */
	private void showNotification(String msg, int type) {
		// 遍历表，是否有相同数据
		InformationDao dao = new InformationDao(getActivity());
		dao.startReadableDatabase();
		// A reminder counts as a duplicate when a row has the same message, type and user. The
		// type is numeric and written into the SQL, while the message and user id are bound as
		// arguments.
		String where = "msg=?" + " and " + "type=" + type + " and " + "userid=?";
		String[] whereArgs = new String[] { msg, String.valueOf(MyApplication.loginPhoneNum) };
		if (!dao.isExist("select * from InformationMoblie where " + where, whereArgs)) {
			// Builds a legacy-style notification whose tap opens InformationActivity in a new task
			// and which clears itself when tapped.
			NotificationManager manager = (NotificationManager) getActivity()
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.new_meijiarun, // 图片
					msg, System.currentTimeMillis());

			Intent appIntent = new Intent(getActivity(), InformationActivity.class);
			appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentItent = PendingIntent.getActivity(getActivity(), 0, appIntent, 0);
			notification.setLatestEventInfo(getActivity(), "爱车助手提醒您", msg, contentItent);
			notification.flags = Notification.FLAG_AUTO_CANCEL;// 通过点击，自动取消

			// When soundId is 0 the system default sound is used; otherwise the app's raw resource
			// with that id is played.
			if (MyApplication.soundId == 0) {
				notification.defaults = Notification.DEFAULT_SOUND;
			} else {
				notification.sound = Uri
						.parse("android.resource://" + getActivity().getPackageName() + "/" + MyApplication.soundId);
			}

			// The notification id is the current row count plus one. The count is read before the
			// insert below, so the notification and its stored row get the same number; for
			// example, with 4 rows both use 5.
			manager.notify(dao.queryCount(null, null) + 1, notification);

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			String title = "";
			// Type 4 gets the maintenance title; any other type, including the insurance type 3
			// used by getMyCar, gets the insurance title.
			if (type == 4) {
				title = "保养提醒";
			} else {
				title = "保险提醒";
			}
			// 把数据加到数据库
			dao.insert(new InformationMoblie(title, (dao.queryCount(null, null) + 1) + "", msg,
					format.format(new Date(System.currentTimeMillis())), MyApplication.loginPhoneNum, type));

		}
		// Closes the database whether or not a notification was sent.
		dao.closeDatabase();
	}

	/**
	 * 头部
	 */
	private void getHomepageBorder() {
		AbRequestParams abRequestParams = new AbRequestParams();
		// typeID 2 selects this banner set on the server; the success callback skips all work on a
		// null body.
		abRequestParams.put("typeID", 2);
		Request.Post("http://server.example/api/getbanner", abRequestParams, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				if (jsonString != null) {
					Log.e(HomePageFragment.class.toString(), "getHomepageBorder" + jsonString);
					// 生产对象
					boerders = gson.fromJson(jsonString,
							new TypeToken<List<HomePageBorderMoblie>>() {
							}.getType());

					// Each banner gets a stretched ImageView whose image loads asynchronously,
					// added in the same order as boerders.
					cyclingViews = new ArrayList<View>();
					// 图片加载器
					ImageLoadUtils imageLoadUtils = new ImageLoadUtils(getActivity());
					for (HomePageBorderMoblie homePageBorderMoblie : boerders) {
						// 添加图片
						ImageView vView = new ImageView(getActivity());
						vView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageLoadUtils.display(vView, homePageBorderMoblie.getimageURL());
						cyclingViews.add(vView);
					}
					// 每次添加先清空
					homepage_cycling.removeAllViews();
					homepage_cycling.addViews(cyclingViews);
					// Autoplay is started only when it is not already running.
					if (!homepage_cycling.getPlay())
						// 重新开始播放
						homepage_cycling.startPlay();
				}
			}
		});
	}

	/**
	 * 精选
	 */
	private void getRecommend() {

		// No parameters are sent; each success replaces recommends and sets a new adapter, so the
		// grid and the click indexes stay in step.
		Request.Post("http://server.example/api/gethomepagerecommend", null, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(HomePageFragment.class.toString(), "getRecommend" + jsonString);
				// 生产对象
				recommends = gson.fromJson(jsonString,
						new TypeToken<List<HomePageRecommendModel>>() {
						}.getType());
				// 设置精选信息
				recommendAdp = new RecommendGridViewAdp(recommends, getActivity());
				homepage_grfsv_recommend.setAdapter(recommendAdp);
			}
		});

	}

	/**
	 * 城市
	 */
	public void setcity() {
		// Public and called from outside; the label is null until intoView has run, hence the
		// check.
		if (homepage_tv_location != null)
			homepage_tv_location.setText(MyApplication.city);
	}

	/**
	 * 商城
	 */
	private void getmall() {

		// Same pattern as getRecommend: each success replaces malls and sets a new adapter on the
		// mall grid.
		Request.Post("http://server.example/api/gethomepagemall", null, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(HomePageFragment.class.toString(), "getmall" + jsonString);
				// 生产对象
				malls = gson.fromJson(jsonString, new TypeToken<List<HomePageMallModel>>() {
				}.getType());
				// 设置商城信息
				mallAdp = new MallGridViewAdp(malls, getActivity());
				homepage_grfsv_mall.setAdapter(mallAdp);
			}
		});

	}

	/**
	 * 获取通知信息
	 */
	private void getinforData() {

		// First step of the notice-dot chain: server notices of type 1 for this user.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("type", 1);

		Request.Post("http://server.example/api/informationlist", params, new HttpListener() {

			@Override
			public void onStatusFailure(String message) {
				// 获取数据库信息
				getInforDaoData();
			}

			@Override
			public void success(String jsonString, Gson gson) {
				// 数据转换
				jsonString = jsonString.equals("{}") ? "[]" : jsonString;
				List<InformationMoblie> inforMoblies = gson.fromJson(jsonString,
						new TypeToken<List<InformationMoblie>>() {
						}.getType());
				// Any notice shows the red dot and ends the chain; an empty list moves on to the
				// local reminders.
				if (inforMoblies != null && inforMoblies.size() > 0) {
					// 获取到了通知
					// 小红点显示
					homepage_iv_news_tip.setVisibility(View.VISIBLE);
				} else {// 为null
					getInforDaoData();
				}
			}
		});
	}

	/**
	 * 查询本地保存的保险提醒
	 */
	private void getInforDaoData() {
		// Second step: looks for type-3 insurance reminders saved by showNotification for this
		// user whose detele column is 0.
		InformationDao dao = new InformationDao(getActivity());
		dao.startReadableDatabase();
		List<InformationMoblie> inforMoblies = dao
				.queryList("type=" + 3 + " and userid=? and detele = 0",
						new String[] { String.valueOf(MyApplication.loginPhoneNum) });
		dao.closeDatabase();
		// Any local reminder shows the dot; otherwise the chain goes on to the type-2 server
		// notices.
		if (inforMoblies != null && inforMoblies.size() > 0) {
			// 获取到了通知
			// 小红点显示
			homepage_iv_news_tip.setVisibility(View.VISIBLE);
		} else {// 为null
			getinforData2();
		}
	}

	/**
	 * 获取通知信息
	 */
	private void getinforData2() {

		// Third step: server notices of type 2; a status failure here ends the chain without
		// changing the dot.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("type", 2);

		Request.Post("http://server.example/api/informationlist", params, new HttpListener() {

			@Override
			public void onStatusFailure(String message) {
			}

			@Override
			public void success(String jsonString, Gson gson) {
				// 数据转换
				jsonString = jsonString.equals("{}") ? "[]" : jsonString;
				List<InformationMoblie> inforMoblies = gson.fromJson(jsonString,
						new TypeToken<List<InformationMoblie>>() {
						}.getType());
				if (inforMoblies != null && inforMoblies.size() > 0) {
					// 获取到了通知
					// 小红点显示
					homepage_iv_news_tip.setVisibility(View.VISIBLE);
				} else {// 为null
					// With no type-2 notices, the last step walks the stores from storeindex;
					// getMyCar reset it to 0 before the chain began.
					if (storeindex <= stores.size() - 1) {
						getmaintainlist(stores.get(storeindex).getStoreid());
					}
				}
			}
		});
	}

	/**
	 * 逐个门店获取保养通知信息
	 */
	public void getmaintainlist(String storeid) {

		// Fourth step, one store per request: asks for that store's maintenance records for this
		// user.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", storeid);

		Request.Post("http://server.example/api/getmaintainlist", params, new HttpListener() {

			@Override
			public void onStatusFailure(String message) {
				// A status failure counts as "no records": it moves to the next store, and after
				// the last one the dot is hidden.
				storeindex++;
				if (storeindex <= stores.size() - 1) {
					getmaintainlist(stores.get(storeindex).getStoreid());
				} else {
					homepage_iv_news_tip.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void success(String jsonString, Gson gson) {
				// 数据转换
				jsonString = jsonString.equals("{}") ? "[]" : jsonString;
				List<InformationMoblie> inforMoblies = gson.fromJson(jsonString,
						new TypeToken<List<InformationMoblie>>() {
						}.getType());
				// Records for this store show the dot and stop the walk. Otherwise the walk
				// continues; for example, with 3 empty stores it requests indexes 0, 1 and 2, then
				// index 3 exceeds 2 and the dot is hidden.
				if (inforMoblies != null && inforMoblies.size() > 0) {
					// 获取到了通知
					// 小红点显示
					homepage_iv_news_tip.setVisibility(View.VISIBLE);
				} else {// 为null
					storeindex++;
					if (storeindex <= stores.size() - 1) {
						getmaintainlist(stores.get(storeindex).getStoreid());
					} else {
						homepage_iv_news_tip.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
}
