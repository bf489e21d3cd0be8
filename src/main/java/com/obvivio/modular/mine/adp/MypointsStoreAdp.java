package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;

import java.util.List;

/** 门店选择列表 */
public class MypointsStoreAdp extends BaseAdapter {
	private Context context;
	private List<MyStoreInforMoblie> stores;

	public MypointsStoreAdp(Context context, List<MyStoreInforMoblie> stores) {
		this.context = context;
		this.stores = stores;
	}

	@Override
	public int getCount() {
		return stores.size();
	}

	@Override
	public Object getItem(int position) {
		return stores.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_mypointsstore, parent, false));
		tv.setText(stores.get(position).getStoreName());
		return tv;
	}
}
