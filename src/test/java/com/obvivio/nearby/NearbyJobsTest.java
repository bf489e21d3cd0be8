/*
 * Robolectric tests for the nearby-store tab of MainActivity, the store details screen, the city
 * picker and the trace map, run against the server inherited from AppTestBase. The device position
 * and located city come from location.* system properties that are set before each test and
 * cleared after. The static city, cityId, login and RECORD fields of MyApplication are also reset,
 * because static values outlive a single test. The helpers lay out list views at a fixed size so
 * that row views exist. Each test follows a user action to the intent it starts, the list it
 * reloads or the data it stores.
 */
package com.obvivio.nearby;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.customdialog.MapDataSelectionDialog;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.cityselect.CityListActivity;
import com.obvivio.modular.cityselect.CitymMobile;
import com.obvivio.modular.cityselect.MyLetterListView;
import com.obvivio.modular.homepage.activity.CommentsActivity;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.mine.activity.MapActivity;
import com.obvivio.modular.mine.model.MapInside;
import com.obvivio.modular.mine.model.MapModel;
import com.obvivio.modular.nearby.ClickNavListener;
import com.obvivio.modular.nearby.activity.BNDemoGuideActivity;
import com.obvivio.modular.nearby.activity.StoreDetailsActivity;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.ab.view.sliding.AbSlidingPlayView;
import com.baidu.navisdk.adapter.BNRoutePlanNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class NearbyJobsTest extends AppTestBase {
	/**
	 * The expected store titles, listed in distance order from the fix set in locateInFutian.
	 */
	static final String FUTIAN = "福田车管家服务站", KEJIYUAN = "科技园汽车服务中心", SHEKOU = "蛇口汽车养护店";

	@Before
	public void locateInFutian() {
		// the device stands at store 1003 (福田); the app keeps 深圳市 as its city
		System.setProperty("location.latitude", "22.5431");
		System.setProperty("location.longitude", "114.0579");
		MyApplication.city = "深圳市";
		MyApplication.cityId = "440300";
		// With no login phone set, only tests that assign one act as a logged-in user.
		MyApplication.loginPhoneNum = null;
	}

	@After
	public void reset() {
		// Clears location.city as well, which only the city list tests set.
		for (String k : new String[] { "latitude", "longitude", "city" })
			System.clearProperty("location." + k);
		// RECORD is static and is switched by mapPoiSearchAndTrackSwitch, so it is reset after
		// every test.
		MyApplication.RECORD = false;
	}

	// ---------- 附近 ----------
	private MainActivity main;
	/**
	 * Root view of the NearbyFragment, set by openNearby. text() and pick() read from it, so
	 * openNearby must run first in a test; otherwise it is null.
	 */
	private View nearby;

	private ListView openNearby(int rows) {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The second bottom tab shows the nearby fragment. Idling lets the fragment transaction
		// commit before the fragments are searched.
		main.findViewById(R.id.mian_rb_second).performClick();
		ShadowLooper.idleMainLooper();
		for (Object f : main.getSupportFragmentManager().getFragments())
			if (f instanceof NearbyFragment)
				nearby = ((NearbyFragment) f).getView();
		ListView lv = (ListView) nearby.findViewById(R.id.nearby_lv);
		// The caller passes the row count the current filter should produce, and that count is the
		// signal that the list loaded.
		waitFor(() -> lv.getCount() == rows);
		return lv;
	}

	private static View row(ListView lv, int i) {
		// A detached ListView creates no children until it is measured and laid out. 480×4000 px
		// is tall enough for every row tested. getChildAt counts children, which match adapter
		// positions only while the first visible row is 0.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		return lv.getChildAt(i);
	}

	private static List<String> texts(ListView lv, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			r.add(((TextView) row(lv, i).findViewById(id)).getText().toString());
		return r;
	}

	private List<String> titlesAfterReload(ListView lv, int rows) {
		// The row count marks the reload as finished, so each caller gives the count the new
		// filter should yield.
		waitFor(() -> lv.getCount() == rows);
		return texts(lv, R.id.item_nearby_tv_title);
	}

	private String text(int id) {
		return ((TextView) nearby.findViewById(id)).getText().toString();
	}

	/** Opens the dropdown under the filter view and picks the entry with that text. */
	private List<String> pick(int filter, String entry) {
		nearby.findViewById(filter).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) pop.getContentView();
		List<String> all = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			all.add(((AreaMobile) lv.getAdapter().getItem(i)).getText());
		// indexOf gives -1 when the entry is not in the menu.
		lv.performItemClick(null, all.indexOf(entry), 0);
		return all;
	}

	@Test
	public void nearbyListsCityStoresByDistanceFromFix() {
		ListView lv = openNearby(3);
		assertEquals("深圳市", text(R.id.nearby_tv_location));
		assertEquals(Arrays.asList(FUTIAN, KEJIYUAN, SHEKOU), texts(lv, R.id.item_nearby_tv_title));
		List<String> d = texts(lv, R.id.item_nearby_tv_distance);
		// The device stands at the 福田 store, so its distance is 0.0公里. The other two rows must be
		// strictly increasing.
		assertEquals("0.0公里", d.get(0));
		assertTrue(d.toString(), Double.parseDouble(d.get(1).replace("公里", "")) < Double.parseDouble(d.get(2).replace("公里", "")));
	}

	@Test
	public void cityButtonPicksCityOrDistrict() {
		ListView lv = openNearby(3);
		nearby.findViewById(R.id.nearby_tv_location).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(CityListActivity.class.getName(), open.getComponent().getClassName());
		// hot city 广州市: the whole city, area back to 全部
		CityListActivity city = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
		GridView grid = (GridView) city.findViewById(R.id.citylist_gvfsv_hotcity);
		grid.performItemClick(null, 5, 5);
		// Robolectric does not route the picker's result, so it is delivered to MainActivity by
		// hand.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals(Arrays.asList("天河汽车美容中心"), titlesAfterReload(lv, 1));
		assertEquals("广州市", text(R.id.nearby_tv_location));
		assertEquals("440100", MyApplication.cityId);
		// searched district 南山区: its city becomes the city, the district the area filter
		nearby.findViewById(R.id.nearby_tv_location).performClick();
		open = shadowOf(main).getNextStartedActivity();
		city = Robolectric.buildActivity(CityListActivity.class, open).setup().get();
		((EditText) city.findViewById(R.id.edit)).setText("南山");
		ListView cities = (ListView) city.findViewById(R.id.list_view);
		// The first search result for 南山 is clicked with its laid-out row view.
		cities.performItemClick(row(cities, 0), 0, 0);
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		// Picking a district makes its city the location and the district the area filter, which
		// leaves two 南山 stores.
		assertEquals(Arrays.asList(KEJIYUAN, SHEKOU), titlesAfterReload(lv, 2));
		assertEquals("深圳市", text(R.id.nearby_tv_location));
		assertEquals("南山区", text(R.id.nearby_tv_position));
		// a city chosen elsewhere (home tab) while 附近 is hidden reloads the list when it shows again
		main.findViewById(R.id.mian_rb_first).performClick();
		MyApplication.city = "北京市";
		MyApplication.cityId = "110100";
		main.findViewById(R.id.mian_rb_second).performClick();
		assertEquals(Arrays.asList("朝阳汽车服务中心"), titlesAfterReload(lv, 1));
		assertEquals("全部", text(R.id.nearby_tv_position));
	}

	@Test
	public void areaAndScoreFiltersNarrowList() {
		ListView lv = openNearby(3);
		// The area menu lists the districts of 深圳市, then 全部 last.
		assertEquals(Arrays.asList("罗湖区", "福田区", "南山区", "全部"), pick(R.id.nearby_tv_position, "南山区"));
		assertEquals(Arrays.asList(KEJIYUAN, SHEKOU), titlesAfterReload(lv, 2));
		// The score menu runs from one to five stars with 全部 last. Five stars leaves only 科技园.
		assertEquals(Arrays.asList("一星", "二星", "三星", "四星", "五星", "全部"), pick(R.id.nearby_tv_score, "五星"));
		assertEquals(Arrays.asList(KEJIYUAN), titlesAfterReload(lv, 1));
		// Each filter is cleared separately: resetting the score returns to the two 南山区 stores,
		// and resetting the area returns all three.
		pick(R.id.nearby_tv_score, "全部");
		titlesAfterReload(lv, 2);
		pick(R.id.nearby_tv_position, "全部");
		assertEquals(Arrays.asList(FUTIAN, KEJIYUAN, SHEKOU), titlesAfterReload(lv, 3));
	}

	@Test
	public void rowOpensStoreDetails() {
		ListView lv = openNearby(3);
		// Row 1 is 科技园, the store with id 1001.
		lv.performItemClick(row(lv, 1), 1, 1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(StoreDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("1001", open.getStringExtra("id"));
	}

	@Test
	public void locationIconStartsNavigation() {
		ListView lv = openNearby(3);
		// no storage for the navigation engine: nothing starts
		row(lv, 1).findViewById(R.id.item_nearby_location).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		// Once storage is mounted, the same click shows the engine toast and starts navigation.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		row(lv, 1).findViewById(R.id.item_nearby_location).performClick();
		assertEquals("导航引擎初始化开始", ShadowToast.getTextOfLatestToast());
		Intent nav = shadowOf(main).getNextStartedActivity();
		assertEquals(BNDemoGuideActivity.class.getName(), nav.getComponent().getClassName());
		// The route's start node carries the fix set in locateInFutian.
		BNRoutePlanNode from = (BNRoutePlanNode) nav.getSerializableExtra(ClickNavListener.ROUTE_PLAN_NODE);
		assertEquals(22.5431, from.getLatitude(), 1e-9);
		assertEquals(114.0579, from.getLongitude(), 1e-9);
	}

	// ---------- 门店详情 ----------
	private StoreDetailsActivity details(String id) {
		// The static current position is set here, before the activity is built. The 11.4公里
		// expected for store 1001 is measured from this point.
		MyApplication.NOWLATITUDE = 22.5431;
		MyApplication.NOWLONGITUDE = 114.0579;
		return Robolectric.buildActivity(StoreDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
	}

	@Test
	public void storeDetailsShowsStore() {
		StoreDetailsActivity a = details("1001");
		waitFor(() -> text(a, R.id.storedetails_tv_name).length() > 0);
		assertEquals(KEJIYUAN, text(a, R.id.storedetails_tv_name));
		assertEquals("综合维修 · 保养", text(a, R.id.storedetails_tv_type));
		assertEquals("深圳市南山区科苑路15号", text(a, R.id.storedetails_tv_address));
		assertEquals("11.4公里", text(a, R.id.storedetails_tv_distance));
		assertEquals("4.7", text(a, R.id.storedetails_tv_score));
		// The star row holds five child views.
		assertEquals(5, ((ViewGroup) a.findViewById(R.id.storedetails_ll_star)).getChildCount());
		assertEquals("3", text(a, R.id.storedetails_tv_evaluatenum));
		assertEquals("营业时间 8:30-19:00", text(a, R.id.storedetails_tv_message));
		assertEquals("手机：13600001001", text(a, R.id.storedetails_tv_phonenum));
		assertEquals(3, ((ListView) a.findViewById(R.id.storedetails_lvfsv)).getCount());
	}

	@Test
	public void storeDetailsCallsCommentsAndServices() {
		StoreDetailsActivity a = details("1003");
		waitFor(() -> text(a, R.id.storedetails_tv_name).length() > 0);
		a.findViewById(R.id.storedetails_tv_phonenum).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		// Both phone views start ACTION_CALL with a tel: URI: the first with the mobile, the
		// second with the landline.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13600001003", call.getDataString());
		a.findViewById(R.id.storedetails_tv_telnum).performClick();
		assertEquals("tel:0755-83001003", shadowOf(a).getNextStartedActivity().getDataString());
		a.findViewById(R.id.storedetails_tv_commentnum).performClick();
		Intent comments = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("1003", comments.getStringExtra("id"));
		// Comments are opened with type 1 and the store id.
		assertEquals(1, comments.getIntExtra("type", 0));
		GridView grid = (GridView) a.findViewById(R.id.storedetails_gvfsv);
		grid.performItemClick(null, 0, 0);
		Intent service = shadowOf(a).getNextStartedActivity();
		assertEquals(CommodityDetalis.class.getName(), service.getComponent().getClassName());
		// The first service in the grid opens CommodityDetalis with type 2 and the whole store
		// model in the nearby extra.
		assertEquals("5006", service.getStringExtra("id"));
		assertEquals("轮胎动平衡", service.getStringExtra("title"));
		assertEquals(2, service.getIntExtra("type", 0));
		assertEquals("1003", ((NearbyListMoblie) service.getSerializableExtra("nearby")).getId());
	}

	@Test
	public void storeDetailsBackFromCommentsKeepsOneSetOfBanners() {
		MyApplication.NOWLATITUDE = 22.5431;
		MyApplication.NOWLONGITUDE = 114.0579;
		ActivityController<StoreDetailsActivity> c = Robolectric.buildActivity(StoreDetailsActivity.class, new Intent().putExtra("id", "1001")).setup();
		AbSlidingPlayView banners = (AbSlidingPlayView) c.get().findViewById(R.id.storedetails_aspv);
		// Waits for the banners to fill and for the dialog fragment tagged AbDialogUtil to be
		// gone, so the count is read after the load.
		waitFor(() -> banners.getCount() > 0 && c.get().getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		int n = banners.getCount();
		// Restarting runs onStart again, which reloads the store. The banner count must stay the
		// same, not grow with a second set.
		c.pause().stop().restart().resume(); // back from the comments screen: onStart reloads the store
		ShadowLooper.idleMainLooper();
		waitFor(() -> c.get().getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		assertEquals(n, banners.getCount());
	}

	@Test
	public void storeDetailsOfUnknownStore() {
		StoreDetailsActivity a = details("9999");
		// An unknown id gives only a toast. The phone view then starts nothing, and the name stays
		// empty.
		waitFor(() -> "门店不存在".equals(ShadowToast.getTextOfLatestToast()));
		a.findViewById(R.id.storedetails_tv_phonenum).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("", text(a, R.id.storedetails_tv_name));
	}

	// ---------- 城市选择 ----------
	@Test
	public void cityListPicksByLetterSearchAndLocation() {
		// The located city the picker shows on its button comes from this property.
		System.setProperty("location.city", "广州市");
		CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView lv = (ListView) a.findViewById(R.id.list_view);
		List<String> names = cities(lv);
		assertEquals("北京市", names.get(0));
		// A-Z bar: touching S scrolls to the first city whose pinyin starts with s
		MyLetterListView bar = (MyLetterListView) a.findViewById(R.id.MyLetterListView01);
		// A touch at 18.5/27 of the bar's height lands in the middle of the 19th of 27 equal
		// slices, which the assertion expects to be S.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 18.5f / 27, 0));
		assertEquals("S", text(a, R.id.dialog));
		// A 60 px tall layout makes the list apply the scroll position, so getFirstVisiblePosition
		// reflects the jump.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 60);
		assertEquals("上海市", names.get(lv.getFirstVisiblePosition()));
		// search: name prefix over cities and districts
		((EditText) a.findViewById(R.id.edit)).setText("南");
		// The search is a name prefix match that covers districts as well as cities.
		assertEquals(Arrays.asList("南京市", "南昌市", "南宁市", "南山区"), cities(lv));
		((EditText) a.findViewById(R.id.edit)).setText("");
		// Clearing the search restores the full list, so indices into names are valid again.
		lv.performItemClick(null, names.indexOf("沈阳市"), 0);
		assertEquals("沈阳市", shadowOf(a).getResultIntent().getStringExtra("cityname"));
		// Picking a city also stores its id in the static MyApplication.cityId.
		assertEquals("210100", MyApplication.cityId);
		// located city button
		CityListActivity b = Robolectric.buildActivity(CityListActivity.class).setup().get();
		// The located-city button only becomes visible once the location answer arrives.
		waitFor(() -> b.findViewById(R.id.citylistactivity_bt).getVisibility() == View.VISIBLE);
		assertEquals("广州市", text(b, R.id.citylistactivity_bt));
		b.findViewById(R.id.citylistactivity_bt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		assertEquals(440100, shadowOf(b).getResultIntent().getIntExtra("cityid", 0));
		assertEquals("广州市", MyApplication.city);
	}

	@Test
	public void cityListLocatedCityNotInTheList() {
		// A located name that matches no list entry exactly is still shown on the button as given.
		System.setProperty("location.city", "深圳");
		CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
		waitFor(() -> a.findViewById(R.id.citylistactivity_bt).getVisibility() == View.VISIBLE);
		assertEquals("深圳", text(a, R.id.citylistactivity_bt));
	}

	private static List<String> cities(ListView lv) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++)
			r.add(((CitymMobile) lv.getAdapter().getItem(i)).getCityname());
		return r;
	}

	@Test
	public void cityListBackKey() {
		CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
		// Back with no "from" extra finishes with RESULT_CANCELED.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// With from=1, back answers with 沈阳 and id 210100 instead of cancelling.
		CityListActivity b = Robolectric.buildActivity(CityListActivity.class, new Intent().putExtra("from", 1)).setup().get();
		b.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("沈阳", shadowOf(b).getResultIntent().getStringExtra("cityname"));
		assertEquals(210100, shadowOf(b).getResultIntent().getIntExtra("cityid", 0));
	}

	// ---------- 轨迹地图 ----------
	private static List<MapModel> stored(String phone) {
		// Opens the local trace database readable, reads the MapModel rows for the phone, and
		// closes it again on every call.
		MapInside dao = new MapInside(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		List<MapModel> r = dao.queryList(null, "phoneNum=?", new String[] { phone }, null, null, null, null);
		dao.closeDatabase();
		return r;
	}

	@Test
	public void mapPlaybackFetchesTodaysTraceAndStoresIt() {
		MyApplication.loginPhoneNum = "13800138000";
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
		try {
			c.get().findViewById(R.id.map_playback).performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals("13800138000", ((TextView) d.findViewById(R.id.map_seletion_plate)).getText().toString());
			// the seed's points lie 30, 60, 90 and 120 minutes back; the day of the latest is asked for, its points count
			Calendar day = Calendar.getInstance();
			// The date of the newest point, 30 minutes ago, is the day asked for. Just after
			// midnight this can be yesterday.
			day.add(Calendar.MINUTE, -30);
			((DatePicker) d.findViewById(R.id.map_seletion_dp)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
			d.findViewById(R.id.map_selsetion_confirm).performClick();
			// Turns day into midnight of the asked-for date, so the loop counts the seed points
			// that fall on it. At 01:00, the points 30 and 60 minutes back (00:30, 00:00) count
			// and 90 and 120 do not, giving 2; after 02:00 all 4 count.
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			int today = 0;
			for (int ago : new int[] { 30, 60, 90, 120 })
				if (System.currentTimeMillis() - ago * 60000L >= day.getTimeInMillis())
					today++;
			// Copied into a final variable so the lambda below can use it.
			final int n = today;
			MapActivity a = c.get();
			// answered (the load dialog came and went), stored, and replayed to the last point (one a second)
			waitFor(() -> field(a, "loadFragment") != null && !((android.app.Fragment) field(a, "loadFragment")).isAdded()
					&& stored("13800138000").size() == n && (Integer) field(a, "locationIndex") >= n);
			// The last stored point of the day carries the 福田 latitude.
			assertEquals(22.5431, stored("13800138000").get(n - 1).getLatitude(), 1e-9);
			assertEquals(n, ((List<?>) field(a, "latlngs")).size()); // the downloaded points draw the day's line
		} finally {
			// Tears the activity down even when an assertion fails.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void mapPlaybackPicksAPhoneFromTheGivenList() {
		MyApplication.loginPhoneNum = "13800138000";
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
		try {
			c.get().findViewById(R.id.map_playback).performClick();
			MapDataSelectionDialog d = (MapDataSelectionDialog) ShadowDialog.getLatestDialog();
			// The phone list is given to the dialog directly rather than loaded.
			d.setPopWindowsList(Arrays.asList("13800138000", "13900139000"));
			d.findViewById(R.id.map_seletion_plate).performClick();
			// popwindows is the dialog's private PopupWindow; its list shows the two phones set
			// above.
			ListView phones = ((PopupWindow) field(d, "popwindows")).getContentView().findViewById(R.id.popwindows_lv);
			assertEquals(2, phones.getCount());
			phones.performItemClick(null, 1, 1);
			assertEquals("13900139000", ((TextView) d.findViewById(R.id.map_seletion_plate)).getText().toString());
		} finally {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void mapPoiSearchAndTrackSwitch() {
		MyApplication.loginPhoneNum = "13800138000";
		ActivityController<MapActivity> c = Robolectric.buildActivity(MapActivity.class).setup();
		try {
			MapActivity a = c.get();
			a.findViewById(R.id.map_search_gasoline).performClick();
			ShadowLooper.idleMainLooper();
			// The gas station search ends with the no-result toast.
			assertEquals("未找到结果", ShadowToast.getTextOfLatestToast());
			a.findViewById(R.id.map_rb_track_open).performClick();
			// The track on/off buttons set the static RECORD flag, which reset() clears after each
			// test.
			assertTrue(MyApplication.RECORD);
			a.findViewById(R.id.map_rb_track_off).performClick();
			assertFalse(MyApplication.RECORD);
		} finally {
			c.pause().stop().destroy();
		}
	}
}
