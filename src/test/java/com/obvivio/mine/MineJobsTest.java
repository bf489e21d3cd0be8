/*
 * Drives the mine tab and the screens it opens through Robolectric, one user action at a time.
 * Each test that needs a user first logs in through the real login screen, then starts activities
 * and taps their views. It asserts on shown text, started intents, toasts and stored state: static
 * MyApplication fields, preferences, the local cart database and server-side point balances.
 * Server replies arrive asynchronously, so results are polled with waitFor before they are
 * checked. The helpers at the bottom wrap Robolectric: start builds and sets up a screen, next and
 * opens consume the next started intent, item builds a row and clicks it, and toast polls for the
 * latest toast.
 */
package com.obvivio.mine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.homepage.activity.FirmOrderActivity;
import com.obvivio.modular.homepage.activity.StoreChoiceActivity;
import com.obvivio.modular.homepage.activity.CommentsDetailsAcitivity;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.activity.*;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.view.SelectPicPopupWindow;

import java.io.*;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mine tab and the screens it opens, against the app server of stubs/server (on a tall screen, so lists show every row). */
@Config(qualifiers = "w360dp-h1600dp")
public class MineJobsTest extends AppTestBase {
	/**
	 * Login name used by login(), the number the mine tab must show, and the user id that cart
	 * lines are written and queried under.
	 */
	static final String PHONE = "13800138000";

	/**
	 * Ids and screens are paired by index, so the i-th button must start the i-th class, and opens
	 * consumes each click's intent before the next click. Tapping the top block must open the
	 * profile screen in mode 2 with the phone and the very profile object held in MyApplication,
	 * hence assertSame.
	 */
	@Test
	public void mineTabShowsUserAndOpensItsScreens() {
		MainActivity main = openMineTab();
		assertEquals("昵称:张先生", text(main, R.id.mine_tv_name));
		assertEquals("手机号:" + PHONE, text(main, R.id.mine_tv_phone));
		ImageView photo = (ImageView) main.findViewById(R.id.mine_iv_photo);
		// The photo loads asynchronously, so its drawable is polled for rather than checked at
		// once.
		waitFor(() -> photo.getDrawable() != null);
		int[] ids = { R.id.mine_ib_setting, R.id.mine_btn_shopping, R.id.mine_btn_integral, R.id.mine_btn_evaluate, R.id.mine_btn_order };
		Class<?>[] screens = { SettingActivity.class, MyOrderActivity.class, ShoppingCartActivity.class, MyPoints.class, EvaluationActivity.class };
		for (int i = 0; i < ids.length; i++) {
			click(main, ids[i]);
			opens(main, screens[i]);
		}
		click(main, R.id.mine_rl_top);
		Intent infor = opens(main, MineInforActivity.class);
		// The default 0 differs from the expected 2, so this proves the extra was actually set.
		assertEquals(2, infor.getIntExtra("type", 0));
		assertEquals(PHONE, infor.getStringExtra("phone"));
		assertSame(MyApplication.inforMoblie, infor.getSerializableExtra("mineinfor"));
	}

	/**
	 * The sound chooser is a popup list, and row 2 must set both the label and R.raw.five. The
	 * SoundPool is private, so reflection reads it, and notifyResourceLoaded fires its load
	 * callback, after which the sound must count as played. A second screen then has to show the
	 * choice read back from preferences.
	 */
	@Test
	public void settingSoundChoicePlaysAndIsKept() throws Exception {
		SettingActivity a = start(SettingActivity.class, null);
		click(a, R.id.setting_ll_setsound);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		item((ListView) pop.getContentView(), 2);
		assertEquals("三号声音", text(a, R.id.setting_tv_sound));
		assertEquals(R.raw.five, MyApplication.soundId);
		Field f = SettingActivity.class.getDeclaredField("player");
		f.setAccessible(true);
		SoundPool player = (SoundPool) f.get(a);
		shadowOf(player).notifyResourceLoaded(R.raw.five, true);
		assertTrue(shadowOf(player).wasResourcePlayed(R.raw.five));
		SettingActivity again = start(SettingActivity.class, null);
		assertEquals("三号声音", text(again, R.id.setting_tv_sound));
		assertEquals(R.raw.five, MyApplication.preferenceUtil.getSoundId());
	}

