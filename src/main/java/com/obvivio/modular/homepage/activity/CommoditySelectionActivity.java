/*
 * Shows commodity categories in a list and a paged grid of commodities for the chosen category,
 * all fetched over HTTP. On start the categories are fetched, and their success callback loads
 * page 1 of the first category. The sort headers, the filter dialog and the car popup only change
 * shared fields (sort, elevator, brand, models, year, mileage), which getCommodityList sends with
 * every request. Pull-down refresh reloads page 1; pull-up loading requests page ipage and appends
 * it. The type argument of getCommodityList decides whether a response replaces or extends the
 * grid.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.homepage.adp.CommodityAdp;
import com.obvivio.modular.homepage.adp.CommodityCategoryAdp;
import com.obvivio.modular.homepage.adp.SupportChoiceAdp;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.modular.mine.adp.BrandsAdp;
import com.obvivio.modular.mine.model.BrandsMoblie;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.GridViewForScrollView;
import com.obvivio.view.InputDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Handles clicks for back, the search summary, the filter button, the search trigger and the three
 * sort headers, and receives the pull view's header and footer callbacks.
 */
public class CommoditySelectionActivity extends AbActivity implements
		OnClickListener, OnFooterLoadListener, OnHeaderRefreshListener {
	private ImageView commodity_iv_back;
	private TextView commodity_tv_search;
	private ListView commodity_lv_category;
	private AbPullToRefreshView commodity_ptrv;
	private LinearLayout commodity_ll_evaluate;
	private TextView commodity_tv_evaluate;
	private ImageView commodity_iv_evaluate;
	private LinearLayout commodity_ll_price;
	private TextView commodity_tv_price;
	private ImageView commodity_iv_price;
	private LinearLayout commodity_ll_sales;
	private TextView commodity_tv_sales;
	private ImageView commodity_iv_sales;
	private GridViewForScrollView commodity_gv_commodity;

	/**
	 * Backs the category adapter, whose where index picks the category id sent with each commodity
	 * request; every caller checks the size before indexing, since the list is empty until
	 * getCategorys succeeds.
	 */
	private List<AreaMobile> categorys;
	/**
	 * Backs the commodity grid; type 0 and 1 responses replace its contents, type 2 responses
	 * append to it.
	 */
	private List<SupportGridMoblie> grids;
	private CommodityCategoryAdp commodityCategoryAdp;
	private CommodityAdp commodityAdp;
	/**
	 * Next page for a footer load: reset to 2 after page 1 arrives and raised only when a
	 * non-empty page is appended. For example, after page 1 it is 2, and a footer load that
	 * returns 12 items leaves it at 3.
	 */
	protected int ipage = 2;
	/**
	 * When a header's flag is set, its next click sets elevator 2 and clears the flag. Otherwise
	 * the click makes it the only set flag, sets elevator 1 and highlights that header.
	 */
	private boolean isevaluate = true;
	private boolean isprice = false;
	private boolean issales = false;
	private Button commodity_btn_more;
	private InputDialog screenDialog;
	private TextView commodity_tv_tosearch;
	/**
	 * The four filter values are sent as manufactor, models, year and mileage; they start empty
	 * and are set by the dialog's search button or by a pick in the car popup.
	 */
	private String brand = "";
	private String models = "";
	private String year = "";
	private String mileage = "";
	private ImageButton support_ib_year, support_ib_brand;
	private Button support_btn_search;
	private EditText support_et_brand, support_et_year, support_et_mileage,
			support_et_models;
	private PopupWindow popuCars, popuyears, popuBrands;
	/**
	 * Sort code sent with each request: 3 for evaluate, 2 for price, 1 for sales, and 0 until a
	 * header is clicked; elevator is likewise 0 until then.
	 */
	private int sort;
	private int elevator;
	/**
	 * cars is filled from the server, years is generated locally, and brands comes from the
	 * server; each feeds a popup list.
	 */
	private List<MycarInforMoblie> cars;
	private List<BrandsMoblie> years;
	private List<BrandsMoblie> brands;

	/**
	 * bindViews must run before intoDialog, because it creates the years and brands lists the
	 * dialog's listeners read; getData then creates the adapters and starts the category fetch.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commodityselectio);
		bindViews();
		intoDialog();
		getData();
	}

	/**
	 * The adapters wrap these exact list instances, so the network callbacks must change them in
	 * place with clear and addAll and then notify, never reassign them.
	 */
	private void getData() {
		categorys = new ArrayList<AreaMobile>();
		grids = new ArrayList<SupportGridMoblie>();
		commodityCategoryAdp = new CommodityCategoryAdp(categorys, this);
		commodityAdp = new CommodityAdp(grids, this);
		commodity_lv_category.setAdapter(commodityCategoryAdp);
		commodity_gv_commodity.setAdapter(commodityAdp);
		getCategorys();
	}

	private void bindViews() {
		cars = new ArrayList<MycarInforMoblie>();
		years = new ArrayList<BrandsMoblie>();
		brands = new ArrayList<BrandsMoblie>();
		commodity_iv_back = (ImageView) findViewById(R.id.commodity_iv_back);
		commodity_tv_search = (TextView) findViewById(R.id.commodity_tv_search);
		commodity_tv_tosearch = (TextView) findViewById(R.id.commodity_tv_tosearch);
		commodity_lv_category = (ListView) findViewById(R.id.commodity_lv_category);
		commodity_ptrv = (AbPullToRefreshView) findViewById(R.id.commodity_ptrv);
		commodity_ll_evaluate = (LinearLayout) findViewById(R.id.commodity_ll_evaluate);
		commodity_tv_evaluate = (TextView) findViewById(R.id.commodity_tv_evaluate);
		commodity_iv_evaluate = (ImageView) findViewById(R.id.commodity_iv_evaluate);
		commodity_ll_price = (LinearLayout) findViewById(R.id.commodity_ll_price);
		commodity_tv_price = (TextView) findViewById(R.id.commodity_tv_price);
		commodity_iv_price = (ImageView) findViewById(R.id.commodity_iv_price);
		commodity_ll_sales = (LinearLayout) findViewById(R.id.commodity_ll_sales);
		commodity_tv_sales = (TextView) findViewById(R.id.commodity_tv_sales);
		commodity_iv_sales = (ImageView) findViewById(R.id.commodity_iv_sales);
		commodity_btn_more = (Button) findViewById(R.id.commodity_btn_more);
		commodity_btn_more.setOnClickListener(this);
		commodity_ll_evaluate.setOnClickListener(this);
		commodity_ll_price.setOnClickListener(this);
		commodity_ll_sales.setOnClickListener(this);
		commodity_gv_commodity = (GridViewForScrollView) findViewById(R.id.commodity_gv_commodity);

		commodity_lv_category
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The selected index is stored before notifying, so the adapter redraws
						// the chosen row; page 1 then replaces the grid with type 0.
						commodityCategoryAdp.where = position;
						commodityCategoryAdp.notifyDataSetChanged();
						getCommodityList(1, 0, categorys.get(position).getId());
					}
				});
		commodity_tv_search.setOnClickListener(this);
		commodity_tv_tosearch.setOnClickListener(this);
		commodity_iv_back.setOnClickListener(this);
		commodity_ptrv.setOnFooterLoadListener(this);
		commodity_ptrv.setOnHeaderRefreshListener(this);
		commodity_gv_commodity.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the detail screen, passing the commodity id under both "id" and "wxxm_no".
				Intent intent = new Intent(CommoditySelectionActivity.this,
						CommodityDetalis.class);
				intent.putExtra("id", grids.get(position).getId());
				intent.putExtra("title", grids.get(position).getName());
				intent.putExtra("imageurl", grids.get(position).getImgUrl());
				intent.putExtra("type", CommodityDetalis.ISMONEY);
				intent.putExtra("wxxm_no", grids.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commodity_iv_back:
			finish();
			break;
		// Works only when logged in; with no cars loaded it fetches them, and the callback builds
		// the popup.
		case R.id.commodity_tv_search:
			if (MyApplication.login) {
				if (cars.size() > 0) {
					if (popuCars != null) {
						popuCars.showAsDropDown(commodity_tv_search);
					} else {
						intocarPopuWindows(popuCars, commodity_tv_search, cars);
					}
				} else {
					getCarsInfor();
				}
			} else {
				// Shows a toast instead of a popup when the user is not logged in.
				ToastToThing.toastToSome(getActivity(), "请登录");
			}
			break;
		case R.id.commodity_btn_more:
			screenDialog.show();
			break;
		// Reloads page 1 of the selected category with the current filter fields; if categories
		// have not loaded yet it refetches them, and that callback loads page 1 itself.
		case R.id.commodity_tv_tosearch:
			if (categorys.size() > 0) {
				getCommodityList(1, 0,
						categorys.get(commodityCategoryAdp.where).getId());
			} else {
				getCategorys();
			}
			break;
		case R.id.commodity_ll_evaluate:
			// First click on a fresh screen: isevaluate starts true, so this sets it false and
			// elevator to 2; a second click takes the other branch with elevator 1.
			sort = 3;
			if (isevaluate) {
				isevaluate = false;
				commodity_iv_evaluate.setImageResource(R.drawable.arrow_xiazai);
				elevator = 2;
			} else {
				isevaluate = true;
				isprice = false;
				issales = false;
				elevator = 1;
				commodity_iv_evaluate.setImageResource(R.drawable.arrow_upp);
				commodity_ll_evaluate.setBackgroundColor(Color.WHITE);
				commodity_ll_price.setBackgroundColor(getResources().getColor(
						R.color.gray_white));
				commodity_ll_sales.setBackgroundColor(getResources().getColor(
						R.color.gray_white));
				commodity_iv_price.setImageResource(R.drawable.arrow_xiazai);
				commodity_iv_sales.setImageResource(R.drawable.arrow_xiazai);
			}
			// Every header click reloads page 1 with the new sort and elevator values.
			if (categorys.size() > 0) {
				getCommodityList(1, 0,
						categorys.get(commodityCategoryAdp.where).getId());
			} else {
				getCategorys();
			}
			break;
		case R.id.commodity_ll_price:
			sort = 2;
			if (isprice) {
				isprice = false;
				commodity_iv_price.setImageResource(R.drawable.arrow_xiazai);
				elevator = 2;
			} else {
				isprice = true;
				isevaluate = false;
				issales = false;
				elevator = 1;
				commodity_iv_price.setImageResource(R.drawable.arrow_upp);
				commodity_ll_price.setBackgroundColor(Color.WHITE);
				commodity_ll_evaluate.setBackgroundColor(getResources()
						.getColor(R.color.gray_white));
				commodity_ll_sales.setBackgroundColor(getResources().getColor(
						R.color.gray_white));
				commodity_iv_evaluate.setImageResource(R.drawable.arrow_xiazai);
				commodity_iv_sales.setImageResource(R.drawable.arrow_xiazai);
			}
			if (categorys.size() > 0) {
				getCommodityList(1, 0,
						categorys.get(commodityCategoryAdp.where).getId());
			} else {
				getCategorys();
			}
			break;
		case R.id.commodity_ll_sales:
			sort = 1;
			if (issales) {
				issales = false;
				commodity_iv_sales.setImageResource(R.drawable.arrow_xiazai);
				elevator = 2;
			} else {
				isevaluate = false;
				isprice = false;
				issales = true;
				elevator = 1;
				commodity_iv_sales.setImageResource(R.drawable.arrow_upp);
				commodity_ll_sales.setBackgroundColor(Color.WHITE);
				commodity_ll_price.setBackgroundColor(getResources().getColor(
						R.color.gray_white));
				commodity_ll_evaluate.setBackgroundColor(getResources()
						.getColor(R.color.gray_white));
				commodity_iv_price.setImageResource(R.drawable.arrow_xiazai);
				commodity_iv_evaluate.setImageResource(R.drawable.arrow_xiazai);
			}
			if (categorys.size() > 0) {
				getCommodityList(1, 0,
						categorys.get(commodityCategoryAdp.where).getId());
			} else {
				getCategorys();
			}
			break;
		}
	}

	/**
	 * Called from onClick only when cars is empty; posts the logged-in phone number as userid.
	 */
	private void getCarsInfor() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://shop-api.example/meijiarun/mystore", params, new HttpListener(getActivity()) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(SupportActivity.class.toString(), "getCarsInfor"
						+ jsonString);
				List<MyStoreInforMoblie> stores = gson.fromJson(jsonString,
						new TypeToken<List<MyStoreInforMoblie>>() {
						}.getType());
				// The response is a list of stores, each with an optional car list; all cars are
				// flattened into one list before the popup is built.
				if (stores != null) {
					for (MyStoreInforMoblie myStoreInforMoblie : stores) {
						if (myStoreInforMoblie.getMoblies() != null) {
							cars.addAll(myStoreInforMoblie.getMoblies());
						}
					}
					intocarPopuWindows(popuCars, commodity_tv_search, cars);
				}
			}
		});
	}

	/**
	 * On success replaces the categories, resets the selection to the first row and loads its page
	 * 1; a null parse leaves the old list and selection untouched.
	 */
	public void getCategorys() {
		Request.Post("http://shop-api.example/meijiarun/commodityselectioncategory", null, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(),
						"getCategorys" + jsonString);
				List<AreaMobile> list = gson.fromJson(jsonString,
						new TypeToken<List<AreaMobile>>() {
						}.getType());
				if (list != null) {
					categorys.clear();
					categorys.addAll(list);
					commodityCategoryAdp.where = 0;
					commodityCategoryAdp.notifyDataSetChanged();
					if (categorys.size() > 0) {
						getCommodityList(1, 0,
								categorys.get(commodityCategoryAdp.where).getId());
					}
				}
			}
		});
	}

	/**
	 * type 0 replaces the grid, type 1 replaces it and ends the header refresh, type 2 appends and
	 * ends the footer load; each request asks for 12 items per page.
	 */
	public void getCommodityList(final int page, final int type,
			String categoryId) {
		AbRequestParams params = new AbRequestParams();
		params.put("categoryid", categoryId);
		params.put("page", page);
		params.put("sort", sort);
		params.put("manufactor", brand);
		params.put("models", models);
		params.put("year", year);
		params.put("mileage", mileage);
		params.put("elevator", elevator);
		params.put("pagesize", 12);
		Request.Post("http://shop-api.example/meijiarun/commoditylist", params, new HttpListener(this) {

			@Override
			public void onStatusFailure(String message) {
				switch (type) {
				case 0:
					grids.clear();
					commodityAdp.notifyDataSetChanged();
					break;
				case 1:
					grids.clear();
					commodityAdp.notifyDataSetChanged();
					commodity_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					commodity_ptrv.onFooterLoadFinish();
					ToastToThing.toastToSome(MyApplication.myAppContext,
							"再怎么加载也没有了");
					break;
				}
			}

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommoditySelectionActivity.class.toString(),
						"getCommodityList" + jsonString);
				List<SupportGridMoblie> lists = gson.fromJson(jsonString,
						new TypeToken<List<SupportGridMoblie>>() {
						}.getType());
				switch (type) {
				case 0:
					grids.clear();
					grids.addAll(lists);
					commodityAdp.notifyDataSetChanged();
					// Resetting here makes the next footer load ask for page 2 of the newly shown
					// list.
					ipage = 2;
					break;
				case 1:
					grids.clear();
					grids.addAll(lists);
					commodityAdp.notifyDataSetChanged();
					ipage = 2;
					commodity_ptrv.onHeaderRefreshFinish();
					break;
				case 2:
					// An empty page leaves ipage unchanged, so the next footer load asks for the
					// same page again.
					if (lists.size() > 0) {
						ipage++;
						grids.addAll(lists);
						commodityAdp.notifyDataSetChanged();
					} else {
						ToastToThing.toastToSome(CommoditySelectionActivity.this, "再怎么加载也没有了");
					}
					// Runs on both branches so the footer spinner always stops.
					commodity_ptrv.onFooterLoadFinish();
					break;
				}
			}
		});
	}

	/**
	 * Builds the filter dialog once; its edit texts are read only when its search button is
	 * pressed.
	 */
	private void intoDialog() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_commodityselect_screen, null);
		screenDialog = new InputDialog(CommoditySelectionActivity.this, view,
				R.style.MyDialogStyleBottom);
		screenDialog.setContentView(view);
		support_ib_year = (ImageButton) view.findViewById(R.id.screen_ib_year);
		support_ib_brand = (ImageButton) view
				.findViewById(R.id.screen_ib_brand);
		support_et_brand = (EditText) view.findViewById(R.id.screen_et_brand);
		support_et_models = (EditText) view.findViewById(R.id.screen_et_models);
		support_btn_search = (Button) view.findViewById(R.id.screen_btn_search);
		support_et_year = (EditText) view.findViewById(R.id.screen_et_year);
		support_et_mileage = (EditText) view
				.findViewById(R.id.screen_et_mileage);

		support_ib_year.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The year list is generated on the first click; later clicks reuse popuyears when
				// it exists, otherwise they build a new popup.
				if (years.size() > 0) {
					if (popuyears != null) {
						popuyears.showAsDropDown(support_et_year);
					} else {
						intoPopuWindows(popuyears, support_et_year, years);
					}
				} else {
					getYear();
				}
			}
		});
		support_ib_brand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Brands come from the server the first time; the getbrands callback opens the
				// popup.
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

		// Copies the four fields into the shared filters and shows them in the summary text; it
		// does not reload the grid, which waits for the search trigger or a header click.
		support_btn_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				brand = support_et_brand.getText().toString();
				models = support_et_models.getText().toString();
				year = support_et_year.getText().toString();
				mileage = support_et_mileage.getText().toString();
				commodity_tv_search.setText(brand + "  " + models + "  " + year
						+ "  " + mileage + "  ");
				screenDialog.dismiss();
			}
		});
	}

	/**
	 * Clears and refills the list with one entry per year from 2000 through the current calendar
	 * year Y, which is Y - 2000 + 1 entries, then opens the popup under the year field.
	 */
	public void getYear() {
		Calendar calendar = Calendar.getInstance();
		years.clear();
		for (int i = 0; i < calendar.get(Calendar.YEAR) - 2000 + 1; i++) {
			years.add(new BrandsMoblie(2000 + i + ""));
		}
		intoPopuWindows(popuyears, support_et_year, years);
	}

	/**
	 * On success replaces the brand list and opens the popup under the brand field; a null parse
	 * shows nothing.
	 */
	public void getbrands() {
		Request.Post("http://shop-api.example/meijiarun/getBrands", null, new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(NearbyFragment.class.toString(), "getScores" + jsonString);
				List<BrandsMoblie> list = gson.fromJson(jsonString,
						new TypeToken<List<BrandsMoblie>>() {
						}.getType());
				if (list != null) {
					brands.clear();
					brands.addAll(list);
					intoPopuWindows(popuBrands, support_et_brand, brands);
				}
			}
		});
	}

	/**
	 * The popup width follows the anchor view's current width, and the focusable flag lets it take
	 * touches; it is shown first, then made dismissable by outside touches.
	 */
	private void intocarPopuWindows(PopupWindow pop, TextView textView,
			List<MycarInforMoblie> datas) {
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		SupportChoiceAdp nearbyPopuAdp = new SupportChoiceAdp(getActivity(),
				datas);

		final PopupWindow pop1 = new PopupWindow(listView, textView.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(nearbyPopuAdp);
		pop1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_down_drawable_false));
		pop1.showAsDropDown(textView, 0, 0);

		// 控制popupwindow点击屏幕其他地方消失
		pop1.setOutsideTouchable(true);
		// 设置popupwindow触摸监听
		pop1.setTouchInterceptor(new PopuTouchListener(pop1));
		listView.setOnItemClickListener(new PopucarItemClickListener(textView,
				datas, pop1));
	}

	/**
	 * Same popup construction as for cars, but it lists names through the brands adapter and
	 * writes a pick into the anchor field.
	 */
	private void intoPopuWindows(PopupWindow pop, TextView textView,
			List<BrandsMoblie> datas) {
		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources().getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		BrandsAdp nearbyPopuAdp = new BrandsAdp(datas, getActivity());

		final PopupWindow pop1 = new PopupWindow(listView, textView.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		listView.setAdapter(nearbyPopuAdp);
		pop1.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.tab_down_drawable_false));
		pop1.showAsDropDown(textView, 0, 0);

		// 控制popupwindow点击屏幕其他地方消失
		pop1.setOutsideTouchable(true);
		// 设置popupwindow触摸监听
		pop1.setTouchInterceptor(new PopuTouchListener(pop1));
		listView.setOnItemClickListener(new PopuItemClickListener(textView,
				datas, pop1));
	}

	/**
	 * Writes the picked name into the anchor view and stores its id as a Long tag, then closes the
	 * popup.
	 */
	private class PopuItemClickListener implements OnItemClickListener {

		TextView textView;
		List<BrandsMoblie> datas;
		PopupWindow popupWindow;

		public PopuItemClickListener(TextView textView,
				List<BrandsMoblie> datas, PopupWindow popupWindow) {
			this.textView = textView;
			this.datas = datas;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			textView.setText(datas.get(position).getName());
			textView.setTag(Long.valueOf(datas.get(position).getId()));
			dismissPopWindow(popupWindow);
		}
	}

	/**
	 * A picked car fills all four filters; its output value becomes the mileage filter.
	 */
	private class PopucarItemClickListener implements OnItemClickListener {

		TextView textView;
		List<MycarInforMoblie> datas;
		PopupWindow popupWindow;

		public PopucarItemClickListener(TextView textView,
				List<MycarInforMoblie> datas, PopupWindow popupWindow) {
			this.textView = textView;
			this.datas = datas;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			brand = datas.get(position).getManufactor();
			models = datas.get(position).getModel();
			year = datas.get(position).getYears();
			mileage = datas.get(position).getOutput();
			// Mirrors the values into the dialog's fields so a later dialog search keeps them
			// instead of overwriting them with stale text.
			if (screenDialog != null) {
				support_et_brand.setText(brand);
				support_et_models.setText(models);
				support_et_year.setText(year);
				support_et_mileage.setText(mileage);
			}
			commodity_tv_search.setText(brand + "  " + models + "  " + year
					+ "  " + mileage + "  ");
			dismissPopWindow(popupWindow);
		}
	}

	/**
	 * Closes its popup on ACTION_OUTSIDE; returning false lets the popup's default touch handling
	 * still run.
	 */
	private class PopuTouchListener implements OnTouchListener {
		PopupWindow popu;

		public PopuTouchListener(PopupWindow popu) {
			this.popu = popu;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popu.dismiss();
			}
			return false;
		}
	}

	/**
	 * Dismisses only a non-null, currently showing popup, so repeated calls do nothing.
	 */
	public void dismissPopWindow(PopupWindow popupWindow) {
		if (null != popupWindow && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Gives this activity as a Context to the helpers and listeners that need one.
	 */
	private Context getActivity() {
		return CommoditySelectionActivity.this;
	}

	/**
	 * Refreshes page 1 with type 1; without categories it stops the header spinner at once and
	 * refetches them, and that callback loads the grid with type 0.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		if (categorys.size() > 0) {
			getCommodityList(1, 1, categorys.get(commodityCategoryAdp.where).getId());
		} else {
			commodity_ptrv.onHeaderRefreshFinish();
			getCategorys();
		}
	}

	/**
	 * Requests page ipage with type 2 to append; without categories it stops the footer and
	 * refetches them.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		if (categorys.size() > 0) {
			getCommodityList(ipage, 2, categorys.get(commodityCategoryAdp.where).getId());
		} else {
			commodity_ptrv.onFooterLoadFinish();
			getCategorys();
		}
	}
}
