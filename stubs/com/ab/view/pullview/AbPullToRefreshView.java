// Small replacement of the AndBase library written for this app: a vertical layout wrapping the list or
// scroll view given in XML. Pulling down when that view is at its top calls OnHeaderRefreshListener, pulling
// up at its bottom calls OnFooterLoadListener; a header/footer line shows until the matching finish call.
package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterLoadListener mOnFooterLoadListener;
	private boolean mPullRefreshEnable = true;
	private boolean mLoadMoreEnable = true;
	private final TextView mHeaderView;
	private final TextView mFooterView;
	private final int mPullDistance;
	private float mDownY;

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 3;
		mHeaderView = line(context, "正在刷新...");
		mFooterView = line(context, "正在加载...");
	}

	private static TextView line(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, 20, 0, 20);
		view.setVisibility(GONE);
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View content = getChildAt(0);
		if (content != null) {
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.height = 0;
			lp.weight = 1;
		}
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = e.getY();
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
			return pull(e.getY() - mDownY) != 0;
		}
		return false;
	}

	/**
	 * In this stub nothing moves while the finger drags. The refresh or load line only shows once
	 * the finger is lifted after a drag past three touch slops. AndBase's view instead shifts its
	 * header with the finger while pulling and shows pull and release states before it refreshes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_UP) {
			int pull = pull(e.getY() - mDownY);
			if (pull > 0) {
				mHeaderView.setVisibility(VISIBLE);
				mOnHeaderRefreshListener.onHeaderRefresh(this);
			} else if (pull < 0) {
				mFooterView.setVisibility(VISIBLE);
				mOnFooterLoadListener.onFooterLoad(this);
			}
		}
		return true;
	}

	/** 1 for a pull down that starts a refresh, -1 for a pull up that loads more, else 0. */
	private int pull(float dy) {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content == null || mHeaderView.getVisibility() == VISIBLE || mFooterView.getVisibility() == VISIBLE) {
			return 0;
		}
		if (dy > mPullDistance && mPullRefreshEnable && mOnHeaderRefreshListener != null
				&& !content.canScrollVertically(-1)) {
			return 1;
		}
		if (dy < -mPullDistance && mLoadMoreEnable && mOnFooterLoadListener != null
				&& !content.canScrollVertically(1)) {
			return -1;
		}
		return 0;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		mOnFooterLoadListener = listener;
	}

	public void onHeaderRefreshFinish() {
		mHeaderView.setVisibility(GONE);
	}

	public void onFooterLoadFinish() {
		mFooterView.setVisibility(GONE);
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		mLoadMoreEnable = enable;
	}
}
