/*
 * Binds product models to grid cells that show a name, a price and an image loaded by URL, reusing
 * recycled cells through a holder kept in each cell's tag. One image loader is created per adapter
 * and shared by all cells.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class CommodityAdp extends BaseAdapter{
	LayoutInflater inflater;
	List<SupportGridMoblie> grids;
	public ImageLoadUtils imageLoader;
	List<View> cyclingViews;

	public CommodityAdp(List<SupportGridMoblie> grids, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.grids = grids;
		// Created once here so every bind goes through the same loader instance.
		imageLoader=new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return grids.size();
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
		// Only newly inflated cells look up their views. Recycled cells take the holder from the
		// tag, and all three fields are overwritten below.
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_commodity_grid, null, false);
			hondler.item_commodity_tv_name=(
					TextView)convertView.findViewById(R.id.item_commodity_tv_name);
			hondler.item_commodity_iv_img=(
					ImageView)convertView.findViewById(R.id.item_commodity_iv_img);
			hondler.item_commodity_tv_price=(
					TextView)convertView.findViewById(R.id.item_commodity_tv_price);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		// The price is compared as text, so only exactly "0.00" is replaced by the fixed in-store
		// price notice. "0" or "0.0" is shown as it is.
		hondler.item_commodity_tv_price.setText((grids.get(position).getPrice().equals("0.00") ? "以店面实际价格为准" : grids.get(position).getPrice()));
		hondler.item_commodity_tv_name.setText(grids.get(position).getName());
		imageLoader.display(hondler.item_commodity_iv_img,  grids.get(position).getImgUrl());
		return convertView;
	}
	

	private class ViewHondler {
		TextView item_commodity_tv_name;
		ImageView item_commodity_iv_img;
		TextView item_commodity_tv_price;
	}

}