	/**
	 * 3072 bytes are written, and 3072 / 1024 = 3.00, so the screen must show 3.00KB. The file
	 * sits in a subfolder, so both the size sum and the clear must reach nested files.
	 */
	@Test
	public void settingClearCacheEmptiesAppFolder() throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "meijiarun/sub");
		dir.mkdirs();
		File f = new File(dir, "a.bin");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[3072]);
		}
		SettingActivity a = start(SettingActivity.class, null);
		assertEquals("3.00KB", text(a, R.id.setting_tv_clear));
		click(a, R.id.setting_ll_clear);
		toast("缓存已清空完成");
		// After clearing, the size label uses the lower-case 0kb form and the file no longer
		// exists.
		assertEquals("0kb", text(a, R.id.setting_tv_clear));
		assertFalse(f.exists());
	}

	/**
	 * The first check, made with the installed version, must offer an update in an AlertDialog.
	 * Raising versionName to 1.1 in the shadow package manager makes a fresh screen's check answer
	 * with the up-to-date toast instead.
	 */
	@Test
	public void settingCheckUpdateOffersNewVersionOrSaysUpToDate() {
		SettingActivity a = start(SettingActivity.class, null);
		click(a, R.id.setting_ll_update);
		// The dialog appears only after the server answers, so it is polled for.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("有新的版本出现", shadowOf(d).getTitle().toString());
		assertTrue(shadowOf(d).getMessage().toString().contains("兑换码"));
		shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionName = "1.1";
		SettingActivity b = start(SettingActivity.class, null);
		click(b, R.id.setting_ll_update);
		toast("您已经是最新版");
	}

	/**
	 * Logout must reset the static login flag, profile and phone as well as the stored login flag,
	 * then start the login screen and finish itself.
	 */
	@Test
	public void settingLogoutClearsLoginAndOpensLogin() {
		login();
		SettingActivity a = start(SettingActivity.class, null);
		click(a, R.id.setting_tv_loginout);
		assertFalse(MyApplication.login);
		assertNull(MyApplication.inforMoblie);
		assertEquals("", MyApplication.loginPhoneNum);
		assertFalse(MyApplication.preferenceUtil.getHasLogin());
		opens(a, LoginActivity.class);
		assertTrue(a.isFinishing());
	}

	/**
	 * The unpaid tab shows two orders, and the first is deleted. The paid and completed tabs hide
	 * the unpaid action bar. A completed order's action button must open the evaluation form, and
	 * tapping its row must open the details screen.
	 */
	@Test
	public void ordersTabsDeleteUnpaidAndEvaluateCompleted() {
		login();
		MyOrderActivity a = start(MyOrderActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.order_lv);
		waitFor(() -> lv.getChildCount() == 2);
		View r0 = lv.getChildAt(0);
		assertEquals("订单编号：201906020002", text(r0, R.id.item_order_tv_ordernum));
		assertEquals("总价：517.00", text(r0, R.id.item_order_tv_price));
		assertEquals("门店：福田车管家服务站", text(r0, R.id.item_order_tv_title));
		click(r0, R.id.item_order_tv_delete);
		waitFor(() -> lv.getAdapter().getCount() == 1);
		// A new screen reloads the list from the server, which proves the delete was not only
		// local.
		MyOrderActivity b = start(MyOrderActivity.class, null);
		ListView lv2 = (ListView) b.findViewById(R.id.order_lv);
		waitFor(() -> lv2.getChildCount() == 1);
		assertEquals("订单编号：201906010001", text(lv2.getChildAt(0), R.id.item_order_tv_ordernum));
		click(b, R.id.order_rb_paid);
		waitFor(() -> lv2.getChildCount() == 2);
		assertEquals(View.GONE, lv2.getChildAt(0).findViewById(R.id.item_order_ll_unpaid).getVisibility());
		click(b, R.id.order_rb_complete);
		// Waits until the completed list is both loaded and shows order 201903150008 at row 2, the
		// row the steps below use.
		waitFor(() -> lv2.getChildCount() == 4 && "订单编号：201903150008".equals(text(lv2.getChildAt(2), R.id.item_order_tv_ordernum)));
		assertEquals(View.GONE, lv2.getChildAt(0).findViewById(R.id.item_order_ll_unpaid).getVisibility());
		TextView evaluate = (TextView) lv2.getChildAt(2).findViewById(R.id.item_order_tv_topay);
		assertEquals("评价", evaluate.getText().toString());
		evaluate.performClick();
		Intent add = opens(b, AddEvaluationActivity.class);
		assertEquals("201903150008", add.getStringExtra("id"));
		assertEquals("1003", add.getStringExtra("storeid"));
		item(lv2, 2);
		Intent details = opens(b, MyOrderDetailsAcitivity.class);
		assertEquals(3, details.getIntExtra("type", 0));
		assertEquals("201903150008", details.getStringExtra("orderid"));
		assertEquals("1003", details.getStringExtra("storeid"));
		// The defaults 0 and 1 differ from the expected 3 and 0, so these checks prove the extras
		// were set.
		assertEquals(0, details.getIntExtra("isEvaluate", 1));
	}

	/**
	 * A completed order's details must show the header fields and a title button that opens the
	 * evaluation form. The first item of the goods grid must open goods 2003 in mode 1, with the
	 * order's store 1003 attached.
	 */
	@Test
	public void orderDetailsShowGoodsAndOpenThem() {
		login();
		Intent in = new Intent().putExtra("type", 3).putExtra("orderid", "201903150008").putExtra("isEvaluate", 0).putExtra("storeid", "1003");
		MyOrderDetailsAcitivity a = start(MyOrderDetailsAcitivity.class, in);
		waitFor(() -> "订单编号：201903150008".equals(text(a, R.id.orderdetalis_tv_ordernum)));
		assertEquals("店铺名称：福田车管家服务站", text(a, R.id.orderdetalis_tv_storename));
		assertEquals("总价：2240.00", text(a, R.id.orderdetalis_tv_totalprice));
		assertEquals("下单时间：2019-03-15 13:10:00", text(a, R.id.orderdetalis_tv_time));
		assertEquals("评价", text(a, R.id.title_right_show));
		click(a, R.id.title_right);
		Intent add = next(a);
		// Both extras are joined into one string, so a single failure message shows both.
		assertEquals("201903150008 1003", add.getStringExtra("id") + " " + add.getStringExtra("storeid"));
		item((AbsListView) a.findViewById(R.id.orderdetails_gvfsv), 0);
		Intent goods = opens(a, CommodityDetalis.class);
		assertEquals("2003", goods.getStringExtra("id"));
		assertEquals(1, goods.getIntExtra("type", 0));
		assertEquals("1003", ((NearbyListMoblie) goods.getSerializableExtra("nearby")).getId());
	}

	@Test
	public void orderedPackageOpensItsDetails() {
		login();
		Intent in = new Intent().putExtra("type", 3).putExtra("orderid", "201903010007").putExtra("isEvaluate", 0).putExtra("storeid", "1001");
		MyOrderDetailsAcitivity a = start(MyOrderDetailsAcitivity.class, in);
		waitFor(() -> "订单编号：201903010007".equals(text(a, R.id.orderdetalis_tv_ordernum)));
		item((AbsListView) a.findViewById(R.id.orderdetails_gvfsv), 0);
		CommodityDetalis d = start(CommodityDetalis.class, opens(a, CommodityDetalis.class));
		waitFor(() -> text(d, R.id.commoditydetils_tv_price).length() > 0);
		assertEquals("￥899.00", text(d, R.id.commoditydetils_tv_price));
	}

	/**
	 * Checks the order of validation: empty text is refused first, then a missing rating, each
	 * with its own toast.
	 */
	@Test
	public void addEvaluationAsksForTextAndRating() {
		login();
		AddEvaluationActivity a = start(AddEvaluationActivity.class, new Intent().putExtra("id", "201903010007").putExtra("storeid", "1001"));
		View submit = a.findViewById(R.id.addevaluat_btn_submit);
		submit.performClick();
		toast("请填写评价内容");
		type(a, R.id.et_addevaluate, "保养很仔细，价格公道");
		submit.performClick();
		toast("请选择评分");
	}

	@Test
	public void addEvaluationUploadsPhotosAndSharingAddsPoints() throws Exception {
		login();
		EvaluationActivity list = start(EvaluationActivity.class, null);
		ListView lv = (ListView) list.findViewById(R.id.evaluation_lv);
		waitFor(() -> lv.getChildCount() > 0);
		// Stays -1 unless the pending list holds order 201903010007; getChildAt(-1) would then
		// give null and the click would fail.
		int row = -1;
		for (int i = 0; i < lv.getChildCount(); i++)
			if ("201903010007".equals(text(lv.getChildAt(i), R.id.evaluation_tv_service)))
				row = i;
		click(lv.getChildAt(row), R.id.evaluation_tv_button);
		Intent in = next(list);
		assertEquals("1001", in.getStringExtra("storeid"));
		// Read before the form starts, so the later comparison counts only the points from this
		// evaluation and its share.
		int before = balance(0);
		AddEvaluationActivity a = start(AddEvaluationActivity.class, in);
		type(a, R.id.et_addevaluate, "保养很仔细，价格公道");
		((RatingBar) a.findViewById(R.id.rb_addevaluate_star)).setRating(4);
		AbsListView grid = (AbsListView) a.findViewById(R.id.addevaluat_gv_image);
		int[] colors = { Color.RED, Color.BLUE, Color.YELLOW };
		// Each pass taps grid position i to open the chooser, then answers it with a photo. The
		// colours differ, so the three bitmaps are distinct.
		for (int i = 0; i < 3; i++) {
			item(grid, i);
			pickPhoto(a, colors[i]);
		}
		assertEquals(3, grid.getAdapter().getCount());
		click(a, R.id.addevaluat_btn_submit);
		// The share dialog appears only after the submission has been answered, so it is polled
		// for.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.share_btn_weixinf).performClick();
		waitFor(() -> a.isFinishing());
		toast("分享成功");
		// The balance must end at before + 10, for example 100 becoming 110; it is polled because
		// the points are granted asynchronously.
		waitFor(() -> balance(0) == before + 10);

		EvaluationActivity done = start(EvaluationActivity.class, null);
		waitFor(() -> done.getFragmentManager().findFragmentByTag("AbDialogUtil") == null); // the pending list came first
		click(done, R.id.evaluation_rb_anecdote);
		ListView lv2 = (ListView) done.findViewById(R.id.evaluation_lv);
		waitFor(() -> lv2.getChildCount() > 0 && "保养很仔细，价格公道".equals(text(lv2.getChildAt(0), R.id.evaluation_tv_service)));
		item(lv2, 0);
		opens(done, CommentsDetailsAcitivity.class);
	}

	@Test
	public void addEvaluationOfAnEvaluatedOrderIsRefused() {
		login();
		// The server already holds an evaluation for order 201904010005, so even a complete form
		// must get the refusal toast, and the screen must stay open.
		AddEvaluationActivity again = start(AddEvaluationActivity.class, new Intent().putExtra("id", "201904010005").putExtra("storeid", "1001"));
		type(again, R.id.et_addevaluate, "再评一次");
		((RatingBar) again.findViewById(R.id.rb_addevaluate_star)).setRating(5);
		click(again, R.id.addevaluat_btn_submit);
		toast("该订单已评价");
		assertFalse(again.isFinishing());
	}

	@Test
	public void evaluationListsPendingAndDonePaged() {
		login();
		EvaluationActivity a = start(EvaluationActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.evaluation_lv);
		waitFor(() -> lv.getChildCount() > 0);
		assertEquals("201903150008", text(lv.getChildAt(0), R.id.evaluation_tv_service));
		click(a, R.id.evaluation_rb_anecdote);
		// A last row with this prefix marks the done list as loaded, since the pending rows may
		// still show just after the tab switch.
		waitFor(() -> lv.getChildCount() > 0 && text(lv.getChildAt(lv.getChildCount() - 1), R.id.evaluation_tv_service).startsWith("四轮定位"));
		assertEquals(View.INVISIBLE, lv.getChildAt(0).findViewById(R.id.evaluation_tv_button).getVisibility());
		int n = lv.getAdapter().getCount();
		pullUp(a.findViewById(R.id.evaluation_ptrv));
		toast("再怎么加载也没有了");
		assertEquals(n, lv.getAdapter().getCount());
	}

	/** The cart screen over two lines of the user's (and one of another user's). */
	static ShoppingCartActivity cartScreen() {
		login();
		// All three lines are written straight into the local cart database, which is closed
		// before the screen starts.
		ShoppingcartDao dao = new ShoppingcartDao(MyApplication.myAppContext);
		dao.startReadableDatabase();
		dao.insert(new ShoppingcartMoblie("2001", "", "全合成机油", "398.00", "1", PHONE, 1L, 1, "2001"));
		dao.insert(new ShoppingcartMoblie("2005", "", "手机支架", "59.00", "2", PHONE, 2L, 1, "2005"));
		dao.insert(new ShoppingcartMoblie("2003", "", "轮胎", "560.00", "1", "13900139000", 3L, 1, "2003"));
		dao.closeDatabase();
		ShoppingCartActivity a = start(ShoppingCartActivity.class, null);
		// Exactly two rows proves that the line under the other phone number is left out.
		waitFor(() -> ((ListView) a.findViewById(R.id.shoppingcart_lv)).getChildCount() == 2);
		return a;
	}

	@Test
	public void shoppingCartSettlesTheChosenLinesAtAStore() {
		ShoppingCartActivity a = cartScreen();
		click(a, R.id.shoppingcart_ch_all);
		click(a, R.id.shoppingcart_ch_settlement);
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(StoreChoiceActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(a).receiveResult(pick.intent, 1, new Intent().putExtra("nearby", new NearbyListMoblie("1003")));
		Intent firm = opens(a, FirmOrderActivity.class);
		assertEquals("1003", ((NearbyListMoblie) firm.getSerializableExtra("store")).getId());
		assertEquals(2, ((List<?>) firm.getSerializableExtra("shoppings")).size());
	}

	@Test
	public void shoppingCartChoiceQuantitiesAndTotal() {
		ShoppingCartActivity a = cartScreen();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcart_lv);
		click(a, R.id.shoppingcart_ch_settlement);
		toast("请选择要结算的商品");
		click(lv.getChildAt(1), R.id.item_shoppingcart_iv_plus);
		click(lv.getChildAt(0), R.id.item_shoppingcart_iv_minus);
		click(lv.getChildAt(0), R.id.item_shoppingcart_iv_chioce);
		assertEquals("合计:398.0", text(a, R.id.shoppingcart_ch_total));
		click(a, R.id.shoppingcart_ch_all);
		assertEquals("合计:575.0", text(a, R.id.shoppingcart_ch_total));
		assertEquals("结算(2)", text(a, R.id.shoppingcart_ch_settlement));
		((TextView) lv.getChildAt(1).findViewById(R.id.item_shoppingcart_et_num)).setText("1000");
		assertEquals("1", text(lv.getChildAt(1), R.id.item_shoppingcart_et_num));
		((TextView) lv.getChildAt(1).findViewById(R.id.item_shoppingcart_et_num)).setText("99999999999");
		assertEquals("1", text(lv.getChildAt(1), R.id.item_shoppingcart_et_num));
		assertEquals("合计:457.0", text(a, R.id.shoppingcart_ch_total));
		assertEquals("1", cart().get(1).getNum());
		click(lv.getChildAt(0), R.id.item_shoppingcart_iv_chioce);
		assertEquals("结算(1) 合计:59.0", text(a, R.id.shoppingcart_ch_settlement) + " " + text(a, R.id.shoppingcart_ch_total));
	}

	/**
	 * A short screen forces the list to reuse row views. Each line's title ends with its own
	 * quantity (title 商品i, quantity i), so after scrolling every stored line must still pair the
	 * two; a reused view writing its quantity into another line would break that.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void shoppingCartScrollKeepsEachLinesQuantity() {
		login();
		ShoppingcartDao dao = new ShoppingcartDao(MyApplication.myAppContext);
		dao.startReadableDatabase();
		for (int i = 1; i <= 12; i++)
			dao.insert(new ShoppingcartMoblie("30" + (10 + i), "", "商品" + i, "10.00", "" + i, PHONE, i, 1, "30" + (10 + i)));
		dao.closeDatabase();
		ShoppingCartActivity a = start(ShoppingCartActivity.class, null);
		ListView lv = (ListView) a.findViewById(R.id.shoppingcart_lv);
		waitFor(() -> lv.getChildCount() > 0);
		// Fewer children than lines proves the list did not lay out all twelve rows, so scrolling
		// must reuse views.
		assertTrue(lv.getChildCount() < 12);
		lv.scrollListBy(lv.getHeight());
		// Runs the work posted by the scroll before the position is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(lv.getFirstVisiblePosition() > 0);
		for (ShoppingcartMoblie m : cart())
			assertEquals("商品" + m.getNum(), m.getTitle());
	}

	@Test
	public void shoppingCartDeletesTheChosenLines() {
		ShoppingCartActivity a = cartScreen();
		ListView lv = (ListView) a.findViewById(R.id.shoppingcart_lv);
		click(lv.getChildAt(1), R.id.item_shoppingcart_iv_chioce);
		click(a, R.id.title_right);
		waitFor(() -> lv.getChildCount() == 1);
		assertEquals(1, cart().size());
		assertEquals("2001", cart().get(0).getId());
	}

	@Test
	public void pointsOfChosenStoreRulesAndExchangeCodes() {
		login();
		MyPoints a = start(MyPoints.class, null);
		assertEquals(310, balanceOn(a, 1));
		ListView lv = (ListView) a.findViewById(R.id.lv_mypoint);
		waitFor(() -> lv.getChildCount() == 2);
		assertEquals("开卡赠送", text(lv.getChildAt(1), R.id.item_points_tv_record));
		assertEquals("+300", text(lv.getChildAt(1), R.id.item_points_tv_points));
		pullUp(a.findViewById(R.id.mypoints_ptrv));
		toast("再怎么加载也没有了");
		click(a, R.id.point_iv_rule);
		start(PointsRuleActivity.class, opens(a, PointsRuleActivity.class));
		click(a, R.id.title_right);
		Intent codes = next(a);
		assertEquals("1003", codes.getStringExtra("storeid"));
		MyExchangeListActivity e = start(MyExchangeListActivity.class, codes);
		ListView el = (ListView) e.findViewById(R.id.myexchange_lv);
		waitFor(() -> el.getChildCount() == 1);
		// Non-digits are stripped, so only the code's digits are compared.
		assertEquals("83376104", text(el.getChildAt(0), R.id.exchange_tv_code).replaceAll("\\D", ""));
		click(e, R.id.exchange_rb_exchange);
		waitFor(() -> el.getChildCount() == 1 && text(el.getChildAt(0), R.id.exchange_tv_code).contains("60418832"));
	}

	// ---------- helpers ----------
	static void login() {
		// Logs PHONE in through the real login screen; the screen finishing is taken as the sign
		// that login went through.
		LoginActivity l = start(LoginActivity.class, null);
		type(l, R.id.login_et_username, PHONE);
		type(l, R.id.login_et_password, "123456");
		click(l, R.id.login_btn_confirm);
		waitFor(() -> l.isFinishing());
	}

	/**
	 * Logs in, starts the main screen and switches to the mine tab, then waits until the name
	 * label is filled from the profile.
	 */
	static MainActivity openMineTab() {
		login();
		MainActivity main = start(MainActivity.class, null);
		click(main, R.id.mian_rb_fourth);
		// The tab's views may not exist at once, so the lookup itself is part of the poll.
		waitFor(() -> main.findViewById(R.id.mine_tv_name) != null && text(main, R.id.mine_tv_name).startsWith("昵称:"));
		return main;
	}

	/** Balance on the store at row storeRow of the store dialog of a new MyPoints screen. */
	int balance(int storeRow) {
		// A fresh screen is started each time, so the balance is read from the server again rather
		// than from an earlier screen.
		return balanceOn(start(MyPoints.class, null), storeRow);
	}

	/**
	 * Picks a store in the screen's dialog, waits for the balance label, then keeps only its
	 * digits, so a label ending in 310 gives 310. Every digit in the label counts, so it must
	 * carry no other digits.
	 */
	static int balanceOn(MyPoints a, int storeRow) {
		item(dialogList(a), storeRow);
		waitFor(() -> text(a, R.id.point_tv_mine).startsWith("当前积分"));
		return Integer.parseInt(text(a, R.id.point_tv_mine).replaceAll("\\D", ""));
	}

	/**
	 * Reads every cart line stored under PHONE straight from the database, bypassing the screen,
	 * and closes the database before returning the list.
	 */
	static List<ShoppingcartMoblie> cart() {
		ShoppingcartDao dao = new ShoppingcartDao(MyApplication.myAppContext);
		dao.startReadableDatabase();
		List<ShoppingcartMoblie> l = dao.queryList("userid=?", new String[] { PHONE });
		dao.closeDatabase();
		return l;
	}

	/** The camera answer to the picture chooser that host opened, handed back to host. */
	static void pickPhoto(Activity host, int color) {
		// Takes the chooser request the host just made, so the host must have called
		// startActivityForResult right before.
		ShadowActivity.IntentForResult req = shadowOf(host).getNextStartedActivityForResult();
		SelectPicPopupWindow p = start(SelectPicPopupWindow.class, req.intent);
		click(p, R.id.selectpic_btn_camera);
		// A 40 × 30 bitmap of one colour goes back as the camera's answer, under the data extra
		// with RESULT_OK.
		Bitmap bm = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("data", bm));
		// The chooser's own result code and intent go back to the host under the host's original
		// request.
		shadowOf(host).receiveResult(req.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
	}

	/**
	 * Builds the row with getView and no view to reuse, so positions off screen or in dialog lists
	 * work too; the id passed is the position.
	 */
	static void item(AbsListView lv, int pos) {
		View v = lv.getAdapter().getView(pos, null, lv);
		lv.performItemClick(v, pos, pos);
		waitFor(() -> true);
	}

	static <T extends Activity> T start(Class<T> c, Intent in) {
		// setup runs create, start, postCreate, resume and visible in that order; a null intent is
		// allowed.
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/**
	 * Consumes the next started intent and fails unless it targets class c.
	 */
	static Intent opens(Activity a, Class<?> c) {
		Intent in = next(a);
		assertEquals(c.getName(), in.getComponent().getClassName());
		return in;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static void click(View v, int id) {
		v.findViewById(id).performClick();
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Only the latest toast is compared, so a toast replaced by another before the poll sees it is
	 * missed.
	 */
	static void toast(String s) {
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Consumes one started intent per call, and gives null when none was started.
	 */
	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
