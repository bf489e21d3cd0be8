/*
 * Robolectric tests that drive the car screens end to end against the AppServer held by
 * AppTestBase. Each test logs a phone in and opens MyCarActivity, picking a store in its dialog
 * when one is named. It then follows the started intents into AddCar, BaoYangRecordActivity and
 * XiangInfoActivity and asserts on the text shown and on what the server keeps. The private
 * helpers wrap repeated steps: reading the detail fields as one string, choosing a store, date or
 * colour, and saving to read the resulting toast. Tests add, move and delete cars, so a new server
 * is started before each one.
 */
package com.obvivio.mycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.ab.fragment.AbLoadDialogFragment;
import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.StoreChoiceActivity;
import com.obvivio.modular.mine.activity.*;
import com.obvivio.modular.mine.model.BrandsMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.view.SelectPicPopupWindow;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import server.AppServer;

/**
 * Inherits the server field and the login, waitFor, text, row, dialogList, chosenStore, field and
 * api helpers from AppTestBase.
 */
public class MyCarJobsTest extends AppTestBase {

	@Before
	public void freshServer() throws Exception {
		// The previous server is stopped before a new one is started, so the changes one test
		// makes are not seen by the next.
		server.stop();
		// Port 0 is passed and the real port is read back through port(), so the property below
		// always names the running server.
		server = AppServer.start(0);
		// http.proxyPort is the standard Java networking property for the HTTP proxy port.
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	/**
	 * Scans the framework FragmentManager, not the support one, and returns the first fragment of
	 * the type that is both an instance and currently added; it returns null when none matches.
	 */
	private static <T> T shown(Activity a, Class<T> type) {
		for (android.app.Fragment f : a.getFragmentManager().getFragments())
			if (type.isInstance(f) && f.isAdded())
				return type.cast(f);
		return null;
	}

	/**
	 * An added AbLoadDialogFragment is taken as a request still in flight, so the tests pass
	 * !loading(a) to waitFor as the signal that a load finished.
	 */
	private static boolean loading(Activity a) {
		return shown(a, AbLoadDialogFragment.class) != null;
	}

	/**
	 * Joins the texts of eleven detail views in a fixed order, each followed by '|'. An empty
	 * field still leaves its separator, so two blank dates read "||", as in the BYD assertion.
	 */
	private static String details(Activity a) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.car_tv_name, R.id.car_tv_number, R.id.car_tv_time, R.id.car_tv_color, R.id.car_tv_engine,
				R.id.car_tv_pailiang, R.id.car_tv_jia, R.id.car_tv_alertnumber, R.id.car_tv_nextyear, R.id.car_tv_nextannualyear,
				R.id.car_tv_baoxianyear })
			b.append(text(a, id)).append('|');
		return b.toString();
	}

	/** My cars of the user; with several stores the store named store is picked in the dialog. */
	private MyCarActivity openMyCar(String phone, String store) {
		login(phone);
		MyCarActivity a = Robolectric.buildActivity(MyCarActivity.class).setup().get();
		// The load dialog must be gone before the store dialog or the fields can be read.
		waitFor(() -> !loading(a));
		// A null store means no store dialog is expected, for a user with one store or none.
		if (store != null) {
			AdapterView<?> lv = dialogList(a);
			// row resolves the position of the row whose text is the store name; no row view is
			// passed.
			lv.performItemClick(null, row(lv, store), 0);
			// Runs the work posted by the click before the activity is returned.
			ShadowLooper.idleMainLooper();
		}
		return a;
	}

	/**
	 * Pops the next started intent, so each call consumes one start, and asserts that it targets
	 * the given class. If nothing was started, i is null and the call fails.
	 */
	private static Intent started(Activity from, Class<?> type) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <T extends Activity> T next(Activity from, Class<T> type) {
		// The activity is built from the intent that was really started, so it receives the extras
		// the caller put in.
		return Robolectric.buildActivity(type, started(from, type)).setup().get();
	}

	/** AddCar's store line opens StoreChoiceActivity, which answers with the store. */
	private static void chooseStore(AddCar add, String id, String store) {
		add.findViewById(R.id.add_tv_choicestore).performClick();
		// The answer uses result code 1, not RESULT_OK (-1).
		shadowOf(add).receiveResult(started(add, StoreChoiceActivity.class), 1, chosenStore(id, store));
		assertEquals(store, text(add, R.id.add_tv_choicestore));
	}

	private static void pickDate(Activity a, int id, int y, int m, int d) {
		a.findViewById(id).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// m is 1-based but DatePicker months are 0-based, hence m - 1. pickDate(a, id, 2021, 3, 5)
		// sets month index 2 and expects the unpadded text "2021-3-5".
		dialog.updateDate(y, m - 1, d);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(y + "-" + m + "-" + d, text(a, id));
	}

	private static void pickColour(AddCar a, String colour) {
		a.findViewById(R.id.add_tv_carcolor).performClick(); // the first tap only fills the local list
		a.findViewById(R.id.add_tv_carcolor).performClick();
		// The colour list is read from the newest PopupWindow the application has shown.
		AdapterView<?> lv = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		lv.performItemClick(null, row(lv, colour), 0);
		assertEquals(colour, text(a, R.id.add_tv_carcolor));
	}

	private static String save(AddCar a) {
		// Clearing earlier toasts keeps a toast from a previous save from satisfying the wait
		// below.
		ShadowToast.reset();
		a.findViewById(R.id.add_bt_baocun).performClick();
		// A toast alone is not enough: the load dialog must also be gone, so that a save that
		// reached the server has finished.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !loading(a));
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void myCarShowsTheChosenStoresCarAndOpensRecordsSettingAdd() {
		// This user has several stores; store 1003 is picked.
		MyCarActivity a = openMyCar("13800138000", "福田车管家服务站");
		assertEquals("丰田|粤B67890|卡罗拉|黑色|32000|1.2T|LFMAPE2C0L0654321|40000|2030-1-1|2028-9-1|2026-8-31|", details(a));
		a.findViewById(R.id.car_tv_baoyangrecord).performClick();
		Intent records = started(a, BaoYangRecordActivity.class);
		// The records screen gets the store id and the plate of the car shown.
		assertEquals("1003|粤B67890", records.getStringExtra("storeid") + "|" + records.getStringExtra("plateNumber"));
		a.findViewById(R.id.mine_il_car_setting).performClick();
		Intent edit = started(a, AddCar.class);
		assertEquals("粤B67890", ((MycarInforMoblie) edit.getSerializableExtra("carinfo")).getPlateNumber());
		assertEquals("1003|福田车管家服务站", edit.getStringExtra("storeid") + "|" + edit.getStringExtra("storename"));
		a.findViewById(R.id.mine_ll_carin_add).performClick();
		// Opening AddCar without a carinfo extra makes it an add rather than an edit.
		assertNull(started(a, AddCar.class).getSerializableExtra("carinfo"));
	}

	@Test
	public void deleteCarRemovesItFromTheStore() {
		MyCarActivity a = openMyCar("13900139000", null);
		assertEquals("粤B24680", text(a, R.id.car_tv_number));
		a.findViewById(R.id.mine_ll_delete).performClick();
		// The number field empties once the delete answer arrives. Reopening the screen below
		// shows the server no longer has the car.
		waitFor(() -> text(a, R.id.car_tv_number).isEmpty() && !loading(a));
		assertEquals("", text(openMyCar("13900139000", null), R.id.car_tv_number));
	}

	@Test
	public void addCarAsksForStoreAndPlateAndRefusesAKnownPlate() {
		MyCarActivity my = openMyCar("13800138000", "科技园汽车服务中心");
		my.findViewById(R.id.mine_ll_carin_add).performClick();
		AddCar a = next(my, AddCar.class);
		// The checks run in a fixed order: store first, then plate, then whether the plate is
		// already known. 粤B12345 is already at store 1001 (see the edit test), so the third save
		// is refused.
		assertEquals("请选择门店", save(a));
		chooseStore(a, "1001", "科技园汽车服务中心");
		assertEquals("请填写车牌号", save(a));
		((EditText) a.findViewById(R.id.add_et_carnumber)).setText("粤B12345");
		assertEquals("该车辆已添加", save(a));
		// A refused save leaves the editor open.
		assertFalse(a.isFinishing());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void addCarWithPhotoBrandColourDatesAndStore() throws Exception {
		MyCarActivity my = openMyCar("13800138000", "科技园汽车服务中心");
		my.findViewById(R.id.mine_ll_carin_add).performClick();
		AddCar a = next(my, AddCar.class);
		chooseStore(a, "1001", "科技园汽车服务中心");
		a.findViewById(R.id.add_tv_carbrand).performClick();
		waitFor(() -> field(a, "dialog") != null && ((Dialog) field(a, "dialog")).isShowing()); // shows once the list arrived
		AdapterView<?> lv = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_brands_stickyList);
		// The first brand is checked to fix the order of the list.
		assertEquals("奥迪", ((BrandsMoblie) lv.getAdapter().getItem(0)).getName());
		lv.performItemClick(null, row(lv, "比亚迪"), 0);
		assertEquals("比亚迪", text(a, R.id.add_tv_carbrand));
		pickColour(a, "蓝色");
		pickDate(a, R.id.add_tv_shangpaitime, 2021, 3, 5);
		pickDate(a, R.id.add_tv_nextinsurancetime, 2030, 3, 4);
		int[] fields = { R.id.add_et_carnumber, R.id.add_et_fd_jihao, R.id.add_et_carhao, R.id.add_et_modle, R.id.add_et_pailiang,
				R.id.add_et_carnextdistance, R.id.add_et_trip };
		String[] values = { "粤B55555", "BYD476ZQA", "LGXC16DG0M1234567", "秦PLUS", "1.5L", "20000", "8000" };
		for (int i = 0; i < fields.length; i++)
			((EditText) a.findViewById(fields[i])).setText(values[i]);

		a.findViewById(R.id.add_iv_photo).performClick();
		// Peeked, not popped, so next() can still take the same intent and build the picker from
		// it.
		Intent toPicker = shadowOf(a).peekNextStartedActivity();
		SelectPicPopupWindow picker = next(a, SelectPicPopupWindow.class);
		picker.findViewById(R.id.selectpic_btn_camera).performClick();
		Intent camera = shadowOf(picker).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// The camera result carries the bitmap under "data". Robolectric does not pass results
		// between built activities, so both hops are delivered by hand.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		// The picker's own result code and intent are handed on to AddCar.
		shadowOf(a).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("提交成功", save(a));
		assertTrue(a.isFinishing());

		MyCarActivity again = openMyCar("13800138000", "科技园汽车服务中心");
		AdapterView<?> cars = (AdapterView<?>) again.findViewById(R.id.horizontal_gv);
		assertEquals(2, cars.getCount());
		cars.performItemClick(null, 1, 1);
		// The two dates never picked stay empty. The registration date is not among the detail
		// views, so it is checked on the model below.
		assertEquals("比亚迪|粤B55555|秦PLUS|蓝色|8000|1.5L|LGXC16DG0M1234567|20000|||2030-3-4|", details(again));
		// moblies is the private car list of MyCarActivity; index 1 is the car just added.
		MycarInforMoblie car = ((List<MycarInforMoblie>) field(again, "moblies")).get(1);
		assertEquals("2021-3-5", car.getTime());
		try (InputStream in = new URL(car.getSignUrl()).openStream()) {
			assertEquals(0xFFD8, in.read() << 8 | in.read()); // the uploaded photo comes back as a JPEG
		}
	}

	@Test
	public void editCarSameStoreThenMoveItToAnotherStore() {
		MyCarActivity my = openMyCar("13800138000", "科技园汽车服务中心");
		my.findViewById(R.id.mine_il_car_setting).performClick();
		AddCar a = next(my, AddCar.class);
		assertEquals("粤B12345", text(a, R.id.add_et_carnumber));
		// When editing, the plate cannot be changed.
		assertFalse(a.findViewById(R.id.add_et_carnumber).isEnabled());
		pickColour(a, "红色");
		pickDate(a, R.id.add_tv_factorytime, 2017, 8, 9);
		assertEquals("提交成功", save(a));
		assertTrue(a.isFinishing());
		MyCarActivity back = openMyCar("13800138000", "科技园汽车服务中心");
		assertEquals("红色", text(back, R.id.car_tv_color));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home page shows the factory date followed by 年.
		waitFor(() -> text(main, R.id.homepage_tv_mycar_years).equals("2017-8-9年"));
		assertEquals("大众", text(main, R.id.homepage_tv_mycar_manufactor));

		back.findViewById(R.id.mine_il_car_setting).performClick();
		a = next(back, AddCar.class);
		chooseStore(a, "1002", "蛇口汽车养护店");
		assertEquals("提交成功", save(a));
		// After the move, store 1001 has no car left and store 蛇口 has it with the new colour.
		assertEquals("", text(openMyCar("13800138000", "科技园汽车服务中心"), R.id.car_tv_number));
		assertTrue(details(openMyCar("13800138000", "蛇口汽车养护店")).startsWith("大众|粤B12345|朗逸|红色|"));
	}

	@Test
	public void maintenanceRecordsOpenTheirProjectsAndParts() {
		MyCarActivity my = openMyCar("13800138000", "科技园汽车服务中心");
		my.findViewById(R.id.car_tv_baoyangrecord).performClick();
		BaoYangRecordActivity r = next(my, BaoYangRecordActivity.class);
		AdapterView<?> lv = (AdapterView<?>) r.findViewById(R.id.lv_baoyang_record);
		waitFor(() -> lv.getCount() == 2);
		// The row text is passed as the assertion message so a mismatch shows what was rendered.
		assertTrue(text(lv, 0), text(lv, 0).matches(".*GD201905100001.*张先生.*13800138000.*粤B12345.*大众 朗逸.*2019-05-10.*50000.*"));
		assertTrue(text(lv, 1).contains("GD201811200002"));
		lv.performItemClick(null, 0, 0);
		XiangInfoActivity x = next(r, XiangInfoActivity.class);
		AdapterView<?> items = (AdapterView<?>) x.findViewById(R.id.lv_info);
		waitFor(() -> items.getCount() == 2);
		assertTrue(text(items, 0).contains("更换机油") && text(items, 1).contains("80.00"));
		x.findViewById(R.id.tv_peijian).performClick();
		// tv_peijian switches the same list to parts. The first row changing marks the switch as
		// done, since the count stays 2.
		waitFor(() -> items.getCount() == 2 && text(items, 0).contains("全合成机油4L"));
		assertTrue(text(items, 1), text(items, 1).contains("机油滤清器|") && text(items, 1).contains("45.00|") && text(items, 1).contains("个|"));

		// a car without records shows the no-car text instead of the list
		MyCarActivity other = openMyCar("13900139000", null);
		other.findViewById(R.id.car_tv_baoyangrecord).performClick();
		BaoYangRecordActivity none = next(other, BaoYangRecordActivity.class);
		// The no-car text appears and the list is hidden when user 13900139000's car has no
		// records.
		waitFor(() -> none.findViewById(R.id.tv_car_wu).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, none.findViewById(R.id.lv_baoyang_record).getVisibility());
	}

	@Test
	public void maintenanceRecordWithoutLoadedStoresOpensNothing() {
		MyCarActivity a = openMyCar("13700137099", null); // a phone the server does not know: no stores load
		a.findViewById(R.id.car_tv_baoyangrecord).performClick();
		// Nothing is started when no stores loaded.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void reloadShowsAndEditsTheStoresFirstCar() {
		// Adds a second car at store 1001 directly on the server before the screen opens.
		api("addcar", "userid", "13800138000", "storeid", "1001", "platenumber", "粤B11111");
		MyCarActivity a = openMyCar("13800138000", "科技园汽车服务中心");
		((AdapterView<?>) a.findViewById(R.id.horizontal_gv)).performItemClick(null, 1, 1);
		assertEquals("粤B11111", text(a, R.id.car_tv_number));
		// After onStart reloads, the selection returns to the first car, and the settings button
		// opens that car, not the one selected before.
		a.onStart(); // back from the editor, the cars load again
		waitFor(() -> "粤B12345".equals(text(a, R.id.car_tv_number)) && !loading(a));
		a.findViewById(R.id.mine_il_car_setting).performClick();
		assertEquals("粤B12345", ((MycarInforMoblie) started(a, AddCar.class).getSerializableExtra("carinfo")).getPlateNumber());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void reloadWithoutTheChosenStoreShowsTheStoreLeft() {
		MyCarActivity a = openMyCar("13800138000", "福田车管家服务站");
		// Reaches into the server's private db map and removes store 1003 from the user's store
		// list.
		for (Map<String, Object> u : (List<Map<String, Object>>) ((Map<String, Object>) field(server, "db")).get("users"))
			if ("13800138000".equals(u.get("phone")))
				((List<Object>) u.get("stores")).remove("1003"); // the store lets the user go
		// Then takes the car off that store too, so the store chosen at the start no longer exists
		// for this user.
		api("delstorecar", "userid", "13800138000", "storeid", "1003", "plateNumber", "粤B67890");
		// The reload falls back to the store left, whose car is 粤B12345.
		a.onStart();
		waitFor(() -> "粤B12345".equals(text(a, R.id.car_tv_number)));
	}
}
