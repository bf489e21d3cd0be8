/*
 * Robolectric tests drive the home page, its screens and its background jobs against a local test
 * server whose port is given to the app through the http.proxyPort property. Most tests open an
 * activity, wait for asynchronous responses with waitFor, then check the views, toasts, dialogs or
 * intents that result. The field main is set by home() and is read by click(), so home() must run
 * before click() is used. Static state in MyApplication and system properties survive across
 * tests, which is why reset() puts them back after each one.
 */
package com.obvivio.homepage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.CityListActivity;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.homepage.activity.*;
import com.obvivio.modular.homepage.fragment.HomePageFragment;
import com.obvivio.modular.information.activity.InformationActivity;
import com.obvivio.modular.information.moblie.InformationDao;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.activity.AddCar;
import com.obvivio.modular.mine.activity.MyCarActivity;
import com.obvivio.modular.nearby.activity.StoreDetailsActivity;
import com.obvivio.view.KCalendar;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomePageJobsTest extends AppTestBase {
	static final String ME = "13800138000";
	private Activity main;

	@After
	public void reset() {
		// Some tests point the proxy port at 1 so that every request fails to connect; restoring
		// the server's port here keeps that failure from leaking into the next test.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// City and province are static, so a city picked in one test would otherwise show up in
		// the next one.
		MyApplication.nowcity = MyApplication.provinceId = null;
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	/** The main screen; its first tab is the home page. */
	private View home() {
		// The new activity is stored in main because started() and click() look for the launched
		// intent on this activity.
		main = open(MainActivity.class, null);
		for (Fragment f : ((MainActivity) main).getSupportFragmentManager().getFragments())
			if (f instanceof HomePageFragment)
				return f.getView();
		// Reached when no fragment of the main screen is a HomePageFragment, for example if the
		// first tab changes.
		throw new AssertionError("no home page");
	}

	private static <T extends Activity> T open(Class<T> c, Intent i) {
		// setup() runs the activity through create, start, resume and visible, so the views exist
		// and the first requests have been sent.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static Intent started(Activity a, Class<?> c) {
		// getNextStartedActivity takes the oldest launched intent not yet read, so each call
		// checks one launch in order. If nothing was launched, it returns null and the next line
		// throws.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private void click(View home, int id, Class<?> c) {
		home.findViewById(id).performClick();
		started(main, c);
	}

	private static View row(AdapterView<?> v, int i) {
		// A fresh row is built with no view to reuse, so it works even when the list was never
		// laid out on screen.
		return v.getAdapter().getView(i, null, v);
	}

	private static void itemClick(AdapterView<?> v, int i) {
		// The position is passed both as the position and as the row id.
		v.performItemClick(row(v, i), i, i);
	}

	private static void toast(String s) {
		// Results come from background requests, so this waits until a toast with exactly this
		// text has been shown instead of reading the latest toast once.
		waitFor(() -> ShadowToast.showedToast(s));
	}

	private static String day(int fromToday) {
		// The L suffix makes the product a long; in int arithmetic, 30 days of milliseconds would
		// overflow. day(-1) gives yesterday's date in the default time zone, for example
		// 2024-03-09 when today is 2024-03-10.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
	}

	private static ListView popup() {
		// Casts the content of the last popup window shown by the application; it fails if no
		// popup has appeared yet.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** No request in flight, nothing due on the main thread. */
	private static boolean quiet() {
		// A live thread named AbHttpUtil is taken to mean a request is still running.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getName().equals("AbHttpUtil") && t.isAlive())
				return false;
		// Tests use this before asserting that something did not happen, so that a late response
		// cannot change the result after the check.
		return shadowOf(Looper.getMainLooper()).isIdle();
	}

	@Test
	public void bannersOpenByTheirType() {
		AbSlidingPlayView cycling = home().findViewById(R.id.homepage_cycling);
		// The banner loads asynchronously; five is the number of banners the test server returns.
		waitFor(() -> cycling.getCount() == 5);
		String got = "";
		for (int i = 0; i < 5; i++) {
			((View) cycling.getViewPager().getAdapter().instantiateItem(cycling.getViewPager(), i)).performClick();
			Intent in = shadowOf(main).getNextStartedActivity();
			AnecdoteListMoblie m = (AnecdoteListMoblie) in.getSerializableExtra("moblie");
			// replaceAll strips everything up to the last dot, leaving the bare class name.
			// Article banners add title plus url; the others add id plus wxxm_no. For example, the
			// first entry becomes CommodityDetalis, a space, type 1, then 2001 and 2001.
			got += in.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + in.getIntExtra("type", 0)
					+ (m != null ? in.getStringExtra("title") + m.getUrl() : in.getStringExtra("id") + in.getStringExtra("wxxm_no")) + "|";
		}
		String web = "WebViewDateActivity ";
		// The last banner is launched with no type, title, id or wxxm_no extras, so it reads as 0
		// followed by null null.
		assertEquals("CommodityDetalis 120012001|" + web + "1趣闻http://app.example/article/6001.html|" + web + "2百科http://app.example/article/6004.html|"
				+ web + "3保养http://app.example/article/6007.html|AboutActivity 0nullnull|", got);
	}

	@Test
	public void recommendedAndMallItemsOpenDetails() {
		View home = home();
		AdapterView<?> rec = home.findViewById(R.id.homepage_grfsv_recommend), mall = home.findViewById(R.id.homepage_grfsv_mall);
		waitFor(() -> rec.getAdapter() != null && mall.getAdapter() != null);
		itemClick(rec, 2);
		Intent in = started(main, CommodityDetalis.class);
		// The second recommended item must carry its id as both id and wxxm_no, along with its
		// title and type 1.
		assertEquals("2003 2003 舒适轮胎 205/55R16 1", in.getStringExtra("id") + " " + in.getStringExtra("wxxm_no") + " " + in.getStringExtra("title") + " " + in.getIntExtra("type", 0));
		itemClick(mall, 1);
		in = started(main, CommodityDetalis.class);
		assertEquals("4002 4", in.getStringExtra("id") + " " + in.getIntExtra("type", 0));
	}

	@Test
	public void cityButtonPicksCity() {
		View home = home();
		home.findViewById(R.id.homepage_tv_location).performClick();
		Intent ask = started(main, CityListActivity.class);
		Activity cities = open(CityListActivity.class, ask);
		itemClick((AdapterView<?>) cities.findViewById(R.id.citylist_gvfsv_hotcity), 5);
		// The pick is handed back as if the city list had returned its result to the home page.
		shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
		assertEquals("广州市", text(home, R.id.homepage_tv_location));
		assertEquals("440100", MyApplication.cityId);
		// a district found by search comes back as its id: the home page shows its city
		home.findViewById(R.id.homepage_tv_location).performClick();
		// The expected city id is the district id with its last two digits set to zero: 440305
		// becomes 440300.
		shadowOf(main).receiveResult(started(main, CityListActivity.class), Activity.RESULT_OK,
				new Intent().putExtra("areaname", "南山区").putExtra("areaid", "440305"));
		assertEquals("440300", MyApplication.cityId);
		assertEquals("深圳市", MyApplication.city);
		assertEquals("深圳市", text(home, R.id.homepage_tv_location));
	}

	private static void remembered(String pwd, boolean remember) {
		// These preferences make the home page try a login by itself when it starts.
		MyApplication.preferenceUtil.setHasLogin(true);
		MyApplication.preferenceUtil.setRemember(remember);
		MyApplication.preferenceUtil.setuserName(ME);
		MyApplication.preferenceUtil.setPwd(pwd);
	}

	@Test
	public void autoLoginShowsMyCarCard() {
		remembered("123456", true);
		View home = home();
		waitFor(() -> home.findViewById(R.id.homepage_rl_mycarinfo).getVisibility() == View.VISIBLE);
		// Login flag, phone number and store id are joined into one string, for example
		// true13800138000 then 1001, so a single assertion checks all three.
		assertEquals(true + ME + "1001", MyApplication.login + MyApplication.loginPhoneNum + MyApplication.storeid);
		assertEquals(View.GONE, home.findViewById(R.id.homepage_rl_addmycar).getVisibility());
		String got = "";
		for (int id : new int[] { R.id.homepage_tv_mycar_manufactor, R.id.homepage_tv_mycar_output, R.id.homepage_tv_mycar_years,
				R.id.homepage_tv_mycar_store, R.id.homepage_tv_mycar_trip })
			got += text(home, id) + "|";
		assertEquals("大众|1.6L|2018年|科技园汽车服务中心|56000KM|", got);
		// system messages on the server: red dot
		waitFor(() -> home.findViewById(R.id.homepage_iv_news_tip).getVisibility() == View.VISIBLE);
		click(home, R.id.homepage_rl_mycarinfo, MyCarActivity.class);
		home.findViewById(R.id.homepage_tv_mycar_store).performClick();
		assertEquals("1001", started(main, StoreDetailsActivity.class).getStringExtra("id"));
	}

	@Test
	public void autoLoginFailures() {
		// A wrong stored password must end in the error toast, with login left false.
		remembered("000000", true);
		home();
		toast("密码错误");
		assertFalse(MyApplication.login);
		// password not remembered: no attempt
		remembered("123456", false);
		home();
		waitFor(HomePageJobsTest::quiet);
		assertFalse(MyApplication.login);
		// no server
		remembered("123456", true);
		// Port 1 makes the connection fail, so the auto-login takes its failure path.
		System.setProperty("http.proxyPort", "1");
		home();
		toast("自动登陆失败，请手动登陆");
		waitFor(HomePageJobsTest::quiet); // the screen's other failures come before the port is put back
		assertFalse(MyApplication.login);
	}

	@Test
	public void noCarAsksToAddOne() throws Exception {
		// A freshly bound user has no cars, which triggers the add-car prompt.
		api("bind", "phonenum", "13700000001", "password", "654321", "storeid", "1002");
		login("13700000001");
		View home = home();
		// The dialog is identified by its content view because other dialogs may be shown first.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.citychange_content_tv) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您现在没有车辆信息,是否添加车辆信息?", text(d.getWindow().getDecorView(), R.id.citychange_content_tv));
		assertEquals(View.GONE, home.findViewById(R.id.homepage_rl_mycarinfo).getVisibility());
		// The confirm button must both start AddCar and dismiss the prompt.
		d.findViewById(R.id.citychange_btn_switch).performClick();
		started(main, AddCar.class);
		assertFalse(d.isShowing());
	}

	@Test
	public void insuranceReminderAndMessageDot() throws Exception {
		String me = "13700000002";
		api("bind", "phonenum", me, "password", "654321", "storeid", "1002");
		// Cars whose insurance falls due in 30 days and today must not trigger a reminder; only
		// the 29-day car added later does.
		api("addcar", "userid", me, "storeid", "1002", "platenumber", "粤B30000", "insurance", day(30));
		api("addcar", "userid", me, "storeid", "1002", "platenumber", "粤B00000", "insurance", day(0));
		login(me);
		View dot = home().findViewById(R.id.homepage_iv_news_tip);
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// nothing due within 29 days and no message anywhere: no dot
		waitFor(HomePageJobsTest::quiet);
		assertEquals(View.INVISIBLE, dot.getVisibility());
		assertEquals(0, shadowOf(nm).size());
		api("addcar", "userid", me, "storeid", "1002", "platenumber", "粤B29000", "insurance", day(29));
		// A new home page is opened so that the check runs again with the third car on the server.
		View dot2 = home().findViewById(R.id.homepage_iv_news_tip);
		waitFor(() -> dot2.getVisibility() == View.VISIBLE);
		assertEquals(1, shadowOf(nm).size());
		InformationDao dao = new InformationDao(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		// The reminder is also stored locally as a type 3 message row for this user, exactly one
		// per car due.
		List<InformationMoblie> rows = dao.queryList("type=3 and userid=?", new String[] { me });
		dao.closeDatabase();
		assertEquals(1, rows.size());
		assertEquals("保险提醒：车牌号：粤B29000的保险日期快到了哦。", rows.get(0).getMsg());
		// reminded once only
		home();
		waitFor(HomePageJobsTest::quiet);
		assertEquals(1, shadowOf(nm).size());
	}

	@Test
	public void subscribeDialogCallsTheStore() {
		login(ME);
		View home = home();
		waitFor(() -> home.findViewById(R.id.homepage_rl_mycarinfo).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.homepage_tv_subscribe).performClick();
		// With a store number list of two stores, row 1 holds the second store.
		ListView lv = dialogList(main);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("福田车管家服务站", text(row(lv, 1), R.id.storenum_name_tv));
		row(lv, 1).findViewById(R.id.storenum_phone_tv).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		// The phone field places a call straight away with ACTION_CALL, not a dial screen.
		assertEquals(Intent.ACTION_CALL + " tel:13600001003", call.getAction() + " " + call.getDataString());
		home.findViewById(R.id.homepage_tv_subscribe).performClick();
		// The dialog is opened again because a click on a number closes it; row 0's landline field
		// is checked this time.
		row(dialogList(main), 0).findViewById(R.id.storenum_tol_tv).performClick();
		assertEquals("tel:0755-26001001", shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void buttonsOpenTheirScreens() {
		View home = home();
		// free and freeTo are paired by index: each button must open its screen without login.
		int[] free = { R.id.homepage_tv_oil, R.id.homepage_ll_recommend, R.id.homepage_tv_maintain, R.id.homepage_tv_insurance, R.id.homepage_tv_event,
				R.id.homepage_tv_support };
		Class<?>[] freeTo = { CommoditySelectionActivity.class, CommoditySelectionActivity.class, MaintainserviceActivity.class,
				InsuranceAcitivity.class, PackageActivity.class, SupportActivity.class };
		for (int i = 0; i < free.length; i++)
			click(home, free[i], freeTo[i]);
		// Without login, each of these buttons must open LoginActivity and show the not-logged-in
		// toast.
		int[] locked = { R.id.homepage_iv_news, R.id.homepage_rl_addmycar, R.id.homepage_tv_monitor, R.id.homepage_tv_welfare,
				R.id.homepage_ll_mall, R.id.homepage_tv_subscribe };
		for (int id : locked) {
			click(home, id, LoginActivity.class);
			assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());
		}
		login(ME);
		// lockedTo has five entries, so after login only the first five locked ids are clicked;
		// the subscribe button, last in locked, opens a dialog, which subscribeDialogCallsTheStore
		// covers.
		Class<?>[] lockedTo = { InformationActivity.class, AddCar.class, TestingServices.class, IntegralMallActivity.class, IntegralMallActivity.class };
		for (int i = 0; i < lockedTo.length; i++)
			click(home, locked[i], lockedTo[i]);
	}

	@Test
	public void maintainServiceListsStoresNearMe() {
		// The app reads the device position from these properties; reset() clears them. A store at
		// these coordinates is listed first at 0.0 km.
		System.setProperty("location.latitude", "23.1350");
		System.setProperty("location.longitude", "113.3290");
		Activity a = open(MaintainserviceActivity.class, null);
		ListView lv = a.findViewById(R.id.maintainservice_lv);
		waitFor(() -> lv.getAdapter().getCount() == 5);
		assertEquals("天河汽车美容中心", text(row(lv, 0), R.id.item_nearby_tv_title));
		assertEquals("0.0公里", text(row(lv, 0), R.id.item_nearby_tv_distance));
		itemClick(lv, 0);
		assertEquals("1004", started(a, StoreDetailsActivity.class).getStringExtra("id"));
		// Pulling up past the last page must end with the nothing-more toast.
		pullUp(a.findViewById(R.id.maintainservice_ptrv));
		toast("再怎么加载也没有了");
	}

	@Test
	public void insurancePageShows() {
		assertEquals("保险服务", text(open(InsuranceAcitivity.class, null), R.id.title_text));
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void testingServicesShowsEachCarsResults() throws Exception {
		api("addcar", "userid", ME, "storeid", "1003", "platenumber", "粤B99999");
		login(ME);
		Activity a = open(TestingServices.class, null);
		AdapterView<?> cars = a.findViewById(R.id.horizontal_gv);
		CheckBox zhong = a.findViewById(R.id.ts_cb_jiyou_youwei_zhong), shang = a.findViewById(R.id.ts_cb_jiyou_youwei_shang);
		// The first car's record checks this box, so its being checked shows that the sheet has
		// loaded.
		waitFor(() -> zhong.isChecked());
		assertEquals("科技园汽车服务中心:粤B12345", text(row(cars, 0), R.id.item_commodity_tv_category));
		assertEquals("福田车管家服务站:粤B99999", text(row(cars, 2), R.id.item_commodity_tv_category));
		// 70dp columns, 10dp apart, at density 2
		assertEquals("140 20 480", ((GridView) cars).getColumnWidth() + " " + ((GridView) cars).getHorizontalSpacing() + " " + cars.getLayoutParams().width);
		assertEquals("机油颜色偏深，建议近期更换；刹车片约剩40%。", text(a, R.id.ts_tv_jianyi));
		String got = "";
		// The first four boxes are the choices the record sets; the last four are their opposites,
		// which must stay unchecked, giving 11110000.
		for (int id : new int[] { R.id.ts_cb_kongqi_kql_wu, R.id.ts_cb_shachepian_mosun_bo, R.id.ts_cb_huohuasai_youwu_wu, R.id.ts_cb_cheshen_mysz_you,
				R.id.ts_cb_kongqi_kql_you, R.id.ts_cb_huohuasai_youwu_you, R.id.ts_cb_cheshen_mysz_wu, R.id.ts_cb_jiyou_qiwei_wu })
			got += ((CheckBox) a.findViewById(id)).isChecked() ? 1 : 0;
		assertEquals("11110000", got);
		itemClick(cars, 1);
		waitFor(() -> shang.isChecked());
		assertFalse(zhong.isChecked());
		assertEquals("车况良好，下次保养时更换空气滤芯。", text(a, R.id.ts_tv_jianyi));
		// no test record for this car: the sheet is cleared
		itemClick(cars, 2);
		waitFor(() -> !shang.isChecked());
		assertEquals("", text(a, R.id.ts_tv_jianyi));
	}

	@Test
	public void appointmentNeedsLoginAndAFullForm() {
		Activity a = open(AppointmentActivity.class, null);
		// Without login, choosing a store opens LoginActivity instead of the store list.
		a.findViewById(R.id.appointment_bt_select).performClick();
		started(a, LoginActivity.class);
		login(ME);
		// After login, confirming an empty form must be refused with a toast.
		a.findViewById(R.id.appointment_bt_comfirm).performClick();
		assertEquals("请完整填写预约内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void appointmentIsBookedAndListedInHistory() {
		login(ME);
		Activity a = open(AppointmentActivity.class, null);
		a.findViewById(R.id.appointment_bt_select).performClick();
		// The store choice returns with request code 1 and the chosen store's id and name.
		shadowOf(a).receiveResult(started(a, StoreChoiceActivity.class), 1, chosenStore("1003", "福田车管家服务站"));
		assertEquals("福田车管家服务站", text(a, R.id.appointment_bt_select));
		Spinner project = a.findViewById(R.id.appointment_sp_project);
		waitFor(() -> project.getAdapter() != null);
		assertEquals(2, project.getCount());
		project.setSelection(1);
		// Letting the looper run for 100 ms gives the spinner's selection callback time to fire
		// before the date is picked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		a.findViewById(R.id.appointment_tv_thetime).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 is January; the field shows 2027-1-5, with
		// month plus one and no zero padding.
		d.updateDate(2027, 0, 5);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2027-1-5", text(a, R.id.appointment_tv_thetime));
		((TextView) a.findViewById(R.id.appointment_et_content)).setText("下午两点到店");
		a.findViewById(R.id.appointment_bt_comfirm).performClick();
		toast("预约成功");

		a.findViewById(R.id.title_right).performClick();
		Activity h = open(ReservationHistory.class, started(a, ReservationHistory.class));
		// The history screen first asks which store to show, in a dialog list; row 1 is the store
		// just booked.
		ListView pick = dialogList(h);
		assertEquals("福田车管家服务站", ((TextView) row(pick, 1)).getText().toString());
		itemClick(pick, 1);
		ListView list = h.findViewById(R.id.latest_lv);
		// Two bookings are listed; row 0 must be the one just made.
		waitFor(() -> list.getAdapter().getCount() == 2);
		String got = "";
		for (int id : new int[] { R.id.reservationhistory_tv_projectcontent, R.id.reservationhistory_tv_timecontent,
				R.id.reservationhistory_tv_servicecontent, R.id.reservationhistory_tv_contentdescription })
			got += text(row(list, 0), id) + "|";
		assertEquals("大保养|2027-1-5|福田车管家服务站|下午两点到店|", got);
		pullUp(h.findViewById(R.id.latest_ptrv));
		toast("再怎么加载也没有了");
		// The failed page load must leave the two rows in place.
		assertEquals(2, list.getAdapter().getCount());
	}

	/** Dates marked on the month now shown. */
	private static Set<String> marks(KCalendar cal) {
		Set<String> r = new HashSet<>();
		// Row 0 is skipped; the date rows start at child 1 and hold seven cells each.
		for (int i = 1; i < cal.getChildCount(); i++)
			for (int j = 0; j < 7; j++) {
				View c = ((ViewGroup) cal.getChildAt(i)).getChildAt(j);
				// A cell counts as marked when it carries a date tag and its background is not a
				// ColorDrawable of color 0, which is fully transparent.
				if (c.getTag() != null && !(c.getBackground() instanceof ColorDrawable && ((ColorDrawable) c.getBackground()).getColor() == 0))
					r.add((String) c.getTag());
			}
		return r;
	}

	private static void assertRewards(ListView rewards, int count) {
		// Reward thresholds in days: row i is unlocked once the sign-in count reaches days[i]. For
		// example, count 3 unlocks row 0 only, and count 7 unlocks rows 0 and 1.
		int[] days = { 3, 7, 15, 25 };
		for (int i = 0; i < 4; i++)
			assertEquals(count >= days[i], row(rewards, i).findViewById(R.id.item_lv_signservice).getVisibility() == View.VISIBLE);
	}

	@Test
	public void signInMarksTodayAndUnlocksRewards() {
		login(ME);
		// A second screen is opened before the sign-in so that it still treats today as unsigned.
		Activity a = open(SignActivity.class, null), other = open(SignActivity.class, null);
		ListView rewards = a.findViewById(R.id.sign_lv);
		waitFor(() -> rewards.getAdapter() != null && ((ListView) other.findViewById(R.id.sign_lv)).getAdapter() != null);
		Set<String> want = new HashSet<>();
		// The server holds sign-ins 1, 2 and 4 days ago, but the calendar shows only the current
		// month. The yyyy-MM- prefix keeps those in this month: on the 2nd, only yesterday
		// remains.
		for (int ago : new int[] { 1, 2, 4 })
			if (day(-ago).startsWith(day(0).substring(0, 8)))
				want.add(day(-ago));
		KCalendar cal = a.findViewById(R.id.sign_calendar);
		assertEquals(want, marks(cal));
		assertRewards(rewards, want.size());
		// One sign-in must mark today and raise the unlocked rewards by one.
		a.findViewById(R.id.sign_btn_tosign).performClick();
		toast("签到成功");
		assertTrue(marks(cal).contains(day(0)));
		assertRewards(rewards, want.size() + 1);
		// A second tap on the same screen is refused locally, without asking the server.
		a.findViewById(R.id.sign_btn_tosign).performClick();
		assertEquals("您今天签过到了哟！", ShadowToast.getTextOfLatestToast());
		// a screen opened before the sign-in: the server refuses a second one
		other.findViewById(R.id.sign_btn_tosign).performClick();
		toast("您今天已经签过到了");
		// reopened: today comes back signed from the server
		Activity again = open(SignActivity.class, null);
		KCalendar cal2 = again.findViewById(R.id.sign_calendar);
		waitFor(() -> marks(cal2).contains(day(0)));
		again.findViewById(R.id.sign_btn_tosign).performClick();
		assertEquals("您今天签过到了哟！", ShadowToast.getTextOfLatestToast());
		again.findViewById(R.id.title_right).performClick();
		Activity rule = open(SignRuleAcitivty.class, started(again, SignRuleAcitivty.class));
		assertEquals("http://web-server.example/SignRule.html", shadowOf((WebView) rule.findViewById(R.id.signrule_wv)).getLastLoadedUrl());
	}

	@Test
	public void supportSearchesForMyCar() {
		Activity a = open(SupportActivity.class, null);
		AdapterView<?> all = a.findViewById(R.id.support_gv);
		waitFor(() -> all.getAdapter().getCount() == 8);
		ViewGroup.LayoutParams img = row(all, 0).findViewById(R.id.item_support_iv_img).getLayoutParams();
		// Support images keep a 72:65 width-to-height ratio: a 720px-wide image is 650px tall.
		assertEquals(img.width * 65 / 72, img.height);
		a.findViewById(R.id.title_right).performClick();
		started(a, LoginActivity.class);
		login(ME);
		// Reopened after login, the screen offers the user's cars in a dialog list.
		a = open(SupportActivity.class, null);
		ListView cars = dialogList(a);
		assertEquals("大众---粤B12345", text(row(cars, 0), R.id.popwindows_item_tv));
		itemClick(cars, 0);
		// Choosing a car fills the model field and narrows the grid from 8 to 6 items.
		assertEquals("朗逸", text(a, R.id.support_et_models));
		AdapterView<?> grid = a.findViewById(R.id.support_gv);
		waitFor(() -> grid.getAdapter().getCount() == 6);
		a.findViewById(R.id.support_ib_brand).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		itemClick(popup(), 7);
		assertEquals("丰田", text(a, R.id.support_et_brand));
		a.findViewById(R.id.support_ib_year).performClick();
		itemClick(popup(), 2);
		assertEquals("1992", text(a, R.id.support_et_year));
		((TextView) a.findViewById(R.id.support_et_models)).setText("");
		a.findViewById(R.id.support_btn_search).performClick();
		// The name check waits for the search result to replace the earlier six items, since the
		// count alone is already 6.
		waitFor(() -> grid.getAdapter().getCount() == 6 && text(row(grid, 2), R.id.item_support_tv_name).startsWith("节能轮胎"));
		itemClick(grid, 2);
		Intent in = started(a, CommodityDetalis.class);
		assertEquals("2004", in.getStringExtra("id"));
		assertEquals(1, in.getIntExtra("type", 0));
		pullUp(a.findViewById(R.id.support_ptrv));
		toast("再怎么加载也没有了");
	}

	@Test
	public void supportWithoutCarsListsAllGoods() {
		api("bind", "phonenum", "13700000004", "password", "654321", "storeid", "1002");
		login("13700000004");
		Activity a = open(SupportActivity.class, null);
		AdapterView<?> all = a.findViewById(R.id.support_gv);
		waitFor(() -> all.getAdapter().getCount() == 8);
		a.findViewById(R.id.title_right).performClick();
		// A user without cars gets no car-choice dialog fragment when tapping the title button.
		assertNull(a.getFragmentManager().findFragmentByTag("AbDialogUtil"));
	}

	@Test
	public void signInBeforeTheRewardsCame() {
		api("bind", "phonenum", "13700000003", "password", "654321", "storeid", "1002");
		login("13700000003");
		// With port 1, the reward list cannot load.
		System.setProperty("http.proxyPort", "1");
		Activity a = open(SignActivity.class, null);
		// Waiting until no request is running makes sure the reward load has already failed before
		// the port is restored.
		waitFor(HomePageJobsTest::quiet);
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Signing in must still succeed when the rewards never arrived.
		a.findViewById(R.id.sign_btn_tosign).performClick();
		toast("签到成功");
	}

	@Test
	public void latestActivitiesList() {
		Activity a = open(LatestActivity.class, null);
		ListView lv = a.findViewById(R.id.latest_lv);
		// The test server returns two activities, so the list must end at 2.
		waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals("夏季空调清洗特惠", text(row(lv, 0), R.id.item_latest_title));
		assertEquals("2019-05-15", text(row(lv, 1), R.id.item_latest_time));
		pullUp(a.findViewById(R.id.latest_ptrv));
		toast("再怎么加载也没有了");
		// Pulling up past the end must not add or drop rows.
		assertEquals(2, lv.getAdapter().getCount());
	}
}
