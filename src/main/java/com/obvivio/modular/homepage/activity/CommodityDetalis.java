/*
 * An Android screen that shows one item's detail page and lets the user mark it as a favourite,
 * add it to a local cart, order it or redeem it for points. The intent extra "type" picks one of
 * four detail requests in onStart, and each success callback parses the reply into the shared
 * field moblie, then fills the image banner, title, price, sold count and HTML description. Click
 * handlers read moblie, so they act only after a reply has arrived. Buying either goes straight to
 * the order or exchange step, or first opens the store chooser, whose reply arrives in
 * onActivityResult.
 */
package com.obvivio.modular.homepage.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.moblie.CommodityDetailsMoblie;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.homepage.moblie.SupportGridMoblie;
import com.obvivio.modular.mine.activity.ShoppingCartActivity;
import com.obvivio.modular.mine.dao.MycollectionDao;
import com.obvivio.modular.mine.dao.ShoppingcartDao;
import com.obvivio.modular.mine.model.MyCollectionMoblie;
import com.obvivio.modular.mine.model.ShoppingcartMoblie;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.LoginUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 商品详情页
 * */
public class CommodityDetalis extends AbActivity implements OnClickListener {
	/**
	 * Image banner; its height is fixed in bindViews and its pages are rebuilt on each detail
	 * reply.
	 */
	private AbSlidingPlayView commoditydetalis_aspv;
	private TextView commoditydetalis_tv_msg, commoditydetils_tv_oldprice;// 标题
																			// 原价
	private TextView commoditydetils_tv_price;// 现价
	private TextView commoditydetils_tv_collection;// 收藏状态
	private TextView commoditydetils_tv_number;// 购买人数
	private TextView commoditydetalis_tv_commentnum;// 评论数
	private WebView commoditydetalis_wv;// 详情介绍
	private ImageView commoditydetils_iv_collection;
	private String id;
	private Button commoditydetalis_btn_minus, commoditydetalis_btn_plus;
	private EditText commoditydetalis_et_num;
	/**
	 * Quantity sent to the cart and the order, held between 1 and 999 by the plus/minus buttons
	 * and the text watcher.
	 */
	private int buyNum = 1;
	/**
	 * Created lazily on first use and shared by the detail callbacks and changeCollection; each
	 * user opens and closes the database around its own query.
	 */
	private MycollectionDao collectionDao;
	private TextView commoditydetails_tv_addincar, commoditydetails_tv_buy,
			commoditydetlis_tv_choose;
	/**
	 * Parsed detail reply; null until the first success callback runs, so the click paths check it
	 * before use.
	 */
	private CommodityDetailsMoblie moblie;
	private LinearLayout commodity_ll_bottom, commoditydetalis_ll_changenum,
			commoditydetils_ll_collection, commoditydetalis_ll_commentnum;
	private int type;
	private SupportGridMoblie commidty;

	/**
	 * Intent extra keys the caller fills in; getdata and the other request methods read the id
	 * through the literal "id", which equals ID_STRING.
	 */
	public static final String TITLE_STRING = "title",
			ID_STRING = "id", TYPE_INT = "type", IMAGEURL_STRING = "imageurl",
			STROEID_STRING = "storeid", WXXM_NO = "wxxm_no";
	public static final String MOBLIE_SUPPORTGRIDMOBLIE = "supportgridmoblie";

	/*
	 * type == 1 普通商品详情，购买前去选择门店
	 * 
	 * type == 2 服务，未带门店时去选择门店
	 * 
	 * type == 3 套餐详情，购买前去选择门店
	 * 
	 * type == 4 积分商品详情，未带门店时去选择门店兑换
	 */
	public static final int ISMONEY = 1, ISSERVICE = 2, ISPACKAGE = 3,
			ISINTEGRAL = 4;

