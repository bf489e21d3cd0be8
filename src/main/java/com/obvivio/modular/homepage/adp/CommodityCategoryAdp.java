/*
 * Backs a list of category entries taken from area models. The row at index where is drawn with a
 * white background and every other row gray, and the public where field is read again on each
 * bind.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;

import java.util.List;

/**
 * 商品详情，选择品类适配器
 *
 */
public class CommodityCategoryAdp extends BaseAdapter{
	LayoutInflater inflater;
	Context context;
	private List<AreaMobile> mobiles;
	/**
	 * Index of the highlighted row, starting at the first row. A new value only shows once rows
	 * are rebound, for example after notifyDataSetChanged.
	 */
	public int where=0;

	public CommodityCategoryAdp(List<AreaMobile> mobiles, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.context=context;
		this.mobiles = mobiles;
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
			hondler.item_commodity_tv_category=
					(TextView)convertView.findViewById(R.id.item_commodity_tv_category);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		
		hondler.item_commodity_tv_category.setText(mobiles.get(position).getText());
		// Both branches set the color because a recycled row may still carry the highlight from a
		// position it showed before. With where = 2, row 2 is white and rows 0, 1 and 3 are gray.
		if(where==position){
			hondler.item_commodity_tv_category.setBackgroundColor(context.getResources().getColor(R.color.white));
		}else{
			hondler.item_commodity_tv_category.setBackgroundColor(context.getResources().getColor(R.color.gray_white));
		}
		return convertView;
	}
	
	
	private class ViewHondler{
		TextView item_commodity_tv_category;
	}

}
