/*
 * Shows a grid of support items fetched page by page from a server, filtered by the brand, model,
 * year and mileage held in four fields. On start, a logged-in user's cars are fetched and offered
 * in a picker whose choice fills the fields before the first load; otherwise page one loads at
 * once. Pull-down reloads page one and pull-up appends the page held in ipage, both through
 * supportList, which reads the fields at call time. The year and brand buttons open drop-down
 * lists that write the picked text into their field.
 */
package com.obvivio.modular.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbSampleDialogFragment;
import com.ab.http.AbRequestParams;
import com.ab.util.AbDialogUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.homepage.adp.SupportChoiceAdp;
import com.obvivio.modular.homepage.adp.SupportGridAdp;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.tool.LoginUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SupportActivity extends AbActivity implements
		AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener {
	/**
	 * Page number the next pull-up asks for. Page 1 comes from the first load, search, car pick or
	 * pull-down, each of which resets this to 2. Each non-empty appended page adds one, so after
	 * page 2 returns items the next pull-up asks for 3.
	 */
	protected int ipage = 2;
	//筛选区域
	private ImageButton support_ib_year, support_ib_brand;
	private EditText support_et_brand, support_et_models, support_et_year,
			support_et_mileage;
	private Button support_btn_search;
	/**
	 * Backing list shared with supportAdp. It is cleared and refilled or appended in place, and
	 * grid clicks index it by position.
	 */
	private List<SupportGridMoblie> grids;
	private GridView support_gv;
	private SupportGridAdp supportAdp;
	private AbPullToRefreshView support_ptrv;
	//年
	private List<AreaMobile> years;
	/**
	 * Brand drop-down entries, appended from the server reply; years holds the year entries, which
	 * are built locally.
	 */
	private List<AreaMobile> brands;
	private PopupWindow popuyears, popuBrands;

	private SupportChoiceAdp supportChoiceAdp;
	private AbSampleDialogFragment carChoiceDiaglog;
	private ListView dialog_lv;
	/**
	 * Cars of the logged-in user gathered from all their stores. The picker dialog's adapter and
	 * its click handler both read this same list.
	 */
	private List<MycarInforMoblie> cars;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_support);
		// Created before intoTitle so the title button's size check never meets a null list.
		cars = new ArrayList<MycarInforMoblie>();
		intoTitle();
		bindViews();
		// Logged-in users get the car picker first, and the grid loads after a car is chosen. It
		// loads right away when the user has no car.
		if (MyApplication.login) {// 是否登录？
			getCarsInfor();
		} else {
			supportList(1, 0);
		}
	}

	/**
	 * 初始化车辆信息
	 */
	private void getCarsInfor() {
		// Posts the logged-in phone number and parses the reply as a list of stores, each of which
		// may hold a car list.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://server.example/app/mystore", params,
				new HttpListener(this) {

					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(SupportActivity.class.toString(), "getCarsInfor"
								+ jsonString);
						List<MyStoreInforMoblie> stores = gson.fromJson(
								jsonString,
								new TypeToken<List<MyStoreInforMoblie>>() {
								}.getType());
						// Stores with no car list are skipped. The dialog opens only when the body
						// parses to a non-null list with a car; with no car the unfiltered list loads.
						if (stores != null) {
							for (MyStoreInforMoblie myStoreInforMoblie : stores) {
								if (myStoreInforMoblie.getMoblies() != null) {
									cars.addAll(myStoreInforMoblie.getMoblies());
								}
							}
							if (cars.size() > 0) {
								intoDialog();
							} else {
								supportList(1, 0);
							}
						}
					}
				});
	}

	/**
	 * 启动条件筛选对话框
	 */
	private void intoDialog() {
		// Each call inflates a new view and shows a new dialog fragment over the shared cars list.
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_support_choiccar, null, false);
		carChoiceDiaglog = AbDialogUtil
				.showDialog(view, R.animator.fragment_top_enter,
						R.animator.fragment_top_exit,
						R.animator.fragment_pop_top_enter,
						R.animator.fragment_pop_top_exit);
		dialog_lv = (ListView) view.findViewById(R.id.dialog_support_choice_lv);
		// Not cancelable, so the dialog closes only when a car is picked.
		carChoiceDiaglog.setCancelable(false);
		supportChoiceAdp = new SupportChoiceAdp(this, cars);
		dialog_lv.setAdapter(supportChoiceAdp);
		dialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Copies the picked car's maker, model, year and mileage into the filter fields,
				// so the following supportList call sends them as filters.
				support_et_brand.setText(cars.get(position).getManufactor());
				support_et_models.setText(cars.get(position).getModel());
				support_et_year.setText(cars.get(position).getYears());
				support_et_mileage.setText(cars.get(position).getMileage());
				carChoiceDiaglog.dismiss();
				supportList(1, 0);
			}
		});
	}

	/**
	 * @Description 初始化标题栏
	 */
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("技术支持");
		title_fragment.setRightImage(R.drawable.addcar_whith);
		title_fragment.setRightOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (MyApplication.login) {
					// Reopens the picker with the cars loaded at start, if any; logged-out users
					// are sent to log in instead.
					if (cars.size() > 0) {
						intoDialog();
					}
				} else {
					LoginUtil.goToLogin(SupportActivity.this);
				}
			}
		});
	}
	/**
	 * @Description 初始化控件
	 */
	private void bindViews() {
		years = new ArrayList<AreaMobile>();
		brands = new ArrayList<AreaMobile>();
		support_ib_year = (ImageButton) findViewById(R.id.support_ib_year);
		support_ib_brand = (ImageButton) findViewById(R.id.support_ib_brand);
		support_et_brand = (EditText) findViewById(R.id.support_et_brand);
		support_et_models = (EditText) findViewById(R.id.support_et_models);
		support_et_year = (EditText) findViewById(R.id.support_et_year);
		support_et_mileage = (EditText) findViewById(R.id.support_et_mileage);
        support_btn_search=(Button) findViewById(R.id.support_btn_search);
		support_gv = (GridView) findViewById(R.id.support_gv);
		support_ptrv = (AbPullToRefreshView) findViewById(R.id.support_ptrv);
		support_ptrv.setOnHeaderRefreshListener(this);
		support_ptrv.setOnFooterLoadListener(this);
		support_ib_year.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty list means the years are not loaded yet. getYears fills them and shows
				// the popup itself.
				if (years.size() > 0) {
					if (popuyears != null) {
						popuyears.showAsDropDown(support_et_year);
					} else {
						intoPopuWindows(popuyears, support_et_year, years);
					}
				} else {
					getYears();
				}
			}
		});
		support_ib_brand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same pattern as the year button, except brands come from the server, and
				// getbrands shows the popup only when the reply parses to a non-null list.
				if (brands.size() > 0) {
					if (popuBrands != null) {
						popuBrands.showAsDropDown(support_et_brand);
					} else {
						intoPopuWindows(popuBrands, support_et_brand, brands);
					}
				} else {
					getbrands();
				}
			}
		});
		support_btn_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search always restarts from page 1 with the current field text and replaces the
				// grid.
				supportList(1, 0);
			}
		});
		support_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen for the tapped item, passing its id, name and image
				// address, with the type fixed to CommodityDetalis.ISMONEY.
				Intent intent = new Intent(SupportActivity.this,
						CommodityDetalis.class);
				intent.putExtra("id", grids.get(position).getId());
				intent.putExtra("type", CommodityDetalis.ISMONEY);
				intent.putExtra("title", grids.get(position).getName());
				intent.putExtra("imageurl", grids.get(position).getImgUrl());

				startActivity(intent);
			}
		});
		// The adapter is attached to an empty list, which supportList later fills.
		grids = new ArrayList<SupportGridMoblie>();
		supportAdp = new SupportGridAdp(grids, this, 3);
		support_gv.setAdapter(supportAdp);
	}

	/**
	 * type picks how the reply is applied. 0 replaces the grid (first load, search, car pick). 1
	 * replaces it and ends the pull-down animation. 2 appends and ends the pull-up animation. Any
	 * other type parses the reply but changes nothing.
	 */
	private void supportList(final int page, final int type) {
		AbRequestParams params = new AbRequestParams();
		// Filter values are read from the fields when the request is built, so whatever was typed
		// or picked last is sent.
		params.put("manufactor", support_et_brand.getText().toString());
		params.put("models", support_et_models.getText().toString());
		params.put("year", support_et_year.getText().toString());
		params.put("mileage", support_et_mileage.getText().toString());
		params.put("page", page);
		Request.Post("http://server.example/app/supportlist", params,
				new HttpListener(this) {

					@Override
					public void success(String jsonString, Gson gson) {
						// A body that does not parse as a JSON array is swapped for "[]", so Gson
						// yields an empty list instead of failing. With type 0 or 1, that empties
						// the grid.
						try {
							new JSONArray(jsonString);
						} catch (JSONException e) {
							e.printStackTrace();
							jsonString = "[]";
						}
						Log.e(SupportActivity.class.toString(), "supportList"
								+ jsonString);
						List<SupportGridMoblie> lists = gson.fromJson(
								jsonString,
								new TypeToken<List<SupportGridMoblie>>() {
								}.getType());
						switch (type) {
						case 0:
							grids.clear();
							grids.addAll(lists);
							supportAdp.notifyDataSetChanged();
							// A fresh page 1 means the next pull-up must ask for page 2.
							ipage = 2;
							break;
						case 1:
							grids.clear();
							grids.addAll(lists);
							supportAdp.notifyDataSetChanged();
							ipage = 2;
							support_ptrv.onHeaderRefreshFinish();
							break;
						case 2:
							// ipage moves on only when items arrive, so after an empty page the
							// same page number is asked for again on the next pull-up.
							if (lists.size() > 0) {
								ipage++;
								grids.addAll(lists);
								supportAdp.notifyDataSetChanged();
							} else {
								ToastToThing.toastToSome(SupportActivity.this, "再怎么加载也没有了");
							}
							support_ptrv.onFooterLoadFinish();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Fills the year list with six fixed entries, 1990 to 1995 with ids 1 to 6, then opens the
	 * drop-down under the year field. It is only called while the list is empty, so entries are
	 * not doubled.
	 */
	public void getYears() {
		years.add(new AreaMobile("1990", "1", 0L));
		years.add(new AreaMobile("1991", "2", 0L));
		years.add(new AreaMobile("1992", "3", 0L));
		years.add(new AreaMobile("1993", "4", 0L));
		years.add(new AreaMobile("1994", "5", 0L));
		years.add(new AreaMobile("1995", "6", 0L));
		intoPopuWindows(popuyears, support_et_year, years);
	}

	public void getbrands() {
		// Sends no parameters. The reply is a list of brand entries, which is appended to brands
		// before the drop-down opens.
		Request.Post("http://server.example/app/getBrands", null, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(NearbyFragment.class.toString(), "getScores" + jsonString);
				List<AreaMobile> list = gson.fromJson(jsonString,
						new TypeToken<List<AreaMobile>>() {
						}.getType());
				if (list != null) {
					brands.addAll(list);
					intoPopuWindows(popuBrands, support_et_brand, brands);
				}
			}
		});
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down reloads page 1 as type 1, so the header animation is finished when the reply
		// arrives.
		supportList(1, 1);
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Pull-up asks for the stored next page as type 2, which appends and finishes the footer
		// animation.
		supportList(ipage, 2);
	}
	private void intoPopuWindows(PopupWindow pop, TextView textView,
			List<AreaMobile> datas) {
		// Builds a list inside a focusable popup as wide as the anchor field and drops it right
		// under that field. Outside touches are made deliverable so PopuTouchListener can close
		// it, and tapping a row writes that row's text into the field.
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		NearbyPopuAdp nearbyPopuAdp = new NearbyPopuAdp(datas, getActivity());
		PopupWindow pop1 = new PopupWindow(listView, textView.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(nearbyPopuAdp);
		pop1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_down_drawable_false));
		pop1.showAsDropDown(textView, 0, 0);
		pop1.setOutsideTouchable(true);
		pop1.setTouchInterceptor(new PopuTouchListener(pop1));
		listView.setOnItemClickListener(new PopuItemClickListener(textView,
				datas, pop1));
	}

	private class PopuTouchListener implements View.OnTouchListener {

		PopupWindow popu;

		public PopuTouchListener(PopupWindow popu) {
			this.popu = popu;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false leaves every event to the popup's own handling; only an outside
			// touch triggers the dismiss here.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popu.dismiss();
			}
			return false;
		}
	}

	private class PopuItemClickListener implements AdapterView.OnItemClickListener {

		TextView textView;
		List<AreaMobile> datas;
		PopupWindow popupWindow;

		public PopuItemClickListener(TextView textView,
				List<AreaMobile> datas, PopupWindow popupWindow) {
			this.textView = textView;
			this.datas = datas;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Shows the chosen text in the field and keeps the entry's id as the view's tag.
			// supportList sends only the text.
			textView.setText(datas.get(position).getText());
			textView.setTag(datas.get(position).getId());
			dismissPopWindow(popupWindow);
		}
	}

	public void dismissPopWindow(PopupWindow popupWindow) {
		// Does nothing for a null window or one that is no longer showing.
		if (popupWindow != null) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}

		}
	}

	/**
	 * Returns the activity itself as the Context used to build the popup list and its adapter.
	 */
	private Context getActivity() {
		return this;
	}
}
