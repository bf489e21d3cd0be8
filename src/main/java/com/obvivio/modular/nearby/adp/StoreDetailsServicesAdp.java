package com.obvivio.modular.nearby.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;

/** 门店详情的服务项目列表，每行显示一项 */
public class StoreDetailsServicesAdp extends BaseAdapter {
	private List<String> services;
	private Context context;

	public StoreDetailsServicesAdp(List<String> services, Context context) {
		this.services = services;
		this.context = context;
	}

	@Override
	public int getCount() {
		return services.size();
	}

	@Override
	public Object getItem(int position) {
		return services.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_storeservices, parent, false));
		tv.setText(services.get(position));
		return tv;
	}
}
