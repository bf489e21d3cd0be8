/*
 * Base list adapter for popup pickers. It shows one TextView row per item, takes the row text from
 * text(), and draws the row at index where in the highlight colour.
 */
package com.obvivio.customdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;

/** 弹出框的文字列表，选中的一行（where）高亮；子类用 text() 给出别的条目的文字 */
public class PopWindowsListAdp<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	/**
	 * -1 means nothing is highlighted, since no position equals it.
	 */
	private int where = -1;

	public PopWindowsListAdp(Context context, List<T> items) {
		this.context = context;
		this.items = items;
	}

	public void setWhere(int where) {
		this.where = where;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given; the root of item_popwindows must be a
		// TextView for this cast.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_popwindows, parent, false));
		tv.setText(text(items.get(position)));
		// The colour is set on every bind, so a recycled row never keeps an old highlight.
		tv.setTextColor(position == where ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
		return tv;
	}

	/**
	 * The default uses String.valueOf, so a null item shows as "null".
	 */
	protected String text(T item) {
		return String.valueOf(item);
	}
}
