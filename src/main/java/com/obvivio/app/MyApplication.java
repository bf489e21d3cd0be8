/*
 * Holds the app's process-wide state in static fields and fills part of it in onCreate from the
 * "config" preferences. onCreate then sets up the shared image loader and calls
 * IntegralUtil.getPointsConfig. Other classes read and write these statics directly, so code that
 * uses myAppContext or preferenceUtil relies on onCreate having run first. getHomepageBorder posts
 * a banner request. On success it replaces the locally stored banner rows and, if a guide screen
 * was passed, tells it to show them; on failure it tells that screen about the network error.
 */
package com.obvivio.app;

import android.app.Application;
import android.content.Context;

import com.ab.http.AbRequestParams;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.httptools.URL;
import com.obvivio.modular.homepage.dao.BorderDao;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.tool.IntegralUtil;
import com.obvivio.tool.SharePreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用全局状态与初始化
 */
public class MyApplication extends Application {

	/**
	 * Application context kept for code that has no context of its own, such as Request and
	 * DBHelper.
	 */
	public static Context myAppContext;
	public static SharePreferenceUtil preferenceUtil;
	/**
	 * Whether a user is signed in; SelectitemFragment checks it before opening screens that need
	 * login.
	 */
	public static boolean login;
	public static String loginPhoneNum;
	public static MineInforMoblie inforMoblie;
	/**
	 * Push client id, loaded here from preferences and overwritten by PushReceiver when the push
	 * service reports one.
	 */
	public static String cId;
	public static String city, cityId, province, provinceId, area, areaId;
	public static String nowcity, nowcityId, nowprovince, nowprovinceId, nowarea, nowareaId;
	public static double NOWLATITUDE, NOWLONGITUDE;
	public static boolean RECORD;
	public static int soundId;
	public static String storeid;
	/**
	 * Starts empty, so anything reading it sees no rules until something adds them.
	 */
	public static List<PointsconfigMoblie> pointsConfigMoblies = new ArrayList<PointsconfigMoblie>();
	public static DisplayImageOptions roundImageOptions;
	/**
	 * One shared formatter; SimpleDateFormat is not thread-safe, so use it from one thread at a
	 * time.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public void onCreate() {
		super.onCreate();
		myAppContext = getApplicationContext();
		preferenceUtil = new SharePreferenceUtil(this, "config");
		// Restores the saved id, location and sound setting before any screen reads them.
		cId = preferenceUtil.getCID();
		city = preferenceUtil.getCity();
		cityId = preferenceUtil.getCityid();
		province = preferenceUtil.getProvince();
		area = preferenceUtil.getArea();
		soundId = preferenceUtil.getSoundId();
		// ImageLoader must be initialised once, with this default configuration, before any
		// display call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Options for round images: cached in memory and drawn with rounded corners of radius 360
		// pixels.
		roundImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.displayer(new RoundedBitmapDisplayer(360)).build();
		IntegralUtil.getPointsConfig();
	}

	/**
	 * 获取引导页广告并存入本地，传入引导页时回到它显示
	 */
	public static void getHomepageBorder(final GuideActivity guideActivity) {
		AbRequestParams params = new AbRequestParams();
		params.put("typeID", 1);
		Request.Post(URL.GETBANNER, params, new HttpListener() {

			@Override
			public void success(String json, Gson gson) {
				// The reply is a JSON array of banners, parsed into a typed list through the
				// TypeToken.
				List<HomePageBorderMoblie> boerders = gson.fromJson(json,
						new TypeToken<List<HomePageBorderMoblie>>() {
						}.getType());
				BorderDao borderDao = new BorderDao(myAppContext);
				borderDao.startReadableDatabase();
				// All old rows are deleted before inserting, so the table ends up holding exactly
				// the latest reply; an empty reply leaves it empty.
				borderDao.delete(null, null);
				for (HomePageBorderMoblie moblie : boerders) {
					borderDao.insert(moblie);
				}
				borderDao.closeDatabase();
				// guideActivity may be null when the call only refreshes the cache; then the
				// banners are just stored.
				if (guideActivity != null) {
					guideActivity.showImage();
				}
			}

			@Override
			public void onStatusFailure(String message) {
				super.onStatusFailure(message);
				if (guideActivity != null) {
					guideActivity.netError();
				}
			}
		});
	}
}
