/*
 * Shows AnecdoteListMoblie items as grid cells, each with an image and a title, from a list held
 * by reference. New cells get an image box sized to a third of the screen width and half as tall.
 * The holder stored in the tag lets recycled cells skip lookups and sizing.
 */
package com.obvivio.modular.find.adp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.PixelUtil;

import java.util.List;

public class EncyclopediaGridAdp extends BaseAdapter {
	LayoutInflater inflater;
	List<AnecdoteListMoblie> eccyclopedias;
	ImageLoadUtils imageLoader;
	Context context;

	public EncyclopediaGridAdp(List<AnecdoteListMoblie> eccyclopedias,
			Context context) {
		super();
		this.context = context;
		this.eccyclopedias = eccyclopedias;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return eccyclopedias.size();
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
		ViewHandler handler = null;
		if (null == convertView) {
			handler = new ViewHandler();
			convertView = inflater.inflate(R.layout.item_encycopedia, null,
					false);
			handler.item_encycopedia_sign = (ImageView) convertView
					.findViewById(R.id.item_encycopedia_sign);
			handler.item_encycopedia_name = (TextView) convertView
					.findViewById(R.id.item_encycopedia_name);

			// The size is computed only when a cell is inflated, and recycled cells keep it.
			// Example: if the screen is 1080 px and dipTopx gives 45, then width = (1080 - 45) / 3
			// = 345 and height = 345 / 2 * 1 = 172, using integer division.
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			int screeenWidth = dm.widthPixels;
			int width = (screeenWidth- PixelUtil.dipTopx(context, 15))/3;
			int height = width/2*1;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					width, height);
			handler.item_encycopedia_sign.setLayoutParams(params);
			// FIT_XY stretches each image to exactly this box, ignoring its aspect ratio.
			handler.item_encycopedia_sign.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// The image and title are set on every call, because a recycled cell still shows the
		// previous item.
		imageLoader.display(handler.item_encycopedia_sign, eccyclopedias.get(
				position).getImageUrl());
		handler.item_encycopedia_name.setText(eccyclopedias.get(position)
				.getTitle());
		return convertView;
	}

	private class ViewHandler {
		private ImageView item_encycopedia_sign;
		private TextView item_encycopedia_name;
	}
}
