/*
 * Tests for the shopping flow: goods selection with sorting and filters, goods details with
 * quantity, favourite, cart and buy, comments, order confirmation and payment, store choice, the
 * points mall and packages. Screens are built with start from plain Intents. The tests check rows
 * through rows, adapter refreshes through reload, started screens through next, and cart rows
 * saved for ME through cart. firmOrder fills the cart table before opening the order screen. The
 * billing result status is static, so reset puts it back after every test.
 */
package com.obvivio.goods;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.obvivio.AppTestBase;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.*;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import billing.PayService;

public class GoodsJobsTest extends AppTestBase {
	/**
	 * Used both as the login number and as the userid of cart rows.
	 */
	private static final String ME = "13800138000";

	@After
	public void reset() {
		// The online-payment test expects a failed payment until it sets 9000 itself, so every
		// test ends with the status back at 6001.
		PayService.setResultStatus("6001");
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// setClass changes the Intent passed in, so an Intent read from getNextStartedActivity can
		// be passed on directly.
		return Robolectric.buildActivity(c, i.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
	}

	private static Intent detail(String id, int type) {
		// The id doubles as wxxm_no, so the details and order lines carry the same code.
		return new Intent().putExtra("id", id).putExtra("type", type).putExtra("wxxm_no", id);
	}

	/** The text the adapter shows in view id of each row (0: the row itself). */
	private static List<String> rows(AdapterView<?> v, int id) {
		List<String> r = new ArrayList<>();
		for (int i = 0; i < v.getAdapter().getCount(); i++)
		{
			// Each row is built new with a null convertView. With id 0 the row view itself must be
			// a TextView.
			View row = v.getAdapter().getView(i, null, (ViewGroup) v);
			r.add(((TextView) (id == 0 ? row : row.findViewById(id))).getText().toString());
		}
		return r;
	}

	/** Runs the action and waits until the list's adapter has been refreshed. */
	private static void reload(AdapterView<?> v, Runnable action) {
		// The count sits in a one-element array so the anonymous observer can change it. The
		// observer is registered before the action, so a refresh the action causes synchronously
		// is also counted.
		int[] n = { 0 };
		DataSetObserver o = new DataSetObserver() {
			@Override
			public void onChanged() {
				n[0]++;
			}
		};
		v.getAdapter().registerDataSetObserver(o);
		action.run();
		waitFor(() -> n[0] > 0);
		// Unregistering keeps old observers from counting refreshes in later reloads.
		v.getAdapter().unregisterDataSetObserver(o);
	}

	private static void toast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent next(Activity a, Class<?> c) {
		// Fails unless the next started Intent targets class c, and returns that Intent for
		// checking its extras.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		return i;
	}

	private static void pickInPopup(int position) {
		// Uses the latest popup window the application has shown. Its content view must be a
		// ListView, and the position doubles as the row id.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView lv = (ListView) p.getContentView();
		lv.performItemClick(null, position, position);
	}

	private static List<ShoppingcartMoblie> cart() {
		ShoppingcartDao dao = new ShoppingcartDao(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		// Only rows whose userid is ME are returned.
		List<ShoppingcartMoblie> l = dao.queryList("userid=?", new String[] { ME });
		dao.closeDatabase();
		return l;
	}

	/** The goods screen once its first list came, showing the list of the category at that row. */
	private static CommoditySelectionActivity selection(int category) {
		// The screen counts as ready once the first category's two goods are shown. For category >
		// 0 the row is clicked and the grid's refresh is awaited.
		CommoditySelectionActivity a = start(CommoditySelectionActivity.class, new Intent());
		AdapterView<?> goods = a.findViewById(R.id.commodity_gv_commodity);
		waitFor(() -> goods.getAdapter().getCount() == 2);
		if (category > 0)
			reload(goods, () -> ((ListView) a.findViewById(R.id.commodity_lv_category)).performItemClick(null, category, category));
		return a;
	}

	@Test
	public void commoditySelectionListsGoodsOfACategoryAndOpensThem() {
		CommoditySelectionActivity a = selection(0);
		ListView cats = a.findViewById(R.id.commodity_lv_category);
		AdapterView<?> goods = a.findViewById(R.id.commodity_gv_commodity);
		int name = R.id.item_commodity_tv_name;
		assertEquals(Arrays.asList("机油", "轮胎", "汽车用品", "保养配件"), rows(cats, R.id.item_commodity_tv_category));
		assertEquals(Arrays.asList("全合成机油 5W-30 4L", "半合成机油 5W-40 4L"), rows(goods, name));
		// Pulling up finds no further page, so the no-more toast is shown.
		pullUp(a.findViewById(R.id.commodity_ptrv));
		toast("再怎么加载也没有了");
		// Row 3 is the fourth category, whose two filters replace the oil goods.
		reload(goods, () -> cats.performItemClick(null, 3, 3));
		assertEquals(Arrays.asList("空调滤清器", "机油滤清器"), rows(goods, name));
		// Position 1 after the switch is good 2008, opened as type 1.
		goods.performItemClick(null, 1, 1);
		Intent i = next(a, CommodityDetalis.class);
		assertEquals("2008", i.getStringExtra("id"));
		assertEquals(1, i.getIntExtra("type", 0));
	}

	@Test
	public void commoditySelectionSortsByPriceSalesAndEvaluation() {
		CommoditySelectionActivity a = selection(3);
		AdapterView<?> goods = a.findViewById(R.id.commodity_gv_commodity);
		int name = R.id.item_commodity_tv_name;
		// sorted[k] is the order expected after tap k. The first price tap puts one filter first,
		// and the second tap reverses it. The two sales taps end in the opposite orders.
		String[][] sorted = { { "机油滤清器", "空调滤清器" }, { "空调滤清器", "机油滤清器" }, { "空调滤清器", "机油滤清器" }, { "机油滤清器", "空调滤清器" } };
		int[] taps = { R.id.commodity_ll_price, R.id.commodity_ll_price, R.id.commodity_ll_sales, R.id.commodity_ll_sales };
		for (int k = 0; k < taps.length; k++) {
			View tab = a.findViewById(taps[k]);
			reload(goods, tab::performClick);
			assertEquals("tap " + k, Arrays.asList(sorted[k]), rows(goods, name));
		}
		// Going back to category 0 leaves the sort in place. The evaluation tab then reverses the
		// order on each tap.
		reload(goods, () -> ((ListView) a.findViewById(R.id.commodity_lv_category)).performItemClick(null, 0, 0));
		reload(goods, a.findViewById(R.id.commodity_ll_evaluate)::performClick);
		assertEquals(Arrays.asList("半合成机油 5W-40 4L", "全合成机油 5W-30 4L"), rows(goods, name));
		reload(goods, a.findViewById(R.id.commodity_ll_evaluate)::performClick);
		assertEquals(Arrays.asList("全合成机油 5W-30 4L", "半合成机油 5W-40 4L"), rows(goods, name));
	}

	@Test
	public void commoditySelectionFilterDialogNarrowsByBrand() {
		CommoditySelectionActivity a = selection(3);
		AdapterView<?> goods = a.findViewById(R.id.commodity_gv_commodity);
		a.findViewById(R.id.commodity_btn_more).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		// The brand picker is a popup list. Row 6 fills the dialog's brand field.
		d.findViewById(R.id.screen_ib_brand).performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		pickInPopup(6);
		assertEquals("大众", ((TextView) d.findViewById(R.id.screen_et_brand)).getText().toString());
		// The dialog's search only sets the filter. The activity's tosearch view triggers the
		// reload that narrows the list to one good.
		d.findViewById(R.id.screen_btn_search).performClick();
		reload(goods, a.findViewById(R.id.commodity_tv_tosearch)::performClick);
		assertEquals(Arrays.asList("空调滤清器"), rows(goods, R.id.item_commodity_tv_name));
	}

	@Test
	public void commoditySelectionNarrowsToTheUsersCarOnceLoggedIn() {
		CommoditySelectionActivity a = selection(3);
		AdapterView<?> goods = a.findViewById(R.id.commodity_gv_commodity);
		View search = a.findViewById(R.id.commodity_tv_search);
		// Logged out, the car search only toasts a login request.
		search.performClick();
		assertEquals("请登录", ShadowToast.getTextOfLatestToast());
		login(ME);
		search.performClick();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		// Row 1 of the car popup is the user's car. The label joins its brand, model, year and
		// displacement, each followed by two spaces.
		pickInPopup(1);
		assertEquals("丰田  卡罗拉  2020  1.2T  ", ((TextView) search).getText().toString());
		reload(goods, a.findViewById(R.id.commodity_tv_tosearch)::performClick);
		assertEquals(Arrays.asList("机油滤清器"), rows(goods, R.id.item_commodity_tv_name));
	}

	@Test
	public void commoditySelectionFilterDialogPicksAYear() {
		CommoditySelectionActivity a = start(CommoditySelectionActivity.class, new Intent());
		a.findViewById(R.id.commodity_btn_more).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.screen_ib_year).performClick();
		// Row 15 of the year popup is 2015. After the dialog's search, the activity label shows
		// that year between four spaces on each side.
		pickInPopup(15);
		assertEquals("2015", ((TextView) d.findViewById(R.id.screen_et_year)).getText().toString());
		d.findViewById(R.id.screen_btn_search).performClick();
		assertEquals("    2015    ", ((TextView) a.findViewById(R.id.commodity_tv_search)).getText().toString());
	}

	/** The details of good 2001, once they came. */
	private static CommodityDetalis oil() {
		// The details count as loaded once the price text is non-empty.
		CommodityDetalis a = start(CommodityDetalis.class, detail("2001", 1).putExtra("title", "全合成机油"));
		waitFor(() -> ((TextView) a.findViewById(R.id.commoditydetils_tv_price)).getText().length() > 0);
		return a;
	}

	@Test
	public void commodityDetailsShowTheGoodAndOpenItsComments() {
		CommodityDetalis a = oil();
		assertEquals("￥398.00", text(a, R.id.commoditydetils_tv_price));
		assertEquals("120人购买", text(a, R.id.commoditydetils_tv_number));
		assertEquals("全合成机油 5W-30 4L", text(a, R.id.commoditydetalis_tv_msg));
		assertEquals(2, ((AbSlidingPlayView) a.findViewById(R.id.commoditydetalis_aspv)).getCount());
		ViewGroup.LayoutParams banner = a.findViewById(R.id.commoditydetalis_aspv).getLayoutParams();
		// Integer arithmetic keeps the banner at a 72:65 width-to-height ratio. For example, a
		// width of 720 gives a height of 650.
		assertEquals(banner.width * 65 / 72, banner.height);
		// The description HTML goes through loadData, not loadUrl.
		assertEquals("<p>全合成配方，适用多数轿车。</p>", shadowOf((WebView) a.findViewById(R.id.commoditydetalis_wv)).getLastLoadData().data);
		a.findViewById(R.id.commoditydetalis_ll_commentnum).performClick();
		assertEquals("2001", next(a, CommentsActivity.class).getStringExtra("id"));
	}

	@Test
	public void commodityDetailsTogglesFavourite() {
		login(ME);
		CommodityDetalis a = oil();
		// On a fresh screen the favourite label is fetched after the price, so the second screen
		// waits for it to read as stored.
		assertEquals("收藏", text(a, R.id.commoditydetils_tv_collection));
		a.findViewById(R.id.commoditydetils_ll_collection).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		CommodityDetalis again = oil();
		TextView fav2 = again.findViewById(R.id.commoditydetils_tv_collection);
		waitFor(() -> "已收藏".equals(fav2.getText().toString()));
		again.findViewById(R.id.commoditydetils_ll_collection).performClick();
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals("收藏", fav2.getText().toString());
	}

	@Test
	public void commodityDetailsPutTheQuantityInTheCart() {
		login(ME);
		CommodityDetalis a = oil();
		// Two plus taps take the quantity from 1 to 3. The cart row keeps that count and the price
		// as text without the currency sign.
		a.findViewById(R.id.commoditydetalis_btn_plus).performClick();
		a.findViewById(R.id.commoditydetalis_btn_plus).performClick();
		a.findViewById(R.id.commoditydetails_tv_addincar).performClick();
		assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
		List<ShoppingcartMoblie> cart = cart();
		assertEquals(1, cart.size());
		assertEquals("2001", cart.get(0).getId());
		assertEquals("3", cart.get(0).getNum());
		assertEquals("398.00", cart.get(0).getPrice());
	}

	@Test
	public void commodityDetailsBuyThroughStoreChoice() {
		login(ME);
		CommodityDetalis a = oil();
		((EditText) a.findViewById(R.id.commoditydetalis_et_num)).setText("3");
		a.findViewById(R.id.commoditydetails_tv_buy).performClick();
		// Buying goes through StoreChoiceActivity for a result. Result code 1 with a nearby store
		// then opens FirmOrderActivity carrying that store and a single order line.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(StoreChoiceActivity.class.getName(), r.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(r.intent, 1, new Intent().putExtra("nearby", new NearbyListMoblie("1003")));
		Intent order = next(a, FirmOrderActivity.class);
		assertEquals("1003", ((NearbyListMoblie) order.getSerializableExtra("store")).getId());
		@SuppressWarnings("unchecked")
		List<ShoppingcartMoblie> lines = (List<ShoppingcartMoblie>) order.getSerializableExtra("shoppings");
		assertEquals("2001 3 398.00", lines.get(0).getWxxm_no() + " " + lines.get(0).getNum() + " " + lines.get(0).getPrice());
	}

	@Test
	public void commodityDetailsQuantityStaysWithinOneTo999() {
		CommodityDetalis a = start(CommodityDetalis.class, detail("2002", 1));
		// No price is checked here, so the test waits for the loading dialog fragment to close.
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		EditText num = a.findViewById(R.id.commoditydetalis_et_num);
		View minus = a.findViewById(R.id.commoditydetalis_btn_minus), plus = a.findViewById(R.id.commoditydetalis_btn_plus);
		// The quantity never drops below 1, and an emptied field is set back to 1.
		minus.performClick();
		assertEquals("1", num.getText().toString());
		num.setText("");
		assertEquals("1", num.getText().toString());
		// 998 plus two taps stops at 999. Minus then gives 998.
		num.setText("998");
		plus.performClick();
		plus.performClick();
		assertEquals("999", num.getText().toString());
		minus.performClick();
		assertEquals("998", num.getText().toString());
		// 99999999999 exceeds Integer.MAX_VALUE (2147483647), and the field goes back to 1.
		num.setText("99999999999");
		assertEquals("1", num.getText().toString());
	}

	@Test
	public void commodityDetailsTapsBeforeTheDetailsCame() {
		login(ME);
		// Pointing the proxy at port 1 makes the details request fail. The finally block restores
		// the test server's port.
		System.setProperty("http.proxyPort", "1");
		try {
			CommodityDetalis a = start(CommodityDetalis.class, detail("2001", 1));
			toast("网络连接失败，请稍后重试");
			// Before any details arrive, neither the favourite tap nor the cart tap changes the
			// cart.
			a.findViewById(R.id.commoditydetils_ll_collection).performClick();
			a.findViewById(R.id.commoditydetails_tv_addincar).performClick();
			assertTrue(cart().isEmpty());
			// Buy still opens the store choice, but returning a store then starts nothing.
			a.findViewById(R.id.commoditydetails_tv_buy).performClick();
			Intent pick = next(a, StoreChoiceActivity.class);
			shadowOf(a).receiveResult(pick, 1, new Intent().putExtra("nearby", new NearbyListMoblie("1003")));
			assertNull(shadowOf(a).getNextStartedActivity());
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(server.port()));
		}
	}

