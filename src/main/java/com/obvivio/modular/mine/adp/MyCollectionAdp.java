/*
 * Lists the user's collected goods with an image, a title and a price. getView caches the three
 * views in a holder when a row is first inflated and reuses it on recycle. Each bind loads the
 * image through the shared loader, sets the title and sets the price text. A price of exactly 0.00
 * is replaced by a note that the store's actual price applies.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MyCollectionMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class MyCollectionAdp extends BaseAdapter {

	List<MyCollectionMoblie> myCollections;
	LayoutInflater inflater;
	/**
	 * One loader is made per adapter and used for every row image.
	 */
	ImageLoadUtils loadUtils;

	public MyCollectionAdp(List<MyCollectionMoblie> myCollections,
			Context context) {
		super();
		this.myCollections = myCollections;
		inflater = LayoutInflater.from(context);
		loadUtils = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return myCollections.size();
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
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_mycollection_list,
					null, false);
			hondler.item_mycollection_iv_img = (ImageView) convertView
					.findViewById(R.id.item_mycollection_iv_img);
			hondler.item_mycollection_tv_price = (TextView) convertView
					.findViewById(R.id.item_mycollection_tv_price);
			hondler.item_mycollection_tv_title = (TextView) convertView
					.findViewById(R.id.item_mycollection_tv_title);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		MyCollectionMoblie mallModel = myCollections.get(position);

		loadUtils.display(hondler.item_mycollection_iv_img,
				mallModel.getImageUrl());
		// The price is compared as a string, so only the exact text "0.00" brings up the note. "0"
		// or "0.0" show as given, and a null price throws a NullPointerException.
		hondler.item_mycollection_tv_price.setText(mallModel.getPrice().equals(
				"0.00") ? "以店面实际价格为准" : mallModel.getPrice());

		hondler.item_mycollection_tv_title.setText(mallModel.getTitle());

		return convertView;
	}

	/**
	 * Caches the image, title and price views of one row.
	 */
	private class ViewHondler {
		ImageView item_mycollection_iv_img;
		TextView item_mycollection_tv_title;
		TextView item_mycollection_tv_price;

	}
}
