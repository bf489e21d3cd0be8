/*
 * Robolectric tests that drive InformationActivity and check what it shows against rows seeded
 * into the local InformationDao and data on the test server reached through the inherited login
 * and api helpers. Each information test logs in, seeds rows, and only then builds the activity,
 * so the first load already sees them. When the user has several stores, a choice dialog must be
 * answered before the tab counts arrive. The rows helper checks a tab, waits for the loading
 * dialog fragment tagged "AbDialogUtil" to go, and reads each row's content text. Two further
 * tests cover the push client id kept by MainActivity and a pushed text opening DialogActivity.
 */
package com.obvivio.information;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.igexin.sdk.PushConsts;
import com.obvivio.AppTestBase;
import com.obvivio.app.MainActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.information.activity.InformationActivity;
import com.obvivio.modular.information.moblie.InformationDao;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.obvivio.view.DialogActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class InformationJobsTest extends AppTestBase {
	/**
	 * Phone of the logged-in user; the seeded insurance rows and the server calls below are keyed
	 * by it.
	 */
	static final String USER = "13800138000";

	@Test
	public void informationShowsEachTabWithItsCount() {
		login(USER);
		// Two live rows for this user, one with the deleted flag set to 1, and one for another
		// phone; the insurance count of 2 expected below shows only this user's undeleted rows are
		// counted.
		insurance(USER, "i1", 0);
		insurance(USER, "i2", 0);
		insurance(USER, "i3", 1); // deleted by the user
		insurance("13900139000", "i4", 0);
		// Built after login and seeding, because setup runs the first load.
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		ListView stores = storeChoice();
		// This user has two stores, so the store choice dialog is shown; a single-store user gets
		// no dialog (see the third test).
		assertEquals(2, stores.getCount());
		assertEquals("科技园汽车服务中心", text(stores.getAdapter(), 0));
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		// The loading dialog fragment going away is taken as the sign that every tab's count has
		// arrived.
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null); // all counts came
		// Each tab label reads as its name followed by the count in parentheses.
		assertEquals("保养提醒(1)", label(a, R.id.information_rb_maintain));
		assertEquals("系统提醒(2)", label(a, R.id.information_rb_forum));
		assertEquals("订单提醒(2)", label(a, R.id.information_rb_encyclopedia));
		assertEquals("保险提醒(2)", label(a, R.id.information_rb_anecdote));

		// rows clicks the tab on every call, so each call here reloads the list before reading it.
		assertEquals(2, rows(a, R.id.information_rb_encyclopedia).size());
		assertTrue(rows(a, R.id.information_rb_encyclopedia).get(0).contains("订单201905100003已付款"));
		List<String> insured = rows(a, R.id.information_rb_anecdote);
		assertEquals(2, insured.size());
		assertTrue(insured.contains("保险提醒\ni1") && insured.contains("保险提醒\ni2"));
		// The maintenance rows depend on the store picked, here index 0.
		assertTrue(rows(a, R.id.information_rb_maintain).get(0).contains("粤B12345"));
		assertTrue(rows(a, R.id.information_rb_forum).get(0).startsWith("活动通知"));
	}

	@Test
	public void informationMaintenanceFollowsTheChosenStore() {
		login(USER);
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		ListView stores = storeChoice();
		assertEquals("福田车管家服务站", text(stores.getAdapter(), 1));
		// Picking the second store instead leaves the maintenance tab with no rows.
		stores.performItemClick(stores.getAdapter().getView(1, null, stores), 1, 1);
		// The order tab's label is waited on because the maintenance label gets no count here.
		waitFor(() -> label(a, R.id.information_rb_encyclopedia).equals("订单提醒(2)"));
		assertTrue(rows(a, R.id.information_rb_maintain).isEmpty());
		// With zero rows the label has no parenthesised count at all.
		assertEquals("保养提醒", label(a, R.id.information_rb_maintain));
	}

	@Test
	public void informationWithOneStoreCountsAtOnce() {
		login("13900139000");
		insurance("13900139000", "i5", 0);
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		// With one store the counts load at once, with no dialog to answer first.
		waitFor(() -> label(a, R.id.information_rb_anecdote).equals("保险提醒(1)"));
		assertNull(storeDialog());
		assertTrue(rows(a, R.id.information_rb_forum).isEmpty());
		assertEquals("系统提醒", label(a, R.id.information_rb_forum));
	}

	@Test
	public void informationDeletesARowOfTheShownTab() {
		login(USER);
		// A system message pushed on the server, so the system tab lists three rows.
		api("PushMessage", "userPhone", USER, "title", "系统通知", "text", "test");
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		ListView stores = storeChoice();
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null); // all counts came
		// the system tab stays checked and showing its rows
		ListView lv = (ListView) a.findViewById(R.id.information_lv);
		// No tab was clicked, so the list shows the tab that is checked at start.
		assertEquals(3, lv.getCount());
		// Row views are built with a null convert view; the delete icon lives inside each row.
		View delete = lv.getAdapter().getView(0, null, lv).findViewById(R.id.information_iv_detele);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		waitFor(() -> lv.getCount() == 2);
		// The server's type 1 list matches the two rows left, so the delete reached the server and
		// not just the adapter.
		assertEquals(2, ((List<?>) api("informationlist", "userid", USER, "type", "1").get("data")).size());
	}

	@Test
	public void informationShowsTheRowsOfTheLastCheckedTab() {
		login("13900139000");
		insurance("13900139000", "i6", 0);
		InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
		waitFor(() -> label(a, R.id.information_rb_anecdote).equals("保险提醒(1)"));
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		// the order tab's answer comes after the user went on to the insurance tab
		a.findViewById(R.id.information_rb_encyclopedia).performClick();
		a.findViewById(R.id.information_rb_anecdote).performClick();
		ShadowLooper.idleMainLooper();
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		ListView lv = (ListView) a.findViewById(R.id.information_lv);
		assertEquals(1, lv.getCount());
		// Insurance rows show the title, a newline, then the message.
		assertEquals("保险提醒\ni6", text(lv.getAdapter().getView(0, null, lv), R.id.information_tv_content));
	}

	@Test
	public void informationTakesAnEmptyStoreAnswer() {
		login("13900139000");
		// Two empty answers, one without a data key and one whose data is an empty object; the
		// activity must show an empty list for either.
		for (String answer : new String[] { "{\"status\":200,\"message\":\"成功\"}", "{\"status\":200,\"message\":\"成功\",\"data\":{}}" })
			answering(answer, () -> {
				InformationActivity a = Robolectric.buildActivity(InformationActivity.class).setup().get();
				ShadowLooper.idleMainLooper();
				waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
				assertEquals(0, ((ListView) a.findViewById(R.id.information_lv)).getCount());
			});
	}

	@Test
	public void startReceivesPushClientIdAndKeepsIt() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowLooper.idleMainLooper();
		// The client id received at start is 32 characters long and is also kept in the
		// preferences.
		assertEquals(32, MyApplication.cId.length());
		assertEquals(MyApplication.cId, MyApplication.preferenceUtil.getCID());
	}

	@Test
	public void pushedTextOpensDialog() {
		Bundle b = new Bundle();
		// The payload bytes go under the "payload" key with the GET_MSG_DATA action, as the
		// receiver reads them.
		b.putInt(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
		b.putByteArray("payload", "粤B12345 的保险下周到期".getBytes());
		push(b);
		// Handling the broadcast starts DialogActivity; its intent is then used to build that
		// activity and check the text it carries.
		Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), shown.getComponent().getClassName());
		DialogActivity d = Robolectric.buildActivity(DialogActivity.class, shown).setup().get();
		assertEquals("粤B12345 的保险下周到期", ((TextView) d.findViewById(R.id.dialog_tv_msg)).getText().toString());
		// The acknowledge button finishes the dialog activity.
		d.findViewById(R.id.dialog_tv_iknow).performClick();
		assertTrue(d.isFinishing());
	}

	private static void push(Bundle extras) {
		Application app = RuntimeEnvironment.getApplication();
		// The action and package make the broadcast reach the app's own receiver.
		app.sendBroadcast(new Intent("com.igexin.sdk.action.APPID").setPackage(app.getPackageName()).putExtras(extras));
		// Idling the main looper lets the receiver run before the caller looks for started
		// activities.
		ShadowLooper.idleMainLooper();
	}

	private static void insurance(String user, String msg, int deleted) {
		// Every seeded row gets the same title, the message in both text slots, and the same type
		// value 3.
		InformationMoblie m = new InformationMoblie("保险提醒", msg, msg, "2026-03-01", user, 3);
		m.setDetele(deleted);
		InformationDao dao = new InformationDao(RuntimeEnvironment.getApplication());
		// Each call opens its own database connection, inserts one row and closes it again.
		dao.startReadableDatabase();
		dao.insert(m);
		dao.closeDatabase();
	}

	/** Checks the tab and returns the rows the list then shows (title and message of each). */
	private static List<String> rows(InformationActivity a, int tab) {
		a.findViewById(tab).performClick();
		ListView lv = (ListView) a.findViewById(R.id.information_lv);
		// The tab click may start a load, so the list is read only after the loading fragment is
		// gone.
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") == null);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < lv.getCount(); i++) {
			rows.add(text(lv.getAdapter().getView(i, null, lv), R.id.information_tv_content));
		}
		return rows;
	}

	private static String label(InformationActivity a, int tab) {
		return ((TextView) a.findViewById(tab)).getText().toString();
	}

	private static String text(ListAdapter adp, int position) {
		// Store rows are plain TextViews, so the row view is cast directly; a null parent is
		// passed.
		return ((TextView) adp.getView(position, null, null)).getText().toString();
	}

	private static ListView storeChoice() {
		// The dialog is shown only after the activity's store request answers, hence the wait.
		waitFor(() -> storeDialog() != null);
		return (ListView) storeDialog().findViewById(R.id.dialog_support_choice_lv);
	}

	private static Dialog storeDialog() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// getShownDialogs can still list dialogs that were dismissed, so only one that is
			// showing and holds the choice list counts; null means no such dialog.
			if (d.isShowing() && d.findViewById(R.id.dialog_support_choice_lv) != null) {
				return d;
			}
		}
		return null;
	}
}