	/**
	 * The layout must be set before intoTitle and bindViews, because both look up views and the
	 * title fragment inside it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_commoditydetalis);
		commidty = (SupportGridMoblie) getIntent().getSerializableExtra(
				MOBLIE_SUPPORTGRIDMOBLIE);
		intoTitle();
		bindViews();
	}

	/**
	 * Loading runs in onStart rather than onCreate, so it repeats each time the screen becomes
	 * visible again, for example after returning from login. That refreshes moblie and the
	 * favourite state. A missing or unknown type (default 0) loads nothing.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// ISMONEY and ISINTEGRAL pass their endpoint in; the service and package methods hold
		// their own.
		switch (getIntent().getIntExtra(TYPE_INT, 0)) {
		case ISMONEY:
			getdata("http://shop.example/meijiarun/commoditydetails");
			break;
		case ISSERVICE:
			getServicerdata();
			break;
		case ISPACKAGE:
			getPackageDetalis();
			break;
		case ISINTEGRAL:
			getpoints("http://shop.example/meijiarun/pointcommoditydetails");
			break;
		default:
			break;
		}
	}

	TitleFragment title_fragment;

	/**
	 * Binds views, sizes the banner, wires the listeners and hides the controls that do not apply
	 * to the current type. Listeners are registered here once; the data they need comes later,
	 * from the onStart requests.
	 */
	private void bindViews() {
		commoditydetils_tv_oldprice = (TextView) this
				.findViewById(R.id.commoditydetils_tv_oldprice);
		commoditydetils_tv_oldprice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 加横线操作
		commoditydetalis_aspv = (AbSlidingPlayView) findViewById(R.id.commoditydetalis_aspv);
		commoditydetalis_aspv.setNavPageResources(R.drawable.play_display,
				R.drawable.play_hide);// 显示指示器
		commoditydetalis_aspv.setNavHorizontalGravity(Gravity.BOTTOM
				| Gravity.CENTER);
		commoditydetalis_tv_msg = (TextView) this
				.findViewById(R.id.commoditydetalis_tv_msg);// 标题
		commoditydetils_tv_price = (TextView) this
				.findViewById(R.id.commoditydetils_tv_price);
		commoditydetils_tv_number = (TextView) this
				.findViewById(R.id.commoditydetils_tv_number);
		commoditydetils_ll_collection = (LinearLayout) this
				.findViewById(R.id.commoditydetils_ll_collection);
		commoditydetalis_ll_commentnum = (LinearLayout) this
				.findViewById(R.id.commoditydetalis_ll_commentnum);
		commoditydetils_iv_collection = (ImageView) this
				.findViewById(R.id.commoditydetils_iv_collection);
		commoditydetlis_tv_choose = (TextView) this
				.findViewById(R.id.commoditydetlis_tv_choose);
		commoditydetalis_tv_commentnum = (TextView) this
				.findViewById(R.id.commoditydetalis_tv_commentnum);// 用户点评数
		commoditydetalis_wv = (WebView) this
				.findViewById(R.id.commoditydetalis_wv);
		commoditydetils_tv_collection = (TextView) this
				.findViewById(R.id.commoditydetils_tv_collection);
		commodity_ll_bottom = (LinearLayout) findViewById(R.id.commodity_ll_bottom);
		commoditydetails_tv_addincar = (TextView) findViewById(R.id.commoditydetails_tv_addincar);// -----可隐藏
		commoditydetails_tv_buy = (TextView) findViewById(R.id.commoditydetails_tv_buy);
		commoditydetalis_ll_changenum = (LinearLayout) findViewById(R.id.commoditydetalis_ll_changenum);// -----可隐藏
		commoditydetalis_btn_minus = (Button) findViewById(R.id.commoditydetalis_btn_minus);
		commoditydetalis_et_num = (EditText) findViewById(R.id.commoditydetalis_et_num);
		commoditydetalis_btn_plus = (Button) findViewById(R.id.commoditydetalis_btn_plus);

		// The banner keeps a 72:65 width-to-height ratio using integer math. For example, a 1080
		// px wide screen gives 1080*65/72 = 975 px of height.
		int whidth = getResources().getDisplayMetrics().widthPixels;
		commoditydetalis_aspv.setLayoutParams(new LinearLayout.LayoutParams(
				whidth, whidth * 65 / 72));// 设置控件

		/*** 设置监听 ***/
		commoditydetails_tv_buy.setOnClickListener(this);// 购买或兑换
		commoditydetalis_tv_commentnum.setOnClickListener(this);// 评论
		commoditydetails_tv_addincar.setOnClickListener(this);// 加入购物车
		commoditydetalis_btn_minus.setOnClickListener(this);// 减少数量
		commoditydetalis_btn_plus.setOnClickListener(this);// 增加数量
		commoditydetalis_ll_commentnum.setOnClickListener(this);
		// Keeps the typed quantity in step with buyNum. Only afterTextChanged does real work; the
		// other two callbacks only log.
		commoditydetalis_et_num.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				Log.e("onTextChanged", "addTextChangedListener---onTextChanged");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				Log.e("onTextChanged",
						"addTextChangedListener---beforeTextChanged");
			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("onTextChanged",
						"addTextChangedListener---afterTextChanged");
				// Accepts only 1 to 3 characters with a positive value, which matches the 999 cap
				// in onClick. For example, "12" sets buyNum to 12, while "0", an empty field or
				// "1000" falls through to the reset.
				if (!TextUtils.isEmpty(s) && s.length() < 4
						&& Integer.valueOf(s.toString()) > 0) {
					buyNum = Integer.valueOf(s.toString());
				} else {
					// Resetting the text fires this watcher again. "1" passes the check, so buyNum
					// becomes 1 and the cycle stops after one round.
					commoditydetalis_et_num.setText("1");
				}
			}
		});

		// 如果上个界面传来的type为4（积分商品），那么隐藏这两个控件
		if (getIntent().getIntExtra(TYPE_INT, 1) == ISINTEGRAL) {
			commoditydetails_tv_addincar.setVisibility(View.GONE);
			commoditydetalis_ll_changenum.setVisibility(View.GONE);
			commoditydetails_tv_buy.setText("立即兑换");
		}
		// These checks default to 1 when the type extra is missing, so such a screen is laid out
		// as an ordinary item, while onStart (default 0) loads no data for it.
		if (getIntent().getIntExtra(TYPE_INT, 1) == ISSERVICE) {
			commoditydetails_tv_addincar.setVisibility(View.GONE);
			commoditydetalis_ll_changenum.setVisibility(View.GONE);
		}
		// Toggling needs both a login and a loaded reply. Without a login it opens the login
		// screen, and returning from there re-runs onStart, which refreshes the favourite state.
		commoditydetils_ll_collection
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (MyApplication.login) {
							if (moblie != null) {
								changeCollection(moblie.isIscollection());
							}
						} else {
							LoginUtil.goToLogin(CommodityDetalis.this);

						}
					}
				});
		// Returning true after loading the URL in the same view keeps followed links inside this
		// WebView instead of handing them to another app.
		commoditydetalis_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url); // 返回true，由WebView自己加载该Url
				return true;
			}
		});
	}

	/**
	 * The right-hand cart icon is shown only for ordinary items and packages. Other types hide it,
	 * though the click listener that opens ShoppingCartActivity is still set.
	 */
	private void intoTitle() {
		title_fragment = (TitleFragment) getFragmentManager().findFragmentById(
				R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText(getIntent().getStringExtra(
				CommodityDetalis.TITLE_STRING));
		title_fragment.setRightOnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommodityDetalis.this,
						ShoppingCartActivity.class);
				startActivity(intent);
			}
		});
		if (getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISMONEY
				|| getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISPACKAGE) {
			title_fragment.setRightImage(R.drawable.shopping);
		} else {
			title_fragment.setRightVisibility(View.GONE);
		}
	}

	/**
	 * Posts the item id and rebuilds the page from the reply. For a logged-in user, the favourite
	 * flag is taken from the local collection table, matched on both item id and the logged-in
	 * phone number. Otherwise it keeps whatever the parsed reply holds.
	 */
	private void getdata(String url) {
		AbRequestParams params = new AbRequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		Request.Post(url, params, new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommodityDetalis.class.toString(), "getdata" + jsonString);
				moblie = gson.fromJson(jsonString, CommodityDetailsMoblie.class);
				ImageLoadUtils imageLoader = new ImageLoadUtils(
						CommodityDetalis.this);
				List<View> cyclingViews = new ArrayList<View>();
				for (HomePageBorderMoblie homePageBorderMoblie : moblie
						.getBorders()) {
					ImageView imageView = new ImageView(CommodityDetalis.this);
					imageView.setScaleType(ScaleType.FIT_XY);
					imageLoader.display(imageView,
							homePageBorderMoblie.getimageURL());
					cyclingViews.add(imageView);
				}
				// Overwrites the flag from the reply with the local record, so the star reflects
				// what changeCollection stored on this device.
				if (MyApplication.login) {
					if (collectionDao == null) {
						collectionDao = new MycollectionDao(
								CommodityDetalis.this);
					}
					collectionDao.startReadableDatabase();
					moblie.setIscollection(collectionDao.isExist(
							"select * from collection where id=? and userid=?",
							new String[] { getIntent().getStringExtra("id"),
									MyApplication.loginPhoneNum }));
					collectionDao.closeDatabase();
				}
				// Clearing first stops repeated onStart loads from stacking old banner pages in
				// front of the new ones.
				commoditydetalis_aspv.removeAllViews();
				commoditydetalis_aspv.addViews(cyclingViews); // 初始化viewpager
				commoditydetalis_tv_msg.setText(moblie.getMsg());// 标题
				commoditydetils_iv_collection
						.setImageResource(moblie.isIscollection() ? R.drawable.collection_true
								: R.drawable.collection_false);
				commoditydetils_tv_collection
						.setText(moblie.isIscollection() ? "已收藏" : "收藏");
				commoditydetalis_tv_commentnum.setText("");
				System.out.println(moblie.getContent());
				commoditydetalis_wv.loadData(moblie.getContent(),
						"text/html; charset=UTF-8", null);
				// A price string of exactly "0.00" is replaced by a note that the in-store price
				// applies; any other value is prefixed with the yuan sign.
				commoditydetils_tv_price.setText(moblie.getPrice().equals(
						"0.00") ? "以店面实际价格为准"
						: "￥" + moblie.getPrice());
				commoditydetils_tv_number.setText(moblie.getNumber() + "人购买");
			}
		});
	}

	/**
	 * Same page fill as getdata, but from the service endpoint, with the favourite row hidden. The
	 * favourite flag is still computed even though its control is not shown.
	 */
	private void getServicerdata() {
		commoditydetils_ll_collection.setVisibility(View.GONE);
		AbRequestParams params = new AbRequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		// When the caller already chose a store (the "nearby" extra), its id is sent so the reply
		// can be specific to that store.
		if (getIntent().getSerializableExtra("nearby") != null) {
			params.put("storeid",
					((NearbyListMoblie) getIntent().getSerializableExtra("nearby"))
							.getId());
		}
		Request.Post("http://shop.example/meijiarun/servicedetails", params,
				new HttpListener(CommodityDetalis.this) {

					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(CommodityDetalis.class.toString(), "getdata"
								+ jsonString);
						moblie = gson.fromJson(jsonString,
								CommodityDetailsMoblie.class);

						ImageLoadUtils imageLoader = new ImageLoadUtils(
								CommodityDetalis.this);
						List<View> cyclingViews = new ArrayList<View>();
						for (HomePageBorderMoblie homePageBorderMoblie : moblie
								.getBorders()) {
							ImageView imageView = new ImageView(
									CommodityDetalis.this);
							imageView.setScaleType(ScaleType.FIT_XY);
							imageLoader.display(imageView,
									homePageBorderMoblie.getimageURL());
							cyclingViews.add(imageView);
						}
						if (MyApplication.login) {
							if (collectionDao == null) {
								collectionDao = new MycollectionDao(
										CommodityDetalis.this);
							}
							collectionDao.startReadableDatabase();
							moblie.setIscollection(collectionDao
									.isExist("select * from collection where id=? and userid=?",
											new String[] {
													getIntent()
															.getStringExtra("id"),
													MyApplication.loginPhoneNum }));
							collectionDao.closeDatabase();
						}
						commoditydetalis_aspv.removeAllViews();
						commoditydetalis_aspv.addViews(cyclingViews); // 初始化viewpager
						commoditydetalis_tv_msg.setText(moblie.getMsg());// 标题
						commoditydetils_iv_collection
								.setImageResource(moblie.isIscollection() ? R.drawable.collection_true
										: R.drawable.collection_false);
						commoditydetils_tv_collection
								.setText(moblie.isIscollection() ? "已收藏" : "收藏");
						commoditydetalis_tv_commentnum.setText("");
						System.out.println(moblie.getContent());
						commoditydetalis_wv.loadData(moblie.getContent(),
								"text/html; charset=UTF-8", null);
						commoditydetils_tv_price.setText(moblie.getPrice()
								.equals("0.00") ? "以店面实际价格为准" : "￥"
								+ moblie.getPrice());// 服务价格
						commoditydetils_tv_number.setText(moblie.getNumber()
								+ "人购买");// 服务下单数

					}
				});
	}

	/**
	 * Package variant of getdata. The favourite row stays visible, the strike-through old price is
	 * filled, and the price is always prefixed with the yuan sign, with no "0.00" special case.
	 */
	private void getPackageDetalis() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		Request.Post("http://shop.example/meijiarun/packagedetails", params,
				new HttpListener(CommodityDetalis.this) {

					@Override
					public void success(String jsonString, Gson gson) {
						Log.e(CommodityDetalis.class.toString(), "getdata"
								+ jsonString);
						moblie = gson.fromJson(jsonString,
								CommodityDetailsMoblie.class);
						ImageLoadUtils imageLoader = new ImageLoadUtils(
								CommodityDetalis.this);
						List<View> cyclingViews = new ArrayList<View>();
						for (HomePageBorderMoblie homePageBorderMoblie : moblie
								.getBorders()) {
							ImageView imageView = new ImageView(
									CommodityDetalis.this);
							imageView.setScaleType(ScaleType.FIT_XY);
							imageLoader.display(imageView,
									homePageBorderMoblie.getimageURL());
							cyclingViews.add(imageView);
						}
						if (MyApplication.login) {
							if (collectionDao == null) {
								collectionDao = new MycollectionDao(
										CommodityDetalis.this);
							}
							collectionDao.startReadableDatabase();
							moblie.setIscollection(collectionDao
									.isExist("select * from collection where id=? and userid=?",
											new String[] {
													getIntent()
															.getStringExtra("id"),
													MyApplication.loginPhoneNum }));
							collectionDao.closeDatabase();
						}
						commoditydetalis_aspv.removeAllViews();
						commoditydetalis_aspv.addViews(cyclingViews); // 初始化viewpager
						commoditydetalis_tv_msg.setText(moblie.getMsg());// 标题
						commoditydetils_iv_collection
								.setImageResource(moblie.isIscollection() ? R.drawable.collection_true
										: R.drawable.collection_false);
						commoditydetils_tv_collection
								.setText(moblie.isIscollection() ? "已收藏" : "收藏");
						commoditydetalis_tv_commentnum.setText("");

						// Filled only for packages; the other loaders leave this crossed-out view
						// with its layout text.
						commoditydetils_tv_oldprice.setText(moblie
								.getShopprice_old());
						commoditydetalis_wv.loadData(moblie.getContent(),
								"text/html; charset=UTF-8", null);
						commoditydetils_tv_price.setText("￥"
								+ moblie.getPrice());
						commoditydetils_tv_number.setText(moblie.getNumber()
								+ "人购买");
					}
				});
	}

	/**
	 * Points variant: hides the favourite row and skips the local collection lookup, shows the
	 * required points in place of the price, and shows the exchange count in place of the purchase
	 * count.
	 */
	private void getpoints(String url) {
		commoditydetils_ll_collection.setVisibility(View.GONE);
		AbRequestParams params = new AbRequestParams();
		params.put("id", getIntent().getStringExtra("id"));
		Request.Post(url, params, new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(CommodityDetalis.class.toString(), "getdata" + jsonString);
				moblie = gson.fromJson(jsonString, CommodityDetailsMoblie.class);
				ImageLoadUtils imageLoader = new ImageLoadUtils(
						CommodityDetalis.this);
				List<View> cyclingViews = new ArrayList<View>();
				for (HomePageBorderMoblie homePageBorderMoblie : moblie
						.getBorders()) {
					ImageView imageView = new ImageView(CommodityDetalis.this);
					imageView.setScaleType(ScaleType.FIT_XY);
					imageLoader.display(imageView,
							homePageBorderMoblie.getimageURL());
					cyclingViews.add(imageView);
				}
				commoditydetalis_aspv.removeAllViews();
				commoditydetalis_aspv.addViews(cyclingViews); // 初始化viewpager
				commoditydetalis_tv_msg.setText(moblie.getMsg());// 标题
				// No database check runs here, so the icon follows only the flag parsed from the
				// reply.
				commoditydetils_iv_collection
						.setImageResource(moblie.isIscollection() ? R.drawable.collection_true
								: R.drawable.collection_false);
				commoditydetils_tv_collection
						.setText(moblie.isIscollection() ? "已收藏" : "收藏");
				commoditydetalis_tv_commentnum.setText("");
				commoditydetalis_wv.loadData(moblie.getContent(),
						"text/html; charset=UTF-8", null);
				// 修改积分商品的信息
				commoditydetils_tv_price
						.setText("所需积分：" + moblie.getPoints());
				// The count comes from getExchangeCount rather than getNumber, with a "people
				// redeemed" suffix.
				commoditydetils_tv_number.setText(moblie.getExchangeCount()
						+ "人兑换");// 购买人数改为兑换人数
			}
		});
	}

	/**
	 * Flips the favourite state: it deletes the row matching item id and user, or inserts a new
	 * one, then inverts moblie's flag and redraws the icon and label. The caller must ensure
	 * moblie is not null.
	 */
	private void changeCollection(boolean iscollection) {
		if (collectionDao == null) {
			collectionDao = new MycollectionDao(CommodityDetalis.this);
		}
		collectionDao.startReadableDatabase();
		// The parameter is the state before the click: true means the item is currently a
		// favourite and gets removed.
		if (iscollection) {
			collectionDao.delete("id=? and userid=?",
					new String[] { getIntent().getStringExtra("id"),
							MyApplication.loginPhoneNum });
			ToastToThing.toastToSome(this, "取消成功");
		} else {
			String title;
			// The title passed in by the caller wins, and the reply's title is used only when that
			// extra is empty. The same fallback is repeated in the order and cart paths.
			if (TextUtils.isEmpty(getIntent().getStringExtra(CommodityDetalis.TITLE_STRING))) {
				title = moblie.getMsg();
			} else {
				title = getIntent().getStringExtra(CommodityDetalis.TITLE_STRING);
			}
			String imageUrl;
			// The first banner image is preferred; the intent's image URL is used when the reply
			// has no banner entries.
			if (moblie.getBorders()!=null&&moblie.getBorders().size()>0) {
				imageUrl = moblie.getBorders().get(0).getimageURL();
			} else {
				imageUrl = getIntent().getStringExtra(CommodityDetalis.IMAGEURL_STRING);
			}
			collectionDao.insert(new MyCollectionMoblie(imageUrl, title, moblie
					.getPrice(), getIntent().getStringExtra("id"),
					MyApplication.loginPhoneNum, getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 0),
					getIntent().getStringExtra(CommodityDetalis.WXXM_NO)));
			ToastToThing.toastToSome(this, "收藏成功");
		}
		// The flag is inverted without reading the database back, so the UI assumes the insert or
		// delete succeeded.
		moblie.setIscollection(!iscollection);
		commoditydetils_tv_collection.setText(moblie.isIscollection() ? "已收藏"
				: "收藏");
		commoditydetils_iv_collection
				.setImageResource(moblie.isIscollection() ? R.drawable.collection_true
						: R.drawable.collection_false);
		collectionDao.closeDatabase();
	}

	/**
	 * Handles the quantity buttons, the comment row, add-to-cart and the buy/redeem button. Cart
	 * and buy both require a login and send the user to the login screen otherwise.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commoditydetalis_btn_minus:
			// The lower bound of 1 matches the watcher. Setting the text re-runs the watcher,
			// which stores the same value again.
			if (buyNum > 1) {
				buyNum--;
				commoditydetalis_et_num.setText(buyNum + "");
			}
			break;
		case R.id.commoditydetalis_btn_plus:
			// The 999 cap keeps the value within the watcher's three-digit limit, so pressing plus
			// never triggers a reset.
			if (buyNum < 999) {// 最多买九百九十九件
				buyNum++;
				commoditydetalis_et_num.setText(buyNum + "");
			}
			break;
		case R.id.commoditydetalis_ll_commentnum:// 评论
			Intent intent1 = new Intent(CommodityDetalis.this,
					CommentsActivity.class);
			intent1.putExtra("id", getIntent()
					.getStringExtra(CommodityDetalis.ID_STRING));
			intent1.putExtra("type", CommentsActivity.TYPE_COMMODITY);
			startActivity(intent1);

			break;
		case R.id.commoditydetails_tv_addincar:// 加入购物车
			if (MyApplication.login) {
				if (moblie != null) {
					addincar();
				}
			} else {
				LoginUtil.goToLogin(this);
			}
			break;
		case R.id.commoditydetails_tv_buy:
			if (MyApplication.login) {
				// Ordinary items and packages always go through the store chooser first, using
				// request code 1. The order itself is built in onActivityResult.
				if (getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISMONEY
						|| getIntent().getIntExtra(CommodityDetalis.TYPE_INT,
								1) == ISPACKAGE) {
					Intent getStoreIntent = new Intent(CommodityDetalis.this,
							StoreChoiceActivity.class);
					startActivityForResult(getStoreIntent, 1);
				} else if (getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISSERVICE) {
					// A service needs the loaded reply for its price and title, so the tap is
					// ignored until the data arrives.
					if (moblie == null) {
						return;
					}
					List<ShoppingcartMoblie> moblies = new ArrayList<ShoppingcartMoblie>();
					String title;
					if (TextUtils.isEmpty(getIntent().getStringExtra(CommodityDetalis.TITLE_STRING))) {
						title = moblie.getMsg();
					} else {
						title = getIntent().getStringExtra(CommodityDetalis.TITLE_STRING);
					}
					String imageUrl;
					if (moblie.getBorders()!=null&&moblie.getBorders().size()>0) {
						imageUrl = moblie.getBorders().get(0).getimageURL();
					} else {
						imageUrl = getIntent().getStringExtra(CommodityDetalis.IMAGEURL_STRING);
					}
					// A service opened without a preselected store goes through the chooser;
					// otherwise it is ordered right away with the store the caller passed.
					if (getIntent().getSerializableExtra("nearby") == null) {
						Intent getStoreIntent = new Intent(CommodityDetalis.this,
								StoreChoiceActivity.class);
						startActivityForResult(getStoreIntent, 1);
						return;
					}
					// The order holds this single item with the current buyNum, wrapped in a list
					// because FirmOrderActivity takes the list as a Serializable extra.
					moblies.add(new ShoppingcartMoblie(getIntent()
							.getStringExtra(CommodityDetalis.ID_STRING), imageUrl, title,
							moblie.getPrice(), buyNum + "", getIntent()
									.getIntExtra(CommodityDetalis.TYPE_INT, 0), getIntent().getStringExtra(
											CommodityDetalis.WXXM_NO)));
					Intent intent = new Intent(this, FirmOrderActivity.class);
					intent.putExtra("store",
							getIntent().getSerializableExtra("nearby"));
					intent.putExtra("shoppings", (Serializable) moblies);
					startActivity(intent);
				} else {
					// Points items, and any other type value, redeem directly when the caller
					// supplied a store id, and ask for a store otherwise.
					if (TextUtils.isEmpty(getIntent().getStringExtra("storeid"))) {
						Intent getStoreIntent = new Intent(
								CommodityDetalis.this,
								StoreChoiceActivity.class);
						startActivityForResult(getStoreIntent, 1);
					} else {
						exchange(getIntent().getStringExtra("storeid"));
					}

				}
			} else {
				LoginUtil.goToLogin(this);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Receives the store chosen by StoreChoiceActivity. Only resultCode 1 with data is handled,
	 * and the request code is not checked. Order-type items go on to FirmOrderActivity with the
	 * chosen store; all other types are redeemed at that store.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chooser signals success with result code 1, not RESULT_OK (-1), so any other result,
		// including a cancel, does nothing.
		if (resultCode == 1 && data != null) {
			if (getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISMONEY
					|| getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISPACKAGE || getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 1) == ISSERVICE) {
				if (moblie == null) {
					return;
				}
				List<ShoppingcartMoblie> moblies = new ArrayList<ShoppingcartMoblie>();
				String title;
				if (TextUtils.isEmpty(getIntent().getStringExtra(CommodityDetalis.TITLE_STRING))) {
					title = moblie.getMsg();
				} else {
					title = getIntent().getStringExtra(CommodityDetalis.TITLE_STRING);
				}
				String imageUrl;
				if (moblie.getBorders()!=null&&moblie.getBorders().size()>0) {
					imageUrl = moblie.getBorders().get(0).getimageURL();
				} else {
					imageUrl = getIntent().getStringExtra(CommodityDetalis.IMAGEURL_STRING);
				}
				moblies.add(new ShoppingcartMoblie(getIntent().getStringExtra(CommodityDetalis.ID_STRING),
						imageUrl, title, moblie.getPrice(),
						buyNum + "", getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 0), getIntent().getStringExtra(
								CommodityDetalis.WXXM_NO)));
				Intent intent = new Intent(this, FirmOrderActivity.class);
				intent.putExtra("store",
						data.getSerializableExtra("nearby"));
				intent.putExtra("shoppings", (Serializable) moblies);
				startActivity(intent);
			} else {
				// This local variable shadows the field moblie and holds the chosen store; only
				// its id is used.
				NearbyListMoblie moblie = (NearbyListMoblie) data
						.getSerializableExtra("nearby");
				exchange(moblie.getId());
			}
			
		}
	}

	/**
	 * Posts the user, the store and the item id to the points-exchange endpoint. On success it
	 * reads "code" from the JSON reply and shows it in a dialog whose button just closes it.
	 */
	private void exchange(String storeid) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", storeid);
		params.put("commodityid", getIntent().getStringExtra("id"));
		Request.Post("http://shop.example/meijiarun/integralexchange", params,
				new HttpListener(CommodityDetalis.this) {

					@Override
					public void success(String jsonString, Gson gson) {
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							// getString throws JSONException when the key is missing; control then
							// goes to the catch, and no dialog appears.
							String code = jsonObject.getString("code");
							AlertDialog.Builder builder = new Builder(
									CommodityDetalis.this);
							builder.setTitle("兑换成功");
							builder.setMessage("兑换码为" + "+" + code
									+ "\n可前往积分管理-我的兑换码中查看");
							builder.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
										}
									});
							builder.show();
						} catch (JSONException e) {
							// A malformed reply is only printed to the stack trace; the user sees
							// no message.
							e.printStackTrace();
						}

					}
				});

	}

	/**
	 * 加入购物车
	 * */
	public void addincar() {
		// Writes one row to the local cart with the current quantity, the user's phone number and
		// the current time. Called only after onClick has checked login and that moblie is not
		// null.
		ShoppingcartDao dao = new ShoppingcartDao(CommodityDetalis.this);
		String title;
		if (TextUtils.isEmpty(getIntent().getStringExtra(CommodityDetalis.TITLE_STRING))) {
			title = moblie.getMsg();
		} else {
			title = getIntent().getStringExtra(CommodityDetalis.TITLE_STRING);
		}
		String imageUrl;
		if (moblie.getBorders()!=null&&moblie.getBorders().size()>0) {
			imageUrl = moblie.getBorders().get(0).getimageURL();
		} else {
			imageUrl = getIntent().getStringExtra(CommodityDetalis.IMAGEURL_STRING);
		}
		dao.startReadableDatabase();
		// This constructor takes the user id and a timestamp in addition to the fields used for
		// FirmOrderActivity, so the row can be tied to the user and to when it was added.
		dao.insert(new ShoppingcartMoblie(getIntent().getStringExtra(CommodityDetalis.ID_STRING),
				imageUrl, title, moblie.getPrice(),
				buyNum + "", MyApplication.loginPhoneNum, System
						.currentTimeMillis(), getIntent().getIntExtra(CommodityDetalis.TYPE_INT, 0), getIntent().getStringExtra(
								CommodityDetalis.WXXM_NO)));
		dao.closeDatabase();
		ToastToThing.toastToSome(this, "加入购物车成功");
	}

}
