package com.obvivio;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.fragment.AbLoadDialogFragment;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.AppServer;

/**
 * Runs the app's screens in Robolectric against the replacement server of stubs/server,
 * which the JVM's proxy settings put behind every plain-http URL of the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static AppServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = AppServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@After
	public void logout() {
		MyApplication.login = false;
		MyApplication.loginPhoneNum = null;
		MyApplication.inforMoblie = null;
		MyApplication.storeid = null;
	}

	/** The user counts as logged in with that phone. */
	protected static void login(String phone) {
		MyApplication.login = true;
		MyApplication.loginPhoneNum = phone;
	}

	/** Runs the main looper until the condition holds (server answers arrive on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The texts of a view and its visible children, each followed by "|". */
	protected static String text(View v) {
		StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
		for (int i = 0; v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(text(((ViewGroup) v).getChildAt(i)));
		return v.getVisibility() == View.VISIBLE ? b.toString() : "";
	}

	/** The text of the TextView id in the activity. */
	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView id below v. */
	protected static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The visible texts of row i as the list's adapter draws it. */
	protected static String text(AdapterView<?> list, int i) {
		return text(list.getAdapter().getView(i, null, list));
	}

	/** The first row of the list whose texts contain s. */
	protected static int row(AdapterView<?> list, String s) {
		for (int i = 0; i < list.getCount(); i++)
			if (text(list, i).contains(s))
				return i;
		throw new AssertionError("no row " + s);
	}

	/** The answer StoreChoiceActivity gives for the store the user chose. */
	protected static Intent chosenStore(String id, String title) {
		return new Intent().putExtra("nearby", new Gson().fromJson("{id:'" + id + "',title:'" + title + "'}", NearbyListMoblie.class));
	}

	/** The list in the dialog that AbDialogUtil shows over the activity, once no load dialog is left. */
	protected static ListView dialogList(Activity a) {
		waitFor(() -> a.getFragmentManager().findFragmentByTag("AbDialogUtil") != null
				&& a.getFragmentManager().getFragments().stream().noneMatch(f -> f instanceof AbLoadDialogFragment));
		return ((DialogFragment) a.getFragmentManager().findFragmentByTag("AbDialogUtil")).getView().findViewById(R.id.dialog_support_choice_lv);
	}

	/** A private field of o. */
	protected static Object field(Object o, String name) {
		try {
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** A finger drags dy pixels over the pull-to-refresh view v (down: refresh; up: next page, from the list's end). */
	protected static void pull(View v, float dy) {
		View c = ((ViewGroup) v).getChildAt(1);
		if (dy < 0 && c instanceof AbsListView)
			((AbsListView) c).setSelection(((AbsListView) c).getCount() - 1);
		else if (dy < 0 && c instanceof ScrollView)
			((ScrollView) c).fullScroll(View.FOCUS_DOWN);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		long t = SystemClock.uptimeMillis();
		float y0 = dy > 0 ? 10 : 10 - dy;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 1 }, { MotionEvent.ACTION_UP, 1 } })
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, y0 + e[1] * dy, 0));
	}

	/** The user scrolls to the end of the list and pulls up for the next page. */
	protected static void pullUp(View v) {
		pull(v, -800);
	}

	/** Runs r while every request of the app gets the answer json, then the app server answers again. */
	protected static void answering(String json, Runnable r) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			s.createContext("/", ex -> {
				byte[] b = json.getBytes("UTF-8");
				ex.sendResponseHeaders(200, b.length);
				ex.getResponseBody().write(b);
				ex.close();
			});
			s.start();
			System.setProperty("http.proxyPort", String.valueOf(s.getAddress().getPort()));
			try {
				r.run();
			} finally {
				System.setProperty("http.proxyPort", String.valueOf(server.port()));
				s.stop(0);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Asks the app server directly (to set up or check what a job left there): a form POST, its JSON answer. */
	@SuppressWarnings("unchecked")
	protected static Map<String, Object> api(String name, String... kv) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/app/" + name).openConnection(Proxy.NO_PROXY);
			c.setDoOutput(true);
			StringBuilder b = new StringBuilder();
			for (int i = 0; i < kv.length; i += 2)
				b.append(i > 0 ? "&" : "").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			c.getOutputStream().write(b.toString().getBytes("UTF-8"));
			try (Reader r = new InputStreamReader(c.getInputStream(), "UTF-8")) {
				return new Gson().fromJson(r, Map.class);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
