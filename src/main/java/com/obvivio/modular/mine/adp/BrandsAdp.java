package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.BrandsMoblie;

import java.util.List;

/** 品牌、颜色、年份选择列表 */
public class BrandsAdp extends BaseAdapter {
	protected List<BrandsMoblie> brands;
	protected Context context;

	public BrandsAdp(List<BrandsMoblie> brands, Context context) {
		this.brands = brands;
		this.context = context;
	}

	@Override
	public int getCount() {
		return brands.size();
	}

	@Override
	public Object getItem(int position) {
		return brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_brands, parent, false));
		tv.setText(brands.get(position).getName());
		return tv;
	}
}
