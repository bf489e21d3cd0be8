package com.obvivio.modular.cityselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;

/** 热门城市 */
public class HotCityAdp extends BaseAdapter {
	private List<AreaMobile> citys;
	private Context context;

	public HotCityAdp(List<AreaMobile> citys, Context context) {
		this.citys = citys;
		this.context = context;
	}

	@Override
	public int getCount() {
		return citys.size();
	}

	@Override
	public Object getItem(int position) {
		return citys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_hotcity, parent, false));
		tv.setText(citys.get(position).getText());
		return tv;
	}
}
