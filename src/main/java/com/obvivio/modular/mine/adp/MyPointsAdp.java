/*
 * Backs an Android list with points-history entries, filling one row per entry with its 1-based
 * position, record, points and time. Rows are recycled: a new row stores a holder of its four text
 * views as its tag, and later reuse reads that holder back.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MyPointsMoblie;

import java.util.List;

/**
 * 我的积分列表adp
 * 
 */
public class MyPointsAdp extends BaseAdapter {

	List<MyPointsMoblie.MyPointsHistory> points;
	LayoutInflater inflater;

	/**
	 * Keeps the caller's list itself, so later changes to it show after the adapter is notified.
	 */
	public MyPointsAdp(List<MyPointsMoblie.MyPointsHistory> points, Context context) {
		this.points = points;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// An empty list gives zero rows.
		return points.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHondler hondler = null;
		// A null convertView means no recycled row exists, so a new one is inflated and its holder
		// is built.
		if (null == convertView) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_points_list, null,
					false);
			hondler.item_points_tv_num = (TextView) convertView
					.findViewById(R.id.item_points_tv_num);
			hondler.item_points_tv_record = (TextView) convertView
					.findViewById(R.id.item_points_tv_record);
			hondler.item_points_tv_points = (TextView) convertView
					.findViewById(R.id.item_points_tv_points);
			hondler.item_points_tv_time = (TextView) convertView
					.findViewById(R.id.item_points_tv_time);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		MyPointsMoblie.MyPointsHistory mallModel = points.get(position);
		// Position is zero-based, so the first entry shows as 1.
		hondler.item_points_tv_num.setText(String.valueOf(position + 1));
		hondler.item_points_tv_record.setText(mallModel.getRecord());
		hondler.item_points_tv_points.setText(mallModel.getPoints());
		hondler.item_points_tv_time.setText(mallModel.getTime());

		return convertView;
	}

	/**
	 * Caches the row's text views so recycled rows skip findViewById.
	 */
	private class ViewHondler {
		private TextView item_points_tv_num;
		private TextView item_points_tv_record;
		private TextView item_points_tv_points;
		private TextView item_points_tv_time;

	}

}
