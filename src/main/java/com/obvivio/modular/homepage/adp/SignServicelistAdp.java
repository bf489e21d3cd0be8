/*
 * Shows a list of SignServiceMoblie entries as rows of text with an icon that appears only for
 * entries whose isSatisfy flag is set. Rows are recycled through a ViewHondler kept in the view's
 * tag, and getView reads the entry's fields directly.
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
import com.obvivio.modular.homepage.moblie.SignServiceMoblie;

import java.util.List;

public class SignServicelistAdp extends BaseAdapter {
	LayoutInflater inflater;
	List<SignServiceMoblie> grids;

	public SignServicelistAdp(List<SignServiceMoblie> grids, Context context) {
		this.inflater = LayoutInflater.from(context);
		this.grids = grids;
	}

	@Override
	public int getCount() {
		return grids.size();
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
			convertView = inflater.inflate(
					R.layout.item_signservice, null, false);
			hondler.item_lv_signservice = (ImageView) convertView.findViewById(R.id.item_lv_signservice);
			hondler.item_tv_signservice = (TextView) convertView.findViewById(R.id.item_tv_signservice);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		// Both branches set visibility because rows are recycled: a row that showed the icon for
		// one entry must hide it for the next. INVISIBLE rather than GONE keeps the icon's space,
		// so the text stays in the same place either way.
		if(grids.get(position).isSatisfy){
			hondler.item_lv_signservice.setVisibility(View.VISIBLE);
			
		}else{
			hondler.item_lv_signservice.setVisibility(View.INVISIBLE);

		}
		hondler.item_tv_signservice.setText(grids.get(position).text);
		return convertView;
	}

	private class ViewHondler {
	private	ImageView item_lv_signservice;
	private	TextView item_tv_signservice;

	}
}
