/*
 * Drives the app from LauncherActivity to MainActivity the way a user would, and prints the text
 * each screen shows. Each later screen is built from the Intent the previous screen fired. The
 * print for the guide and main screens waits until they show their content: the guide's banner
 * pages must be children of the sliding view, and both home page grids must hold items.
 */
package com.obvivio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.obvivio.app.GuideActivity;
import com.obvivio.app.LauncherActivity;
import com.obvivio.app.MainActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.MyVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start: the host calls LauncherActivity, then the app goes on to GuideActivity and
 * MainActivity against the replacement server; prints what each screen shows. An example, not a test.
 */
public class StartApp extends AppTestBase {

	@Test
	public void start() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		MyVideoView video = (MyVideoView) launcher.findViewById(R.id.launcher_vv);
		print(launcher, "playing " + shadowOf(video).getVideoURIString());
		// Firing the registered completion listener by hand ends the video at once. The launcher
		// reacts by starting the guide, and that Intent is read on the next line.
		shadowOf(video).getOnCompletionListener().onCompletion(null);

		Intent toGuide = shadowOf(launcher).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, toGuide).setup().get();
		// The guide's banners arrive after setup returns, so printing earlier would show an empty
		// slideshow.
		waitFor(() -> ((ViewGroup) guide.findViewById(R.id.guide_absp)).getChildCount() > 0);
		print(guide, "");
		// The top skip button leads straight to MainActivity without the slideshow reaching its
		// last page.
		guide.findViewById(R.id.guide_up_skip).performClick();

		Intent toMain = shadowOf(guide).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.homepage_grfsv_recommend)).getCount() > 0
				&& ((AdapterView<?>) main.findViewById(R.id.homepage_grfsv_mall)).getCount() > 0);
		print(main, "");
	}

	private static void print(Activity activity, String extra) {
		// Each block starts with a header naming the screen plus the extra note, followed by the
		// text that the inherited text helper collects from the whole decor view.
		System.out.println("== " + activity.getClass().getSimpleName() + " " + extra + "\n" + text(activity.getWindow().getDecorView()));
	}
}
