/*
 * Robolectric tests for the startup path: the launcher's video and lifecycle, the guide's banner
 * slideshow with its cache and its network-failure fallback, and the main screen's tabs, update
 * check, city-switch dialog and double-back exit. Results are checked through shadows, through the
 * banner table read back with BorderDao, and against stubs/server/seed.json, the same data the
 * server answers from. Tests share static fields in MyApplication and JVM system properties, so
 * resetState clears the city fields and location properties after each test.
 */
package com.obvivio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvivio.AppTestBase;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.fragment.FindFragment;
import com.obvivio.modular.homepage.dao.BorderDao;
import com.obvivio.modular.homepage.fragment.HomePageFragment;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.fragment.MineFragment;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.view.MyVideoView;

import java.io.FileReader;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

public class StartJobsTest extends AppTestBase {

	@Test
	public void launcherPlaysVideoThenOpensGuide() {
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity a = c.get();
		MyVideoView video = (MyVideoView) a.findViewById(R.id.launcher_vv);
		ShadowVideoView sv = shadowOf(video);
		// The expected URI combines the package name with the raw resource id, so the launcher
		// must point the view at the bundled video.
		assertEquals("android.resource://com.obvivio.meijiarun/" + R.raw.video, sv.getVideoURIString());
		// Ending playback by hand is what makes the launcher start its next screen.
		sv.getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}

