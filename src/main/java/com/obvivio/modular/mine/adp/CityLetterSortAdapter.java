/*
 * Brand picker with sticky letter headers. Each row's header id is the first char of its
 * sortletter, so adjacent rows with the same letter share one header. Every item needs a non-empty
 * sortletter, and the list must be sorted by it for the groups to stay together.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.BrandsMoblie;
import com.obvivio.view.sckylist.StickyListHeadersAdapter;

import java.util.List;

/** 按首字母分组的品牌列表（列表已按sortletter排序） */
public class CityLetterSortAdapter extends BrandsAdp implements StickyListHeadersAdapter {

	public CityLetterSortAdapter(Context context, List<BrandsMoblie> brands) {
		super(brands, context);
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_popwindows, parent, false));
		// The grey background sets headers apart from rows drawn with the same layout.
		tv.setBackgroundColor(Color.parseColor("#EEEEEE"));
		tv.setText(items.get(position).getSortletter());
		return tv;
	}

	@Override
	public long getHeaderId(int position) {
		// Uses the char code as the id; for example, sortletter "B" gives 66.
		return items.get(position).getSortletter().charAt(0);
	}

	/** 首字母为section的第一行，没有则为-1 */
	public int getPositionForSection(int section) {
		// Linear scan where the first match wins; section is compared as a char code, so 66
		// matches "B".
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getSortletter().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
