/*
 * Lists candidate stores (NearbyListMoblie) with an image, title, red-highlighted score, address,
 * distance and a marker image, and reports which row the user picks. Each getView binds a new or
 * recycled row through its ViewHondler. It also attaches a fresh ClickListener, carrying that
 * row's position, to both the location icon and the choice text. A click on the choice text calls
 * the OnChoice callback registered with setOnChoice and passes that position, which the caller
 * maps back to its own list.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

public class StoreChoiceAdp extends BaseAdapter {
	private List<NearbyListMoblie> lists ;
	private LayoutInflater inflater;
	private ImageLoadUtils imageLoadUtils ;
	/**
	 * Null until setOnChoice is called; clicks made before then are dropped.
	 */
	private OnChoice onChoice;
	
	public StoreChoiceAdp(List<NearbyListMoblie> lists, Context context) {
		this.lists = lists;
		this.inflater = LayoutInflater.from(context);
		imageLoadUtils = new ImageLoadUtils(context);
	}
	
	public void setOnChoice(OnChoice onChoice) {
		this.onChoice = onChoice;
	}


	@Override
	public int getCount() {
		return lists.size();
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
		if(convertView == null){
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_storechoice_list, null, false);
			hondler.item_storechoice_iv_img = (ImageView) convertView.findViewById(R.id.item_storechoice_iv_img);
			hondler.item_storechoice_tv_title = (TextView) convertView.findViewById(R.id.item_storechoice_tv_title);
			hondler.item_storechoice_tv_score = (TextView) convertView.findViewById(R.id.item_storechoice_tv_score);
			hondler.item_storechoice_tv_address = (TextView) convertView.findViewById(R.id.item_storechoice_tv_address);
			hondler.item_storechoice_tv_distance = (TextView) convertView.findViewById(R.id.item_storechoice_tv_distance);
			hondler.item_storechoice_iv_location = (ImageView) convertView.findViewById(R.id.item_storechoice_iv_location);
			hondler.item_storechoice_tv_choice = (TextView) convertView.findViewById(R.id.item_storechoice_tv_choice);
			hondler.item_storechoice_iv_store = (ImageView) convertView.findViewById(R.id.item_storechoice_iv_store);
			convertView.setTag(hondler);
		}else{
			hondler = (ViewHondler) convertView.getTag();
		}
		// A new listener per bind ties clicks to the position this row shows now; a listener
		// created for an earlier position would report the wrong store after the row is recycled.
		ClickListener clickListener = new ClickListener(position);
		NearbyListMoblie mallModel = lists.get(position);
		imageLoadUtils.display(hondler.item_storechoice_iv_img,mallModel.getImageUrl());
		// The first three characters are the fixed label, so the span runs from index 3 to the end
		// and colors only the score red. For a score of 4.5 the text is the label plus "4.5", so i
		// = 6 and characters 3 to 6 turn red.
		int i = ("评分："+mallModel.getScore()).length();
        SpannableStringBuilder style=new SpannableStringBuilder("评分："+mallModel.getScore());
        style.setSpan(new ForegroundColorSpan(Color.RED),3,i,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		hondler.item_storechoice_tv_title.setText(mallModel.getTitle());
		hondler.item_storechoice_tv_score.setText(style);
		hondler.item_storechoice_tv_address.setText(mallModel.getAddress());
		hondler.item_storechoice_tv_distance.setText(mallModel.getDistance());
		hondler.item_storechoice_iv_location.setOnClickListener(clickListener);
		hondler.item_storechoice_tv_choice.setOnClickListener(clickListener);
		if (mallModel.Isme()) {
			
			hondler.item_storechoice_iv_store.setImageResource(R.drawable.isme);
		}else {
			// Clearing the image matters on recycled rows, which could otherwise keep the marker
			// from a previous store.
			hondler.item_storechoice_iv_store.setImageBitmap(null);
		}
		System.out.println("============="+mallModel.Isme());
		return convertView;
	}
	
	public class ClickListener implements View.OnClickListener{
		int position ;
		
		public ClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Only the choice text has a case here; the location icon shares this listener, but
			// its id matches no case, so its clicks do nothing.
			case R.id.item_storechoice_tv_choice:
				if(onChoice != null){
					onChoice.choice(position);
				}
				break;
			}
		
			
		}
		
	}
	public class ViewHondler{
		ImageView item_storechoice_iv_img;
		ImageView item_storechoice_iv_location;
		TextView item_storechoice_tv_address;
		ImageView item_storechoice_iv_store;
		TextView item_storechoice_tv_distance;
		TextView item_storechoice_tv_score;
		TextView item_storechoice_tv_title;
		TextView item_storechoice_tv_choice;
		
	}
	public interface OnChoice{
		/**
		 * Receives the adapter position of the row whose choice text was clicked.
		 */
		void choice(int poisiton);
	}
}
