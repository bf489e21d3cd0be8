/*
 * Fills reservation-history rows from a list of ReservationMoblie records, one row per record,
 * with four text fields: project, time, store name and content. A row is inflated only when the
 * list offers no recycled view. Its four TextViews are looked up once, kept in a ViewHondler set
 * as the row's tag, and rebound on every getView call. The list is kept by reference, so each row
 * shows whatever the caller's list holds at the moment that row is drawn.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.ReservationMoblie;

import java.util.List;

public class ReservationAdp extends BaseAdapter {
List<ReservationMoblie> latests;
		

		LayoutInflater inflater;

		public ReservationAdp(List<ReservationMoblie> latests,Context context) {
			this.latests = latests;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reads the size on every call, so the list must not be null.
			return latests.size();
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
						R.layout.item_reservationhistory, null, false);
				hondler.reservationhistory_tv_projectcontent = (TextView) convertView.findViewById(R.id.reservationhistory_tv_projectcontent);
				hondler.reservationhistory_tv_timecontent = (TextView) convertView.findViewById(R.id.reservationhistory_tv_timecontent);
				hondler.reservationhistory_tv_servicecontent = (TextView) convertView.findViewById(R.id.reservationhistory_tv_servicecontent);
				hondler.reservationhistory_tv_contentdescription = (TextView) convertView.findViewById(R.id.reservationhistory_tv_contentdescription);
				convertView.setTag(hondler);
			} else {
				// Each of the four fields is set again below, so a recycled row never shows a
				// previous record's text.
				hondler = (ViewHondler) convertView.getTag();
			}
			ReservationMoblie latest = latests.get(position);
			hondler.reservationhistory_tv_projectcontent.setText(latest.getProject());
			hondler.reservationhistory_tv_timecontent.setText(latest.getTime());
			hondler.reservationhistory_tv_servicecontent.setText(latest.getStorename());
			hondler.reservationhistory_tv_contentdescription.setText(latest.getContent());
			return convertView;
		}

		private class ViewHondler {
			TextView reservationhistory_tv_projectcontent;//保养类型
			TextView reservationhistory_tv_timecontent;//预约时间
			TextView reservationhistory_tv_servicecontent;//商家具体
			TextView reservationhistory_tv_contentdescription;//服务内容
		}

	
}
