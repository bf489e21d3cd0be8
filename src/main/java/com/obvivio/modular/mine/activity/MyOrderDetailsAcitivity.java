/*
 * Shows one order's number, store, total price, time and goods. They are loaded from the order
 * details endpoint with the order id from the ORDERID_STRING extra, each time the screen starts.
 * The reply is kept in moblie, which the goods grid's click handler reads to open CommodityDetalis
 * for the tapped item. The title's right button offers evaluation only when the TYPE_INT and
 * ISEVALUATE_INT extras mark a completed order not yet evaluated. topay totals the goods' prices
 * and hands the order to Pay.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.homepage.adp.SupportGridAdp;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.modular.mine.model.MyorderDetalisMobile;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.pay.Pay;
import com.obvivio.pay.PayResult;
import com.obvivio.view.GridViewForScrollView;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

/**
 * 订单详情
 * 
 */
public class MyOrderDetailsAcitivity extends AbActivity {

	private TextView orderdetalis_tv_ordernum;
	private TextView orderdetalis_tv_storename;
	private TextView orderdetalis_tv_totalprice;
	private TextView orderdetalis_tv_time;
	private GridViewForScrollView orderdetails_gvfsv;

	/**
	 * Null until the first details reply. Grid taps depend on it, because the grid has no items
	 * before that reply sets its adapter.
	 */
	private MyorderDetalisMobile moblie;

	// 判断当前页面种类，用于评价
	public static final String TYPE_INT = "type";
	// 传递过来的订单id
	public static final String ORDERID_STRING = "orderid";
	// 是否已评价
	public static final String ISEVALUATE_INT = "isEvaluate";
	// 商店id
	public static final String STOREID_STRING = "storeid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_orderdetails);
		intoTitle();
		bindViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		getData();
	}

	private void getData() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("orderid", getIntent().getStringExtra(ORDERID_STRING));
		Request.Post("http://shop.example/meijiarun/orderdetails",
				params, new HttpListener(this) {
					@Override
					public void success(String jsonString, Gson gson) {
						moblie = gson.fromJson(jsonString,
								MyorderDetalisMobile.class);
						// A new adapter is built on every reply, replacing the goods shown before.
						orderdetails_gvfsv
								.setAdapter(new SupportGridAdp(moblie
										.getCommoditys(),
										MyOrderDetailsAcitivity.this,
										orderdetails_gvfsv.getNumColumns()));
						orderdetalis_tv_ordernum.setText("订单编号："
								+ moblie.getOrdernum());
						orderdetalis_tv_storename.setText("店铺名称："
								+ moblie.getStorename());
						orderdetalis_tv_totalprice.setText("总价："
								+ moblie.getTotalprice());
						orderdetalis_tv_time.setText("下单时间："
								+ moblie.getTime());
					}
				});
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("订单详情");
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The type extra holds one of MyOrderActivity's TYPE_ constants. A missing extra
				// reads as 0, which matches none of them, so the tap then does nothing.
				if (getIntent().getIntExtra(TYPE_INT, 0) == MyOrderActivity.TYPE_UNPAY) {
					// 未付款时不做处理
				} else if (getIntent().getIntExtra(TYPE_INT, 0) == MyOrderActivity.TYPE_COMPLETE) {
					// 已经完成, 再进行评价
					if (getIntent().getIntExtra(ISEVALUATE_INT, 1) == 0) {
						// Evaluation starts only when isEvaluate is 0. A missing extra defaults to
						// 1, which counts as already evaluated.
						Intent intent = new Intent(MyOrderDetailsAcitivity.this, AddEvaluationActivity.class);
						intent.putExtra("id", getIntent().getStringExtra(ORDERID_STRING));
						intent.putExtra("storeid", getIntent().getStringExtra(STOREID_STRING));
						startActivity(intent);
					}
				}

			}
		});

		// The right text follows the same rule as the click handler: it reads 评价 only for a
		// completed, unevaluated order, and two spaces otherwise.
		if (getIntent().getIntExtra(TYPE_INT, 0) == MyOrderActivity.TYPE_UNPAY) {
			title_fragment.setRightText("  ");
		}
		// 完成就式评价 否者空格
		else if (getIntent().getIntExtra(TYPE_INT, 0) == MyOrderActivity.TYPE_COMPLETE && getIntent().getIntExtra(ISEVALUATE_INT, 1) == 0) {
			title_fragment.setRightText("评价");
		}
		else {
			title_fragment.setRightText("  ");
		}
	}

	private void bindViews() {
		orderdetalis_tv_ordernum = (TextView) findViewById(R.id.orderdetalis_tv_ordernum);
		orderdetalis_tv_storename = (TextView) findViewById(R.id.orderdetalis_tv_storename);
		orderdetalis_tv_totalprice = (TextView) findViewById(R.id.orderdetalis_tv_totalprice);
		orderdetalis_tv_time = (TextView) findViewById(R.id.orderdetalis_tv_time);
		orderdetails_gvfsv = (GridViewForScrollView) findViewById(R.id.orderdetails_gvfsv);

		orderdetails_gvfsv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyOrderDetailsAcitivity.this,
						CommodityDetalis.class);
				intent.putExtra(
						"id",
						moblie.getCommoditys().get(position)
								.getId());
				intent.putExtra(
						"imageurl",
						moblie.getCommoditys().get(position)
								.getImgUrl());
				intent.putExtra(
						"title",
						moblie.getCommoditys().get(position)
								.getName());
				// wxxm_no gets the same commodity id as the id extra.
				intent.putExtra(
						"wxxm_no",
						moblie.getCommoditys().get(position)
								.getId());
				// Defaults to 1 when the commodity's type string can't be parsed as an integer.
				// The exception is swallowed so the commodity screen still opens.
				int type = 1;
				try {
					type = Integer.valueOf(moblie.getCommoditys()
							.get(position).getType());
				} catch (Exception e) {
				}
				intent.putExtra("type", type);

				// Only the store id from this screen's own extras goes into the NearbyListMoblie
				// passed on.
				intent.putExtra("nearby", new NearbyListMoblie(getIntent().getStringExtra(STOREID_STRING)));

				startActivity(intent);
			}
		});
	}

	/**
	 * Sums every commodity price parsed as a double, so 12.5 and 30.0 give 42.5, which is sent as
	 * the string "42.5". The payment is named after the first commodity, so this needs a loaded
	 * moblie with at least one commodity.
	 */
	private void topay() {
		double price = 0.0;
		String commoditymsg = null;
		for (SupportGridMoblie moblies : moblie.getCommoditys()) {
			price += Double.valueOf(moblies.getPrice());
			commoditymsg += ("," + moblies.getName());
		}
		String commodityname = moblie.getCommoditys().get(0).getName();
		Pay pay = new Pay(this);
		pay.toPay(moblie.getOrdernum(),
				getIntent().getStringExtra(STOREID_STRING), price + "",
				commodityname, commoditymsg, new Pay.PayListener() {

					@Override
					public void payWaiting(PayResult result) {
						Toast.makeText(MyOrderDetailsAcitivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();
						// Waiting and success both close the screen, while payFail below only
						// shows a toast and leaves it open.
						finish();
					}

					@Override
					public void paySuccess(PayResult result) {
						Toast.makeText(MyOrderDetailsAcitivity.this, "支付成功",
								Toast.LENGTH_SHORT).show();
						finish();
					}

					@Override
					public void payFail(PayResult result) {
						Toast.makeText(MyOrderDetailsAcitivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
					}
				});
	}
}
