/*
 * Checks the rows of the mine tab's menu and what the screens they start do. That covers the about
 * page's HTML, sending feedback and its history, the local collection list, pages that load fixed
 * web addresses, and a QR-code share that grants points. Before each test the user is logged in,
 * and a profile holding only a nickname is put in MyApplication. The main screen is built on first
 * use and reused. Each intent is checked for its target class before a screen is built from it.
 */
package com.obvivio.mycar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.Gson;
import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.homepage.activity.*;
import com.obvivio.modular.mine.activity.*;
import com.obvivio.modular.mine.dao.MycollectionDao;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.modular.mine.model.MyCollectionMoblie;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.util.Map;

public class MineMenuJobsTest extends AppTestBase {
	private static final String ME = "13800138000";
	private MainActivity main;

	@Before
	public void login() {
		login(ME);
		MyApplication.inforMoblie = new Gson().fromJson("{\"userName\":\"张先生\"}", MineInforMoblie.class);
	}

	/** Taps the row of the 我的 tab's menu and returns the screen it starts. */
	private Intent menu(String name) {
		// Built on the first call and kept, so later calls in the same test tap the same menu and
		// their intents queue on one activity.
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
			main.findViewById(R.id.mian_rb_fourth).performClick();
			// Lets the tab switch finish, so the menu list exists before it is looked up.
			ShadowLooper.idleMainLooper();
		}
		AdapterView<?> lv = (AdapterView<?>) ((ViewGroup) main.findViewById(R.id.mine_ll)).getChildAt(0);
		// No view is passed and the id is 0, so only the position found by name matters to the
		// click.
		lv.performItemClick(null, row(lv, name), 0);
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> type, Intent i) {
		// Fails before building when the intent opens a different screen.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static Map<?, ?> myPoints() {
		// The balance record for ME at store 1001, read from the server; its data map holds the
		// balance as a string.
		return (Map<?, ?>) api("mypoints", "userid", ME, "storeid", "1001").get("data");
	}

	@Test
	public void mineMenuRowsOpenTheirScreens() {
		String[] names = { "我的收藏", "意见反馈", "分享二维码", "违章查询", "产品查询", "滤芯查询", "行车轨迹", "一键预约", "签到", "技术支持",
				"最新活动", "关于我们" };
		Class<?>[] screens = { MyCollectionActivity.class, FeedbackActivity.class, SharecodeAcitivty.class, ViolationQueryActivity.class,
				ProductSearchActivity.class, LvXinActivity.class, MapActivity.class, AppointmentActivity.class, SignActivity.class,
				SupportActivity.class, LatestActivity.class, AboutActivity.class };
		// The row name is the assertion message, so a failure tells which row opened the wrong
		// screen.
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], screens[i].getName(), menu(names[i]).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheServersHtml() {
		WebView web = (WebView) start(AboutActivity.class, menu("关于我们")).findViewById(R.id.webview);
		assertFalse(web.getSettings().getJavaScriptEnabled());
		// The HTML is loaded from the server's reply, so it is polled for.
		waitFor(() -> shadowOf(web).getLastLoadData() != null);
		String html = shadowOf(web).getLastLoadData().data;
		assertTrue(html, html.startsWith("<html><body><h3>关于我们</h3>") && html.endsWith("400-800-8000</p></body></html>"));
	}

	/**
	 * The new feedback must be the first of three history rows, still without a reply, while an
	 * older entry carries the server's answer. The screen must finish on success, and its title
	 * button must still start the history screen.
	 */
	@Test
	public void feedbackIsSentAndHistoryShowsItWithTheAnswers() {
		FeedbackActivity f = start(FeedbackActivity.class, menu("意见反馈"));
		((EditText) f.findViewById(R.id.feedback_et)).setText("希望支持夜间保养预约");
		f.findViewById(R.id.feedback_btn_submit).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(f.isFinishing());
		f.findViewById(R.id.title_right).performClick();
		FeedbackHistoryActivity h = start(FeedbackHistoryActivity.class, shadowOf(f).getNextStartedActivity());
		AdapterView<?> lv = (AdapterView<?>) h.findViewById(R.id.backhistory_lv);
		waitFor(() -> lv.getCount() == 3);
		assertTrue(text(lv, 0), text(lv, 0).startsWith("我的意见：希望支持夜间保养预约|暂无回复|"));
		assertTrue(text(lv, row(lv, "违章查询提醒")).contains("回复：感谢建议，我们已在规划中。"));
	}

	@Test
	public void collectionListsTheUsersLocalGoodsAndArticlesAndOpensThem() {
		// Only ME's goods are listed, so the other user's row is left out and the count stays 1.
		MycollectionDao goods = new MycollectionDao(MyApplication.myAppContext);
		goods.startReadableDatabase();
		goods.insert(new MyCollectionMoblie("http://img.example/pic/2005.png", "车载手机支架", "59.00", "2005", ME, 1, "2005"));
		goods.insert(new MyCollectionMoblie("http://img.example/pic/2001.png", "别人的机油", "398.00", "2001", "13900139000", 1, "2001"));
		goods.closeDatabase();
		AnecdoteListMoblie article = new Gson().fromJson("{\"url\":\"http://app.example/article/6005.html\",\"title\":\"机油标号怎么看\"}",
				AnecdoteListMoblie.class);
		// Tapping the title button on a type 2 article page is how the article enters the
		// collection shown on the second tab.
		start(WebViewDateActivity.class, new Intent(MyApplication.myAppContext, WebViewDateActivity.class).putExtra("moblie", article)
				.putExtra("type", 2)).findViewById(R.id.title_right).performClick();

		MyCollectionActivity c = start(MyCollectionActivity.class, menu("我的收藏"));
		AdapterView<?> lv = (AdapterView<?>) c.findViewById(R.id.mycollection_lv);
		assertEquals(1, lv.getCount());
		assertTrue(text(lv, 0).contains("车载手机支架"));
		lv.performItemClick(null, 0, 0);
		Intent detail = shadowOf(c).getNextStartedActivity();
		assertEquals(CommodityDetalis.class.getName(), detail.getComponent().getClassName());
		assertEquals("2005|车载手机支架|1", detail.getStringExtra("id") + "|" + detail.getStringExtra("title") + "|" + detail.getIntExtra("type", 0));

		c.findViewById(R.id.collection_rb_shop).performClick();
		assertEquals(1, lv.getCount());
		assertTrue(text(lv, 0).contains("机油标号怎么看"));
		lv.performItemClick(null, 0, 0);
		Intent open = shadowOf(c).getNextStartedActivity();
		assertEquals(WebViewDateActivity.class.getName(), open.getComponent().getClassName());
		// The article must reopen in mode 2 with that title and the same URL.
		assertEquals("2|实时播报", open.getIntExtra("type", 0) + "|" + open.getStringExtra("title"));
		assertEquals(article.getUrl(), ((AnecdoteListMoblie) open.getSerializableExtra("moblie")).getUrl());
	}

	@Test
	public void webPagesLoadTheirAddresses() {
		WebView lvxin = (WebView) start(LvXinActivity.class, menu("滤芯查询")).findViewById(R.id.web_lvxin);
		assertEquals("http://filter-query.example/?uid=YOUR_UID", shadowOf(lvxin).getLastLoadedUrl());
		WebView search = (WebView) start(ProductSearchActivity.class, menu("产品查询")).findViewById(R.id.web_search);
		assertEquals("http://shop.example/search/search.html", shadowOf(search).getLastLoadedUrl());
		WebView wz = (WebView) start(ViolationQueryActivity.class, menu("违章查询")).findViewById(R.id.webview);
		// The violation page's address is set later than the other two, so it is polled for.
		waitFor(() -> "http://web-server.example/weizhang.html".equals(shadowOf(wz).getLastLoadedUrl()));
	}

	@Test
	public void shareCodeCompletedShareAddsTheSharingPoints() {
		Intent toShare = menu("分享二维码");
		// The share needs the points config and store 1001 to be loaded, so the baseline is read
		// only after that.
		waitFor(() -> MyApplication.pointsConfigMoblies.size() > 0 && "1001".equals(MyApplication.storeid));
		String before = (String) myPoints().get("mypoints");
		SharecodeAcitivty s = start(SharecodeAcitivty.class, toShare);
		s.findViewById(R.id.sharecode_toshare).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		share.findViewById(R.id.share_btn_weixinf).performClick();
		waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> myPoints().toString().contains("分享二维码"));
		// A completed QR-code share adds 5 points, for example 120 becoming 125.
		assertEquals(String.valueOf(Long.parseLong(before) + 5), myPoints().get("mypoints"));
		// The screen must finish once the share dialog is dismissed and the looper has run.
		share.dismiss();
		ShadowLooper.idleMainLooper();
		assertTrue(s.isFinishing());
	}
}
