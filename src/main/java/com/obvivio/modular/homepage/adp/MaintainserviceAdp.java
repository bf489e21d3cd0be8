/*
 * Binds nearby-place models to list rows with an image, a title, a colored score, an address, a
 * distance and a marker icon. Row views are inflated once and reused through a holder stored in
 * the tag. The score text is built as a spannable so that only the number after the label is drawn
 * red.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/**
 * 附近列表适配器
 * 
 */
public class MaintainserviceAdp extends BaseAdapter {

	private List<NearbyListMoblie> lists;
	private LayoutInflater inflater;
	ImageLoadUtils imageLoader;
	

	public MaintainserviceAdp(List<NearbyListMoblie> lists, Context context) {
		super();
		this.lists = lists;
		inflater = LayoutInflater.from(context);
		imageLoader=new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return lists.size();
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
			convertView = inflater.inflate(R.layout.item_nearby_list, null,
					false);
			hondler.item_nearby_iv_img = (ImageView) convertView
					.findViewById(R.id.item_nearby_iv_img);
			hondler.item_nearby_tv_title = (TextView) convertView
					.findViewById(R.id.item_nearby_tv_title);
			hondler.item_nearby_tv_score = (TextView) convertView
					.findViewById(R.id.item_nearby_tv_score);
			hondler.item_nearby_tv_address = (TextView) convertView
					.findViewById(R.id.item_nearby_tv_address);
			hondler.item_nearby_tv_distance = (TextView) convertView
					.findViewById(R.id.item_nearby_tv_distance);
			hondler.item_nearby_isme = (ImageView) convertView
					.findViewById(R.id.item_nearby_isme);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		NearbyListMoblie moblie=lists.get(position);
		// The label "评分:" is three characters long, so the number runs from index 3 to n. For
		// score "4.5" the text "评分:4.5" has n = 6, and the span covers "4.5".
		int n = ("评分:" + moblie.getScore()).length();
		SpannableStringBuilder style = new SpannableStringBuilder("评分:"
				+ moblie.getScore());
		// EXCLUSIVE_INCLUSIVE means text later inserted at the end of the span would also be red,
		// but text inserted at index 3 would not.
		style.setSpan(new ForegroundColorSpan(Color.RED), 3, n,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		hondler.item_nearby_tv_title.setText(moblie.getTitle());
		hondler.item_nearby_tv_score.setText(style);
		hondler.item_nearby_tv_address.setText(moblie.getAddress());
		hondler.item_nearby_tv_distance.setText(moblie.getDistance());
		imageLoader.display(hondler.item_nearby_iv_img, moblie.getImageUrl());
		// The else branch clears the icon because a recycled row may still show the marker from an
		// earlier position.
		if (moblie.Isme()) {
			hondler.item_nearby_isme.setImageResource(R.drawable.isme);
		}else{
			hondler.item_nearby_isme.setImageBitmap(null);
		}
		return convertView;
	}
	
	/**
	 * Public, unlike the holders of the other adapters, so code outside this class can cast a
	 * row's tag to it.
	 */
	public class ViewHondler {
		ImageView item_nearby_iv_img;
		TextView item_nearby_tv_title;
		TextView item_nearby_tv_score;
		TextView item_nearby_tv_address;
		TextView item_nearby_tv_distance;
		ImageView item_nearby_isme;
	}
}
