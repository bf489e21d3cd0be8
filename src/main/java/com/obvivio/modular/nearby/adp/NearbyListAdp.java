/*
 * Binds each nearby-store record to one list row, showing its image, title, red-highlighted score,
 * address, distance, a navigation button and an optional marker icon. The list is held by
 * reference, so its owner changes it and then calls notifyDataSetChanged. Rows are recycled
 * through a ViewHondler kept as the view's tag, so child views are looked up only when a row is
 * first inflated.
 */
package com.obvivio.modular.nearby.adp;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.nearby.ClickNavListener;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class NearbyListAdp extends BaseAdapter{

	private List<NearbyListMoblie> lists;
	private LayoutInflater inflater;
	Activity context;
	ImageLoadUtils imageLoader;
	public NearbyListAdp(List<NearbyListMoblie> lists,Activity context) {
		this.lists=lists;
		this.inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoadUtils(context);
		this.context=context;
	}
	
	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the record, so callers needing the
		// record must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHondler hondler;
		int value=0;
		// A null convertView means no recycled row is available, so one is inflated and its child
		// views are cached in a holder tag; otherwise the cached holder is reused.
		if(convertView==null)
		{
			hondler=new ViewHondler();
			convertView=inflater.inflate(R.layout.item_nearby_list, null, false);
			hondler.item_nearby_iv_img=(ImageView) convertView.findViewById(R.id.item_nearby_iv_img);
			hondler.item_nearby_location=(ImageView) convertView.findViewById(R.id.item_nearby_location);
			hondler.item_nearby_tv_title=(TextView) convertView.findViewById(R.id.item_nearby_tv_title);
			hondler.item_nearby_tv_score=(TextView) convertView.findViewById(R.id.item_nearby_tv_score);
			hondler.item_nearby_tv_address=(TextView) convertView.findViewById(R.id.item_nearby_tv_address);
			hondler.item_nearby_tv_distance=(TextView) convertView.findViewById(R.id.item_nearby_tv_distance);
			hondler.item_nearby_isme=(ImageView) convertView.findViewById(R.id.item_nearby_isme);
			convertView.setTag(hondler);
		}
		else{
			hondler=(ViewHondler) convertView.getTag();
		}
		NearbyListMoblie mallModel=lists.get(position);
		imageLoader.display(hondler.item_nearby_iv_img, mallModel.getImageUrl());
		String zwZF="评分:"+mallModel.getScore();
		value=zwZF.length();
		SpannableStringBuilder style=new SpannableStringBuilder(zwZF);
		// Colors only the score red; index 3 skips the three-character "评分:" prefix, e.g. "评分:4.5"
		// has length 6 and spans 3 to 6.
		style.setSpan(new ForegroundColorSpan(Color.RED), 3, value, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		hondler.item_nearby_tv_title.setText(mallModel.getTitle());
		hondler.item_nearby_tv_score.setText(style);
		hondler.item_nearby_tv_address.setText(mallModel.getAddress());
		hondler.item_nearby_tv_distance.setText(mallModel.getDistance());
		// A new listener is attached on each bind so that a recycled row navigates for its current
		// record.
		hondler.item_nearby_location.setOnClickListener(new ClickNavListener(context,mallModel));
		// The marker is cleared in the else branch too, or a recycled row would keep the icon from
		// a record it showed earlier.
		if(mallModel.Isme()){
			hondler.item_nearby_isme.setImageResource(R.drawable.isme);
		}else{
			hondler.item_nearby_isme.setImageBitmap(null);
		}
		System.out.println("llllllllllllllll"+mallModel.Isme());
		return convertView;
	}

	public class ViewHondler {
		ImageView item_nearby_iv_img;
		TextView item_nearby_tv_title;
		ImageView item_nearby_location;
		TextView item_nearby_tv_score;
		TextView item_nearby_tv_address;
		TextView item_nearby_tv_distance;
		ImageView item_nearby_isme;
	}
}