	@Test
	public void serviceWithoutAStoreIsBoughtAtTheChosenOne() {
		login(ME);
		// A type 2 service opened without a nearby extra asks for a store. Returning store 1001
		// with result code 1 leads to the order with that store.
		CommodityDetalis s = start(CommodityDetalis.class, detail("5002", 2));
		TextView price = s.findViewById(R.id.commoditydetils_tv_price);
		waitFor(() -> price.getText().length() > 0);
		assertEquals("￥120.00", price.getText().toString());
		s.findViewById(R.id.commoditydetails_tv_buy).performClick();
		IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
		assertEquals(StoreChoiceActivity.class.getName(), r.intent.getComponent().getClassName());
		shadowOf(s).receiveResult(r.intent, 1, new Intent().putExtra("nearby", new NearbyListMoblie("1001")));
		assertEquals("1001", ((NearbyListMoblie) next(s, FirmOrderActivity.class).getSerializableExtra("store")).getId());
	}

	@Test
	public void commodityDetailsAsksLoggedOutUserToLogIn() {
		CommodityDetalis a = start(CommodityDetalis.class, detail("3001", 3));
		waitFor(() -> ((TextView) a.findViewById(R.id.commoditydetils_tv_price)).getText().length() > 0);
		// Logged out, each of the three buttons opens LoginActivity and toasts, and nothing is
		// added to the cart.
		for (int id : new int[] { R.id.commoditydetils_ll_collection, R.id.commoditydetails_tv_addincar, R.id.commoditydetails_tv_buy }) {
			a.findViewById(id).performClick();
			next(a, LoginActivity.class);
			assertEquals("您还未登录，请登录", ShadowToast.getTextOfLatestToast());
		}
		assertTrue(cart().isEmpty());
	}

