/*
 * Renders message rows, each with title and body on two lines, a time and a delete icon. It keeps
 * the caller's list reference, so the activity's clear and addAll calls show up after
 * notifyDataSetChanged. The public type field, set by the activity, decides what the delete icon
 * does when clicked. For types 1 and 2 it asks the server to delete the item and removes the row
 * on success. For type 3 it marks the local database record deleted and drops the row at once. For
 * -1 the icon is hidden.
 */
package com.obvivio.modular.information.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.information.moblie.InformationDao;
import com.obvivio.modular.information.moblie.InformationMoblie;
import com.google.gson.Gson;

import java.util.List;

public class InforationAdp  extends BaseAdapter {
	/**
	 * Starts at -1, the same value the activity uses for the maintenance tab.
	 */
	public int type = -1;
	LayoutInflater inflater;
	List<InformationMoblie> moblies;
	Context context;

	public InforationAdp(List<InformationMoblie> moblies, Context context) {
		inflater = LayoutInflater.from(context);
		this.moblies = moblies;
		this.context = context;
	}

	@Override
	public int getCount() {
		return moblies.size();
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
		// Inflates a row only when no recycled view is given and caches its children in the tag,
		// so later binds skip findViewById.
		ViewHondler hondler = null;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_information,
					null, false);
			hondler.information_tv_content = (TextView) convertView
					.findViewById(R.id.information_tv_content);
			hondler.information_tv_time = (TextView) convertView
					.findViewById(R.id.information_tv_time);
			hondler.information_iv_detele = (ImageView) convertView
					.findViewById(R.id.information_iv_detele);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		final InformationMoblie mallModel = moblies.get(position);
		hondler.information_tv_content.setText(mallModel.getTitle() + "\n"
				+ mallModel.getMsg());
		hondler.information_tv_time.setText(mallModel.getTime());
		// INVISIBLE hides the icon but keeps its space, so rows keep the same layout across tabs.
		if (type == -1) {
			hondler.information_iv_detele.setVisibility(View.INVISIBLE);
		} else if (type == 2) {
			hondler.information_iv_detele.setVisibility(View.VISIBLE);
		} else {
			hondler.information_iv_detele.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind because a recycled row may now show a different
		// item.
		hondler.information_iv_detele
				.setOnClickListener(new DeteleListener(mallModel));
		return convertView;
	}

	private class DeteleListener implements View.OnClickListener {
		InformationMoblie mallModel;

		public DeteleListener(InformationMoblie mallModel) {
			this.mallModel = mallModel;
		}

		@Override
		public void onClick(View v) {
			// type is read when the icon is clicked, not when the row was bound, so it follows the
			// tab checked at that moment.
			if (type == 1 || type == 2) {
				AbRequestParams params = new AbRequestParams();
				params.put("userid", MyApplication.loginPhoneNum);
				params.put("type", type);
				params.put("informationid", mallModel.getId() + "");
				Request.Post("http://api.example/meijiarun/informationdelete", params,
						new HttpListener(context) {

							@Override
							public void success(String jsonString, Gson gson) {
								// The row is removed only after the server reports success; a
								// failed delete leaves it on screen.
								moblies.remove(mallModel);
								notifyDataSetChanged();
							}
						});
			} else if (type == 3) {
				// The record is rewritten with detele set to 1 rather than just removed, so the
				// activity's query, which requires detele = 0, skips it.
				mallModel.setDetele(1);
				InformationDao dao = new InformationDao(context);
				dao.startReadableDatabase();
				dao.delete("id=" + mallModel.getId() + " and type="
						+ mallModel.getType() + " and userid=\""
						+ MyApplication.loginPhoneNum + "\"", null);
				dao.insert(mallModel);
				dao.closeDatabase();
				moblies.remove(mallModel);
				notifyDataSetChanged();
			}
		}

	}

	private class ViewHondler {
		private TextView information_tv_content;
		private TextView information_tv_time;
		private ImageView information_iv_detele;
	}
}
