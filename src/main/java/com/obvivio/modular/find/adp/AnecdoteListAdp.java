/*
 * Binds a list of AnecdoteListMoblie items to rows of image, title and time for a ListView,
 * holding the caller's list by reference. Callers mutate that list and call notifyDataSetChanged.
 * Each row's child views are found once and cached in a holder stored as the row's tag.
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

public class AnecdoteListAdp extends BaseAdapter {
	List<AnecdoteListMoblie> anecdotes;
	LayoutInflater inflater;
	ImageLoadUtils imageLoader;

	public AnecdoteListAdp(List<AnecdoteListMoblie> anecdotes, Context context) {
		super();
		this.anecdotes = anecdotes;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		// The count is read from the shared list on every call, so items the owner adds or clears
		// show up after notifyDataSetChanged.
		return anecdotes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the item, so callers must index the list themselves to
		// get the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHandler handler = null;
		// Inflation and view lookup happen only for new rows. A recycled row reuses its holder, so
		// all three fields are rewritten below on every call.
		if (null == convertView) {
			handler = new ViewHandler();
			convertView = inflater.inflate(R.layout.item_anecdote_list, null,
					false);
			handler.item_anecdote_iv_image = (ImageView) convertView
					.findViewById(R.id.item_anecdote_iv_image);
			handler.item_anecdote_tv_title = (TextView) convertView
					.findViewById(R.id.item_anecdote_tv_title);
			handler.item_anecdote_tv_time = (TextView) convertView
					.findViewById(R.id.item_anecdote_tv_time);
			convertView.setTag(handler);
		} else {
			handler = (ViewHandler) convertView.getTag();
		}
		imageLoader.display(handler.item_anecdote_iv_image, anecdotes.get(position).getImageUrl());
		handler.item_anecdote_tv_time.setText(anecdotes.get(position).getTime());
		handler.item_anecdote_tv_title.setText(anecdotes.get(position).getTitle());
		return convertView;
	}

	private class ViewHandler {
		private ImageView item_anecdote_iv_image;
		private TextView item_anecdote_tv_title;
		private TextView item_anecdote_tv_time;
	}

}
