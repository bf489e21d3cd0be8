/*
 * Lists stores (MyStoreInforMoblie) with their name, mobile number and landline number. A tap on
 * either number goes to an OnItemListener as onPhone or onTol, carrying the row position. The
 * layout is inflated against the parent with attachToRoot false, so the row takes its layout
 * params from the list without being added to it. The child views are cached in a ViewHondler tag.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;

import java.util.List;

public class StorechoicePhoneAdp extends BaseAdapter {
	Context context;
	List<MyStoreInforMoblie> lists;
	/**
	 * -1 means no row is marked; the shown code only stores it and returns it through the accessor
	 * pair.
	 */
	int where = -1;
	OnItemListener onItemListener;

	public StorechoicePhoneAdp(Context context, List<MyStoreInforMoblie> myCars) {
		this.context = context;
		this.lists = myCars;
	}
	

	public void setOnItemListener(OnItemListener onItemListener) {
		this.onItemListener = onItemListener;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHondler viewHondler;
		if (convertView == null) {
			viewHondler = new ViewHondler();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_storephone, parent, false);
			viewHondler.storenum_name_tv = (TextView) convertView
					.findViewById(R.id.storenum_name_tv);
			viewHondler.storenum_phone_tv = (TextView) convertView
					.findViewById(R.id.storenum_phone_tv);
			viewHondler.storenum_tol_tv = (TextView) convertView
					.findViewById(R.id.storenum_tol_tv);
			convertView.setTag(viewHondler);
		} else {
			viewHondler = (ViewHondler) convertView.getTag();
			
		}
		viewHondler.storenum_name_tv
				.setText(lists.get(position).getStoreName());
		// The listeners are replaced on each bind and capture the final position, so a recycled
		// row reports the position it currently shows; with no listener set, taps are ignored.
		viewHondler.storenum_phone_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onItemListener!=null){
					onItemListener.onPhone(position);
				}
				
			}
		});
		viewHondler.storenum_tol_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {if(onItemListener!=null){
					onItemListener.onTol(position);
				}
				
			}
		});
		// Each number gets a fixed label in front: mobile for the first field and landline for the
		// second.
		viewHondler.storenum_phone_tv.setText(
				"手机："+lists.get(position).getStorePhoneNum());
		viewHondler.storenum_tol_tv.setText(
				"固话：" + lists.get(position).getStoretel());
		return convertView;
	}

	private class ViewHondler {
		TextView storenum_name_tv, storenum_phone_tv, storenum_tol_tv;
	}

	public interface OnItemListener {
		void onPhone(int potion);
		void onTol(int potion);
	}
}
