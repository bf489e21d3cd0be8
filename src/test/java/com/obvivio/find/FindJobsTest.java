/*
 * Tests for the Find tab inside MainActivity: its sub-tabs setting the title bar, the paged
 * article lists, a success answer with no data, and the article screen's per-user favourite. Each
 * test first opens the tab through openFind. It then reads the title bar, the list adapters, the
 * Intents the screens start and the toasts. article starts WebViewDateActivity from an Intent
 * taken from the list, so the same Intent can be replayed to check what a fresh screen remembers.
 */
package com.obvivio.find;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.activity.WebViewDateActivity;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.modular.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class FindJobsTest extends AppTestBase {

	/**
	 * Clicks the third main tab and idles the main looper so the fragment transaction runs before
	 * the caller looks for Find views.
	 */
	private MainActivity openFind() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.mian_rb_third).performClick();
		ShadowLooper.idleMainLooper();
		return main;
	}

	/**
	 * Returns the text of the first TextView child of the title bar, or null if it has none.
	 */
	private static String title(MainActivity main) {
		ViewGroup bar = main.getTitleBar();
		for (int i = 0; i < bar.getChildCount(); i++)
			if (bar.getChildAt(i) instanceof TextView)
				return ((TextView) bar.getChildAt(i)).getText().toString();
		return null;
	}

	@Test
	public void findTabSubTabsSetTheTitle() {
		MainActivity main = openFind();
		assertEquals("发现", title(main));
		// tabs and titles are paired by index.
		int[] tabs = { R.id.find_rb_forum, R.id.find_rb_encyclopedia, R.id.find_rb_maintain, R.id.find_rb_anecdote };
		String[] titles = { "车主论坛", "汽车百科", "爱车保养", "趣闻" };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(titles[i], title(main));
		}
	}

	@Test
	public void articleListsPageAndOpenArticles() {
		MainActivity main = openFind();
		// The arrays are parallel and indexed by k: sub-tab, pull view, list, seeded titles in
		// order, id of the second article, and screen title.
		int[] tabs = { R.id.find_rb_anecdote, R.id.find_rb_encyclopedia, R.id.find_rb_maintain };
		int[] pulls = { R.id.anecdote_aptrv, R.id.encycopedia_ptrv, R.id.maintain_aptrv };
		int[] lists = { R.id.anecdote_lv, R.id.encycopedia_gv, R.id.maintain_lv };
		String[][] seeded = { { "老司机的十个停车技巧", "自驾游必备的车内好物", "雨天行车的那些事" },
				{ "轮胎上的数字是什么意思", "机油标号怎么看", "仪表盘指示灯大全" }, { "多久做一次小保养", "空调滤芯的更换周期", "刹车片磨损的信号" } };
		String[] ids = { "6002", "6005", "6008" };
		String[] screenTitles = { "趣闻", "实时播报", "保养" };
		for (int k = 0; k < 3; k++) {
			main.findViewById(tabs[k]).performClick();
			ShadowLooper.idleMainLooper();
			AdapterView<?> list = (AdapterView<?>) main.findViewById(lists[k]);
			// The tab's first page holds three articles, and the loading dialog fragment must be
			// gone.
			waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null && list.getCount() == 3); // the tab's first page came
			// A pull of +300 refreshes. The list must come back with the same three rows.
			pull(main.findViewById(pulls[k]), 300);
			waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null && list.getCount() == 3);
			for (int i = 0; i < 3; i++)
				assertTrue(text(list.getAdapter().getView(i, null, list)).contains(seeded[k][i]));
			ShadowToast.reset();
			// A pull of -300 asks for the next page. The server has none, so the no-more toast
			// appears and the count stays 3.
			pull(main.findViewById(pulls[k]), -300);
			waitFor(() -> "再怎么加载也没有了".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(3, list.getCount());

			// Position 1 opens the second seeded article.
			list.performItemClick(null, 1, 1);
			Intent open = shadowOf(main).getNextStartedActivity();
			assertEquals(WebViewDateActivity.class.getName(), open.getComponent().getClassName());
			// The type extra is k + 1, joined to the title. For k = 0 the expected string is "1"
			// followed by the first screen title.
			assertEquals((k + 1) + screenTitles[k], open.getIntExtra("type", 0) + open.getStringExtra("title"));
			AnecdoteListMoblie m = (AnecdoteListMoblie) open.getSerializableExtra("moblie");
			// The article URL is built from ids[k]; for k = 0 it ends in 6002.html.
			assertEquals(seeded[k][1] + "|http://app.example/article/" + ids[k] + ".html", m.getTitle() + "|" + m.getUrl());
		}
	}

	@Test
	public void articleListsTakeAnEmptyAnswerAndMaintainRowsShowImages() {
		MainActivity main = openFind();
		main.findViewById(R.id.find_rb_maintain).performClick();
		ShadowLooper.idleMainLooper();
		AdapterView<?> maintain = (AdapterView<?>) main.findViewById(R.id.maintain_lv);
		waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null && maintain.getCount() == 3);
		// getView with a null convertView builds a new row. Its image is filled in after the row
		// is returned, hence the wait.
		ImageView image = (ImageView) maintain.getAdapter().getView(0, null, maintain).findViewById(R.id.item_maintain_iv_image);
		waitFor(() -> image.getDrawable() != null);
		// the server answers success with no data: the lists show no items and the app keeps running
		answering("{\"status\":200,\"message\":\"成功\"}", () -> {
			pull(main.findViewById(R.id.maintain_aptrv), 300);
			waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
			main.findViewById(R.id.find_rb_encyclopedia).performClick();
			ShadowLooper.idleMainLooper();
			waitFor(() -> main.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		});
		// The grid takes the missing data as no items.
		assertEquals(0, ((AdapterView<?>) main.findViewById(R.id.encycopedia_gv)).getCount());
	}

	private WebViewDateActivity article(Intent intent) {
		return Robolectric.buildActivity(WebViewDateActivity.class, intent).setup().get();
	}

	/**
	 * Reads the favourite label next to the title bar's right button.
	 */
	private static String favLabel(WebViewDateActivity a) {
		return ((TextView) a.findViewById(R.id.title_right_show)).getText().toString();
	}

	@Test
	public void articleLoadsAndFavouriteNeedsLoginThenToggles() {
		MainActivity main = openFind();
		main.findViewById(R.id.find_rb_maintain).performClick();
		main.findViewById(R.id.find_rb_anecdote).performClick();
		AdapterView<?> list = (AdapterView<?>) main.findViewById(R.id.anecdote_lv);
		waitFor(() -> list.getCount() == 3);
		// Position 0 is article 6001, whose URL the WebView must load.
		list.performItemClick(null, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();

		WebViewDateActivity a = article(open);
		String url = "http://app.example/article/6001.html";
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals("收藏", favLabel(a));
		// Logged out, the tap opens LoginActivity, toasts, and leaves the label unchanged.
		a.findViewById(R.id.title_right).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals("您还未登录，请登录|收藏", ShadowToast.getTextOfLatestToast() + "|" + favLabel(a));

		login("13800138000");
		// Once logged in, the same tap stores the favourite, toasts success and relabels the
		// button.
		a.findViewById(R.id.title_right).performClick();
		assertEquals("收藏成功|已收藏", ShadowToast.getTextOfLatestToast() + "|" + favLabel(a));
		// A fresh screen started from the same Intent reads the stored favourite.
		assertEquals("已收藏", favLabel(article(open)));
		// the favourite is kept per user and per article type
		assertEquals("收藏", favLabel(article(new Intent(open).putExtra("type", 2))));
		// Another logged-in number sees no favourite for the same article.
		MyApplication.loginPhoneNum = "13900139000";
		assertEquals("收藏", favLabel(article(open)));

		// Back as the first user, the tap removes the favourite, and a fresh screen confirms it is
		// gone.
		MyApplication.loginPhoneNum = "13800138000";
		a.findViewById(R.id.title_right).performClick();
		assertEquals("取消成功|收藏", ShadowToast.getTextOfLatestToast() + "|" + favLabel(a));
		assertEquals("收藏", favLabel(article(open)));
	}
}
