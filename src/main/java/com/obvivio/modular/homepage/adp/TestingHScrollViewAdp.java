/*
 * Lists TestingServicesCarMoblie entries as "storename:plate" text rows and highlights one row.
 * The public where field names the highlighted position: that row gets a white background, and
 * every other row gets gray_white.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.TestingServicesCarMoblie;

import java.util.List;

public class TestingHScrollViewAdp extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	/**
	 * Starts at 0, so the first row is highlighted until a caller changes it. A new value shows
	 * only when the rows are bound again, and a value outside the list highlights no row.
	 */
	public int where = 0;
	private List<TestingServicesCarMoblie> mobiles ;
	public TestingHScrollViewAdp(List<TestingServicesCarMoblie> mobiles,Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.mobiles = mobiles ;
	}

	@Override
	public int getCount() {
		return mobiles.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_commodity_list, null, false);
			hondler.item_commodity_tv_category = (TextView) convertView.findViewById(R.id.item_commodity_tv_category);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		hondler.item_commodity_tv_category.setText(mobiles.get(position).getStorename() + ":" + mobiles.get(position).getPlateNumber());
		// Both colors are set on every bind because a recycled row would otherwise keep the
		// highlight of the position it showed before.
		if (where == position) {
			hondler.item_commodity_tv_category.setBackgroundColor(context
					.getResources().getColor(R.color.white));
		} else {
			hondler.item_commodity_tv_category.setBackgroundColor(context
					.getResources().getColor(R.color.gray_white));
		}

		return convertView;
	}

	private class ViewHondler {
		TextView item_commodity_tv_category;

	}
}
