/*
 * Shows records held as string-keyed maps, one row per map, all in one layout. On first use
 * getView inflates the row and caches its eight TextViews in a Holder. On recycle it reuses that
 * Holder, then writes eight map values into the views as text.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;
import java.util.Map;

public class BaoYangAdp extends BaseAdapter {


	/**
	 * Kept by reference, so changes the caller makes show after notifyDataSetChanged.
	 */
	List<Map<String, Object>> mList;
	private LayoutInflater mInflater;
	private Context mContext;

	public BaoYangAdp(Context _mContext, List<Map<String, Object>> _mList) {
		mContext = _mContext;
		mList = _mList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; the record has to be read from mList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.baoyang_item, null);
			holder.tv_danhao_1 = (TextView) convertView.findViewById(R.id.tv_danhao_1);
			holder.tv_record_name_1 = (TextView) convertView
					.findViewById(R.id.tv_record_name_1);
			holder.tv_record_phone_1 = (TextView) convertView
					.findViewById(R.id.tv_record_phone_1);
			holder.tv_record_chepai_1 = (TextView) convertView
					.findViewById(R.id.tv_record_chepai_1);
			holder.tv_record_chexing_1 = (TextView) convertView
					.findViewById(R.id.tv_record_chexing_1);
			holder.tv_record_data_1 = (TextView) convertView
					.findViewById(R.id.tv_record_data_1);
			holder.tv_record_licheng_1 = (TextView) convertView
					.findViewById(R.id.tv_record_licheng_1);
			holder.tv_record_money_1 = (TextView) convertView
					.findViewById(R.id.tv_record_money_1);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Each map must hold all eight keys with non-null values, because a missing key yields
		// null and toString then throws a NullPointerException. Any value type works, since
		// toString turns it into text; a Double 12.5, for example, shows as 12.5.
		holder.tv_danhao_1.setText(mList.get(position).get("work_no").toString());
		holder.tv_record_name_1.setText(mList.get(position).get("kehu_xm")
				.toString());
		holder.tv_record_phone_1.setText(mList.get(position).get("kehu_sj")
				.toString());
		holder.tv_record_chepai_1.setText(mList.get(position).get("che_no")
				.toString());
		holder.tv_record_chexing_1.setText(mList.get(position).get("che_cx")
				.toString());
		holder.tv_record_data_1.setText(mList.get(position).get("xche_jsrq")
				.toString());
		holder.tv_record_licheng_1.setText(mList.get(position).get("xche_lc")
				.toString());
		holder.tv_record_money_1.setText(mList.get(position).get("xche_ysje")
				.toString());
		

		return convertView;
	}

	/**
	 * Caches the eight TextViews of one row so binding needs no view lookups.
	 */
	class Holder {
		TextView tv_danhao_1;
		TextView tv_record_name_1;
		TextView tv_record_phone_1;
		TextView tv_record_chepai_1;
		TextView tv_record_chexing_1;
		TextView tv_record_data_1;
		TextView tv_record_licheng_1;
		TextView tv_record_money_1;

	}
}
