/*
 * Wraps a StickyListHeadersAdapter in a BaseAdapter where each row is a vertical LinearLayout
 * holding the header view above the item view. Count, items, ids and data-set observers go
 * straight to the wrapped adapter, so its change notices refresh this list. A header is visible on
 * row 0 and on each row whose headerId differs from the row above.
 */
package com.obvivio.view.sckylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带分组标题的列表：某行的headerId与上一行不同时，在该行上方显示标题。
 * 行位置与适配器的位置一一对应。
 */
public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * An overload, not an override of setAdapter(ListAdapter): it takes the sticky adapter type
	 * and installs the wrapper.
	 */
	public void setAdapter(final StickyListHeadersAdapter adapter) {
		super.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return adapter.getCount();
			}

			@Override
			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			@Override
			public void registerDataSetObserver(DataSetObserver observer) {
				// Forwarding means the wrapped adapter's notifyDataSetChanged reaches the ListView
				// directly.
				adapter.registerDataSetObserver(observer);
			}

			@Override
			public void unregisterDataSetObserver(DataSetObserver observer) {
				adapter.unregisterDataSetObserver(observer);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows come from this wrapper, so the cast holds while no other adapter
				// feeds this list.
				LinearLayout row = (LinearLayout) convertView;
				View header = null, item = null;
				if (row == null) {
					row = new LinearLayout(getContext());
					row.setOrientation(LinearLayout.VERTICAL);
				} else {
					// The old header and item go back to the adapter as convert views and are
					// detached first, since a view with a parent cannot be added again.
					header = row.getChildAt(0);
					item = row.getChildAt(1);
					row.removeAllViews();
				}
				header = adapter.getHeaderView(position, header, row);
				item = adapter.getView(position, item, row);
				// Header ids A, A, B show headers on rows 0 and 2 only; GONE removes the hidden
				// header's space.
				header.setVisibility(position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)
						? View.VISIBLE : View.GONE);
				row.addView(header);
				row.addView(item);
				return row;
			}
		});
	}
}
