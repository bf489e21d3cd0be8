/*
 * Builds a month grid as a vertical LinearLayout with one weekday-label row and six rows of seven
 * equally weighted TextViews. show() redraws every cell from year, month, marks and bgs, and each
 * mutator changes that state and then calls show(). Each day cell's tag holds its yyyy-MM-dd date,
 * which a click passes on; blank cells carry no tag. A horizontal swipe wider than a quarter of
 * the view moves one month and notifies the date listener. Both listeners must therefore be set
 * before the user clicks a day or swipes.
 */
package com.obvivio.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 月历：一行星期加6行×7列日期格，可标记日期、设置某天背景；左右滑动切换月份
 */
public class KCalendar extends LinearLayout {
	/**
	 * Sunday comes first, matching DAY_OF_WEEK minus 1 in show().
	 */
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	/**
	 * Only the date cells are kept here; the weekday labels are not stored.
	 */
	private final TextView[][] cells = new TextView[6][7];
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	/**
	 * Captured once at construction; the today highlight stays on that date if the view outlives
	 * midnight.
	 */
	private final Date thisday = new Date();
	/**
	 * month runs 1–12, one above Calendar's zero-based month.
	 */
	private int year, month;
	private final List<String> marks = new ArrayList<String>();
	/**
	 * Background resource ids per date; for the same date they take precedence over marks.
	 */
	private final Map<String, Integer> bgs = new HashMap<String, Integer>();
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;
	/**
	 * X of the latest down event, which onInterceptTouchEvent always sees, shared with
	 * onTouchEvent.
	 */
	private float downX;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH) + 1;
		// r = -1 builds the weekday header row, and r = 0–5 build the date rows.
		for (int r = -1; r < 6; r++) {
			LinearLayout line = new LinearLayout(context);
			addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			for (int col = 0; col < 7; col++) {
				final TextView tv = new TextView(context);
				tv.setGravity(Gravity.CENTER);
				line.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
				if (r < 0) {
					tv.setText(WEEK[col]);
					tv.setTextColor(Color.GRAY);
					continue;
				}
				cells[r][col] = tv;
				final int row = r, column = col;
				tv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cells outside the shown month have a null tag and ignore clicks.
						if (tv.getTag() != null) {
							onCalendarClickListener.onCalendarClick(row, column, (String) tv.getTag());
						}
					}
				});
			}
		}
		show();
	}

	private void show() {
		Calendar c = Calendar.getInstance();
		// clear() drops the time fields, so only the date set next counts.
		c.clear();
		c.set(year, month - 1, 1);
		// Column of day 1, where Sunday is 0. A month starting on Wednesday gives 3, so cell 3
		// shows 1 and cells 0–2 stay blank.
		int first = c.get(Calendar.DAY_OF_WEEK) - 1;
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		String today = format.format(thisday);
		// 42 cells always suffice: at most 6 leading blanks plus 31 days make 37.
		for (int i = 0; i < 42; i++) {
			TextView tv = cells[i / 7][i % 7];
			int day = i - first + 1;
			// Reset on each pass because the same cells are reused for every month.
			tv.setBackgroundColor(Color.TRANSPARENT);
			if (day < 1 || day > days) {
				tv.setText("");
				tv.setTag(null);
				continue;
			}
			c.set(Calendar.DAY_OF_MONTH, day);
			String date = format.format(c.getTime());
			tv.setText(String.valueOf(day));
			tv.setTag(date);
			// The colour is set only for day cells; blank cells keep their last colour but show no
			// text.
			tv.setTextColor(date.equals(today) ? Color.parseColor("#FF6600") : Color.BLACK);
			if (bgs.containsKey(date)) {
				tv.setBackgroundResource(bgs.get(date));
			} else if (marks.contains(date)) {
				tv.setBackgroundColor(Color.parseColor("#FFD8B0"));
			}
		}
	}

	private void changeMonth(int step) {
		// Wraps across years: month 12 plus 1 becomes January of the next year.
		month += step;
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		show();
		onCalendarDateChangedListener.onCalendarDateChanged(year, month);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		}
		// Once a drag passes a quarter of the width, it is taken from the day cells so that the
		// swipe reaches onTouchEvent.
		return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 4;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = ev.getX() - downX;
		if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 4) {
			// Swiping left (dx < 0) goes to the next month, and swiping right to the previous one.
			changeMonth(dx < 0 ? 1 : -1);
		}
		// Consumes every event so that the up event arrives here.
		return true;
	}

	public int getCalendarYear() {
		return year;
	}

	public int getCalendarMonth() {
		return month;
	}

	public Date getThisday() {
		return thisday;
	}

	public void removeAllBgColor() {
		// Only backgrounds are cleared; marks stay.
		bgs.clear();
		show();
	}

	/** @param date yyyy-MM-dd */
	public void setCalendarDayBgColor(String date, int resId) {
		bgs.put(date, resId);
		show();
	}

	/** 标记日期（yyyy-MM-dd） */
	public void addMarks(List<String> dates, int id) {
		// Dates are appended as given, duplicates included; show() only checks whether a date is
		// contained.
		marks.addAll(dates);
		show();
	}

	/** 今天已签到时标记今天 */
	public void setIsSign(boolean isSign) {
		// false changes nothing, so this never removes today's mark.
		if (isSign) {
			marks.add(format.format(thisday));
			show();
		}
	}

	public void setOnCalendarClickListener(OnCalendarClickListener l) {
		onCalendarClickListener = l;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener l) {
		onCalendarDateChangedListener = l;
	}
}
