/*
 * Binds points-mall item models to rows of the mall item layout, showing an image, a title, a
 * points figure and a redemption count. Views are looked up once per inflated row and cached in a
 * holder stored in the row's tag. One image loader built in the constructor serves every row.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.IntegralMallMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/***
 * 积分商城适配器
 *
 */
public class IntegralMallBaseAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<IntegralMallMoblie> mList;
	private LayoutInflater mInflater;
	private ImageLoadUtils loadUtils;

	/**
	 * Takes the context first and then the list, the reverse of most other adapters in this
	 * package.
	 */
	public IntegralMallBaseAdapter(Context context,List<IntegralMallMoblie> list) {
		
		this.mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.loadUtils = new ImageLoadUtils(context);
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View contetview, ViewGroup arg2) {
		Holder holder;
		if(contetview==null){
			holder = new Holder();
			// Inflated with a null parent, so layout parameters on the item's root are not
			// resolved against the list.
			contetview = mInflater.inflate(R.layout.activity_mall_item, null);
			holder.integral_image_mall = (ImageView) contetview.findViewById(R.id.integral_image_mall);
			holder.integral_tv_item = (TextView) contetview.findViewById(R.id.integral_tv_item);
			holder.intergral_tv_intergral = (TextView) contetview.findViewById(R.id.intergral_tv_intergral);
			holder.integral_tv_price = (TextView) contetview.findViewById(R.id.integral_tv_price);
			holder.integral_tv_number = (TextView) contetview.findViewById(R.id.integral_tv_number);
			holder.integra_tv_more = (TextView) contetview.findViewById(R.id.integra_tv_more);
			contetview.setTag(holder);
		}else{
			holder = (Holder) contetview.getTag();
		}
		// Fetched once per bind and read for all four fields.
		IntegralMallMoblie moblie = mList.get(arg0);
		loadUtils.display(holder.integral_image_mall, moblie.getImgUrl());
		holder.integral_tv_item.setText(moblie.getTitle());
		// The price getter feeds the number view with "分" appended, so "200" becomes "200分". The
		// integral getter feeds the other view with "人兑换" appended, e.g. "35人兑换".
		holder.integral_tv_number.setText(moblie.getPrice()+"分");
		holder.intergral_tv_intergral.setText(moblie.getIntegral()+"人兑换");
		return contetview;
	}

	private class Holder{
		ImageView integral_image_mall;
		TextView integral_tv_item;
		TextView intergral_tv_intergral;
		TextView integral_tv_price;
		TextView integral_tv_number;
		TextView integra_tv_more;
	}
	
}
