/*
 * Shows the user's cars as a list of round images loaded from each item's sign URL. The
 * constructor builds one set of display options: a car placeholder for loading, failure or an
 * empty URL, disk and memory caching, and a rounded displayer. getView applies those options to
 * each row's single ImageView. A click listener can be stored through setOnItemClickListener.
 */
package com.obvivio.modular.mine.adp;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MyCarInforsAdp extends BaseAdapter {

	Context context;
	List<MycarInforMoblie> lists;
	LayoutInflater inflater;
	ImageLoadUtils imageLoadUtils;
	private MyCarInforsAdp.OnItemClickListener mOnItemClickListener;
	DisplayImageOptions options;

	public MyCarInforsAdp(Context context, List<MycarInforMoblie> myCars) {
		super();
		this.context = context;
		this.lists = myCars;
		inflater = LayoutInflater.from(context);
		imageLoadUtils = new ImageLoadUtils(context);

		// RGB_565 uses two bytes per pixel instead of four and has no alpha. A corner radius of
		// 180 px makes any image up to 360 px across fully round.
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.car)
				.showImageOnFail(R.drawable.car)
				.showImageOnLoading(R.drawable.car)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				// 设置成圆角图片
				.displayer(new RoundedBitmapDisplayer(180)).build(); // 创建配置过的DisplayImageOption对象
	}

	/**
	 * 条目点击回调
	 * 
	 */
	public interface OnItemClickListener {
		/**
		 * Receives the tapped row's view and its position.
		 */
		void onitemclick(View view, int position);

	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the position, not the car item.
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_mycar, null, false);
			hondler.item_iv_mycar = (ImageView) convertView
					.findViewById(R.id.item_iv_mycar);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}

		System.out.println("==================" + lists.size());

		System.out
				.println("==========图片=============" + lists.get(postion).getSignUrl());
		
		imageLoadUtils = new ImageLoadUtils(context);

		// Every bind passes the same options, so each row shows the car placeholder until its URL
		// loads.
		imageLoadUtils.display(hondler.item_iv_mycar,
				lists.get(postion).getSignUrl(), options);

		return convertView;
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one.
	 */
	public void setOnItemClickListener(MyCarInforsAdp.OnItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}
	
	
	/**
	 * Holds the single image view of a row.
	 */
	private class ViewHondler {
		ImageView item_iv_mycar;
	}

}
