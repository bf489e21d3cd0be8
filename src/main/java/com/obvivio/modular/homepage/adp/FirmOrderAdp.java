/*
 * Shows cart item models as read-only order rows in the shopping cart row layout: image, title and
 * price times quantity. The selection icon and the quantity editor from that layout are hidden, so
 * nothing can be changed in these rows. Recycled rows reuse their holder from the view tag.
 */
package com.obvivio.modular.homepage.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.tool.ImageLoadUtils;

import java.util.List;

/**
 * 确认订单列表适配器
 * 
 */
public class FirmOrderAdp extends BaseAdapter {
	LayoutInflater inflater;
	List<ShoppingcartMoblie> lists;
	ImageLoadUtils imageLoader;

	public FirmOrderAdp(List<ShoppingcartMoblie> lists, Context context) {
		super();
		inflater = LayoutInflater.from(context);
		this.lists = lists;
		// One loader per adapter, shared by all rows.
		imageLoader = new ImageLoadUtils(context);
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int postion) {
		// Returns the boxed position rather than the cart model.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		ViewHondler hondler;
		if (convertView == null) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_shoppingcart_list,
					null, false);
			hondler.item_shoppingcart_iv_chioce = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_chioce);
			// Hidden only when a row is first inflated. Recycled rows were inflated by this
			// adapter, so they already have it hidden.
			hondler.item_shoppingcart_iv_chioce.setVisibility(View.GONE);
			hondler.item_shoppingcart_iv_image = (ImageView) convertView
					.findViewById(R.id.item_shoppingcart_iv_image);
			hondler.item_shoppingcart_tv_title = (TextView) convertView
					.findViewById(R.id.item_shoppingcart_tv_title);
			hondler.item_shoppingcart_tv_price = (TextView) convertView
					.findViewById(R.id.item_shoppingcart_tv_price);
			hondler.item_shoppingcart_tv_num = (EditText) convertView
					.findViewById(R.id.item_shoppingcart_et_num);
			hondler.item_shoppingcart_ll_num = (LinearLayout) convertView
					.findViewById(R.id.item_shoppingcart_ll_num);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		// Set on every bind, not only at inflation, so the quantity block stays hidden on recycled
		// rows.
		hondler.item_shoppingcart_ll_num.setVisibility(View.GONE);
		imageLoader.display(hondler.item_shoppingcart_iv_image, lists.get(postion).getImageUrl());
		hondler.item_shoppingcart_tv_title.setText(lists.get(postion).getTitle());
		// A price of exactly "0.00" shows the fixed in-store price notice with no quantity.
		// Otherwise the text is the price, "*" and the count, e.g. "12.50*2".
		hondler.item_shoppingcart_tv_price.setText((lists.get(postion).getPrice().equals("0.00") ? "以店面实际价格为准" : lists.get(postion).getPrice()+"*"+lists.get(postion).getNum()));
		return convertView;
	}

	private class ViewHondler {
		private ImageView item_shoppingcart_iv_chioce;
		private ImageView item_shoppingcart_iv_image;
		private TextView item_shoppingcart_tv_title;
		private TextView item_shoppingcart_tv_price;
		private LinearLayout item_shoppingcart_ll_num;
		private EditText item_shoppingcart_tv_num;
	}

}
