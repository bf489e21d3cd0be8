/*
 * Binds SupportGridMoblie products to grid cells that show an image, name, price and purchase
 * count. The image is sized once, when the cell is inflated, to fill one column of the screen
 * width at a 72:65 width-to-height ratio. Later binds only refill the content. The image URL and
 * the price text each choose between two forms per item.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.PixelUtil;

import java.util.List;

public class SupportGridAdp extends BaseAdapter{
		List<SupportGridMoblie> supports;
		/**
		 * Must be positive: the cell width is divided by it, and zero would throw
		 * ArithmeticException when the first cell is inflated.
		 */
		int numColumns;
		LayoutInflater inflater;
		ImageLoadUtils abImageLoader;
		Context context;
		public SupportGridAdp(List<SupportGridMoblie> supports,
				Context context,int numColumns) {
			this.supports = supports;
			this.numColumns = numColumns;
			this.inflater = LayoutInflater.from(context);
			this.abImageLoader = new ImageLoadUtils(context);
			this.context = context;
		}

		@Override
		public int getCount() {
			return supports.size();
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
			ViewHondler hondler ;
			if(convertView == null){
				hondler = new ViewHondler();
				convertView = inflater.inflate(R.layout.item_support_grid,null,false);
				hondler.item_support_iv_img = (ImageView) convertView.findViewById(R.id.item_support_iv_img);
				//设置图片大小
		        DisplayMetrics dm = context.getResources().getDisplayMetrics();
		        int mScreenWidth = dm.widthPixels;// 获取屏幕分辨率宽度
		        // Each column gets the screen width, less 15dp converted to pixels by PixelUtil,
		        // divided by numColumns; the height keeps a 72:65 ratio. For a 1080px screen where
		        // 15dp comes to 45px, with 3 columns: width = (1080 - 45) / 3 = 345, and h = 345 *
		        // 65 / 72 = 311 after integer division.
		        int mImageWidth = (mScreenWidth - PixelUtil.dipTopx(context, 15.0F)) / numColumns;
		        int h = (mImageWidth * 65 / 72);
		        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mImageWidth,
		        		h);
		        hondler.item_support_iv_img.setLayoutParams(layoutParams);
		        hondler.item_support_iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
				hondler.item_support_tv_name  = (TextView) convertView.findViewById(R.id.item_support_tv_name);
				hondler.item_support_tv_price = (TextView) convertView.findViewById(R.id.item_support_tv_price);
				hondler.item_support_tv_buynum= (TextView) convertView.findViewById(R.id.item_support_tv_buynum);
				convertView.setTag(hondler);
			}else{
				hondler = (ViewHondler) convertView.getTag();
			}
			SupportGridMoblie mallModel = supports.get(position);
			String url = "";
			// getImgUrl wins when it has text; when it is null or empty, getImageURL is used
			// instead.
			if(TextUtils.isEmpty(mallModel.getImgUrl())){
				 url = mallModel.getImageURL();
			}else{
				 url = mallModel.getImgUrl();
			}
			abImageLoader.display(hondler.item_support_iv_img, url);
			hondler.item_support_tv_name.setText(mallModel.getName());
			// A price of exactly "0.00" shows a fixed notice instead of a zero price; any other
			// value gets a yuan sign in front, so "12.50" becomes "¥12.50".
			hondler.item_support_tv_price.setText(mallModel.getPrice().equals("0.00") ? "以店面实际价格为准" : "¥"+mallModel.getPrice());
			hondler.item_support_tv_buynum.setText("已购买"+mallModel.getBuyNum()+"个");
			return convertView;
		}

		private class ViewHondler{
		private	ImageView item_support_iv_img;
		private 	TextView item_support_tv_name,item_support_tv_price,item_support_tv_buynum;
		}
		
}
