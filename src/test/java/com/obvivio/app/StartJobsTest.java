package com.obvivio.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RadioGroup;

import com.obvivio.AppTestBase;
import com.obvivio.meijiarun.R;
import com.obvivio.view.MyVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

public class StartJobsTest extends AppTestBase {

	@Test
	public void launcherPlaysVideoThenOpensGuide() {
		ActivityController<LauncherActivity> c = Robolectric.buildActivity(LauncherActivity.class).setup();
		LauncherActivity a = c.get();
		MyVideoView video = (MyVideoView) a.findViewById(R.id.launcher_vv);
		ShadowVideoView sv = shadowOf(video);
		assertEquals("android.resource://com.obvivio.meijiarun/" + R.raw.video, sv.getVideoURIString());
		sv.getOnCompletionListener().onCompletion(null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
	}
}
