/*
 * Binds orders into rows and wires the actions allowed by the current type. type defaults to
 * MyOrderActivity.TYPE_PAY and is changed with setType. It picks which buttons getView shows, and
 * at click time it also picks what the topay button does. Deleting posts to the server and drops
 * the row on success. Paying hands the summed order to Pay and drops the row on success or a
 * pending result. Evaluating starts AddEvaluationActivity with the order and store ids.
 */
package com.obvivio.modular.mine.adp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.modular.mine.activity.AddEvaluationActivity;
import com.obvivio.modular.mine.activity.MyOrderActivity;
import com.obvivio.modular.mine.model.MyOrderMoblie;
import com.obvivio.pay.Pay;
import com.obvivio.pay.PayResult;
import com.obvivio.tool.ImageLoadUtils;
import com.google.gson.Gson;

import java.util.List;

/**
 * 我的、购物车等订单适配器
 * 
 */
public class MyOrderListAdp extends BaseAdapter {

	/**
	 * Shared with the caller by reference, so the removals done here after a delete or payment
	 * also change the caller's list.
	 */
	List<MyOrderMoblie> myOrders;
	LayoutInflater inflater;
	/**
	 * Kept as an Activity because toevaluation starts AddEvaluationActivity from it, and topay
	 * passes it to Pay and Toast.
	 */
	Activity context;
	ImageLoadUtils loadUtils;

	public MyOrderListAdp(List<MyOrderMoblie> myOrders, Activity context) {
		this.myOrders = myOrders;
		this.context = context;
		inflater = LayoutInflater.from(context);
		loadUtils = new ImageLoadUtils(context);
		type = MyOrderActivity.TYPE_PAY;
	}

	/**
	 * Applies to every row at once; call notifyDataSetChanged after setType so the visible rows
	 * rebind with the new buttons.
	 */
	private int type;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		return myOrders.size();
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
		ViewHondler hondler = null;
		if (null == convertView) {
			hondler = new ViewHondler();
			convertView = inflater.inflate(R.layout.item_order, null, false);
			hondler.item_order_iv_image = (ImageView) convertView
					.findViewById(R.id.item_order_iv_image);
			hondler.item_order_tv_ordernum = (TextView) convertView
					.findViewById(R.id.item_order_tv_ordernum);
			hondler.item_order_tv_price = (TextView) convertView
					.findViewById(R.id.item_order_tv_price);
			hondler.item_order_tv_num = (TextView) convertView
					.findViewById(R.id.item_order_tv_num);
			hondler.item_order_tv_title = (TextView) convertView
					.findViewById(R.id.item_order_tv_title);
			hondler.item_order_tv_delete = (TextView) convertView
					.findViewById(R.id.item_order_tv_delete);
			hondler.item_order_tv_topay = (TextView) convertView
					.findViewById(R.id.item_order_tv_topay);
			hondler.item_order_ll_unpaid = (LinearLayout) convertView
					.findViewById(R.id.item_order_ll_unpaid);
			convertView.setTag(hondler);
		} else {
			hondler = (ViewHondler) convertView.getTag();
		}
		MyOrderMoblie mallModel = myOrders.get(position);
		loadUtils
				.display(hondler.item_order_iv_image, mallModel.getImageUrl());
		hondler.item_order_tv_price.setText("总价："+mallModel.getPrice());
		hondler.item_order_tv_title.setText("门店：" + mallModel.getStoreName());
		// The quantity text is cleared on every bind, so a recycled row never keeps a stale value.
		hondler.item_order_tv_num.setText("");
		hondler.item_order_tv_ordernum.setText("订单编号："+mallModel.getOrderNum());

		// 按订单类型显示操作按钮
		switch (type) {
		// Unpaid: the action bar and delete are shown. The pay button is set GONE but still gets
		// its label and a click listener.
		case MyOrderActivity.TYPE_UNPAY:
			hondler.item_order_ll_unpaid.setVisibility(View.VISIBLE);
			hondler.item_order_tv_delete.setVisibility(View.VISIBLE);
			hondler.item_order_tv_topay.setVisibility(View.GONE);
			hondler.item_order_tv_topay.setText("去付款");
			hondler.item_order_tv_delete
					.setOnClickListener(new clickListener(position));
			hondler.item_order_tv_topay
					.setOnClickListener(new clickListener(position));
			break;

		case MyOrderActivity.TYPE_PAY:
			// Paid orders offer no actions; hiding the whole bar also hides whatever button state
			// a recycled row carried.
			hondler.item_order_ll_unpaid.setVisibility(View.GONE);
			break;

		case MyOrderActivity.TYPE_COMPLETE:
			// Completed orders offer evaluation until IsEvaluate() is true. Delete is hidden, so
			// the evaluate button is the only one shown.
			if (mallModel.IsEvaluate()){
				hondler.item_order_ll_unpaid.setVisibility(View.GONE);
			} else {
				hondler.item_order_ll_unpaid.setVisibility(View.VISIBLE);
				hondler.item_order_tv_delete.setVisibility(View.GONE);
				hondler.item_order_tv_topay.setVisibility(View.VISIBLE);
				hondler.item_order_tv_topay.setText("评价");
				hondler.item_order_tv_topay.setOnClickListener(new clickListener(
						position));
			}
			break;
		}

