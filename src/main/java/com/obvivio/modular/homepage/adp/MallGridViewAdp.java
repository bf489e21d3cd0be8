/*
 * Binds home-page shop models to grid cells showing an image, a message and a title, reusing cells
 * through a holder stored in the tag. It is the only adapter here that accepts a null list,
 * reporting zero cells for it.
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
import com.obvivio.modular.homepage.moblie.HomePageMallModel;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/**
 * 首页商家
 * 
 */
public class MallGridViewAdp extends BaseAdapter {
	List<HomePageMallModel> malls;
	LayoutInflater inflater;
	/**
	 * Kept because the image loader is built from it on each bind rather than once in the
	 * constructor.
	 */
	Context context;

	public MallGridViewAdp(List<HomePageMallModel> malls, Context context) {
		super();
		this.malls = malls;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid instead of failing on size().
		return (malls != null ? malls.size() : 0);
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
			convertView = inflater.inflate(R.layout.item_homepage_mall, null,
					false);
			hondler.item_mall_iv_img = (ImageView) convertView
					.findViewById(R.id.item_mall_iv_img);
			hondler.item_mall_tv_msg = (TextView) convertView
					.findViewById(R.id.item_mall_tv_msg);
			hondler.item_mall_tv_title = (TextView) convertView
					.findViewById(R.id.item_mall_tv_title);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		HomePageMallModel model = malls.get(position);
		hondler.item_mall_tv_msg.setText(model.getMsg());
		hondler.item_mall_tv_title.setText(model.getTitle());
		// A new loader is made from the stored context for every bound cell.
		ImageLoadUtils load=new ImageLoadUtils(context);
		load.display(hondler.item_mall_iv_img, model.getImgUrl());
		return convertView;
	}

	private class ViewHondler {
		ImageView item_mall_iv_img;
		TextView item_mall_tv_msg;
		TextView item_mall_tv_title;
	}

}
