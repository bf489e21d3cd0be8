package com.obvivio.modular.nearby.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;

import java.util.List;

/** 地区等选项的文字列表（ListView和Spinner共用） */
public class NearbyPopuAdp extends BaseAdapter {
	private List<AreaMobile> moblies;
	private Context context;

	public NearbyPopuAdp(List<AreaMobile> moblies, Context context) {
		this.moblies = moblies;
		this.context = context;
	}

	@Override
	public int getCount() {
		return moblies.size();
	}

	@Override
	public Object getItem(int position) {
		return moblies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_nearbypopu, parent, false));
		tv.setText(moblies.get(position).getText());
		return tv;
	}
}
