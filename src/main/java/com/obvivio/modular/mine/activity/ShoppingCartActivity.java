/*
 * Shows the logged-in user's cart rows from a local database, lets the user select rows one by one
 * or all at once, deletes the selected rows, and checks them out through a store picker and then
 * an order screen. The list cars and the selected subset choiceIndexs are shared with the adapter,
 * which also calls back into choice and setchoiceAllCheck. choice derives the count from
 * choiceIndexs but the total from each row's chioce flag, so both must be kept in step. Checkout
 * chains two results: result code 1 from the store picker opens the order screen, and result code
 * 2 reloads the cart.
 */
package com.obvivio.modular.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.homepage.activity.FirmOrderActivity;
import com.obvivio.modular.homepage.activity.StoreChoiceActivity;
import com.obvivio.modular.mine.adp.ShoppingCarAdp;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartActivity extends AbActivity {
	/**
	 * 购物车内容
	 */
	private ListView shoppingcart_lv;
	/**
	 * 全选
	 */
	public CheckBox shoppingcart_ch_all;
	/**
	 * 合计
	 */
	private TextView shoppingcart_ch_total;
	/**
	 * 结算
	 */
	private TextView shoppingcart_ch_settlement;
	/**
	 * 标题栏
	 */
	TitleFragment title_fragment;
	/**
	 * Rows shown by the adapter; it is only changed in place (clear, addAll, remove), because the
	 * adapter was built with this same list object.
	 */
	List<ShoppingcartMoblie> cars;
	ShoppingCarAdp carAdp;
	/**
	 * 所有选中的购物车产品
	 */
	private List<ShoppingcartMoblie> choiceIndexs;
	/**
	 * 是否可以全选
	 */
	private boolean iscanAllChoice=true;
	/**
	 * Declared but never assigned.
	 */
	LinearLayout shoppingcart_ll_edit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_shoppingcart);
		intoTitle();
		// Must run before getData, which uses cars and carAdp created in bindViews.
		bindViews();
		getData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 获取购物车数据
	 */
	private void getData() {
		ShoppingcartDao dao = new ShoppingcartDao(this);
		dao.startReadableDatabase();
		List<ShoppingcartMoblie> lists = dao.queryList("userid=\""
				+ MyApplication.loginPhoneNum + "\"", null);
		dao.closeDatabase();
		// Clearing and refilling, rather than assigning a new list, keeps the list the adapter
		// holds.
		cars.clear();
		cars.addAll(lists);
		carAdp.notifyDataSetChanged();
		// Freshly read rows start unselected, the old selection is dropped and the count and total
		// are reset to zero.
		clearChoice();
	}

	/**
	 * 初始化页面
	 */
	private void bindViews()
	{
		shoppingcart_lv = (ListView) findViewById(R.id.shoppingcart_lv);
		shoppingcart_ch_all = (CheckBox) findViewById(R.id.shoppingcart_ch_all);
		shoppingcart_ch_total = (TextView) findViewById(R.id.shoppingcart_ch_total);
		shoppingcart_ch_settlement = (TextView) findViewById(R.id.shoppingcart_ch_settlement);
		cars=new ArrayList<ShoppingcartMoblie>();
		choiceIndexs=new ArrayList<ShoppingcartMoblie>();
		carAdp=new ShoppingCarAdp(cars,choiceIndexs,this);
		shoppingcart_lv.setAdapter(carAdp);
		shoppingcart_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ShoppingCartActivity.this,
						CommodityDetalis.class);
				// The clicked position is used directly as the index into cars.
				intent.putExtra("id", cars.get(position).getId());
				intent.putExtra("title", cars.get(position).getTitle());
				intent.putExtra("imageurl",
						cars.get(position).getImageUrl());
				intent.putExtra("wxxm_no",
						cars.get(position).getWxxm_no());
				intent.putExtra("type",
						cars.get(position).getType());
				startActivity(intent);
			}
		});
		// 全选监听
		shoppingcart_ch_all
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// setchoiceAllCheck sets the flag false before changing the box, so a
						// change made from code is swallowed here once and the flag is restored,
						// instead of selecting or clearing every row.
						if (iscanAllChoice) {
							if (isChecked) {
								choiceAll();
							} else {
								clearChoice();
							}
						} else {
							iscanAllChoice=true;
						}
					}
				});
		shoppingcart_ch_settlement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//支付订单
				if (choiceIndexs.size()>0) {
					//唤起门店选择
					Intent intent = new Intent(ShoppingCartActivity.this,
							StoreChoiceActivity.class);
					// Only the result code is checked in onActivityResult; a result code of 1 with
					// data goes on to the order screen.
					startActivityForResult(intent, 1);
				}
				else {
					ToastToThing.toastToSome(getApplicationContext(), "请选择要结算的商品");
				}
			}
		});
	}

	/**
	 * 设置是否选中
	 * @param ischeck
	 */
	public void setchoiceAllCheck(boolean ischeck)
	{
		// Called from outside, such as by the adapter, to sync the box with row selections without
		// running choiceAll or clearChoice.
		iscanAllChoice=false;
		shoppingcart_ch_all.setChecked(ischeck);
	}

	/**
	 * 删除
	 */
	private void deleteCars() {
		ShoppingcartDao dao = new ShoppingcartDao(this);
		dao.startReadableDatabase();
		// 删除选中商品
		for (ShoppingcartMoblie moblie : choiceIndexs) {
			// Each selected row is matched by id, user and time. Removing from cars inside the
			// loop is allowed because the loop walks choiceIndexs.
			dao.delete("id=\"" + moblie.getId() + "\" and userid=\""
							+ MyApplication.loginPhoneNum + "\" and time="
							+ moblie.getTime(), null);
			cars.remove(moblie);
		}
		dao.closeDatabase();
		choiceIndexs.clear();
		carAdp.notifyDataSetChanged();
		clearChoice();
	}

	/**
	 * 标题栏
	 */
	private void intoTitle() {
		title_fragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("购物车");
		title_fragment.setRightText("完成");
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes every selected row at once.
				deleteCars();
			}
		});
		title_fragment.setRightText("删除");
	}

	/**
	 * 计算数量与合计
	 */
	public void choice() {
		// Total is price times quantity over the flagged rows, both parsed from strings; for
		// example, rows at "12.5"×"2" and "3"×"1" give 28.0, shown as "合计:28.0". Text that is not
		// a number throws NumberFormatException.
		shoppingcart_ch_settlement.setText("结算(" + choiceIndexs.size() + ")");
		double price = 0;
		for (ShoppingcartMoblie moblie : cars) {
			if (moblie.isChioce()) {
				price = price
						+ Double.valueOf(moblie.getPrice())
						* Integer.valueOf(moblie.getNum());
			}
		}
		shoppingcart_ch_total.setText("合计:" + price);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only flagged rows are forwarded, together with the store the picker returned under
		// "nearby".
		if (arg1==1&&arg2!=null) {
			List<ShoppingcartMoblie> moblies = new ArrayList<ShoppingcartMoblie>();
			for (ShoppingcartMoblie moblie : cars) {
				if (moblie.isChioce())
				{
					moblies.add(moblie);
				}
			}
			Intent intent = new Intent(ShoppingCartActivity.this,
					FirmOrderActivity.class);
			intent.putExtra("store", arg2.getSerializableExtra("nearby"));
			// The cast picks the Serializable overload of putExtra for the ArrayList.
			intent.putExtra("shoppings", (Serializable) moblies);
			// The order screen returning result code 2 with data triggers the reload in the branch
			// below.
			startActivityForResult(intent, 2);
		}
		else if (arg1 == 2&& arg2 != null) {
			//刷新一下数据
			getData();
		}
	}
	/**
	 * 全不选
	 */
	private void clearChoice() {
		choiceIndexs.clear();

		for (ShoppingcartMoblie comm : cars)
		{
			// Flags are reset on every row because choice sums by flag, not by choiceIndexs.
			comm.setChioce(false);
		}
		carAdp.notifyDataSetChanged();
		choice();
	}
	/**
	 * 全选
	 */
	private void choiceAll() {
		choiceIndexs.clear();
		for(int i=0;i<cars.size();i++)
		{
			ShoppingcartMoblie like=cars.get(i);
			like.setChioce(true);
			// Rows are added to choiceIndexs as they are flagged, so the count and total agree.
			choiceIndexs.add(like);
		}
		choice();
		carAdp.notifyDataSetChanged();
	}
}
