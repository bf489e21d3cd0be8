/*
 * Binds a list of HomePageRecommendModel items to grid cells, each showing a title and a remotely
 * loaded image. The constructor keeps the caller's list by reference and creates one
 * ImageLoadUtils that every cell shares. getView inflates a cell only when no recycled view is
 * offered. It caches the cell's child views in a ViewHondler stored as the view's tag, then fills
 * them from the item at that position.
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
import com.obvivio.modular.homepage.moblie.HomePageRecommendModel;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class RecommendGridViewAdp extends BaseAdapter{
	List<HomePageRecommendModel> recommends;
			LayoutInflater inflater;
			ImageLoadUtils imageLoader;
			public RecommendGridViewAdp(List<HomePageRecommendModel> recommends,Context context) {
				this.recommends = recommends;
				this.inflater = LayoutInflater.from(context);
				this.imageLoader = new ImageLoadUtils(context);
			}

			@Override
			public int getCount() {
				// A null list counts as empty, so the grid shows no cells instead of failing.
				return recommends != null ? recommends.size():0;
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
				ViewHondler hondler ;
				if(convertView == null){
					hondler = new ViewHondler();
					convertView = inflater.inflate(R.layout.item_homepage_recommend, null, false);
					hondler.item_recommend_iv_img = (ImageView) convertView.findViewById(R.id.item_recommend_iv_img);
					hondler.item_recommend_tv_title = (TextView) convertView.findViewById(R.id.item_recommend_tv_title);
					convertView.setTag(hondler);
				}else{
					// Recycled cells reuse the holder from their tag and skip findViewById; both
					// fields are overwritten below, so no old content remains.
					hondler = (ViewHondler) convertView.getTag();
				}
				HomePageRecommendModel homePageRecommendModel = recommends.get(position);
				hondler.item_recommend_tv_title.setText(homePageRecommendModel.getTitle());
				imageLoader.display(hondler.item_recommend_iv_img, homePageRecommendModel.getImgUrl());
				return convertView;
			}
			private class ViewHondler{
				ImageView item_recommend_iv_img;
				TextView item_recommend_tv_title;
				
			}
	
}
