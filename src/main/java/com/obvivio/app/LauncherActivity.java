/*
 * Plays a video bundled as a raw resource at full screen, then replaces itself with GuideActivity
 * when playback completes. onPause saves the playback position and onRestart restores it, so
 * returning to this screen continues the video instead of restarting it.
 */
package com.obvivio.app;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.obvivio.meijiarun.R;
import com.obvivio.view.MyVideoView;

public class LauncherActivity extends AbActivity {
	MyVideoView lancher_vv;
	/**
	 * Opens the guide screen and finishes on any message it receives, whatever its what value.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent=new Intent();
			intent.setClass(LauncherActivity.this, GuideActivity.class);
			startActivity(intent);
			finish();
		};
	};
	int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.launcher);
		lancher_vv=(MyVideoView)findViewById(R.id.launcher_vv);
		// Sizes the video view to the display's full pixel width and height.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
		lancher_vv.setLayoutParams(p);
		lancher_vv.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video));
		lancher_vv.start();
		lancher_vv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
                public void onCompletion(MediaPlayer mp) {
            	Intent intent=new Intent();
            	intent.setClass(LauncherActivity.this, GuideActivity.class);
            	startActivity(intent);
            	// finish() removes the launcher, so pressing back from the guide does not return
            	// to the video.
            	finish();
            }
        });
	}
	@Override
	protected void onRestart() {
		System.out.println("onRestart");
		lancher_vv.resume();
		// Resumes from the millisecond position stored by onPause rather than from the start.
		lancher_vv.seekTo(position);
		lancher_vv.start();
		super.onRestart();
	}
	
	@Override
	protected void onPause() {
		System.out.println("onPause");
		lancher_vv.pause();
		position=lancher_vv.getCurrentPosition();
		System.out.println(position);
		super.onPause();
	}

}
