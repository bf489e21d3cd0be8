/*
 * Shows the checkout screen for cart items passed in by intent, totals their price and quantity,
 * and submits them as one order. Submission turns the items, the user's phone number and the store
 * id into JSON and posts it as a URL-encoded query parameter. On success it deletes those items
 * from the local cart database. The checkbox state held in ispay then decides whether an online
 * payment starts or the screen closes at once with result code 2.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.FirmOrderAdp;
import com.obvivio.modular.homepage.adp.MyListview;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.OrderReturn;
import com.obvivio.modular.mine.model.Orderformation;
import com.obvivio.modular.mine.model.Orderformation.Commodity;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.pay.Pay;
import com.obvivio.pay.Pay.PayListener;
import com.obvivio.pay.PayResult;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 我要结算界面
 */
public class FirmOrderActivity extends AbActivity {
	/**
	 * Intent extra keys: the caller puts a serializable List of ShoppingcartMoblie under this key
	 * and a NearbyListMoblie store under the next one. Both are cast back without checks.
	 */
	public static final String SHOPPINGCAR_LIST = "shoppings";
	public static final String STOREID_MOBLIE = "store";
	private LinearLayout firm_ll_wsxx,firm_ll_linear;
	private MyListview lv_firm;
	private TextView firm_tv_zhifu,firm_tv_pay,firm_tv_beizhu,firm_tv_shangpin,firm_tv_heji;
	private CheckBox firm_cb_xianjin,firm_cb_xuanzhong;
	private EditText firm_editText1;
	private Button firm_bt_tijiaodingdan;
	
	private List<ShoppingcartMoblie> cars;
	private FirmOrderAdp firmOrderAdp;
	
	/**
	 * True only while firm_cb_xuanzhong is checked. In the order callback it decides whether Pay
	 * is started or the screen just finishes.
	 */
	private boolean ispay = false;
	private NearbyListMoblie moblie;
	
