/*
 * Shows a list of the user's cars (MycarInforMoblie) as single-line rows: manufacturer and plate
 * number joined by three dashes. When no recycled view is given, a row is inflated against the
 * parent, and a ViewHondler kept in the tag holds its one TextView.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MycarInforMoblie;

import java.util.List;

/**
 * 所有车辆列表
 */
public class SupportChoiceAdp extends BaseAdapter {
	Context context;
	List<MycarInforMoblie> lists;
	/**
	 * -1 marks no selection; callers set it and read it through setWhere and getWhere.
	 */
	int where = -1;

	public SupportChoiceAdp(Context context, List<MycarInforMoblie> myCars) {
		this.context = context;
		this.lists = myCars;
		
	}


	public int getWhere() {
		return where;
	}

	public void setWhere(int where) {
		this.where = where;
	}

	@Override
	public int getCount() {
		return lists.size();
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
		ViewHondler viewHondler ;
		if (convertView == null) {
			viewHondler = new ViewHondler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popwindows_item, parent, false);
			convertView.setTag(viewHondler);
		}else{
			viewHondler = (ViewHondler) convertView.getTag();
		}
		viewHondler.popwindows_item_tv = (TextView) convertView
				.findViewById(R.id.popwindows_item_tv);
		// For manufacturer M and plate P, the row reads "M---P".
		viewHondler.popwindows_item_tv.setText(
				lists.get(position).getManufactor()+"---"+lists.get(position).getPlateNumber());
		return convertView;
	}
	private class ViewHondler{
		TextView popwindows_item_tv;
	}
}
