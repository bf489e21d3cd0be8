/*
 * Binds latest-item models to rows with an image, a time and a title, caching the looked-up views
 * in a holder stored in each row's tag. A single image loader created in the constructor serves
 * every row.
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
import com.obvivio.modular.homepage.moblie.LatestListModel;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class LatestAdp extends BaseAdapter{
	List<LatestListModel> latests;
	LayoutInflater inflater;
	ImageLoadUtils imageLoader;
	

	public LatestAdp(List<LatestListModel> latests, Context context) {
		super();
		this.latests = latests;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return latests.size();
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
			// Passing the parent with attachToRoot false lets the item root's layout parameters be
			// resolved against the list, while the list itself still attaches the view.
			convertView = inflater.inflate(R.layout.item_latest, parent, false);
			hondler.item_latest_img =(ImageView)convertView.findViewById(R.id.item_latest_img);
			hondler.item_latest_time =(TextView)convertView.findViewById(R.id.item_latest_time);
			hondler.item_latest_title=(TextView)convertView.findViewById(R.id.item_latest_title);
			convertView.setTag(hondler);
		}else{
			hondler = (ViewHondler) convertView.getTag();
		}
		// The model is read once, and all three fields are set on every bind so a recycled row
		// shows no data from its earlier position.
		LatestListModel model=latests.get(position);
		imageLoader.display(hondler.item_latest_img,model.getImageUrl());
		hondler.item_latest_time.setText(model.getTime());
		hondler.item_latest_title.setText(model.getTitle());
		return convertView;
	}
	
	
	private class ViewHondler{
		ImageView item_latest_img;
		TextView item_latest_time;
		TextView item_latest_title;
	}
	

}
