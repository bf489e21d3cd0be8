/*
 * Feeds a list view from a list of AnecdoteListMoblie items and picks one of three row layouts
 * from each item's getType value (1, 2 or 3). For a new row, getView inflates the layout and
 * stores a holder of its child views as the row's tag. For a recycled row, it takes the cached
 * holder back from the tag. Either way it then fills the holder's views from the item at that
 * position. The list view keeps recycled rows per view type, so a row built for one type only
 * comes back for items of that same type, which is what lets each getTag cast match.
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
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class AnecdotAdp extends BaseAdapter {
	/**
	 * Kept by reference, not copied, so the caller's later edits show once the adapter is told the
	 * data changed.
	 */
	List<AnecdoteListMoblie> lists;
	LayoutInflater inflater;
	/**
	 * One loader is made per adapter and reused for every row image.
	 */
	ImageLoadUtils imageLoad;

	public AnecdotAdp(List<AnecdoteListMoblie> lists, Context context) {
		super();
		this.lists = lists;
		inflater = LayoutInflater.from(context);
		imageLoad = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	// view types are 1..3, so the count has to cover index 3
	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {

		// The item's type doubles as the view type, so it has to stay below getViewTypeCount, i.e.
		// in 0..3; only 1, 2 and 3 have layouts in getView.
		return lists.get(position).getType();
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

		// The type is read once and used by all three switches below, so inflating, holder lookup
		// and binding all agree on the same layout.
		int type = getItemViewType(position);

		// Only the holder for the current type gets set; the other two stay null and are not read
		// in this call.
		ViewHandlerAnecdot hander_anecdot = null;
		ViewHandleraEncyclopedia hander_encyclopedia = null;
		ViewHandlerMaintain hander_maintain = null;

		if (convertView == null) {

			switch (type) {
			case 1:
				hander_anecdot = new ViewHandlerAnecdot();
				// Inflated with no root and attachToRoot false, so the list view attaches the row
				// itself.
				convertView = inflater.inflate(R.layout.item_anecdote_list,
						null, false);
				hander_anecdot.item_anecdote_iv_image = (ImageView) convertView
						.findViewById(R.id.item_anecdote_iv_image);
				hander_anecdot.item_anecdote_tv_title = (TextView) convertView
						.findViewById(R.id.item_anecdote_tv_title);
				hander_anecdot.item_anecdote_tv_time = (TextView) convertView
						.findViewById(R.id.item_anecdote_tv_time);
				// The holder is stored on the row so that a recycled row skips the findViewById
				// lookups.
				convertView.setTag(hander_anecdot);

				break;
			case 2:
				hander_encyclopedia = new ViewHandleraEncyclopedia();
				convertView = inflater.inflate(R.layout.item_encycopedia, null,
						false);
				hander_encyclopedia.item_encycopedia_sign = (ImageView) convertView
						.findViewById(R.id.item_encycopedia_sign);
				hander_encyclopedia.item_encycopedia_name = (TextView) convertView
						.findViewById(R.id.item_encycopedia_name);
				convertView.setTag(hander_encyclopedia);
				break;
			case 3:
				hander_maintain = new ViewHandlerMaintain();
				convertView = inflater.inflate(R.layout.item_maintain, null,
						false);
				hander_maintain.item_maintain_tv_title = (TextView) convertView
						.findViewById(R.id.item_maintain_tv_title);
				hander_maintain.item_maintain_tv_time = (TextView) convertView
						.findViewById(R.id.item_maintain_tv_time);
				convertView.setTag(hander_maintain);
				break;

			}

		} else {

			// Recycled rows come from the pool for this same type, so the tag holds the holder
			// class this case casts to.
			switch (type) {
			case 1:
				hander_anecdot = (ViewHandlerAnecdot) convertView.getTag();
				break;
			case 2:
				hander_encyclopedia = (ViewHandleraEncyclopedia) convertView
						.getTag();
				break;
			case 3:
				hander_maintain = (ViewHandlerMaintain) convertView.getTag();
				break;

			}

		}

		switch (type) {
		case 1:

			// Image, time and title are set on every bind, so a recycled row shows nothing left
			// over from its previous item.
			imageLoad.display(hander_anecdot.item_anecdote_iv_image, lists
					.get(position).getImageUrl());

			hander_anecdot.item_anecdote_tv_time.setText(lists.get(position)
					.getTime());
			hander_anecdot.item_anecdote_tv_title.setText(lists.get(position)
					.getTitle());

			break;
		case 2:
			imageLoad.display(hander_encyclopedia.item_encycopedia_sign, lists
					.get(position).getImageUrl());

			hander_encyclopedia.item_encycopedia_name.setText(lists.get(
					position).getTitle());

			break;
		// Type 3 rows have no image, only time and title.
		case 3:
			hander_maintain.item_maintain_tv_time.setText(lists.get(position)
					.getTime());
			hander_maintain.item_maintain_tv_title.setText(lists.get(position)
					.getTitle());
			break;

		}

		return convertView;

	}

	/**
	 * Each holder class caches the child views of one row layout, one class per type.
	 */
	private class ViewHandlerAnecdot {
		private ImageView item_anecdote_iv_image;
		private TextView item_anecdote_tv_title;
		private TextView item_anecdote_tv_time;
	}

	private class ViewHandleraEncyclopedia {
		private ImageView item_encycopedia_sign;
		private TextView item_encycopedia_name;
	}

	private class ViewHandlerMaintain {
		private TextView item_maintain_tv_title;
		private TextView item_maintain_tv_time;
	}

}
