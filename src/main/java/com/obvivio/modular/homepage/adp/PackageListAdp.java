/*
 * Shows package deals in the same item layout as the points mall adapter, filling in the image,
 * the name, the current price and a struck-through original price. Views are found once per
 * inflated row and kept in a holder in the tag, and the strike-through is applied at that moment.
 * Recycled rows keep the strike-through because the paint flags stay on the view.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.PackageListMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/***
 * 套餐列表适配器
 * 
 */
public class PackageListAdp extends BaseAdapter {

	private Context mContext;
	private List<PackageListMoblie> mList;
	private LayoutInflater mInflater;
	private ImageLoadUtils loadUtils;

	public PackageListAdp(Context context, List<PackageListMoblie> list) {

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
		if (contetview == null) {
			holder = new Holder();
			contetview = mInflater.inflate(R.layout.activity_mall_item, null);
			holder.integral_image_mall = (ImageView) contetview
					.findViewById(R.id.integral_image_mall);
			holder.integral_tv_item = (TextView) contetview
					.findViewById(R.id.integral_tv_item);
			holder.intergral_tv_intergral = (TextView) contetview
					.findViewById(R.id.intergral_tv_intergral);
			holder.integral_tv_price = (TextView) contetview
					.findViewById(R.id.integral_tv_price);
			holder.integral_tv_number = (TextView) contetview
					.findViewById(R.id.integral_tv_number);
			holder.integra_tv_more = (TextView) contetview
					.findViewById(R.id.integra_tv_more);
			// Setting the flags once at inflation is enough because the same text view keeps them
			// when it is reused. This call replaces the view's paint flags with this single flag.
			holder.intergral_tv_intergral
					.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			contetview.setTag(holder);
		} else {
			holder = (Holder) contetview.getTag();
		}
		// One model lookup per bind feeds all four fields.
		PackageListMoblie moblie = mList.get(arg0);
		loadUtils.display(holder.integral_image_mall, moblie.getImgUrl());
		holder.integral_tv_item.setText(moblie.getName());
		// The current price gets the "现价" prefix and the old price gets "原价", e.g. "现价99" and
		// "原价128".
		holder.integral_tv_number.setText("现价" + moblie.getPrice());
		holder.intergral_tv_intergral.setText("原价" + moblie.getShopprice_old());
		return contetview;
	}

	private class Holder {
		ImageView integral_image_mall;
		TextView integral_tv_item;
		TextView intergral_tv_intergral;
		TextView integral_tv_price;
		TextView integral_tv_number;
		TextView integra_tv_more;
	}
}
