/*
 * Lists collected items as rows with a category label and a title. The holder is built once per
 * inflated row and reused on recycle. Each bind sets the label from the item's type and then sets
 * the title.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.find.moblie.AnecdoteListMoblie;

import java.util.List;

public class CollectionAdp extends BaseAdapter {

	List<AnecdoteListMoblie> myCollections;
	LayoutInflater inflater;

	public CollectionAdp(List<AnecdoteListMoblie> myCollections, Context context) {
		super();
		this.myCollections = myCollections;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myCollections.size();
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
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_collection_layout,
					null, false);
			hondler.item_collection_type = (TextView) convertView
					.findViewById(R.id.item_collection_type);

			hondler.item_collection_title = (TextView) convertView
					.findViewById(R.id.item_collection_title);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		AnecdoteListMoblie mallModel = myCollections.get(position);

		// Types 1, 2 and 3 map to three fixed labels. Any other type sets no label, so the view
		// keeps the text it already held.
		switch (mallModel.getType()) {
		case 1:
			hondler.item_collection_type.setText("趣闻");

			break;
		case 2:
			hondler.item_collection_type.setText("实时播报");
			break;
		case 3:
			hondler.item_collection_type.setText("发现");
			break;

		}

		hondler.item_collection_title.setText(mallModel.getTitle());

		return convertView;
	}

	/**
	 * Holds the two TextViews of one row.
	 */
	private class ViewHondler {
		TextView item_collection_title;
		TextView item_collection_type;
	}
}
