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

/** 弹出框的文字列表，选中的一行（where）高亮 */
public class PopWindowsListAdp extends BaseAdapter {
	private Context context;
	private List<String> strings;
	private int where = -1;

	public PopWindowsListAdp(Context context, List<String> strings) {
		this.context = context;
		this.strings = strings;
	}

	public void setWhere(int where) {
		this.where = where;
	}

	@Override
	public int getCount() {
		return strings.size();
	}

	@Override
	public Object getItem(int position) {
		return strings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_popwindows, parent, false));
		tv.setText(strings.get(position));
		tv.setTextColor(position == where ? Color.parseColor("#FF6600") : Color.parseColor("#333333"));
		return tv;
	}
}