	/**
	 * Order total, comma-joined item titles and the first item's title. orderformation fills them,
	 * and the pay call inside the network callback reads them later.
	 */
	private double price;
	private String commoditymsg;
	private String commodityname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_firmorder);
		// The store is read in onCreate; orderformation later calls moblie.getId() on it, so this
		// extra must be present.
		moblie = (NearbyListMoblie) getIntent().getSerializableExtra(STOREID_MOBLIE);
		intoTitle();
		bindViews();
	}
	
	/** 界面标题*/
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("结算");
	}
	
	/** 绑定界面*/
	private void bindViews() {
		firm_ll_wsxx = (LinearLayout) findViewById(R.id.firm_ll_wsxx);
		lv_firm = (MyListview) findViewById(R.id.lv_firm);
		firm_ll_linear = (LinearLayout) findViewById(R.id.firm_ll_linear);
		
		firm_tv_zhifu = (TextView) findViewById(R.id.firm_tv_zhifu);
		firm_cb_xianjin = (CheckBox) findViewById(R.id.firm_cb_xianjin);
		firm_cb_xuanzhong = (CheckBox) findViewById(R.id.firm_cb_xuanzhong);
		firm_tv_pay = (TextView) findViewById(R.id.firm_tv_pay);
		firm_tv_beizhu = (TextView) findViewById(R.id.firm_tv_beizhu);
		firm_editText1 = (EditText) findViewById(R.id.firm_editText1);
		firm_tv_shangpin = (TextView) findViewById(R.id.firm_tv_shangpin);
		firm_tv_heji = (TextView) findViewById(R.id.firm_tv_heji);
		firm_bt_tijiaodingdan = (Button) findViewById(R.id.firm_bt_tijiaodingdan);
		
		cars = (List<ShoppingcartMoblie>) getIntent().getSerializableExtra(
				SHOPPINGCAR_LIST);
		firmOrderAdp = new FirmOrderAdp(cars, FirmOrderActivity.this);
		lv_firm.setAdapter(firmOrderAdp);
		// These totals use a local price, separate from the field that orderformation recomputes
		// at submit time. Example: items at 12.5 x 2 and 3 x 1 show 合计:28.0 and 共3件商品.
		int num = 0;
		double price = 0;
		for (ShoppingcartMoblie moblie : cars) {
			price = price + Double.valueOf(moblie.getPrice())
					* Integer.valueOf(moblie.getNum());
			num = num + Integer.valueOf(moblie.getNum());
		}
		firm_tv_heji.setText("合计:" + price);
		firm_tv_shangpin.setText("共" + num + "件商品");
		
		firm_bt_tijiaodingdan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				orderformation();
			}
		});
		
		// The two checkboxes act as a radio pair: checking one unchecks the other. Unchecking
		// firm_cb_xianjin from here fires its listener with false, which does nothing, so the
		// listeners don't loop.
		firm_cb_xuanzhong.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				ispay = isChecked;
				if (isChecked) {
					firm_cb_xianjin.setChecked(false);
				}
			}
		});
		
		firm_cb_xianjin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// Checking the cash box always sets ispay to false; unchecking it leaves ispay
					// as it was.
					ispay = !isChecked;
					firm_cb_xuanzhong.setChecked(false);
				}
			}
		});
	}
	OrderReturn orderReturn;
	/** 提交订单*/
	private void orderformation() {
		List<Commodity> commodity = new ArrayList<Commodity>();
		price = 0;
		commoditymsg = "";
		for (ShoppingcartMoblie car : cars) {
			// Items of type 3 are sent as type 1. The change is written into the cart objects
			// themselves.
			if (car.getType() ==3) {
				car.setType(1);
			}
			commodity.add(new Commodity(car.getWxxm_no(),car.getNum(), car.getPrice(), car.getType(), car.getTitle()));
			price = price + Double.valueOf(car.getPrice())
					* Integer.valueOf(car.getNum());
			// Each title gets a comma in front, so titles A and B give ",A,B" with a leading
			// comma.
			commoditymsg = commoditymsg + "," + car.getTitle();
		}
		// Needs at least one cart item, because get(0) throws on an empty list.
		commodityname = cars.get(0).getTitle();
		Orderformation orderformation = new Orderformation(MyApplication.loginPhoneNum, moblie.getId(), commodity);
		Gson gson = new Gson();
		String infor = gson.toJson(orderformation);
		System.out.println(infor);
		try {
			// The JSON is percent-encoded because it goes into a query string. If encoding threw,
			// the unencoded JSON would be sent.
			infor = URLEncoder.encode(infor,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "http://api.shop.example/meijiarun/orderformation?info="+infor;
		Request.postNotParams(url, new HttpListener(FirmOrderActivity.this) {
			@Override
			public void success(String jsonString, Gson gson) {
				orderReturn = gson.fromJson(jsonString, OrderReturn.class);
				// The submitted rows are removed from the local cart only after the server
				// replies. Each row is matched by its id, the logged-in phone number and its time.
				ShoppingcartDao dao = new ShoppingcartDao(FirmOrderActivity.this);
				dao.startReadableDatabase();
				for (ShoppingcartMoblie moblie : cars) {
					String whereCause = "id=? and userid=? and time=?";
					String[] whereArgs = new String[] { String.valueOf(moblie.getId()),
							String.valueOf(MyApplication.loginPhoneNum), String.valueOf(moblie.getTime()) };
					dao.delete(whereCause, whereArgs);
				}
				dao.closeDatabase();
				if (ispay) {
					Pay pay = new Pay(FirmOrderActivity.this);
					pay.toPay(orderReturn.getOrderid(), moblie.getId(), price+"", commodityname, commoditymsg, new PayListener() {
						
						@Override
						public void payWaiting(PayResult payResult) {
							Toast.makeText(FirmOrderActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
							// Result code 2 with the original intent tells the caller the order
							// went through. Both waiting and success close the screen this way.
							setResult(2, getIntent());
							finish();
						}
						
						@Override
						public void paySuccess(PayResult payResult) {
							Toast.makeText(FirmOrderActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
							setResult(2, getIntent());
							finish();
						}
						
						@Override
						public void payFail(PayResult payResult) {
							// On failure the screen stays open and no result is set. The local
							// cart rows were already deleted before payment began.
							Toast.makeText(FirmOrderActivity.this, "支付失败", Toast.LENGTH_SHORT).show();							
						}
					});
				} else {
					// Without online payment the order is complete once the server replies, so the
					// screen closes at once and a toast confirms it.
					setResult(2, getIntent());
					finish();
					ToastToThing.toastToSome(getApplicationContext(), "下单成功");
				}
			}
		});
	}
}
