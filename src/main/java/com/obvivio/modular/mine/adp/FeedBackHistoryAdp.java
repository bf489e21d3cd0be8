/*
 * Shows the user's feedback history, one row per message with its reply and time. Rows reuse a
 * cached holder of three TextViews. Each bind writes the message after a fixed prefix, then either
 * the reply after its own prefix or a no-reply placeholder.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.FeedBackHistoryMoblie;

import java.util.List;

public class FeedBackHistoryAdp extends BaseAdapter {
	List<FeedBackHistoryMoblie> moblies;
	LayoutInflater inflater;
	Context context;

	public FeedBackHistoryAdp(List<FeedBackHistoryMoblie> moblies,
			Context context) {
		super();
		this.moblies = moblies;
		inflater = LayoutInflater.from(context);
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
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_feedback, null, false);
			hondler.item_feedback_tv_my = (TextView) convertView
					.findViewById(R.id.item_feedback_tv_my);
			hondler.item_feedback_tv_back = (TextView) convertView
					.findViewById(R.id.item_feedback_tv_back);
			hondler.item_feedback_tv_time = (TextView) convertView
					.findViewById(R.id.item_feedback_tv_time);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		FeedBackHistoryMoblie exchangeMoblie = moblies.get(position);

		// String concatenation turns a null message into the text "null" after the prefix.
		hondler.item_feedback_tv_my.setText("我的意见：" + exchangeMoblie.getMsg());
		// TextUtils.isEmpty treats null and "" alike, so both show the placeholder rather than the
		// reply prefix followed by null or nothing.
		if (TextUtils.isEmpty(exchangeMoblie.getAnswer())) {
			hondler.item_feedback_tv_back.setText("暂无回复");
		} else {
			hondler.item_feedback_tv_back.setText("回复：" + exchangeMoblie.getAnswer());
		}

		hondler.item_feedback_tv_time.setText(exchangeMoblie.getTime());
		return convertView;
	}

	/**
	 * Caches the message, reply and time views of one row.
	 */
	private class ViewHondler {
		private TextView item_feedback_tv_my;
		private TextView item_feedback_tv_back;
		private TextView item_feedback_tv_time;

	}

}
