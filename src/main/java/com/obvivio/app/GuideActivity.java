/*
 * Shows a paged slideshow of guide images before the main screen, and either skip button leaves
 * for MainActivity. In onCreate, image records read from a local table fill the pager. With no
 * records, the activity is handed to MyApplication.getHomepageBorder, and netError or showImage
 * can fill the pager later with bundled or loaded images. Each fill starts a chain in which the
 * runnable posts a delayed message and the handler advances one page per message until the last
 * page. Location lookup also starts here, and its result is copied into MyApplication's static
 * coordinates.
 */
package com.obvivio.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.dao.BorderDao;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.ToLocation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuideActivity extends AbActivity {

	/**
	 * One ImageView per guide page. onCreate, netError and showImage all append pages here, and
	 * the handler reads its count and current item.
	 */
	AbSlidingPlayView mSlidingPlayView = null;
	/**
	 * guide_up_skip can leave at any time, while guide_skip is shown or hidden by the page
	 * listener set in onCreate.
	 */
	Button guide_skip,guide_up_skip;
	BorderDao borderDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_guide);
		borderDao=new BorderDao(this);
		mSlidingPlayView = (AbSlidingPlayView)findViewById(R.id.guide_absp);
		mSlidingPlayView.setNavPageResources(R.drawable.play_display, R.drawable.play_hide);
		mSlidingPlayView.setNavHorizontalGravity(Gravity.BOTTOM|Gravity.CENTER);
		guide_skip=(Button)findViewById(R.id.guide_skip);
		guide_up_skip=(Button)findViewById(R.id.guide_up_skip);
		guide_up_skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		guide_skip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(GuideActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// The database is opened only for this one query and is closed before the list is used. An
		// empty list selects the else branch.
		borderDao.startReadableDatabase();
		List<HomePageBorderMoblie> boerders = borderDao.queryList();
		borderDao.closeDatabase();
		if(boerders.size()!=0){
			ImageLoadUtils imageLoadUtils = new ImageLoadUtils(GuideActivity.this);
			for (HomePageBorderMoblie homePageBorderMoblie : boerders) {
				ImageView item = new ImageView(GuideActivity.this);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoadUtils.display(item, homePageBorderMoblie.getimageURL());
				mSlidingPlayView.addView(item);
			}
			// Starts the auto-advance chain. The runnable only posts a delayed message, and the
			// Handler was created on the main thread, so page changes run there.
			new Thread(runnable).start();
			// Records were found, so no reference to this screen is passed on.
			MyApplication.getHomepageBorder(null);
		}else{
			// With no records, this branch is the only one here that hands getHomepageBorder a
			// reference to this activity.
			MyApplication.getHomepageBorder(GuideActivity.this);
		}
		
		mSlidingPlayView.setOnPageChangeListener(new AbSlidingPlayView.AbOnChangeListener() {
			
			@Override
			public void onChange(int position) {
				// Example with three pages: positions 0 and 1 hide guide_skip, and position 2
				// equals getCount()-1, so it shows the button.
				if(position==mSlidingPlayView.getCount()-1){
					guide_skip.setVisibility(View.VISIBLE);
				}else{
					guide_skip.setVisibility(View.GONE);
				}
			}
		});
		ToLocation toLocation=new ToLocation();
		toLocation.location(GuideActivity.this);
		toLocation.setOnLocationComplete(new ToLocation.OnLocationComplete() {
			
			@Override
			public void locationComplete(double latitude, double longitude) {
				// The coordinates go into static fields of MyApplication, so they outlive this
				// screen.
				MyApplication.NOWLATITUDE=latitude;
				MyApplication.NOWLONGITUDE=longitude;
			}
		});
	}
	
	/**
	 * Adds three fallback pages from bundled drawables, then starts the same auto-advance chain as
	 * onCreate.
	 */
	public void netError() {
		ImageView item1 = new ImageView(GuideActivity.this);
		item1.setScaleType(ImageView.ScaleType.FIT_XY);
		item1.setImageResource(R.drawable.guide_1);
		mSlidingPlayView.addView(item1);
		ImageView item2 = new ImageView(GuideActivity.this);
		item2.setScaleType(ImageView.ScaleType.FIT_XY);
		item2.setImageResource(R.drawable.guide_2);
		mSlidingPlayView.addView(item2);
		ImageView item3 = new ImageView(GuideActivity.this);
		item3.setScaleType(ImageView.ScaleType.FIT_XY);
		item3.setImageResource(R.drawable.guide_3);
		mSlidingPlayView.addView(item3);
		new Thread(runnable).start();
	}

	Runnable runnable=new Runnable() {
		@Override
		public void run() { 
			// Message 1 is the one that onDestroy removes.
			handler.sendEmptyMessageDelayed(1, 2000);
		} 
	};
	
	// Advances the slideshow by one page every two seconds, up to its last page
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(mSlidingPlayView != null){

				// The chain stops at the last page. With three pages it moves from 0 to 1 at 2 s
				// and from 1 to 2 at 4 s. At 6 s it finds 2 not below 2 and posts nothing more.
				if(mSlidingPlayView.getViewPager().getCurrentItem() < mSlidingPlayView.getCount()-1){
					mSlidingPlayView.getViewPager().setCurrentItem(mSlidingPlayView.getViewPager().getCurrentItem()+1, true);
					handler.sendEmptyMessageDelayed(1, 2000);
				}
			}
		};
	};
	@Override
	protected void onDestroy() {
		// Drops any pending advance so that no message reaches the pager after the activity is
		// destroyed.
		handler.removeMessages(1);
		super.onDestroy();
	}
	public void showImage(){
		borderDao.startReadableDatabase();
		List<HomePageBorderMoblie> bordermodel = borderDao.queryList();
		borderDao.closeDatabase();
		// Re-reads the stored records and loads their images through the shared ImageLoader
		// instance instead of ImageLoadUtils.
		ImageLoader imageLoader = ImageLoader.getInstance();
		if(bordermodel.size()!=0){
			for (HomePageBorderMoblie homePageBorderMoblie : bordermodel) {
				ImageView item = new ImageView(GuideActivity.this);
				item.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(homePageBorderMoblie.getimageURL(), item);
				mSlidingPlayView.addView(item);
			}
			new Thread(runnable).start();
		}else{
			// With no records, this goes straight to MainActivity instead of showing an empty
			// slideshow.
			Intent intent = new Intent(GuideActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
		}
	
	}
}