	@Test
	public void serviceAndPackageDetailsShowTheirPrices() {
		login(ME);
		CommodityDetalis p = start(CommodityDetalis.class, detail("3001", 3));
		TextView price = p.findViewById(R.id.commoditydetils_tv_price);
		waitFor(() -> price.getText().length() > 0);
		assertEquals("￥399.00", price.getText().toString());
		// The old price is shown without the currency sign.
		assertEquals("498.00", ((TextView) p.findViewById(R.id.commoditydetils_tv_oldprice)).getText().toString());
		// a price ending in its point
		assertEquals("498.00", StringUtil.formateRate("498."));

		// With a nearby store passed in, a service hides favourite and add-to-cart, and buy goes
		// straight to the order. Its line has wxxm_no 5002, type 2, price 120.00 and quantity 1.
		CommodityDetalis s = start(CommodityDetalis.class, detail("5002", 2).putExtra("nearby", new NearbyListMoblie("1001")));
		TextView sprice = s.findViewById(R.id.commoditydetils_tv_price);
		waitFor(() -> sprice.getText().length() > 0);
		assertEquals("￥120.00", sprice.getText().toString());
		assertEquals(View.GONE, s.findViewById(R.id.commoditydetils_ll_collection).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.commoditydetails_tv_addincar).getVisibility());
		s.findViewById(R.id.commoditydetails_tv_buy).performClick();
		Intent order = next(s, FirmOrderActivity.class);
		assertEquals("1001", ((NearbyListMoblie) order.getSerializableExtra("store")).getId());
		@SuppressWarnings("unchecked")
		ShoppingcartMoblie line = ((List<ShoppingcartMoblie>) order.getSerializableExtra("shoppings")).get(0);
		assertEquals("5002 2 120.00 1", line.getWxxm_no() + " " + line.getType() + " " + line.getPrice() + " " + line.getNum());
	}

	@Test
	public void pointsGoodIsExchangedForACodeOrRefusedWhenPointsAreShort() {
		login(ME);
		// A type 4 points good opened with a storeid shows its points cost and exchange count in
		// place of price and sales, and buy reads as exchange.
		CommodityDetalis a = start(CommodityDetalis.class, detail("4002", 4).putExtra("storeid", "1001"));
		TextView price = a.findViewById(R.id.commoditydetils_tv_price);
		waitFor(() -> price.getText().length() > 0);
		assertEquals("所需积分：100", price.getText().toString());
		assertEquals("30人兑换", ((TextView) a.findViewById(R.id.commoditydetils_tv_number)).getText().toString());
		TextView buy = a.findViewById(R.id.commoditydetails_tv_buy);
		assertEquals("立即兑换", buy.getText().toString());
		buy.performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		String msg = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
		// A successful exchange shows an alert with an eight-digit code.
		assertTrue(msg, msg.matches("兑换码为\\+\\d{8}\\n可前往积分管理-我的兑换码中查看"));
		// 200 + 10 + 50 - 100 - 100 left at store 1001
		buy.performClick();
		toast("积分不足，当前积分60分，需要100分");

		// without a store the user picks one first
		CommodityDetalis b = start(CommodityDetalis.class, detail("4004", 4));
		waitFor(() -> ((TextView) b.findViewById(R.id.commoditydetils_tv_price)).getText().length() > 0);
		// Without a storeid, buy first asks for a store. Store 1003's balance of 310 is then
		// checked against the good's 500 points.
		b.findViewById(R.id.commoditydetails_tv_buy).performClick();
		IntentForResult r = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(StoreChoiceActivity.class.getName(), r.intent.getComponent().getClassName());
		shadowOf(b).receiveResult(r.intent, 1, new Intent().putExtra("nearby", new NearbyListMoblie("1003")));
		toast("积分不足，当前积分310分，需要500分");
	}

	@Test
	public void commentsArePagedWithMaskedPhoneAndOpenTheirPage() {
		CommentsActivity a = start(CommentsActivity.class, new Intent().putExtra("id", "1001").putExtra("type", 1));
		ListView lv = a.findViewById(R.id.comment_lv);
		waitFor(() -> lv.getAdapter().getCount() == 3);
		// Phones are masked to their first three digits followed by eight stars.
		assertEquals(Arrays.asList("158********", "137********", "138********"), rows(lv, R.id.item_comment_phone));
		assertEquals("等候区有空调，服务不错。", rows(lv, R.id.item_comment_msg).get(0));
		pullUp(a.findViewById(R.id.comment_ptrv));
		toast("再怎么加载也没有了");
		// Position 1 is comment 8003. Its page URL is passed on, and the details screen loads it
		// in its WebView.
		lv.performItemClick(null, 1, 1);
		Intent i = next(a, CommentsDetailsAcitivity.class);
		assertEquals("http://api.example/Evaluate/Show/8003", i.getStringExtra("url"));
		CommentsDetailsAcitivity d = start(CommentsDetailsAcitivity.class, i);
		assertEquals(i.getStringExtra("url"), shadowOf((WebView) d.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	private FirmOrderActivity firmOrder(String... lines) {
		ShoppingcartDao dao = new ShoppingcartDao(RuntimeEnvironment.getApplication());
		dao.startReadableDatabase();
		// Lines come in groups of four: id, quantity, price and a number parsed as int, with k as
		// the group's offset. All rows belong to ME, and the order screen gets store 1001 plus
		// whatever cart rows ME has.
		for (int k = 0; k < lines.length; k += 4)
			dao.insert(new ShoppingcartMoblie(lines[k], "", lines[k], lines[k + 2], lines[k + 1], ME, k, Integer.parseInt(lines[k + 3]), lines[k]));
		dao.closeDatabase();
		return start(FirmOrderActivity.class, new Intent().putExtra("store", new NearbyListMoblie("1001")).putExtra("shoppings", (Serializable) cart()));
	}

	@Test
	public void firmOrderCreatesCashOrderAndEmptiesTheCart() throws Exception {
		login(ME);
		FirmOrderActivity a = firmOrder("2005", "2", "59.00", "1", "3003", "1", "199.00", "3");
		// Quantities 2 + 1 give 3 items, and 2 × 59.00 + 1 × 199.00 gives the total 317.0.
		assertEquals("共3件商品", ((TextView) a.findViewById(R.id.firm_tv_shangpin)).getText().toString());
		assertEquals("合计:317.0", ((TextView) a.findViewById(R.id.firm_tv_heji)).getText().toString());
		// Cash is the default. Submitting finishes the screen with result code 2, toasts, and
		// empties the cart.
		a.findViewById(R.id.firm_bt_tijiaodingdan).performClick();
		waitFor(a::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(a).getResultCode());
		assertTrue(cart().isEmpty());
		// The server's order list for ME must hold the total as 317.00 and both goods. (?s) lets
		// .* match across line breaks.
		String orders = new Gson().toJson(api("orderlist", "userid", ME, "type", "1"));
		assertTrue(orders, orders.matches("(?s).*\"price\":\"317.00\".*\"id\":\"2005\".*\"buyNum\":\"2\",\"type\":\"1\".*\"id\":\"3003\".*\"type\":\"1\".*"));
	}

	@Test
	public void firmOrderOnlinePaymentShowsTheBillingAnswer() throws Exception {
		login(ME);
		FirmOrderActivity a = firmOrder("2006", "1", "0.00", "1");
		((CheckBox) a.findViewById(R.id.firm_cb_xuanzhong)).setChecked(true);
		assertFalse(((CheckBox) a.findViewById(R.id.firm_cb_xianjin)).isChecked());
		a.findViewById(R.id.firm_bt_tijiaodingdan).performClick();
		// With status 6001 the payment fails and the screen stays open. The order is still created
		// and the cart emptied.
		toast("支付失败");
		assertFalse(a.isFinishing());
		// commoditymsg holds each good's id after a comma. A second submit leaves it as ",2006"
		// rather than adding the id again.
		assertEquals(",2006", field(a, "commoditymsg"));
		ShadowToast.reset();
		a.findViewById(R.id.firm_bt_tijiaodingdan).performClick();
		toast("支付失败");
		assertEquals(",2006", field(a, "commoditymsg"));
		assertTrue(cart().isEmpty());
		assertTrue(new Gson().toJson(api("orderlist", "userid", ME, "type", "1")).contains("\"id\":\"2006\""));

		// With status 9000 the payment succeeds, and the screen finishes with result code 2.
		PayService.setResultStatus("9000");
		FirmOrderActivity b = firmOrder("2006", "1", "0.00", "1");
		((CheckBox) b.findViewById(R.id.firm_cb_xuanzhong)).setChecked(true);
		b.findViewById(R.id.firm_bt_tijiaodingdan).performClick();
		toast("支付成功");
		assertTrue(b.isFinishing());
		assertEquals(2, shadowOf(b).getResultCode());
	}

	@Test
	public void storeChoiceListsStoresOfTheChosenCityByDistance() {
		// Province and coordinates are set directly in MyApplication before the screen starts. The
		// screen opens on 广州市 with its single store.
		MyApplication.province = "广东省";
		MyApplication.provinceId = "440000";
		MyApplication.NOWLATITUDE = 22.5431;
		MyApplication.NOWLONGITUDE = 114.0579;
		StoreChoiceActivity a = start(StoreChoiceActivity.class, new Intent());
		ListView lv = a.findViewById(R.id.storechoice_lv);
		TextView city = a.findViewById(R.id.storechoice_tv_city);
		int title = R.id.item_storechoice_tv_title;
		waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("广州市", city.getText().toString());
		assertEquals(Arrays.asList("天河汽车美容中心"), rows(lv, title));
		city.performClick();
		// Row 1 of the city popup switches cities. Its three stores are listed in the order the
		// test name gives as by distance from the set coordinates.
		reload(lv, () -> pickInPopup(1));
		assertEquals(Arrays.asList("福田车管家服务站", "科技园汽车服务中心", "蛇口汽车养护店"), rows(lv, title));
		// The choice button on row 1 finishes the screen with result code 1 and store 1001 as the
		// nearby extra.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_storechoice_tv_choice).performClick();
		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("1001", ((NearbyListMoblie) shadowOf(a).getResultIntent().getSerializableExtra("nearby")).getId());

		StoreChoiceActivity b = start(StoreChoiceActivity.class, new Intent());
		ListView lv2 = b.findViewById(R.id.storechoice_lv);
		waitFor(() -> lv2.getAdapter().getCount() == 1);
		b.findViewById(R.id.storechoice_tv_province).performClick();
		ListView provinces = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The Beijing row is found by its text rather than by a fixed position. Picking it sets
		// the city label to the same name and lists one store.
		int beijing = rows(provinces, 0).indexOf("北京市");
		reload(lv2, () -> provinces.performItemClick(null, beijing, beijing));
		assertEquals("北京市", ((TextView) b.findViewById(R.id.storechoice_tv_city)).getText().toString());
		assertEquals(Arrays.asList("朝阳汽车服务中心"), rows(lv2, title));
	}

	@Test
	public void integralMallShowsPointsGoodsOfTheChosenStore() {
		login(ME);
		IntegralMallActivity a = start(IntegralMallActivity.class, new Intent());
		AdapterView<?> grid = a.findViewById(R.id.intergral_gv_food);
		// Logged in as ME, the mall first shows a store choice dialog with two stores.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_support_choice_lv) != null);
		ListView stores = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_support_choice_lv);
		assertEquals(Arrays.asList("科技园汽车服务中心", "福田车管家服务站"), rows(stores, 0));
		// Picking row 1 loads that store's three goods. The third costs 500 points.
		reload(grid, () -> stores.performItemClick(null, 1, 1));
		assertEquals(Arrays.asList("车载香薰", "玻璃水两瓶", "机滤更换券"), rows(grid, R.id.integral_tv_item));
		assertEquals("500分", rows(grid, R.id.integral_tv_number).get(2));
		pullUp(a.findViewById(R.id.intergral_ptrv));
		toast("再怎么加载也没有了");
		// Position 2 opens good 4004 as type 4, with storeid 1003 passed along.
		grid.performItemClick(null, 2, 2);
		Intent i = next(a, CommodityDetalis.class);
		assertEquals("4004 4 1003", i.getStringExtra("id") + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("storeid"));

		// For the second number the grid fills with two goods without the test picking any store.
		login("13900139000");
		IntegralMallActivity b = start(IntegralMallActivity.class, new Intent());
		AdapterView<?> grid2 = b.findViewById(R.id.intergral_gv_food);
		waitFor(() -> grid2.getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("车载香薰", "玻璃水两瓶"), rows(grid2, R.id.integral_tv_item));
	}

	@Test
	public void packagesArePagedFromPageZeroAndOpenTheirDetails() {
		PackageActivity a = start(PackageActivity.class, new Intent());
		AdapterView<?> grid = a.findViewById(R.id.intergral_gv_food);
		// The first page holds all three packages, and row 1 shows its original price.
		waitFor(() -> grid.getAdapter().getCount() == 3);
		assertEquals(Arrays.asList("基础保养套餐", "全面保养套餐", "空调清洗套餐"), rows(grid, R.id.integral_tv_item));
		assertEquals("原价1098.00", rows(grid, R.id.intergral_tv_intergral).get(1));
		pullUp(a.findViewById(R.id.intergral_ptrv));
		toast("再怎么加载也没有了");
		// Position 1 opens package 3002 as type 3, with its wxxm_no equal to its id.
		grid.performItemClick(null, 1, 1);
		Intent i = next(a, CommodityDetalis.class);
		assertEquals("3002 3 3002", i.getStringExtra("id") + " " + i.getIntExtra("type", 0) + " " + i.getStringExtra("wxxm_no"));
	}
}