		return convertView;
	}

	/**
	 * 删除订单
	 */
	private void deteleOrder(final int position) {
		// The order is identified to the server by the logged-in phone number and the order
		// number. The list changes only in success, so a failed request leaves the row in place.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("orderid", myOrders.get(position).getOrderNum());
		Request.Post("http://shop.example/api/orderdetele", params, new HttpListener(
				context) {

			@Override
			public void success(String jsonString, Gson gson) {
				MyOrderListAdp.this.myOrders.remove(position);
				// Notifying after the removal makes the ListView rebind, so the later rows move up
				// one place.
				MyOrderListAdp.this.notifyDataSetChanged();
			}

		});
	}

	/**
	 * 到支付中心
	 */
	private void topay(final int position) {
				// The amount sent to Pay is the sum of every commodity's price, not the order's
				// own price field. For example, items priced "12.5" and "7.5" give 20.0, sent as
				// "20.0". commoditymsg adds each name with a leading comma, giving ",A,B".
				double price = 0;
                String commoditymsg = "";
                for (SupportGridMoblie moblie: myOrders.get(position).getCommoditys()
                        ) {
                    price += Double.valueOf(moblie.getPrice());
                    commoditymsg +=(","+moblie.getName());
                }
         //提交商品名称则取第一个
         String commodityname = myOrders.get(position).getCommoditys().get(0).getName();
		// toPay receives the order number, store id, summed price as a string, first commodity's
		// name and the joined names, and reports back through the three listener callbacks.
		Pay pay = new Pay(context);
		pay.toPay(myOrders.get(position).getOrderNum(), myOrders.get(position)
				.getStoreId(), price+"", commodityname, commoditymsg,
				new Pay.PayListener() {

					@Override
					public void paySuccess(PayResult payResult) {
						Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
						MyOrderListAdp.this.myOrders.remove(position);
						MyOrderListAdp.this.notifyDataSetChanged();
					}

					@Override
					public void payFail(PayResult payResult) {
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void payWaiting(PayResult payResult) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();
						// A pending result removes the row just as success does; only the toast
						// text differs.
						MyOrderListAdp.this.myOrders.remove(position);
						MyOrderListAdp.this.notifyDataSetChanged();
					}
				});
	}

	/**
	 * 支付成功
	 */
	private void paySuccess(final int position) {
		// Reports a paid order using the same user and order parameters as deletion, and removes
		// the row once the server answers with success.
		String url = "http://shop.example/api/orderpay";
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("orderid", myOrders.get(position).getOrderNum());
		Request.Post(url, params, new HttpListener(
				) {

			@Override
			public void success(String jsonString, Gson gson) {
				MyOrderListAdp.this.myOrders.remove(position);
				MyOrderListAdp.this.notifyDataSetChanged();
			}

		});
	}

	private class ViewHondler {
		private ImageView item_order_iv_image;
		private TextView item_order_tv_ordernum;
		private TextView item_order_tv_price;
		private TextView item_order_tv_num;
		private TextView item_order_tv_title;
		private TextView item_order_tv_delete;
		private TextView item_order_tv_topay;
		private LinearLayout item_order_ll_unpaid;
	}

	/**
	 * A new instance is made per button per bind and carries that row's index. The clicked view's
	 * id selects delete or topay. For topay, the adapter's type at click time chooses payment when
	 * it is TYPE_UNPAY and evaluation for any other type.
	 */
	private class clickListener implements View.OnClickListener {
		int position;

		public clickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.item_order_tv_delete:
				MyOrderListAdp.this.deteleOrder(position);
				break;

			case R.id.item_order_tv_topay:
				switch (type) {
				case MyOrderActivity.TYPE_UNPAY:
					MyOrderListAdp.this.topay(position);
					break;

				default:
					toevaluation(position);
					break;
				}
				break;
			}
		}

		private void toevaluation(int position) {
			Intent intent = new Intent(context, AddEvaluationActivity.class);
			// The order number is passed as the "id" extra and the store id as "storeid".
			intent.putExtra("id", myOrders.get(position).getOrderNum());
			intent.putExtra("storeid", myOrders.get(position).getStoreId());
			MyOrderListAdp.this.context.startActivity(intent);
		}
	}
}
