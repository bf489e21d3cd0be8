/*
 * Binds AnecdoteListMoblie items to rows of image, title and time from the item_maintain layout,
 * holding the caller's list by reference. The owner changes the list and calls
 * notifyDataSetChanged. Each row keeps its found child views in a tagged holder.
 */
package com.obvivio.modular.find.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/**
 * The class name starts in lower case, so references must use it exactly as written.
 */
public class maintainListAdp extends BaseAdapter {
	List<AnecdoteListMoblie> maintains;
	LayoutInflater inflater;
	ImageLoadUtils imageLoader;

	public maintainListAdp(List<AnecdoteListMoblie> maintains,
			Context context) {
		super();
		this.maintains = maintains;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		// The size is read live from the shared list, so it reflects the owner's changes.
		return maintains.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the item, so callers needing the item must look it up in
		// the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler = null;
		// A row is inflated only when there is none to recycle, and its child views are cached in
		// the tag. Recycled rows reuse the holder, so image, time and title are rewritten on every call.
		if (null == convertView) {
			handler = new ViewHandler();
			convertView = inflater.inflate(R.layout.item_maintain, null,
					false);
			handler.item_maintain_iv_image = (ImageView) convertView
					.findViewById(R.id.item_maintain_iv_image);
			handler.item_maintain_tv_title = (TextView) convertView
					.findViewById(R.id.item_maintain_tv_title);
			handler.item_maintain_tv_time = (TextView) convertView
					.findViewById(R.id.item_maintain_tv_time);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		// Each getter is applied to the item at this position, so the position must be within the
		// list.
		imageLoader.display(handler.item_maintain_iv_image, maintains.get(position).getImageUrl());
		handler.item_maintain_tv_time.setText(maintains.get(position).getTime());
		handler.item_maintain_tv_title.setText(maintains.get(position).getTitle());
		return convertView;
	}

	private class ViewHandler {
		private ImageView item_maintain_iv_image;
		private TextView item_maintain_tv_title;
		private TextView item_maintain_tv_time;
	}

}