	@After
	public void resetState() {
		// The chained assignment nulls both fields. A city left over from one test would otherwise
		// change whether the next MainActivity shows its city dialog.
		MyApplication.city = MyApplication.nowcity = null;
		// Only guideFetchesBannersPlaysThemAndSkipsToMain sets these, but they would leak into
		// every later test if they were not cleared here.
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	@Test
	public void launcherPauseKeepsVideoPosition() {
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
		MyVideoView video = (MyVideoView) c.get().findViewById(R.id.launcher_vv);
		// The position is set before pausing. The check after resume can only pass if the activity
		// restores 3500 itself, because the line marked below resets the player to 0.
		video.seekTo(3500);
		c.pause().stop();
		// Stopping the screen must leave the shadow in PAUSE rather than an ended or stopped
		// state.
		assertEquals(ShadowVideoView.PAUSE, shadowOf(video).getCurrentVideoState());
		video.seekTo(0); // the player loses its place while the screen is away
		// restart, start and resume run in the order Android uses when a stopped activity returns.
		// After it, the position is back to 3500 and playback is started again.
		c.restart().start().resume();
		assertEquals(3500, video.getCurrentPosition());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
	}

	@Test
	public void guideFetchesBannersPlaysThemAndSkipsToMain() {
		// These properties must end up in MyApplication.NOWLATITUDE and NOWLONGITUDE. The check
		// below compares the doubles exactly, so the strings must parse to the same values.
		System.setProperty("location.latitude", "30.2741");
		System.setProperty("location.longitude", "120.1551");
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		AbSlidingPlayView play = (AbSlidingPlayView) guide.findViewById(R.id.guide_absp);
		// The guide shows the banners whose typeID is 1. The list keeps seed order, which matters
		// because the table contents are compared as an ordered list.
		List<String> ids = seedBannerIds(1);
		waitFor(() -> play.getCount() > 0);
		assertEquals(ids.size(), play.getCount());
		// The fetched banners replace whatever the table held, so the stored ids equal the seed's
		// typeID 1 ids in the same order.
		assertEquals(ids, storedBannerIds());
		// The location is filled in separately from the banners, so it gets its own wait.
		waitFor(() -> MyApplication.NOWLATITUDE == 30.2741 && MyApplication.NOWLONGITUDE == 120.1551);

		View skip = guide.findViewById(R.id.guide_skip);
		// The lower skip button stays hidden until the slideshow reaches its last page.
		assertEquals(View.GONE, skip.getVisibility());
		ViewPager pager = play.getViewPager();
		// Each poll moves the main looper clock forward 500 ms so the slideshow's timed page
		// changes fire. The loop ends once the pager reaches index ids.size() - 1, for example
		// index 2 for three banners.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return pager.getCurrentItem() == ids.size() - 1;
		});
		assertEquals(View.VISIBLE, skip.getVisibility());
		// the slideshow stops at its last page
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// No message with what 1 is still queued on guide.handler after two more idle seconds.
		assertFalse(guide.handler.hasMessages(1));
		// The click both starts MainActivity and finishes the guide, as the next two assertions
		// show.
		skip.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideShowsCachedBannersAndRefreshesTheCache() {
		BorderDao dao = new BorderDao(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		// Three banners are cached before the guide starts. The count is asserted straight after
		// setup with no wait, so cached rows must be shown synchronously during setup.
		for (String id : new String[] { "c1", "c2", "c3" }) {
			dao.insert(new Gson().fromJson("{id:'" + id + "',imageURL:'http://img.example/" + id + ".png'}", HomePageBorderMoblie.class));
		}
		dao.closeDatabase();
		ActivityController<GuideActivity> c = Robolectric.buildActivity(GuideActivity.class).setup();
		GuideActivity guide = c.get();
		AbSlidingPlayView play = (AbSlidingPlayView) guide.findViewById(R.id.guide_absp);
		assertEquals(3, play.getCount());
		List<String> ids = seedBannerIds(1);
		// Waiting until the table holds exactly the server's ids shows that the fetch replaced the
		// cached rows.
		waitFor(() -> storedBannerIds().equals(ids));
		// The slideshow still shows three pages after the cache was rewritten.
		assertEquals(3, play.getCount());
		// With cached banners the guide does not move on by itself.
		assertNull(shadowOf(guide).getNextStartedActivity());
		guide.findViewById(R.id.guide_up_skip).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// the slideshow ends with the screen
		c.pause().stop().destroy();
		// After destroy, no message with what 1 stays queued on the handler.
		assertFalse(guide.handler.hasMessages(1));
	}

	@Test
	public void guideShowsThreeGuidePagesOnNetworkError() throws Exception {
		// The proxy port is saved so the finally block can put it back for later tests.
		String port = System.getProperty("http.proxyPort");
		// Binding to port 0 takes a free port from the operating system. Closing the socket at the
		// end of this try leaves a port nothing listens on, so requests through the proxy fail to
		// connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		try {
			GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
			AbSlidingPlayView play = (AbSlidingPlayView) guide.findViewById(R.id.guide_absp);
			waitFor(() -> play.getCount() > 0);
			// On failure the guide falls back to three pages, shows the connection-failure toast,
			// and stores no banners.
			assertEquals(3, play.getCount());
			assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
			assertTrue(storedBannerIds().isEmpty());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void mainTabsAndMineNeedsLogin() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home fragment is the only visible fragment in main_ll right after setup.
		assertTrue(shown(main) instanceof HomePageFragment);
		main.findViewById(R.id.mian_rb_second).performClick();
		assertTrue(shown(main) instanceof NearbyFragment);
		main.findViewById(R.id.mian_rb_third).performClick();
		assertTrue(shown(main) instanceof FindFragment);

		// Logged out, the fourth tab opens LoginActivity instead of its fragment. The radio group
		// falls back to the first button, and the home fragment stays visible.
		main.findViewById(R.id.mian_rb_fourth).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(((RadioButton) main.findViewById(R.id.mian_rb_first)).isChecked());
		assertTrue(shown(main) instanceof HomePageFragment);

		// After login, and with user info present in MyApplication.inforMoblie, the same tab shows
		// MineFragment and starts no activity.
		login("13800138000");
		MyApplication.inforMoblie = new Gson().fromJson("{userName:'张先生'}", MineInforMoblie.class);
		main.findViewById(R.id.mian_rb_fourth).performClick();
		assertTrue(shown(main) instanceof MineFragment);
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void mainOffersNewerVersionAndDownloadsIt() throws Exception {
		// The seed's version object is what the server reports. The dialog must show its
		// description as the message.
		JsonObject version = seed().getAsJsonObject("version");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("有新的版本出现", shadowOf(dialog).getTitle());
		assertEquals(version.get("description").getAsString(), shadowOf(dialog).getMessage());
		// Here the negative button starts the download. The install Intent is then read from the
		// application's shadow, not the activity's, and must carry the APK MIME type.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void mainSameVersionOffersNoUpdate() {
		// Making the installed versionName equal to the server's version string means the check
		// finds nothing newer.
		String server = seed().getAsJsonObject("version").get("version").getAsString();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = server;
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for the fragment tagged AbDialogUtil to go away lets the version check finish
		// before the test asserts that no alert appeared.
		waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void mainCityDialogSwitchesToLocatedCity() {
		// The located city differs from the chosen one, which is the case that makes MainActivity
		// ask whether to switch.
		located("广州市", "440100", "天河区");
		MyApplication.city = "深圳市";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = cityDialog();
		assertEquals("当前定位城市为：广州市是否切换到当前城市",
				((TextView) dialog.findViewById(R.id.citychange_content_tv)).getText().toString());
		// Switching copies the located city, id and area into MyApplication and the preferences,
		// updates the home page location label, and dismisses the dialog.
		dialog.findViewById(R.id.citychange_btn_switch).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("广州市", MyApplication.city);
		assertEquals("440100", MyApplication.cityId);
		assertEquals("天河区", MyApplication.area);
		assertEquals("广州市", MyApplication.preferenceUtil.getCity());
		assertEquals("440100", MyApplication.preferenceUtil.getCityid());
		assertEquals("广州市", ((TextView) main.findViewById(R.id.homepage_tv_location)).getText().toString());
	}

	@Test
	public void mainCityRulesWithoutSwitching() {
		located("广州市", "440100", "天河区");
		// With an empty chosen city, the located city is adopted without any dialog and its area
		// is saved to preferences.
		MyApplication.city = "";
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(cityDialog());
		assertEquals("广州市", MyApplication.city);
		assertEquals("天河区", MyApplication.preferenceUtil.getArea());

		// A second MainActivity with a new location now differs from the adopted city, so the
		// dialog appears. Declining keeps the old city in memory and in preferences.
		located("杭州市", "330100", "西湖区");
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = cityDialog();
		dialog.findViewById(R.id.citychange_btn_notswitch).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("广州市", MyApplication.city);
		assertEquals("广州市", MyApplication.preferenceUtil.getCity());
	}

	@Test
	public void mainBackTwiceLeaves() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press only toasts and starts nothing. A second press inside the window starts
		// a HOME Intent with ACTION_MAIN.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

		// After two seconds of main-looper time, the next press counts as a first press again and
		// only toasts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ShadowToast.reset();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// Idling again lets the timer from the last press run out before the test ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Sets the now* fields that MainActivity compares with MyApplication.city when it starts.
	 */
	private static void located(String city, String cityId, String area) {
		MyApplication.nowcity = city;
		MyApplication.nowcityId = cityId;
		MyApplication.nowarea = area;
	}

	/**
	 * Searches every dialog shown so far, including those from earlier activities in the same
	 * test. It picks the first one that is still showing and whose content starts with the city
	 * prompt, or returns null if none matches.
	 */
	private static Dialog cityDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView content = (TextView) d.findViewById(R.id.citychange_content_tv);
			if (d.isShowing() && content != null && content.getText().toString().startsWith("当前定位城市为")) {
				return d;
			}
		}
		return null;
	}

	private static Fragment shown(MainActivity main) {
		// Idling first runs pending fragment transactions, so hidden states are current before
		// they are read.
		ShadowLooper.idleMainLooper();
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.getId() == R.id.main_ll && !f.isHidden()) {
				// Fails if more than one fragment in main_ll is visible. Returns null when none
				// is.
				assertNull("one tab at a time", shown);
				shown = f;
			}
		}
		return shown;
	}

	private static List<String> storedBannerIds() {
		// Opens the banner table on each call and reads every row in queryList order, so callers
		// can poll it inside waitFor.
		BorderDao dao = new BorderDao(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		List<String> ids = new ArrayList<String>();
		for (HomePageBorderMoblie b : dao.queryList()) {
			ids.add(b.getId());
		}
		dao.closeDatabase();
		return ids;
	}

	private static List<String> seedBannerIds(int typeID) {
		List<String> ids = new ArrayList<String>();
		// Reads the seed file again on every call and keeps only banners of the given typeID, in
		// file order.
		for (JsonElement b : seed().getAsJsonArray("banners")) {
			if (b.getAsJsonObject().get("typeID").getAsInt() == typeID) {
				ids.add(b.getAsJsonObject().get("id").getAsString());
			}
		}
		return ids;
	}

	/**
	 * The path is relative to the working directory. IOException is wrapped as unchecked so that
	 * lambdas passed to waitFor can call this.
	 */
	private static JsonObject seed() {
		try (FileReader r = new FileReader("stubs/server/seed.json")) {
			return JsonParser.parseReader(r).getAsJsonObject();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
	}
}
