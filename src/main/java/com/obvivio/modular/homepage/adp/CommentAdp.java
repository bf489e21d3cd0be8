/*
 * Binds a list of comment models to rows of a list view, reusing recycled row views through a
 * holder stored in each view's tag. Each row shows the message, the time and a masked phone number
 * built from the first three characters of the stored phone string.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.CommentMobliec;

import java.util.List;

public class CommentAdp extends BaseAdapter{
	LayoutInflater inflater;
	List<CommentMobliec> grids;

	/**
	 * Keeps the given list by reference, so rows show its contents as they are whenever the list
	 * view next asks for views.
	 */
	public CommentAdp(List<CommentMobliec> grids, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.grids = grids;
	}

	@Override
	public int getCount() {
		return grids.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the comment model.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHondler hondler;
		// A new row is inflated and its three text views are looked up once. A recycled row reuses
		// the holder from its tag, so every field must be set again below.
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_commoditydetails_comment, null, false);
			hondler.item_comment_phone=(TextView)
					convertView.findViewById(R.id.item_comment_phone);
			hondler.item_comment_msg=(TextView)
					convertView.findViewById(R.id.item_comment_msg);
			hondler.item_comment_time=(TextView)
					convertView.findViewById(R.id.item_comment_time);
			convertView.setTag(hondler);
		} else {
			hondler  = (ViewHondler) convertView.getTag();
		}
		hondler.item_comment_msg.setText(grids.get(position).getMsg());
		// Needs a phone string of at least three characters. For "13812345678" the row shows
		// "138********".
		String phonenum=grids.get(position).getPhonenum().substring(0, 3);
		hondler.item_comment_phone.setText(phonenum+"********");
		hondler.item_comment_time.setText(grids.get(position).getTime());
		return convertView;
	}
	
	
	private class ViewHondler{
		private TextView item_comment_phone;
		private TextView item_comment_msg;
		private TextView item_comment_time;
	}

}
