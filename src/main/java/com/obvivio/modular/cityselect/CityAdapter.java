/*
 * Turns a list of CitymMobile rows into list items that show the city name, with a letter header
 * above the first row of each run of rows whose pinyin starts with the same character. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag. updateListView swaps in a new
 * list and refreshes the view.
 */
package com.obvivio.modular.cityselect;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;

import java.util.List;

public class CityAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so later changes the caller makes to the same list show up
	 * after the next refresh.
	 */
	private List<CitymMobile> list = null;
	private Context ct = null;

	public CityAdapter(Context ct, List<CitymMobile> list) {
		this.ct = ct;
		this.list = list;
	}
	@Override
	public int getCount() {
		return this.list.size();
	}
	
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		//原生获取view方式
		 if (convertView == null) {
             holder = new ViewHolder();
             convertView = View.inflate(ct, R.layout.home_city_listitem, null);
             holder.mtvcityname = (TextView) convertView.findViewById(R.id.citylistitme_name);
             holder.mtvtitle = (TextView) convertView.findViewById(R.id.citylistiem_alpha);
             convertView.setTag(holder);
         } else {
             holder = (ViewHolder) convertView.getTag();
         }
		 
		 
         holder.mtvcityname.setText(this.list.get(position).getCityname());
         holder.mtvtitle.setText(this.list.get(position).getPinyin());
         // Each pinyin must be at least one character long, or substring throws. Row 0 is compared
         // with a space, so it always gets a header. For example, the pinyins anshan, anyang and
         // baoding show the headers A, none and B.
         String currentStr = list.get(position).getPinyin().substring(0, 1);
         String previewStr = (position - 1) >= 0 ? list.get(position - 1).getPinyin().substring(0, 1) : " ";
         if (!previewStr.equals(currentStr)) {
        	 holder.mtvtitle.setVisibility(View.VISIBLE);
        	 holder.mtvtitle.setText(currentStr.toUpperCase());
         } else  {
        	 holder.mtvtitle.setVisibility(View.GONE);
         }
        return convertView;
	}

	private class ViewHolder{
		public TextView mtvcityname;
		public TextView mtvtitle;
	}
	
	public void updateListView(List<CitymMobile> list){
		this.list=list;
		notifyDataSetChanged();
	}
}
