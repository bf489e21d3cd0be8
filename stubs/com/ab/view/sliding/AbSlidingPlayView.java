// Small replacement of the AndBase library written for this app: pages of views in a support ViewPager, with
// a row of navigation dots (setNavPageResources), page-change and page-click listeners and timed auto play.
package com.ab.view.sliding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AbSlidingPlayView extends FrameLayout {

	public interface AbOnChangeListener {
		void onChange(int position);
	}

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private final List<View> mViews = new ArrayList<View>();
	private final ViewPager mViewPager;
	private final LinearLayout mNavLayout;
	private int mNavSelectedRes;
	private int mNavOtherRes;
	private AbOnChangeListener mOnChangeListener;
	private AbOnItemClickListener mOnItemClickListener;
	private int mPlayTime = 5000;
	private boolean mPlay;

	private final Runnable mPlayNext = new Runnable() {
		@Override
		public void run() {
			if (mViews.size() > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mViews.size(), true);
			}
			postDelayed(this, mPlayTime);
		}
	};

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mViewPager = new ViewPager(context);
		mViewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = mViews.get(position);
				if (view.getParent() instanceof ViewGroup) {
					((ViewGroup) view.getParent()).removeView(view);
				}
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateNav();
				if (mOnChangeListener != null) {
					mOnChangeListener.onChange(position);
				}
			}
		});
		super.addView(mViewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mNavLayout = new LinearLayout(context);
		super.addView(mNavLayout, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** Adds view as the last page. */
	@Override
	public void addView(View view) {
		final int position = mViews.size();
		mViews.add(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onClick(position);
				}
			}
		});
		mViewPager.getAdapter().notifyDataSetChanged();
		updateNav();
	}

	public void addViews(List<View> views) {
		for (View view : views) {
			addView(view);
		}
	}

	/** Removes all pages. */
	@Override
	public void removeAllViews() {
		mViews.clear();
		mViewPager.getAdapter().notifyDataSetChanged();
		updateNav();
	}

	public int getCount() {
		return mViews.size();
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** Dot drawables for the page shown and for the others. */
	public void setNavPageResources(int selectedRes, int otherRes) {
		mNavSelectedRes = selectedRes;
		mNavOtherRes = otherRes;
		updateNav();
	}

	public void setNavHorizontalGravity(int gravity) {
		((LayoutParams) mNavLayout.getLayoutParams()).gravity = gravity;
		mNavLayout.requestLayout();
	}

	private void updateNav() {
		mNavLayout.removeAllViews();
		if (mNavSelectedRes == 0) {
			return;
		}
		int current = mViewPager.getCurrentItem();
		int pad = Math.max(2, getResources().getDisplayMetrics().widthPixels / 120);
		for (int i = 0; i < mViews.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setImageResource(i == current ? mNavSelectedRes : mNavOtherRes);
			dot.setPadding(pad, pad, pad, pad);
			mNavLayout.addView(dot);
		}
	}

	public void setOnPageChangeListener(AbOnChangeListener listener) {
		mOnChangeListener = listener;
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** Auto play interval in milliseconds. */
	public void setPlayTime(int playTime) {
		mPlayTime = playTime;
	}

	public void startPlay() {
		mPlay = true;
		removeCallbacks(mPlayNext);
		postDelayed(mPlayNext, mPlayTime);
	}

	public void stopPlay() {
		mPlay = false;
		removeCallbacks(mPlayNext);
	}

	/** Whether auto play is on. */
	public boolean getPlay() {
		return mPlay;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPlay) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mPlayNext);
		super.onDetachedFromWindow();
	}
}
