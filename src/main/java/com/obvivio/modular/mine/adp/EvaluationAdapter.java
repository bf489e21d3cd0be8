/*
 * Lists evaluation entries, each showing its content, its time and an action button that opens
 * AddEvaluationActivity. The notEvaluation flag, changed through setNotEvaluation, decides for all
 * rows at once whether that button shows and responds. getView reads the flag on each bind, so a
 * change only takes effect once rows are redrawn, for example after notifyDataSetChanged.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.activity.AddEvaluationActivity;
import com.obvivio.modular.mine.model.EvaluationMoblie;

import java.util.List;

public class EvaluationAdapter extends BaseAdapter{
	List<EvaluationMoblie> moblies;
	LayoutInflater inflater;
	Context context;
	
	/**
	 * Defaults to true, so buttons show until a caller turns them off.
	 */
	boolean notEvaluation=true;

	public EvaluationAdapter(List<EvaluationMoblie> moblies, Context context) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_evaluation, null,
					false);
			hondler.evaluation_tv_service = (TextView) convertView
					.findViewById(R.id.evaluation_tv_service);
			hondler.evaluation_tv_button = (TextView) convertView
					.findViewById(R.id.evaluation_tv_button);
			hondler.evaluation_tv_time = (TextView) convertView
					.findViewById(R.id.evaluation_tv_time);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		EvaluationMoblie mallModel = moblies.get(position);

		hondler.evaluation_tv_service.setText(mallModel.getContent());
		hondler.evaluation_tv_time.setText(mallModel.getTime());
		// Both branches set visibility and listener, so a recycled row never keeps the button
		// state of its previous item.
		if (notEvaluation) {
			hondler.evaluation_tv_button.setVisibility(View.VISIBLE);
			// A new listener is bound on each bind. It captures this row's position and reads the
			// item at that index from moblies when clicked.
			hondler.evaluation_tv_button
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(context,
									AddEvaluationActivity.class);
							// The entry's content goes out under the "id" extra and its store id
							// under "storeid", which the opened activity reads.
							intent.putExtra("id", moblies.get(position).getContent());
							intent.putExtra("storeid", moblies.get(position).getStoreid());
							context.startActivity(intent);
						}
					});
		} else {
			// INVISIBLE keeps the button's space, so rows have the same layout in both modes.
			hondler.evaluation_tv_button.setVisibility(View.INVISIBLE);
			hondler.evaluation_tv_button.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHondler {
		private TextView evaluation_tv_service;
		private TextView evaluation_tv_button;
		private TextView evaluation_tv_time;

	}

	public boolean isNotEvaluation() {
		return notEvaluation;
	}

	public void setNotEvaluation(boolean notEvaluation) {
		this.notEvaluation = notEvaluation;
	}

}
