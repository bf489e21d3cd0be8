/*
 * Shows one store's details, fetched from the server by the store id that the launching intent
 * carries under NAME_ID_STRING. onCreate inflates the layout and binds the views and click
 * listeners once, while onStart sends the request again on each start, posting the id plus the
 * app's current latitude and longitude. The success callback parses the JSON into
 * storeDetailsMoblie and fills the banner carousel, the service grid and list, the texts, the star
 * row and the HTML web view. The click handlers and the grid item listener read
 * storeDetailsMoblie, which stays null until the first response arrives. Both phone handlers check
 * for that, and the grid has no items before then because its adapter is only set in the callback.
 */
package com.obvivio.modular.nearby.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.view.sliding.AbSlidingPlayView;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.activity.CommentsActivity;
import com.obvivio.modular.homepage.activity.CommodityDetalis;
import com.obvivio.modular.homepage.adp.SupportGridAdp;
import com.obvivio.modular.homepage.moblie.HomePageBorderMoblie;
import com.obvivio.modular.nearby.adp.StoreDetailsServicesAdp;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.modular.nearby.moblie.StoreDetailsMoblie;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.VIPAndStar;
import com.obvivio.view.GridViewForScrollView;
import com.obvivio.view.ListViewForScrollView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class StoreDetailsActivity extends AbActivity implements View.OnClickListener {

	private ImageButton storedetails_ib_back;
	private TextView storedetails_tv_evaluatenum;
	private TextView storedetails_tv_name;
	private TextView storedetails_tv_type;
	private AbSlidingPlayView storedetails_aspv;
	private TextView storedetails_tv_address;
	private TextView storedetails_tv_distance;
	private RelativeLayout storedetails_rl;
	private LinearLayout storedetails_ll_star;// 星星
	private TextView storedetails_tv_score;
	private TextView storedetails_tv_phonenum;
	private TextView storedetails_text;
	private GridViewForScrollView storedetails_gvfsv;
	private ListViewForScrollView storedetails_lvfsv;
	private TextView storedetails_tv_message;
	private TextView storedetails_tv_telnum;
	private RelativeLayout storedetails_tv_commentnum;

	List<String> services;

	/**
	 * Parsed server response; null until getData succeeds, and replaced on each refresh from
	 * onStart.
	 */
	private StoreDetailsMoblie storeDetailsMoblie;

	/**
	 * Intent extra key carrying the store id; the same id feeds the request, the comments screen
	 * and the NearbyListMoblie passed to commodity details.
	 */
	public static final String NAME_ID_STRING = "id";
	WebView storedetails_wv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_storedetails);
		bindViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Sending the request in onStart rather than onCreate reloads the page whenever the
		// activity becomes visible again, for example after coming back from the comments screen.
		getData();
	}

	private void bindViews() {
		storedetails_wv = (WebView) findViewById(R.id.storedetails_wv);
		storedetails_ib_back = (ImageButton) findViewById(R.id.storedetails_ib_back);
		storedetails_tv_evaluatenum = (TextView) findViewById(R.id.storedetails_tv_evaluatenum);
		storedetails_tv_score = (TextView) findViewById(R.id.storedetails_tv_score);
		storedetails_tv_name = (TextView) findViewById(R.id.storedetails_tv_name);
		storedetails_tv_type = (TextView) findViewById(R.id.storedetails_tv_type);
		storedetails_aspv = (AbSlidingPlayView) findViewById(R.id.storedetails_aspv);
		storedetails_tv_address = (TextView) findViewById(R.id.storedetails_tv_address);
		storedetails_tv_phonenum = (TextView) findViewById(R.id.storedetails_tv_phonenum);
		storedetails_rl = (RelativeLayout) findViewById(R.id.storedetails_rl);
		// The banner area is sized to the screen width at a 5:9 height ratio; on a 1080-pixel-wide
		// screen that is 1080 x 600, since 1080*5/9 uses integer division.
		int i = this.getResources().getDisplayMetrics().widthPixels;// 获取屏幕的宽度
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(i,
				i * 5 / 9);
		storedetails_rl.setLayoutParams(params);// 动态修改布局
		storedetails_tv_distance = (TextView) findViewById(R.id.storedetails_tv_distance);
		storedetails_text = (TextView) findViewById(R.id.storedetails_text);
		storedetails_tv_message = (TextView) findViewById(R.id.storedetails_tv_message);
		storedetails_tv_commentnum = (RelativeLayout) findViewById(R.id.storedetails_tv_commentnum);
		storedetails_ll_star = (LinearLayout) findViewById(R.id.storedetails_ll_star);
		storedetails_gvfsv = (GridViewForScrollView) findViewById(R.id.storedetails_gvfsv);
		storedetails_lvfsv = (ListViewForScrollView) findViewById(R.id.storedetails_lvfsv);
		storedetails_tv_telnum = (TextView) findViewById(R.id.storedetails_tv_telnum);

		storedetails_gvfsv.setFocusable(false);
		storedetails_tv_phonenum.setOnClickListener(this);
		storedetails_tv_commentnum.setOnClickListener(this);
		storedetails_tv_telnum.setOnClickListener(this);
		storedetails_ib_back.setOnClickListener(this);

		storedetails_gvfsv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Each tapped service's fields are looked up by position in the same list
						// the grid adapter was built from, so positions line up.
						Intent intent = new Intent(StoreDetailsActivity.this,
								CommodityDetalis.class);

						intent.putExtra("id", storeDetailsMoblie.getServices().get(position).getWxxm_no());

						intent.putExtra("title", storeDetailsMoblie.getServices().get(position).getName());

						// Type 2 is sent, and both id and wxxm_no carry the service's wxxm_no; the
						// store itself goes along as a NearbyListMoblie built from this activity's
						// intent id.
						intent.putExtra("type", 2);

						intent.putExtra("wxxm_no", storeDetailsMoblie
								.getServices().get(position).getWxxm_no());

						intent.putExtra("imageurl",
								storeDetailsMoblie
										.getServices().get(position)
										.getImageURL());

						intent.putExtra("nearby",new NearbyListMoblie(getIntent().getStringExtra(NAME_ID_STRING)));

						startActivity(intent);

					}
				});

	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storedetails_tv_phonenum:

			// A tap before the first response does nothing. ACTION_CALL places the call directly
			// rather than opening the dialer, which on Android needs the CALL_PHONE permission.
			if (storeDetailsMoblie != null) {

				Intent phoneintent = new Intent(Intent.ACTION_CALL,

				Uri.parse("tel:" + storeDetailsMoblie.getPhoneNum()));

				startActivity(phoneintent);

			}
			break;
		case R.id.storedetails_tv_telnum:

			// Same as the mobile number case, but using the landline from getPhoneTel.
			if (storeDetailsMoblie != null) {

				Intent phoneintent = new Intent(Intent.ACTION_CALL,

				Uri.parse("tel:" + storeDetailsMoblie.getPhoneTel()));

				startActivity(phoneintent);

			}
			break;
		case R.id.storedetails_tv_commentnum:
			// Does not need storeDetailsMoblie: the comments screen gets the id straight from this
			// activity's intent, together with type 1.
			Intent intent = new Intent(this, CommentsActivity.class);
			intent.putExtra("id", getIntent().getStringExtra(NAME_ID_STRING));
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.storedetails_ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilt on every successful response, with its column count read from the grid at that
	 * moment.
	 */
	private SupportGridAdp gridadp;

	private void getData() {
		AbRequestParams params = new AbRequestParams();
		// Coordinates are sent as strings through concatenation, so a double 39.9 becomes "39.9".
		params.put("id", getIntent().getStringExtra(NAME_ID_STRING));
		params.put("latitude", MyApplication.NOWLATITUDE + "");
		params.put("longitude", MyApplication.NOWLONGITUDE + "");

		Request.Post("http://shop.example/api/getstoredetalis", params, new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(StoreDetailsActivity.class.getName(), jsonString);
				// The parsed object is kept in the field so the click handlers can use it later.
				storeDetailsMoblie = gson.fromJson(jsonString,StoreDetailsMoblie.class);
				gridadp = new SupportGridAdp(storeDetailsMoblie.getServices(),StoreDetailsActivity.this,storedetails_gvfsv.getNumColumns());
				storedetails_gvfsv.setAdapter(gridadp);
				storedetails_lvfsv.setAdapter(new StoreDetailsServicesAdp(storeDetailsMoblie.getServicelist(), StoreDetailsActivity.this));
				ImageLoadUtils imageLoader = new ImageLoadUtils(StoreDetailsActivity.this);
				// One options set is shared by all banners: disk and memory caching, the error
				// drawable for empty URIs, failures and loading, a 200 ms fade-in and RGB_565
				// decoding.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheOnDisk(true)
						.showImageForEmptyUri(R.drawable.store_image_error)// 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.store_image_error)// 设置图片加载或解码过程中发生错误显示的图片
						.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
						.displayer(new FadeInBitmapDisplayer(200)).imageScaleType(ImageScaleType.EXACTLY)
						.showImageOnLoading(R.drawable.store_image_error).cacheInMemory(true)
						.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
						.build();

				List<View> cyclingViews = new ArrayList<View>();
				// One FIT_XY ImageView is built per banner URL.
				for (final HomePageBorderMoblie homePageBorderMoblie : storeDetailsMoblie.getBanners()) {
					ImageView imageView = new ImageView(StoreDetailsActivity.this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageLoader.display(imageView,homePageBorderMoblie.getimageURL(), options);
					cyclingViews.add(imageView);
				}
				// With zero banners the carousel still gets one placeholder view showing the error
				// drawable, so it is never left empty.
				if (storeDetailsMoblie.getBanners().size() == 0) {
					ImageView imageView = new ImageView(StoreDetailsActivity.this);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
					imageView.setImageResource(R.drawable.store_image_error);
					cyclingViews.add(imageView);
				}
				// Clears the carousel before adding, because this callback runs again after every
				// onStart.
				storedetails_aspv.removeAllViews();
				storedetails_aspv.addViews(cyclingViews);
				storedetails_aspv.stopPlay();
				storedetails_tv_address.setText(storeDetailsMoblie.getAddress());
				storedetails_tv_phonenum.setText("手机："+storeDetailsMoblie.getPhoneNum());
				storedetails_tv_telnum.setText("固话："+storeDetailsMoblie.getPhoneTel());
				storedetails_tv_distance.setText(storeDetailsMoblie.getDistance());
				storedetails_tv_name.setText(storeDetailsMoblie.getName());
				storedetails_tv_type.setText(storeDetailsMoblie.getType());
				// The numeric score and evaluation count are turned into text by appending an
				// empty string.
				storedetails_tv_score.setText(storeDetailsMoblie.getScore() + "");
				storedetails_tv_evaluatenum.setText(storeDetailsMoblie.getEvaluatenum() + "");
				storedetails_tv_message.setText(storeDetailsMoblie.getMessage());
				VIPAndStar.addStar(storeDetailsMoblie.getStarNum(),StoreDetailsActivity.this,storedetails_ll_star);
				// The charset in the MIME type tells WebView to read the store's HTML content as
				// UTF-8.
				storedetails_wv.loadData(storeDetailsMoblie.getContent(),"text/html; charset=UTF-8", null);
			}
		});
	}

}
