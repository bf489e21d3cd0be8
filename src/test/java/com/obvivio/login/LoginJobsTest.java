/*
 * Robolectric tests of the login, register, find-password, bind and profile-completion screens.
 * Each test types into fields with type, presses buttons with click, which idles the main looper
 * so that checks done on the spot have already shown their toast, and compares the latest toast
 * text. Validation tests are table driven: each row holds field values and the toast expected.
 * Server-side effects are checked through the api helper and by reading the test server's private
 * fields through field. Tests that change shared server state put it back in a finally block.
 */
package com.obvivio.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.obvivio.AppTestBase;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.login.BindActivity;
import com.obvivio.modular.login.FindPwdActivity;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.login.PerfectActivity;
import com.obvivio.modular.login.RegisterActivity;
import com.obvivio.modular.login.RegisteredTerms;
import com.obvivio.modular.login.model.BindModel;
import com.obvivio.modular.mine.activity.MineInforActivity;
import com.obvivio.modular.mine.model.MineInforMoblie;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestBase {
	/**
	 * An account that exists on the test server with this password, as the successful login shows.
	 */
	private static final String PHONE = "13800138000", PWD = "123456";

	@Test
	public void loginChecksNameAndPassword() {
		LoginActivity a = start(LoginActivity.class, null);
		// Each case gives username, password and expected toast, ordered so that each later case
		// passes the checks before it.
		String[][] cases = { { "", PWD, str(R.string.error_name) }, { "1380013800-", PWD, str(R.string.error_name_expr) },
				{ "1380013800", PWD, "请输入11位有效手机号" }, { PHONE, "", str(R.string.error_pwd) }, { PHONE, "12345", str(R.string.error_pwd_length1) } };
		for (String[] c : cases) {
			type(a, R.id.login_et_username, c[0]);
			type(a, R.id.login_et_password, c[1]);
			click(a, R.id.login_btn_confirm);
			assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused inputs logged the user in.
		assertFalse(MyApplication.login);
	}

	@Test
	public void loginWithRightPasswordRemembersIt() {
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.login_et_username, PHONE);
		type(a, R.id.login_et_password, PWD);
		((CheckBox) a.findViewById(R.id.login_check)).setChecked(true);
		click(a, R.id.login_btn_confirm);
		waitFor(a::isFinishing);
		assertTrue(MyApplication.login);
		assertEquals(PHONE, MyApplication.loginPhoneNum);
		assertEquals("张先生", MyApplication.inforMoblie.getUserName());
		assertEquals("1001", MyApplication.inforMoblie.getStoreId());
		assertTrue(MyApplication.preferenceUtil.getHasLogin());
		LoginActivity b = start(LoginActivity.class, null);
		assertEquals(PHONE, text(b, R.id.login_et_username));
		assertEquals(PWD, text(b, R.id.login_et_password));
		assertTrue(((CheckBox) b.findViewById(R.id.login_check)).isChecked());
		// remember unticked: the password is kept no longer
		((CheckBox) b.findViewById(R.id.login_check)).setChecked(false);
		click(b, R.id.login_btn_confirm);
		waitFor(b::isFinishing);
		assertNull(MyApplication.preferenceUtil.getPwd());
	}

	@Test
	public void loginWithWrongPasswordShowsServerMessage() {
		LoginActivity a = start(LoginActivity.class, null);
		type(a, R.id.login_et_username, PHONE);
		type(a, R.id.login_et_password, "654321");
		click(a, R.id.login_btn_confirm);
		// The server's refusal is shown as a toast and the screen stays open.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(MyApplication.login);
		assertFalse(a.isFinishing());
	}

	@Test
	public void loginScreenPagesBannerAndLinksFindPwdAndRegister() throws Exception {
		LoginActivity a = start(LoginActivity.class, null);
		AbSlidingPlayView banner = (AbSlidingPlayView) a.findViewById(R.id.login_absp);
		// The expected banner count is fetched from the server first, so the wait compares against
		// a fixed number.
		int n = ((List<?>) api("getbanner", "typeID", "4").get("data")).size();
		waitFor(() -> banner.getCount() == n);
		click(a, R.id.login_btn_tofindpwd);
		assertEquals(FindPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The title's right button opens the register screen.
		click(a, R.id.title_right);
		assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerNewPhoneBindsLogsInAndGetsGift() throws Exception {
		String phone = "13700137001";
		// The points rules must be loaded into MyApplication before registering.
		waitFor(() -> !MyApplication.pointsConfigMoblies.isEmpty());
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.title_right);
		RegisterActivity r = start(RegisterActivity.class, shadowOf(login).getNextStartedActivity());
		askCode(r, R.id.register_et_username, phone, R.id.register_btn_getverify);
		type(r, R.id.register_et_verify, sms(phone));
		// The existing account is given as inviter; its points at store 1005 are checked at the
		// end.
		type(r, R.id.register_et_invite, PHONE);
		((CheckBox) r.findViewById(R.id.register_check)).setChecked(true);
		click(r, R.id.register_btn_confirm);
		waitFor(r::isFinishing);
		assertEquals("请绑定信息", ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(r).getNextStartedActivity();
		// Registering a new phone finishes the register screen and asks for a MineInforActivity
		// with type 1.
		assertEquals(1, i.getIntExtra("type", 0));
		MineInforActivity m = start(MineInforActivity.class, i);
		assertEquals(phone, text(m, R.id.mineinfor_et_phone));
		pick(m, R.id.mineinfor_sp_province, "北京");
		pick(m, R.id.mineinfor_sp_city, "北京");
		pick(m, R.id.mineinfor_sp_area, "朝阳区");
		Spinner store = (Spinner) m.findViewById(R.id.perfec_sp_store);
		// After the province, city and area are picked, one store is offered; it becomes the
		// user's store 1005.
		waitFor(() -> store.getCount() == 1);
		type(m, R.id.mineinfor_et_nickname, "王小明");
		type(m, R.id.perfec_et_password, "abc123");
		type(m, R.id.perfec_et_confirmpassword, "abc123");
		click(m, R.id.mineinfor_btn_save);
		waitFor(m::isFinishing);
		// Saving finishes both the form and the LoginActivity started at the beginning.
		assertTrue(login.isFinishing());
		assertTrue(MyApplication.login);
		assertEquals(phone, MyApplication.loginPhoneNum);
		assertEquals("王小明", MyApplication.inforMoblie.getUserName());
		assertEquals("1005", MyApplication.inforMoblie.getStoreId());
		// The new user has exactly one order, at store 1005.
		List<Map<String, Object>> orders = data(api("orderlist", "userid", phone, "type", "1"));
		assertEquals(1, orders.size());
		assertEquals("1005", orders.get(0).get("storeId"));
		String invitePoints = null;
		List<Map<String, Object>> rules = data(api("getPointsConfig"));
		// The inviter's expected points come from the rule whose action contains the invite word;
		// if no rule matches, invitePoints stays null.
		for (Map<String, Object> rule : rules)
			if (rule.get("action").toString().contains("邀请"))
				invitePoints = rule.get("points").toString();
		assertEquals(invitePoints, ((Map<?, ?>) api("mypoints", "userid", PHONE, "storeid", "1005").get("data")).get("mypoints"));
	}

	@Test
	public void registerChecksPhoneCodeAgreementAndInvite() throws Exception {
		RegisterActivity r = start(RegisterActivity.class, null);
		Button get = (Button) r.findViewById(R.id.register_btn_getverify);
		type(r, R.id.register_et_username, "1370013700");
		// A ten-digit phone is refused before any request, and the button stays clickable.
		click(r, R.id.register_btn_getverify);
		assertEquals("请输入11位有效手机号", ShadowToast.getTextOfLatestToast());
		assertTrue(get.isClickable());
		String phone = "13700137002";
		askCode(r, R.id.register_et_username, phone, R.id.register_btn_getverify);
		// Once the code is sent, the button shows a countdown ending in the seconds word and
		// cannot be pressed.
		assertTrue(get.getText().toString().endsWith("秒"));
		assertFalse(get.isClickable());
		String code = sms(phone);
		// Columns are phone, code, agreement ticked, invite phone and expected toast; the third
		// case shows the code is tied to the phone that asked for it.
		Object[][] cases = { { "1370013700", code, true, "", "请输入11位有效手机号" }, { phone, code + "1", true, "", "验证码错误" },
				{ "13700137003", code, true, "", "接受验证码的手机号与当前手机号不一致" }, { phone, code, false, "", str(R.string.error_agreement) },
				{ phone, code, true, "1380013800", "邀请人请输入11位有效手机号" } };
		for (Object[] c : cases) {
			type(r, R.id.register_et_username, (String) c[0]);
			type(r, R.id.register_et_verify, (String) c[1]);
			((CheckBox) r.findViewById(R.id.register_check)).setChecked((Boolean) c[2]);
			type(r, R.id.register_et_invite, (String) c[3]);
			click(r, R.id.register_btn_confirm);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// No case got as far as starting another screen.
		assertNull(shadowOf(r).getNextStartedActivity());
		// Idling the main looper by 60 seconds runs the countdown out; the button then reads as a
		// retry and is clickable again.
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("重新验证", get.getText().toString());
		assertTrue(get.isClickable());
	}

	@Test
	public void registerTellsRegisteredAndUnfinishedPhonesApart() throws Exception {
		RegisterActivity r = start(RegisterActivity.class, null);
		((CheckBox) r.findViewById(R.id.register_check)).setChecked(true);
		askCode(r, R.id.register_et_username, PHONE, R.id.register_btn_getverify);
		type(r, R.id.register_et_verify, sms(PHONE));
		click(r, R.id.register_btn_confirm);
		// An already registered phone is refused by the server, and the screen stays.
		waitFor(() -> "手机号重复".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(r).getNextStartedActivity());
		assertFalse(r.isFinishing());
		// A phone known to a store but without a password leads to profile completion instead.
		String phone = "13900139000"; // 李女士: known to a store, no password yet
		askCode(r, R.id.register_et_username, phone, R.id.register_btn_getverify);
		type(r, R.id.register_et_verify, sms(phone));
		click(r, R.id.register_btn_confirm);
		waitFor(r::isFinishing);
		assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
		Intent i = shadowOf(r).getNextStartedActivity();
		// The completion screen gets the known profile, with store 1002, in the "mineinfor" extra.
		assertEquals("1002", ((MineInforMoblie) i.getSerializableExtra("mineinfor")).getStoreId());
		MineInforActivity m = start(MineInforActivity.class, i);
		assertEquals("李女士", text(m, R.id.mineinfor_et_nickname));
		// The store is taken from that profile, so the store spinner holds just one entry and is
		// disabled.
		assertFalse(m.findViewById(R.id.perfec_sp_store).isEnabled());
		assertEquals(1, ((Spinner) m.findViewById(R.id.perfec_sp_store)).getCount());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void registerFormChecksOfMineInfor() {
		// Starts the profile form directly, with type 1 and an empty profile, as the register
		// screen would.
		Intent i = new Intent().putExtra("phone", "13700137004").putExtra("type", 1).putExtra("mineinfor", new MineInforMoblie());
		MineInforActivity m = start(MineInforActivity.class, i);
		waitFor(() -> m.getFragmentManager().findFragmentByTag("AbDialogUtil") == null); // the first region's stores came
		// With no store picked yet, the store toast comes before any other check.
		click(m, R.id.mineinfor_btn_save);
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
		pick(m, R.id.mineinfor_sp_province, "北京");
		pick(m, R.id.mineinfor_sp_city, "北京");
		pick(m, R.id.mineinfor_sp_area, "朝阳区");
		Spinner store = (Spinner) m.findViewById(R.id.perfec_sp_store);
		waitFor(() -> store.getCount() == 1);
		// Columns are nickname, password, confirm, birthday and expected toast; a 30th of February
		// is refused as a date.
		String[][] cases = { { "小王", "", "", "", "请输入密码" }, { "小王", "abc123", "", "", "请再次输入密码" }, { "小王", "abc123", "abc124", "", "两次密码不一致" },
				{ "", "abc123", "abc123", "", "请填写您的昵称" }, { "小王", "abc12", "abc12", "", str(R.string.error_pwd_length1) },
				{ "小王", "abc123", "abc123", "1990-2-30", "请选择正确的日期" } };
		for (String[] c : cases) {
			type(m, R.id.mineinfor_et_nickname, c[0]);
			type(m, R.id.perfec_et_password, c[1]);
			type(m, R.id.perfec_et_confirmpassword, c[2]);
			type(m, R.id.mineinfor_tv_birthday, c[3]);
			click(m, R.id.mineinfor_btn_save);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(m.isFinishing());
		// a gift without a message still ends the registration
		Map<String, Object> gift = (Map<String, Object>) ((Map<String, Object>) field(server, "db")).get("gift");
		Object title = gift.remove("msg_title");
		try {
			// Started only so that its finishing can be checked after the save.
			LoginActivity login = start(LoginActivity.class, null);
			// Clears the bad date left by the last case so the save can go through.
			type(m, R.id.mineinfor_tv_birthday, "");
			click(m, R.id.mineinfor_btn_save);
			waitFor(m::isFinishing);
			assertTrue(login.isFinishing());
		} finally {
			gift.put("msg_title", title);
		}
	}

	@Test
	public void findPwdSetsNewPasswordForLogin() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.login_btn_tofindpwd);
		FindPwdActivity f = start(FindPwdActivity.class, shadowOf(login).getNextStartedActivity());
		askCode(f, R.id.findpwd_et_username, PHONE, R.id.findpwd_btn_getverify);
		type(f, R.id.findpwd_et_password, "654321");
		type(f, R.id.findpwd_et_confirmpassword, "654321");
		type(f, R.id.findpwd_et_verify, sms(PHONE));
		click(f, R.id.findpwd_btn_confirm);
		waitFor(f::isFinishing);
		assertEquals("修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
		// The password change shows on a fresh login: the old password is refused and the new one
		// works.
		try {
			LoginActivity old = start(LoginActivity.class, null);
			type(old, R.id.login_et_username, PHONE);
			type(old, R.id.login_et_password, PWD);
			click(old, R.id.login_btn_confirm);
			waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
			type(old, R.id.login_et_password, "654321");
			click(old, R.id.login_btn_confirm);
			waitFor(old::isFinishing);
			assertTrue(MyApplication.login);
		} finally {
			// Puts the shared account's password back with a new code from getVeri, so the other
			// tests can still log in with PWD.
			api("findpwd", "phonenum", PHONE, "password", PWD, "code", (String) api("getVeri", "userPhone", PHONE).get("veriNum"));
		}
	}

	@Test
	public void findPwdChecksAndServerRefusal() throws Exception {
		FindPwdActivity f = start(FindPwdActivity.class, null);
		// This number is refused before any request, with a different message from the register
		// screen's.
		type(f, R.id.findpwd_et_username, "12345678901");
		click(f, R.id.findpwd_btn_getverify);
		assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
		// A phone with no account passes every check on the device, and only the server refuses
		// it.
		String phone = "13700137009"; // no account
		askCode(f, R.id.findpwd_et_username, phone, R.id.findpwd_btn_getverify);
		String code = sms(phone);
		String[][] cases = { { "", "", code, "请输入密码" }, { "654321", "", code, "请再次输入密码" }, { "654321", "654320", code, "两次密码不一致" },
				{ "654321", "654321", code + "1", "验证码错误" } };
		for (String[] c : cases) {
			type(f, R.id.findpwd_et_password, c[0]);
			type(f, R.id.findpwd_et_confirmpassword, c[1]);
			type(f, R.id.findpwd_et_verify, c[2]);
			click(f, R.id.findpwd_btn_confirm);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The right code, after the failing cases, sends the request to the server.
		type(f, R.id.findpwd_et_verify, code);
		click(f, R.id.findpwd_btn_confirm);
		waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(f.isFinishing());
	}

	@Test
	public void registerShowsTermsAndGoesBackToLogin() {
		RegisterActivity r = start(RegisterActivity.class, null);
		click(r, R.id.register_btn_toread);
		RegisteredTerms t = start(RegisteredTerms.class, shadowOf(r).getNextStartedActivity());
		assertEquals("示例使用协议", text(t, R.id.title_text));
		// The link back to login finishes the register screen.
		click(r, R.id.register_tv_tologin);
		assertTrue(r.isFinishing());
	}

	@Test
	public void bindAndPerfectSendTheirForms() throws Exception {
		String phone = "13700137005";
		// The profile handed to the bind screen, read from JSON with Gson.
		BindModel model = new Gson().fromJson("{phoneNum:'" + phone + "',nickName:'赵六',birthday:'1990-01-02',age:'30',address:'深南大道1号'}",
				BindModel.class);
		BindActivity b = start(BindActivity.class, new Intent().putExtra("", model));
		assertEquals("赵六", text(b, R.id.bind_tv_nickname));
		type(b, R.id.bind_et_password, "abc123");
		type(b, R.id.bind_et_confirmpassword, "abc123");
		// The bind button's id is spelled bing, as in the layout.
		click(b, R.id.bing_btn_tobind);
		waitFor(b::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Logging in on the server with the new password shows the account exists and kept the
		// address from the profile.
		Map<String, Object> user = data(api("userLogin", "loginName", phone, "password", "abc123"));
		assertEquals("深南大道1号", user.get("address"));

		PerfectActivity p = start(PerfectActivity.class, new Intent().putExtra("phone", phone));
		Spinner store = (Spinner) p.findViewById(R.id.perfec_sp_store);
		// The server's store list is fetched first, so the spinner count can be compared with its
		// size.
		List<Map<String, Object>> stores = data(api("prefectstorlist"));
		waitFor(() -> store.getCount() == stores.size());
		store.setSelection(1);
		// Idling lets the selection listener record the second store before saving.
		ShadowLooper.idleMainLooper();
		type(p, R.id.perfec_et_nickname, "赵小六");
		type(p, R.id.perfec_et_address, "工业八路9号");
		type(p, R.id.perfec_et_password, "abc123");
		type(p, R.id.perfec_et_confirmpassword, "abc123");
		click(p, R.id.bing_btn_confirm);
		waitFor(p::isFinishing);
		user = data(api("userLogin", "loginName", phone, "password", "abc123"));
		assertEquals("赵小六", user.get("userName"));
		assertEquals("工业八路9号", user.get("address"));
		// The saved store is the id of the store at index 1 of the server list.
		assertEquals(stores.get(1).get("id"), user.get("storeId"));
	}

	@Test
	public void bindAndPerfectCheckTheirForms() throws Exception {
		BindModel model = new Gson().fromJson("{phoneNum:'13700137006'}", BindModel.class);
		BindActivity b = start(BindActivity.class, new Intent().putExtra("", model));
		// Columns are password, confirm and expected toast; the third case uses a 21-character
		// password.
		String[][] bind = { { "", "", "请输入密码" }, { "abc12", "", str(R.string.error_pwd_length1) },
				{ "abcdefghij0123456789x", "", str(R.string.error_pwd_length2) }, { "abc123", "", "请在输入一次密码" }, { "abc123", "abc124", "两次密码不一致" } };
		for (String[] c : bind) {
			type(b, R.id.bind_et_password, c[0]);
			type(b, R.id.bind_et_confirmpassword, c[1]);
			click(b, R.id.bing_btn_tobind);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		PerfectActivity p = start(PerfectActivity.class, new Intent().putExtra("phone", PHONE));
		Spinner store = (Spinner) p.findViewById(R.id.perfec_sp_store);
		waitFor(() -> store.getCount() > 0);
		// Columns are nickname, address, password, confirm and expected toast.
		String[][] perfect = { { "", "地址", "123456", "123456", "请输入昵称" }, { "昵称", "", "123456", "123456", "请输入地址" },
				{ "昵称", "地址", "", "123456", "请输入密码" }, { "昵称", "地址", "123456", "", "请再次输入密码" }, { "昵称", "地址", "123456", "123457", "两次密码不一致" } };
		for (String[] c : perfect) {
			type(p, R.id.perfec_et_nickname, c[0]);
			type(p, R.id.perfec_et_address, c[1]);
			type(p, R.id.perfec_et_password, c[2]);
			type(p, R.id.perfec_et_confirmpassword, c[3]);
			click(p, R.id.bing_btn_confirm);
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// Once every field passes, the request goes to the server, whose refusal for this existing
		// account is shown as a toast; neither screen finishes.
		type(p, R.id.perfec_et_confirmpassword, "123457");
		type(p, R.id.perfec_et_password, "123457");
		click(p, R.id.bing_btn_confirm);
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(p.isFinishing() || b.isFinishing());
	}

	// ---------- helpers ----------
	private static <T extends Activity> T start(Class<T> c, Intent i) {
		// A null intent is accepted; setup takes the activity through create, start and resume.
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static void click(Activity a, int id) {
		// Idling after the click runs anything the handler posted to the main looper.
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static String str(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Types the phone and asks for a code; returns when the screen says it was sent. */
	private static void askCode(Activity a, int phoneId, String phone, int buttonId) {
		// Resetting the toasts keeps an earlier send-success toast from ending the wait at once.
		ShadowToast.reset();
		type(a, phoneId, phone);
		click(a, buttonId);
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The code the server "texted" to the phone. */
	@SuppressWarnings("unchecked")
	private static String sms(String phone) throws Exception {
		// Reads the test server's private veri map, which holds the code last sent to each phone.
		return ((Map<String, String>) field(server, "veri")).get(phone);
	}

	/** Chooses the spinner row whose text starts with the given text. */
	private static void pick(Activity a, int id, String text) {
		Spinner sp = (Spinner) a.findViewById(id);
		for (int i = 0; i < sp.getCount(); i++) {
			// Each spinner row holds its text in the sp_choice view; matching is by prefix.
			TextView tv = (TextView) sp.getAdapter().getView(i, null, sp).findViewById(R.id.sp_choice);
			if (tv.getText().toString().startsWith(text)) {
				sp.setSelection(i);
				// Picking a region starts loading the next level, so this waits for the loading
				// fragment to go.
				waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
				return;
			}
		}
		// The test fails if no row starts with the text.
		fail("no " + text);
	}

	@SuppressWarnings("unchecked")
	private static <T> T data(Map<String, Object> answer) {
		// The status is compared with the double 200.0, so the parsed answer must hold numbers as
		// doubles; the whole answer is the failure message.
		assertEquals(answer.toString(), 200.0, answer.get("status"));
		return (T) answer.get("data");
	}
}
