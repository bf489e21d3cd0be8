/*
 * Shows an inspection report for one of the signed-in user's cars as a grid of read-only
 * checkboxes plus a suggestion text. onCreate binds every view and sets up the title and a
 * horizontal car selector; when a user is signed in it posts the user id to fetch that user's
 * stores with their cars. It flattens the stores into a list of store-and-plate entries, gives it
 * to the selector, and loads the first entry's report. Choosing a car, by default or by tap, posts
 * user, plate and store id to a second endpoint, parses the reply into the shared moblie field and
 * calls setUi to copy each value into its view. The views must be bound before any reply reaches
 * setUi, and the selector fragment must be found before the car list arrives.
 */
package com.obvivio.modular.homepage.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.homepage.adp.TestingHScrollViewAdp;
import com.obvivio.modular.homepage.moblie.TestingServicesCarMoblie;
import com.obvivio.modular.homepage.moblie.TestingServicesMoblie;
import com.obvivio.modular.mine.model.MyStoreInforMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.view.HorizontaScrollViewFragment;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Each CheckBox field mirrors one boolean getter of TestingServicesMoblie. The fields are assigned
 * once in bindViews and written only in setUi, so adding an item means changing the field list,
 * bindViews, setUi and the layout together.
 */
public class TestingServices extends AbActivity {
	private int select=R.drawable.testingservices_select;
	private int notselect=R.drawable.testingservices_noselect;
	/**
	 * The only non-checkbox view; setUi fills it from getZhongJianJianYi.
	 */
	private TextView ts_tv_jianyi;
	/**
	 * Fields are named ts_cb_<group>_<item>_<option>. Most items have two option boxes. A few have
	 * three, such as youwei_shang/zhong/xia and huohuasai_yanse. Three dianping items have a
	 * single box each.
	 */
	private CheckBox ts_cb_jiyou_youwei_shang;
	private CheckBox ts_cb_jiyou_youwei_zhong;
	private CheckBox ts_cb_jiyou_youwei_xia;
	private CheckBox ts_cb_jiyou_youni_you;
	private CheckBox ts_cb_jiyou_youni_wu;
	private CheckBox ts_cb_jiyou_jitan_you;
	private CheckBox ts_cb_jiyou_jitan_wu;
	private CheckBox ts_cb_jiyou_jiyouchi_you;
	private CheckBox ts_cb_jiyou_jiyouchi_wu;
	private CheckBox ts_cb_jiyou_qiwei_you;
	private CheckBox ts_cb_jiyou_qiwei_wu;
	private CheckBox ts_cb_yinqing_yixiang_you;
	private CheckBox ts_cb_yinqing_yixiang_wu;
	private CheckBox ts_cb_yinqing_doudong_you;
	private CheckBox ts_cb_yinqing_doudong_wu;
	private CheckBox ts_cb_yinqing_louyou_you;
	private CheckBox ts_cb_yinqing_louyou_wu;
	private CheckBox ts_cb_yinqing_pidai_you;
	private CheckBox ts_cb_yinqing_pidai_wu;
	private CheckBox ts_cb_kongqi_kql_you;
	private CheckBox ts_cb_kongqi_kql_wu;
	private CheckBox ts_cb_kongqi_lianjie_you;
	private CheckBox ts_cb_kongqi_lianjie_wu;
	private CheckBox ts_cb_kongqi_youwu_you;
	private CheckBox ts_cb_kongqi_youwu_wu;
	private CheckBox ts_cb_kongtiao_lvxin_you;
	private CheckBox ts_cb_kongtiao_lvxin_wu;
	private CheckBox ts_cb_kongtiao_fengliang_you;
	private CheckBox ts_cb_kongtiao_fengliang_wu;
	private CheckBox ts_cb_zhuanxiang_yewei_you;
	private CheckBox ts_cb_zhuanxiang_yewei_wu;
	private CheckBox ts_cb_zhuanxiang_yanse_you;
	private CheckBox ts_cb_zhuanxiang_yanse_wu;
	private CheckBox ts_cb_zhuanxiang_zazhi_you;
	private CheckBox ts_cb_zhuanxiang_zazhi_wu;
	private CheckBox ts_cb_zhuanxiang_yixiang_you;
	private CheckBox ts_cb_zhuanxiang_yixiang_wu;
	private CheckBox ts_cb_lengque_yewei_you;
	private CheckBox ts_cb_lengque_yewei_wu;
	private CheckBox ts_cb_lengque_yanse_you;
	private CheckBox ts_cb_lengque_yanse_wu;
	private CheckBox ts_cb_lengque_zazhi_you;
	private CheckBox ts_cb_lengque_zazhi_wu;
	private CheckBox ts_cb_lengque_shenlou_you;
	private CheckBox ts_cb_lengque_shenlou_wu;
	private CheckBox ts_cb_zhidong_yewei_you;
	private CheckBox ts_cb_zhidong_yewei_wu;
	private CheckBox ts_cb_zhidong_yanse_you;
	private CheckBox ts_cb_zhidong_yanse_wu;
	private CheckBox ts_cb_zhidong_zazhi_you;
	private CheckBox ts_cb_zhidong_zazhi_wu;
	private CheckBox ts_cb_zhidong_qiwei_you;
	private CheckBox ts_cb_zhidong_qiwei_wu;
	private CheckBox ts_cb_dengguang_dadeng_yuan;
	private CheckBox ts_cb_dengguang_dadeng_jin;
	private CheckBox ts_cb_dengguang_zhuanxiang_zuo;
	private CheckBox ts_cb_dengguang_zhuanxiang_you;
	private CheckBox ts_cb_dengguang_xiaodeng_qian;
	private CheckBox ts_cb_dengguang_xiaodeng_hou;
	private CheckBox ts_cb_dengguang_chache_you;
	private CheckBox ts_cb_dengguang_chache_wu;
	private CheckBox ts_cb_luntai_taiya_you;
	private CheckBox ts_cb_luntai_taiya_wu;
	private CheckBox ts_cb_luntai_mosun_12;
	private CheckBox ts_cb_luntai_mosun_13;
	private CheckBox ts_cb_shachepian_mosun_bo;
	private CheckBox ts_cb_shachepian_mosun_hou;
	private CheckBox ts_cb_shachepian_zaoyin_you;
	private CheckBox ts_cb_shachepian_zaoyin_wu;
	private CheckBox ts_cb_ysqbl_yewei_you;
	private CheckBox ts_cb_ysqbl_yewei_wu;
	private CheckBox ts_cb_ysqbl_yushua_you;
	private CheckBox ts_cb_ysqbl_yushua_wu;
	private CheckBox ts_cb_ysqbl_penshui_you;
	private CheckBox ts_cb_ysqbl_penshui_wu;
	private CheckBox ts_cb_laba_diyin_you;
	private CheckBox ts_cb_laba_diyin_wu;
	private CheckBox ts_cb_laba_gaoyin_you;
	private CheckBox ts_cb_laba_gaoyin_wu;
	private CheckBox ts_cb_huohuasai_jianxi_you;
	private CheckBox ts_cb_huohuasai_jianxi_wu;
	private CheckBox ts_cb_huohuasai_louqi_you;
	private CheckBox ts_cb_huohuasai_louqi_wu;
	private CheckBox ts_cb_huohuasai_youwu_you;
	private CheckBox ts_cb_huohuasai_youwu_wu;
	private CheckBox ts_cb_huohuasai_yanse_bai;
	private CheckBox ts_cb_huohuasai_yanse_zong;
	private CheckBox ts_cb_huohuasai_yanse_hei;
	private CheckBox ts_cb_dianping_dianya_you;
	private CheckBox ts_cb_dianping_qidong_you;
	private CheckBox ts_cb_dianping_chongdian_you;
	private CheckBox ts_cb_dianping_jiexianzhu_you;
	private CheckBox ts_cb_dianping_jiexianzhu_wu;
	private CheckBox ts_cb_ydq_louyou_you;
	private CheckBox ts_cb_ydq_louyou_wu;
	private CheckBox ts_cb_ydq_polie_you;
	private CheckBox ts_cb_ydq_polie_wu;
	private CheckBox ts_cb_ydq_songdong_you;
	private CheckBox ts_cb_ydq_songdong_wu;
	private CheckBox ts_cb_bsx_scdccj_you;
	private CheckBox ts_cb_bsx_scdccj_wu;
	private CheckBox ts_cb_bsx_jiaohu_you;
	private CheckBox ts_cb_bsx_jiaohu_wu;
	private CheckBox ts_cb_bsx_zazhi_you;
	private CheckBox ts_cb_bsx_zazhi_wu;
	private CheckBox ts_cb_bsx_yanse_you;
	private CheckBox ts_cb_bsx_yanse_wu;
	private CheckBox ts_cb_cheshen_huahen_you;
	private CheckBox ts_cb_cheshen_huahen_wu;
	private CheckBox ts_cb_cheshen_boli_you;
	private CheckBox ts_cb_cheshen_boli_wu;
	private CheckBox ts_cb_cheshen_mysz_you;
	private CheckBox ts_cb_cheshen_mysz_wu;
	private CheckBox ts_cb_houqiao_chuandongzhou_you;
	private CheckBox ts_cb_houqiao_chuandongzhou_wu;
	private CheckBox ts_cb_houqiao_yixiang_you;
	private CheckBox ts_cb_houqiao_yixiang_wu;
	private CheckBox ts_cb_jianzhen_louyou_you;
	private CheckBox ts_cb_jianzhen_louyou_wu;
	private CheckBox ts_cb_jianzhen_yixiang_you;
	private CheckBox ts_cb_jianzhen_yixiang_wu;
	private CheckBox ts_cb_yibiao_diannao_you;
	private CheckBox ts_cb_yibiao_diannao_wu;
	private CheckBox ts_cb_neishi_neishi_you;
	private CheckBox ts_cb_neishi_neishi_wu;
	/**
	 * Report currently on screen. Each getTestingData reply replaces it as a whole, either with
	 * the parsed JSON or with a new instance on failure. setUi is its only reader.
	 */
	private TestingServicesMoblie moblie;
	/**
	 * Raw reply of getCarsInfor: one entry per store, each carrying its own list of cars. It is
	 * only used as the source for carMoblies.
	 */
	private List<MyStoreInforMoblie> cars;
	
	/**
	 * Adapter over carMoblies. Its where field holds the highlighted index: 0 after the list
	 * loads, then the tapped position.
	 */
	private TestingHScrollViewAdp adp;
	/**
	 * Found in intoHorizontaScrollView and used by getCarsInfor's success callback to install the
	 * adapter, so it must be set before that callback runs.
	 */
	private HorizontaScrollViewFragment hsvFragment;
	/**
	 * Flattened car list with one entry per car per store. Click positions from the selector index
	 * into it, because the adapter is built on this same list.
	 */
	List<TestingServicesCarMoblie> carMoblies;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_testingservices);
		// bindViews runs before any request is started, so setUi never meets an unassigned view
		// field. The selector is set up before getCarsInfor so hsvFragment is ready when the car
		// list comes back.
		bindViews();
		intoTitle();
		intoHorizontaScrollView();
		
		// Without a login no request is made, no adapter is set and no report is loaded, so the
		// checkboxes keep the states given by the layout.
		if (MyApplication.login) {
			getCarsInfor();
		}
	}
	/**
	 * 获取我的车辆
	 */
	private void getCarsInfor() {

		// Only the stored login phone number is sent. The reply is parsed as a JSON array of
		// MyStoreInforMoblie.
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);

		// HttpListener splits the outcome into success, which gets the raw JSON and a Gson
		// instance, and onStatusFailure.
		Request.Post("http://service.example/app/mystore", params, new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(SupportActivity.class.toString(), "getCarsInfor"
						+ jsonString);
				
				// A TypeToken subclass is needed because List<MyStoreInforMoblie>.class cannot
				// carry the element type. Without it Gson would not build MyStoreInforMoblie
				// elements.
				cars = gson.fromJson(jsonString, new TypeToken<List<MyStoreInforMoblie>>(){}.getType());

				// A new list is built on every reply, so a repeated call does not append to an
				// older list.
				carMoblies = new ArrayList<TestingServicesCarMoblie>();

				// The order is store by store, then car by car within each store. For example,
				// stores A with cars p1 and p2 and B with car p3 give entries (A,p1), (A,p2),
				// (B,p3). The same plate listed under two stores appears twice, once with each
				// store id.
				for (MyStoreInforMoblie car : cars) {
					for (MycarInforMoblie m : car.getMoblies()) {
						TestingServicesCarMoblie carMoblie = new TestingServicesCarMoblie(
								car.getStoreid(), car.getStoreName(),
								m.getPlateNumber());
						carMoblies.add(carMoblie);
					}
				}
				// The adapter and the click handler share the carMoblies reference, which keeps
				// grid positions and list indices in step.
				adp = new TestingHScrollViewAdp(
						carMoblies, TestingServices.this);
				hsvFragment.setAdp(adp, 70.0F, 10.0F);

				// With no cars nothing is highlighted and no report is requested. Otherwise entry
				// 0, the first car of the first store, is marked selected and its report is
				// fetched.
				if (carMoblies.size() > 0) {
					adp.where = 0;
					getTestingData(carMoblies.get(0).getPlateNumber(), carMoblies.get(0).getStoreid());
				}

			}

			// A failed car-list request leaves carMoblies, adp and the selector unchanged.
			@Override
			public void onStatusFailure(String s) {

			}
		});
	}
	
	/**
	 * Looks up the selector as a support-library fragment and attaches the tap handler that
	 * switches the shown report.
	 */
	private void intoHorizontaScrollView() {

		hsvFragment = (HorizontaScrollViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_horizontal);

		// The handler reads carMoblies and adp, which are only assigned in getCarsInfor's success
		// callback. Positions are valid because the adapter shows exactly that list.
		hsvFragment.setGridViewItem(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The report request starts first. The highlight below moves at once, whether or
				// not the request later succeeds.
				getTestingData(carMoblies.get(position).getPlateNumber(), carMoblies.get(position).getStoreid());
				adp.where = position;
				// Redraws the selector so the new where value is shown as the highlighted item.
				adp.notifyDataSetChanged();
			}

		});

	}
	
	/**
	 * Loads the report for one car, keyed by user, plate and store id. Both callbacks end in
	 * setUi, so the screen is redrawn for the chosen car even when the request fails.
	 */
	private void getTestingData(String plateNumber,String storeid) {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("plate", plateNumber);
		params.put("storeid", storeid);

		Request.Post("http://service.example/app/tetingservices1", params, new HttpListener(
				this) {

			@Override
			public void onStatusFailure(String s) {
				// A freshly constructed model replaces the previous car's report, so the old
				// values are not left on screen. The boxes take whatever values a new
				// TestingServicesMoblie holds.
				moblie=new TestingServicesMoblie();
				setUi();
			}

			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(SupportActivity.class.toString(), "getTestingData"
						+ jsonString);
				// Gson maps JSON keys onto TestingServicesMoblie fields by name; keys with no
				// matching field are ignored.
				moblie=gson.fromJson(jsonString, TestingServicesMoblie.class);
				setUi();
			}
		});
	}
	/**
	 * Resolves each view by the id of the same name. It must run after setAbContentView, which
	 * supplies the layout, and before setUi, which dereferences every field assigned here.
	 */
	private void bindViews(){
		ts_cb_jiyou_youwei_shang=(CheckBox)findViewById(R.id.ts_cb_jiyou_youwei_shang);
		ts_cb_jiyou_youwei_zhong=(CheckBox)findViewById(R.id.ts_cb_jiyou_youwei_zhong);
		ts_cb_jiyou_youwei_xia=(CheckBox)findViewById(R.id.ts_cb_jiyou_youwei_xia);
		ts_cb_jiyou_youni_you=(CheckBox)findViewById(R.id.ts_cb_jiyou_youni_you);
		ts_cb_jiyou_youni_wu=(CheckBox)findViewById(R.id.ts_cb_jiyou_youni_wu);
		ts_cb_jiyou_jitan_you=(CheckBox)findViewById(R.id.ts_cb_jiyou_jitan_you);
		ts_cb_jiyou_jitan_wu=(CheckBox)findViewById(R.id.ts_cb_jiyou_jitan_wu);
		ts_cb_jiyou_jiyouchi_you=(CheckBox)findViewById(R.id.ts_cb_jiyou_jiyouchi_you);
		ts_cb_jiyou_jiyouchi_wu=(CheckBox)findViewById(R.id.ts_cb_jiyou_jiyouchi_wu);
		ts_cb_jiyou_qiwei_you=(CheckBox)findViewById(R.id.ts_cb_jiyou_qiwei_you);
		ts_cb_jiyou_qiwei_wu=(CheckBox)findViewById(R.id.ts_cb_jiyou_qiwei_wu);
		ts_cb_yinqing_yixiang_you=(CheckBox)findViewById(R.id.ts_cb_yinqing_yixiang_you);
		ts_cb_yinqing_yixiang_wu=(CheckBox)findViewById(R.id.ts_cb_yinqing_yixiang_wu);
		ts_cb_yinqing_doudong_you=(CheckBox)findViewById(R.id.ts_cb_yinqing_doudong_you);
		ts_cb_yinqing_doudong_wu=(CheckBox)findViewById(R.id.ts_cb_yinqing_doudong_wu);
		ts_cb_yinqing_louyou_you=(CheckBox)findViewById(R.id.ts_cb_yinqing_louyou_you);
		ts_cb_yinqing_louyou_wu=(CheckBox)findViewById(R.id.ts_cb_yinqing_louyou_wu);
		ts_cb_yinqing_pidai_you=(CheckBox)findViewById(R.id.ts_cb_yinqing_pidai_you);
		ts_cb_yinqing_pidai_wu=(CheckBox)findViewById(R.id.ts_cb_yinqing_pidai_wu);
		ts_cb_kongqi_kql_you=(CheckBox)findViewById(R.id.ts_cb_kongqi_kql_you);
		ts_cb_kongqi_kql_wu=(CheckBox)findViewById(R.id.ts_cb_kongqi_kql_wu);
		ts_cb_kongqi_lianjie_you=(CheckBox)findViewById(R.id.ts_cb_kongqi_lianjie_you);
		ts_cb_kongqi_lianjie_wu=(CheckBox)findViewById(R.id.ts_cb_kongqi_lianjie_wu);
		ts_cb_kongqi_youwu_you=(CheckBox)findViewById(R.id.ts_cb_kongqi_youwu_you);
		ts_cb_kongqi_youwu_wu=(CheckBox)findViewById(R.id.ts_cb_kongqi_youwu_wu);
		ts_cb_kongtiao_lvxin_you=(CheckBox)findViewById(R.id.ts_cb_kongtiao_lvxin_you);
		ts_cb_kongtiao_lvxin_wu=(CheckBox)findViewById(R.id.ts_cb_kongtiao_lvxin_wu);
		ts_cb_kongtiao_fengliang_you=(CheckBox)findViewById(R.id.ts_cb_kongtiao_fengliang_you);
		ts_cb_kongtiao_fengliang_wu=(CheckBox)findViewById(R.id.ts_cb_kongtiao_fengliang_wu);
		ts_cb_zhuanxiang_yewei_you=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yewei_you);
		ts_cb_zhuanxiang_yewei_wu=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yewei_wu);
		ts_cb_zhuanxiang_yanse_you=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yanse_you);
		ts_cb_zhuanxiang_yanse_wu=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yanse_wu);
		ts_cb_zhuanxiang_zazhi_you=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_zazhi_you);
		ts_cb_zhuanxiang_zazhi_wu=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_zazhi_wu);
		ts_cb_zhuanxiang_yixiang_you=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yixiang_you);
		ts_cb_zhuanxiang_yixiang_wu=(CheckBox)findViewById(R.id.ts_cb_zhuanxiang_yixiang_wu);
		ts_cb_lengque_yewei_you=(CheckBox)findViewById(R.id.ts_cb_lengque_yewei_you);
		ts_cb_lengque_yewei_wu=(CheckBox)findViewById(R.id.ts_cb_lengque_yewei_wu);
		ts_cb_lengque_yanse_you=(CheckBox)findViewById(R.id.ts_cb_lengque_yanse_you);
		ts_cb_lengque_yanse_wu=(CheckBox)findViewById(R.id.ts_cb_lengque_yanse_wu);
		ts_cb_lengque_zazhi_you=(CheckBox)findViewById(R.id.ts_cb_lengque_zazhi_you);
		ts_cb_lengque_zazhi_wu=(CheckBox)findViewById(R.id.ts_cb_lengque_zazhi_wu);
		ts_cb_lengque_shenlou_you=(CheckBox)findViewById(R.id.ts_cb_lengque_shenlou_you);
		ts_cb_lengque_shenlou_wu=(CheckBox)findViewById(R.id.ts_cb_lengque_shenlou_wu);
		ts_cb_zhidong_yewei_you=(CheckBox)findViewById(R.id.ts_cb_zhidong_yewei_you);
		ts_cb_zhidong_yewei_wu=(CheckBox)findViewById(R.id.ts_cb_zhidong_yewei_wu);
		ts_cb_zhidong_yanse_you=(CheckBox)findViewById(R.id.ts_cb_zhidong_yanse_you);
		ts_cb_zhidong_yanse_wu=(CheckBox)findViewById(R.id.ts_cb_zhidong_yanse_wu);
		ts_cb_zhidong_zazhi_you=(CheckBox)findViewById(R.id.ts_cb_zhidong_zazhi_you);
		ts_cb_zhidong_zazhi_wu=(CheckBox)findViewById(R.id.ts_cb_zhidong_zazhi_wu);
		ts_cb_zhidong_qiwei_you=(CheckBox)findViewById(R.id.ts_cb_zhidong_qiwei_you);
		ts_cb_zhidong_qiwei_wu=(CheckBox)findViewById(R.id.ts_cb_zhidong_qiwei_wu);
		ts_cb_dengguang_dadeng_yuan=(CheckBox)findViewById(R.id.ts_cb_dengguang_dadeng_yuan);
		ts_cb_dengguang_dadeng_jin=(CheckBox)findViewById(R.id.ts_cb_dengguang_dadeng_jin);
		ts_cb_dengguang_zhuanxiang_zuo=(CheckBox)findViewById(R.id.ts_cb_dengguang_zhuanxiang_zuo);
		ts_cb_dengguang_zhuanxiang_you=(CheckBox)findViewById(R.id.ts_cb_dengguang_zhuanxiang_you);
		ts_cb_dengguang_xiaodeng_qian=(CheckBox)findViewById(R.id.ts_cb_dengguang_xiaodeng_qian);
		ts_cb_dengguang_xiaodeng_hou=(CheckBox)findViewById(R.id.ts_cb_dengguang_xiaodeng_hou);
		ts_cb_dengguang_chache_you=(CheckBox)findViewById(R.id.ts_cb_dengguang_chache_you);
		ts_cb_dengguang_chache_wu=(CheckBox)findViewById(R.id.ts_cb_dengguang_chache_wu);
		ts_cb_luntai_taiya_you=(CheckBox)findViewById(R.id.ts_cb_luntai_taiya_you);
		ts_cb_luntai_taiya_wu=(CheckBox)findViewById(R.id.ts_cb_luntai_taiya_wu);
		ts_cb_luntai_mosun_12=(CheckBox)findViewById(R.id.ts_cb_luntai_mosun_12);
		ts_cb_luntai_mosun_13=(CheckBox)findViewById(R.id.ts_cb_luntai_mosun_13);
		ts_cb_shachepian_mosun_bo=(CheckBox)findViewById(R.id.ts_cb_shachepian_mosun_bo);
		ts_cb_shachepian_mosun_hou=(CheckBox)findViewById(R.id.ts_cb_shachepian_mosun_hou);
		ts_cb_shachepian_zaoyin_you=(CheckBox)findViewById(R.id.ts_cb_shachepian_zaoyin_you);
		ts_cb_shachepian_zaoyin_wu=(CheckBox)findViewById(R.id.ts_cb_shachepian_zaoyin_wu);
		ts_cb_ysqbl_yewei_you=(CheckBox)findViewById(R.id.ts_cb_ysqbl_yewei_you);
		ts_cb_ysqbl_yewei_wu=(CheckBox)findViewById(R.id.ts_cb_ysqbl_yewei_wu);
		ts_cb_ysqbl_yushua_you=(CheckBox)findViewById(R.id.ts_cb_ysqbl_yushua_you);
		ts_cb_ysqbl_yushua_wu=(CheckBox)findViewById(R.id.ts_cb_ysqbl_yushua_wu);
		ts_cb_ysqbl_penshui_you=(CheckBox)findViewById(R.id.ts_cb_ysqbl_penshui_you);
		ts_cb_ysqbl_penshui_wu=(CheckBox)findViewById(R.id.ts_cb_ysqbl_penshui_wu);
		ts_cb_laba_diyin_you=(CheckBox)findViewById(R.id.ts_cb_laba_diyin_you);
		ts_cb_laba_diyin_wu=(CheckBox)findViewById(R.id.ts_cb_laba_diyin_wu);
		ts_cb_laba_gaoyin_you=(CheckBox)findViewById(R.id.ts_cb_laba_gaoyin_you);
		ts_cb_laba_gaoyin_wu=(CheckBox)findViewById(R.id.ts_cb_laba_gaoyin_wu);
		ts_cb_huohuasai_jianxi_you=(CheckBox)findViewById(R.id.ts_cb_huohuasai_jianxi_you);
		ts_cb_huohuasai_jianxi_wu=(CheckBox)findViewById(R.id.ts_cb_huohuasai_jianxi_wu);
		ts_cb_huohuasai_louqi_you=(CheckBox)findViewById(R.id.ts_cb_huohuasai_louqi_you);
		ts_cb_huohuasai_louqi_wu=(CheckBox)findViewById(R.id.ts_cb_huohuasai_louqi_wu);
		ts_cb_huohuasai_youwu_you=(CheckBox)findViewById(R.id.ts_cb_huohuasai_youwu_you);
		ts_cb_huohuasai_youwu_wu=(CheckBox)findViewById(R.id.ts_cb_huohuasai_youwu_wu);
		ts_cb_huohuasai_yanse_bai=(CheckBox)findViewById(R.id.ts_cb_huohuasai_yanse_bai);
		ts_cb_huohuasai_yanse_zong=(CheckBox)findViewById(R.id.ts_cb_huohuasai_yanse_zong);
		ts_cb_huohuasai_yanse_hei=(CheckBox)findViewById(R.id.ts_cb_huohuasai_yanse_hei);
		ts_cb_dianping_dianya_you=(CheckBox)findViewById(R.id.ts_cb_dianping_dianya_you);
		ts_cb_dianping_qidong_you=(CheckBox)findViewById(R.id.ts_cb_dianping_qidong_you);
		ts_cb_dianping_chongdian_you=(CheckBox)findViewById(R.id.ts_cb_dianping_chongdian_you);
		ts_cb_dianping_jiexianzhu_you=(CheckBox)findViewById(R.id.ts_cb_dianping_jiexianzhu_you);
		ts_cb_dianping_jiexianzhu_wu=(CheckBox)findViewById(R.id.ts_cb_dianping_jiexianzhu_wu);
		ts_cb_ydq_louyou_you=(CheckBox)findViewById(R.id.ts_cb_ydq_louyou_you);
		ts_cb_ydq_louyou_wu=(CheckBox)findViewById(R.id.ts_cb_ydq_louyou_wu);
		ts_cb_ydq_polie_you=(CheckBox)findViewById(R.id.ts_cb_ydq_polie_you);
		ts_cb_ydq_polie_wu=(CheckBox)findViewById(R.id.ts_cb_ydq_polie_wu);
		ts_cb_ydq_songdong_you=(CheckBox)findViewById(R.id.ts_cb_ydq_songdong_you);
		ts_cb_ydq_songdong_wu=(CheckBox)findViewById(R.id.ts_cb_ydq_songdong_wu);
		ts_cb_bsx_scdccj_you=(CheckBox)findViewById(R.id.ts_cb_bsx_scdccj_you);
		ts_cb_bsx_scdccj_wu=(CheckBox)findViewById(R.id.ts_cb_bsx_scdccj_wu);
		ts_cb_bsx_jiaohu_you=(CheckBox)findViewById(R.id.ts_cb_bsx_jiaohu_you);
		ts_cb_bsx_jiaohu_wu=(CheckBox)findViewById(R.id.ts_cb_bsx_jiaohu_wu);
		ts_cb_bsx_zazhi_you=(CheckBox)findViewById(R.id.ts_cb_bsx_zazhi_you);
		ts_cb_bsx_zazhi_wu=(CheckBox)findViewById(R.id.ts_cb_bsx_zazhi_wu);
		ts_cb_bsx_yanse_you=(CheckBox)findViewById(R.id.ts_cb_bsx_yanse_you);
		ts_cb_bsx_yanse_wu=(CheckBox)findViewById(R.id.ts_cb_bsx_yanse_wu);
		ts_cb_cheshen_huahen_you=(CheckBox)findViewById(R.id.ts_cb_cheshen_huahen_you);
		ts_cb_cheshen_huahen_wu=(CheckBox)findViewById(R.id.ts_cb_cheshen_huahen_wu);
		ts_cb_cheshen_boli_you=(CheckBox)findViewById(R.id.ts_cb_cheshen_boli_you);
		ts_cb_cheshen_boli_wu=(CheckBox)findViewById(R.id.ts_cb_cheshen_boli_wu);
		ts_cb_cheshen_mysz_you=(CheckBox)findViewById(R.id.ts_cb_cheshen_mysz_you);
		ts_cb_cheshen_mysz_wu=(CheckBox)findViewById(R.id.ts_cb_cheshen_mysz_wu);
		ts_cb_houqiao_chuandongzhou_you=(CheckBox)findViewById(R.id.ts_cb_houqiao_chuandongzhou_you);
		ts_cb_houqiao_chuandongzhou_wu=(CheckBox)findViewById(R.id.ts_cb_houqiao_chuandongzhou_wu);
		ts_cb_houqiao_yixiang_you=(CheckBox)findViewById(R.id.ts_cb_houqiao_yixiang_you);
		ts_cb_houqiao_yixiang_wu=(CheckBox)findViewById(R.id.ts_cb_houqiao_yixiang_wu);
		ts_cb_jianzhen_louyou_you=(CheckBox)findViewById(R.id.ts_cb_jianzhen_louyou_you);
		ts_cb_jianzhen_louyou_wu=(CheckBox)findViewById(R.id.ts_cb_jianzhen_louyou_wu);
		ts_cb_jianzhen_yixiang_you=(CheckBox)findViewById(R.id.ts_cb_jianzhen_yixiang_you);
		ts_cb_jianzhen_yixiang_wu=(CheckBox)findViewById(R.id.ts_cb_jianzhen_yixiang_wu);
		ts_cb_yibiao_diannao_you=(CheckBox)findViewById(R.id.ts_cb_yibiao_diannao_you);
		ts_cb_yibiao_diannao_wu=(CheckBox)findViewById(R.id.ts_cb_yibiao_diannao_wu);
		ts_cb_neishi_neishi_you=(CheckBox)findViewById(R.id.ts_cb_neishi_neishi_you);
		ts_cb_neishi_neishi_wu=(CheckBox)findViewById(R.id.ts_cb_neishi_neishi_wu);
		ts_tv_jianyi=(TextView)findViewById(R.id.ts_tv_jianyi);
	}
	/**
	 * Copies the current report into the views, one getter per checkbox. Each box is set on its
	 * own, so this method does not keep the options of an item exclusive: two boxes of one item
	 * can both be checked if the model says so. Getter names often differ from the field suffix.
	 * For example, ts_cb_jiyou_jiyouchi_you takes isJiYou_JYCLD_ZC and ts_cb_kongqi_kql_you takes
	 * isKongQi_KQL_GanJing, so the pairing is defined only here.
	 */
	private void setUi(){
		ts_cb_jiyou_youwei_shang.setChecked(moblie.isJiYou_YouWei_Shang());
		ts_cb_jiyou_youwei_zhong.setChecked(moblie.isJiYou_YouWei_Zhong());
		ts_cb_jiyou_youwei_xia.setChecked(moblie.isJiYou_YouWei_Xia());
		ts_cb_jiyou_youni_you.setChecked(moblie.isJiYou_YouNi_You());
		ts_cb_jiyou_youni_wu.setChecked(moblie.isJiYou_YouNi_Wu());
		ts_cb_jiyou_jitan_you.setChecked(moblie.isJiYou_JiTan_You());
		ts_cb_jiyou_jitan_wu.setChecked(moblie.isJiYou_JiTan_Wu());
		// From here on many "_you" boxes read a "_ZC" getter and the matching "_wu" boxes read a
		// "_Fou" getter.
		ts_cb_jiyou_jiyouchi_you.setChecked(moblie.isJiYou_JYCLD_ZC());
		ts_cb_jiyou_jiyouchi_wu.setChecked(moblie.isJiYou_JYCLD_Fou());
		ts_cb_jiyou_qiwei_you.setChecked(moblie.isJiYou_QiWei_ZC());
		ts_cb_jiyou_qiwei_wu.setChecked(moblie.isJiYou_QiWei_Fou());
		ts_cb_yinqing_yixiang_you.setChecked(moblie.isYinQing_YiXiang_You());
		ts_cb_yinqing_yixiang_wu.setChecked(moblie.isYinQing_YiXiang_Wu());
		ts_cb_yinqing_doudong_you.setChecked(moblie.isYinQing_DouDong_You());
		ts_cb_yinqing_doudong_wu.setChecked(moblie.isYinQing_DouDong_Wu());
		ts_cb_yinqing_louyou_you.setChecked(moblie.isYinQing_LouYou_You());
		ts_cb_yinqing_louyou_wu.setChecked(moblie.isYinQing_LouYou_Wu());
		ts_cb_yinqing_pidai_you.setChecked(moblie.isYinQing_PiDai_ZC());
		ts_cb_yinqing_pidai_wu.setChecked(moblie.isYinQing_PiDai_Fou());
		ts_cb_kongqi_kql_you.setChecked(moblie.isKongQi_KQL_GanJing());
		ts_cb_kongqi_kql_wu.setChecked(moblie.isKongQi_KQL_Zang());
		ts_cb_kongqi_lianjie_you.setChecked(moblie.isKongQi_KQLYJQM_ZC());
		ts_cb_kongqi_lianjie_wu.setChecked(moblie.isKongQi_KQLYJQM_Fou());
		ts_cb_kongqi_youwu_you.setChecked(moblie.isKongQi_KQLYW_You());
		ts_cb_kongqi_youwu_wu.setChecked(moblie.isKongQi_KQLYW_Wu());
		ts_cb_kongtiao_lvxin_you.setChecked(moblie.isKongTiao_LvXin_GanJing());
		ts_cb_kongtiao_lvxin_wu.setChecked(moblie.isKongTiao_LvXin_Zang());
		ts_cb_kongtiao_fengliang_you.setChecked(moblie.isKongTiao_FengLiang_ZC());
		ts_cb_kongtiao_fengliang_wu.setChecked(moblie.isKongTiao_FengLiang_Fou());
		ts_cb_zhuanxiang_yewei_you.setChecked(moblie.isZhaunXiang_ZLYYW_ZC());
		ts_cb_zhuanxiang_yewei_wu.setChecked(moblie.isZhaunXiang_ZLYYW_Fou());
		ts_cb_zhuanxiang_yanse_you.setChecked(moblie.isZhaunXiang_YanSe_ZC());
		ts_cb_zhuanxiang_yanse_wu.setChecked(moblie.isZhaunXiang_YanSe_Fou());
		ts_cb_zhuanxiang_zazhi_you.setChecked(moblie.isZhaunXiang_ZaZhi_You());
		ts_cb_zhuanxiang_zazhi_wu.setChecked(moblie.isZhaunXiang_ZaZhi_Wu());
		ts_cb_zhuanxiang_yixiang_you.setChecked(moblie.isZhaunXiang_YiXiang_You());
		ts_cb_zhuanxiang_yixiang_wu.setChecked(moblie.isZhaunXiang_YiXiang_Fou());
		ts_cb_lengque_yewei_you.setChecked(moblie.isLengQue_YeWei_ZC());
		ts_cb_lengque_yewei_wu.setChecked(moblie.isLengQue_YeWei_Fou());
		ts_cb_lengque_yanse_you.setChecked(moblie.isLengQue_YanSe_ZC());
		ts_cb_lengque_yanse_wu.setChecked(moblie.isLengQue_YanSe_Fou());
		ts_cb_lengque_zazhi_you.setChecked(moblie.isLengQue_ZaZhi_You());
		ts_cb_lengque_zazhi_wu.setChecked(moblie.isLengQue_ZaZhi_Wu());
		ts_cb_lengque_shenlou_you.setChecked(moblie.isLengQue_ShenLou_You());
		ts_cb_lengque_shenlou_wu.setChecked(moblie.isLengQue_ShenLou_Wu());
		ts_cb_zhidong_yewei_you.setChecked(moblie.isZhiDong_YeWei_ZC());
		ts_cb_zhidong_yewei_wu.setChecked(moblie.isZhiDong_YeWei_Fou());
		ts_cb_zhidong_yanse_you.setChecked(moblie.isZhiDong_YanSe_ZC());
		ts_cb_zhidong_yanse_wu.setChecked(moblie.isZhiDong_YanSe_Fou());
		ts_cb_zhidong_zazhi_you.setChecked(moblie.isZhiDong_ZaZhi_You());
		ts_cb_zhidong_zazhi_wu.setChecked(moblie.isZhiDong_ZaZhi_Wu());
		ts_cb_zhidong_qiwei_you.setChecked(moblie.isZhiDong_QiWei_You());
		ts_cb_zhidong_qiwei_wu.setChecked(moblie.isZhiDong_QiWei_Wu());
		// The dengguang boxes read getters ending in single letters: Y and J for dadeng, Z and Y
		// for zhuanxiang, Q and H for xiaodeng.
		ts_cb_dengguang_dadeng_yuan.setChecked(moblie.isDengGuang_DaDeng_Y());
		ts_cb_dengguang_dadeng_jin.setChecked(moblie.isDengGuang_DaDeng_J());
		ts_cb_dengguang_zhuanxiang_zuo.setChecked(moblie.isDengGuang_ZXD_Z());
		ts_cb_dengguang_zhuanxiang_you.setChecked(moblie.isDengGuang_ZXD_Y());
		ts_cb_dengguang_xiaodeng_qian.setChecked(moblie.isDengGuang_XiaoDeng_Q());
		ts_cb_dengguang_xiaodeng_hou.setChecked(moblie.isDengGuang_XiaoDeng_H());
		ts_cb_dengguang_chache_you.setChecked(moblie.isDengGuang_SCD_ZC());
		ts_cb_dengguang_chache_wu.setChecked(moblie.isDengGuang_SCD_Fou());
		ts_cb_luntai_taiya_you.setChecked(moblie.isLunTai_TaiYa_ZC());
		ts_cb_luntai_taiya_wu.setChecked(moblie.isLunTai_TaiYa_BZC());
		// The field suffixes 12 and 13 read getters ending in 2 and 3.
		ts_cb_luntai_mosun_12.setChecked(moblie.isLunTai_MSD_2());
		ts_cb_luntai_mosun_13.setChecked(moblie.isLunTai_MSD_3());
		ts_cb_shachepian_mosun_bo.setChecked(moblie.isShaChePian_MSL_Bo());
		ts_cb_shachepian_mosun_hou.setChecked(moblie.isShaChePian_MSL_Hou());
		ts_cb_shachepian_zaoyin_you.setChecked(moblie.isShaChePian_ZaoYin_You());
		ts_cb_shachepian_zaoyin_wu.setChecked(moblie.isShaChePian_ZaoYin_Wu());
		ts_cb_ysqbl_yewei_you.setChecked(moblie.isYSQBL_BLSYW_ZC());
		ts_cb_ysqbl_yewei_wu.setChecked(moblie.isYSQBL_BLSYW_Fou());
		ts_cb_ysqbl_yushua_you.setChecked(moblie.isYSQBL_YSQGZ_ZC());
		ts_cb_ysqbl_yushua_wu.setChecked(moblie.isYSQBL_YSQGZ_Fou());
		ts_cb_ysqbl_penshui_you.setChecked(moblie.isYSQBL_PSZDS_ZC());
		ts_cb_ysqbl_penshui_wu.setChecked(moblie.isYSQBL_PSZDS_Fou());
		ts_cb_laba_diyin_you.setChecked(moblie.isLaBa_DiYin_ZC());
		ts_cb_laba_diyin_wu.setChecked(moblie.isLaBa_DiYin_Fou());
		ts_cb_laba_gaoyin_you.setChecked(moblie.isLaBa_GaoYin_ZC());
		ts_cb_laba_gaoyin_wu.setChecked(moblie.isLaBa_GaoYin_Fou());
		ts_cb_huohuasai_jianxi_you.setChecked(moblie.isHuoHuaSai_JianXi_ZC());
		ts_cb_huohuasai_jianxi_wu.setChecked(moblie.isHuoHuaSai_JianXi_Fou());
		ts_cb_huohuasai_louqi_you.setChecked(moblie.isHuoHuaSai_LouQi_Y());
		ts_cb_huohuasai_louqi_wu.setChecked(moblie.isHuoHuaSai_LouQi_W());
		ts_cb_huohuasai_youwu_you.setChecked(moblie.isHuoHuaSai_YouWu_Y());
		ts_cb_huohuasai_youwu_wu.setChecked(moblie.isHuoHuaSai_YouWu_W());
		ts_cb_huohuasai_yanse_bai.setChecked(moblie.isHuoHuaSai_YanSe_Bai());
		ts_cb_huohuasai_yanse_zong.setChecked(moblie.isHuoHuaSai_YanSe_Zong());
		ts_cb_huohuasai_yanse_hei.setChecked(moblie.isHuoHuaSai_YanSe_Hei());
		// These three dianping boxes have no paired box; each reads its own getter.
		ts_cb_dianping_dianya_you.setChecked(moblie.isDianPing_DianYa_12());
		ts_cb_dianping_qidong_you.setChecked(moblie.isDianPing_QDDY_11());
		ts_cb_dianping_chongdian_you.setChecked(moblie.isDianPing_CDDY());
		ts_cb_dianping_jiexianzhu_you.setChecked(moblie.isDianPing_JXZLG_ZC());
		ts_cb_dianping_jiexianzhu_wu.setChecked(moblie.isDianPing_JXZLG_Fou());
		// The ydq fields read getters prefixed YDK; the "_you" boxes take the "_Shi" getters.
		ts_cb_ydq_louyou_you.setChecked(moblie.isYDK_LouYou_Shi());
		ts_cb_ydq_louyou_wu.setChecked(moblie.isYDK_LouYou_Fou());
		ts_cb_ydq_polie_you.setChecked(moblie.isYDK_PoLie_Shi());
		ts_cb_ydq_polie_wu.setChecked(moblie.isYDK_PoLie_Fou());
		ts_cb_ydq_songdong_you.setChecked(moblie.isYDK_LSSD_You());
		ts_cb_ydq_songdong_wu.setChecked(moblie.isYDK_LSSD_Wu());
		ts_cb_bsx_scdccj_you.setChecked(moblie.isBSX_SCDCCJ_You());
		ts_cb_bsx_scdccj_wu.setChecked(moblie.isBSX_SCDCCJ_Wu());
		ts_cb_bsx_jiaohu_you.setChecked(moblie.isBSX_YJHW_You());
		ts_cb_bsx_jiaohu_wu.setChecked(moblie.isBSX_YJHW_Wu());
		ts_cb_bsx_zazhi_you.setChecked(moblie.isBSX_ZaZhi_You());
		ts_cb_bsx_zazhi_wu.setChecked(moblie.isBSX_ZaZhi_Wu());
		ts_cb_bsx_yanse_you.setChecked(moblie.isBSX_YanSe_ZC());
		ts_cb_bsx_yanse_wu.setChecked(moblie.isBSX_YanSe_Fou());
		ts_cb_cheshen_huahen_you.setChecked(moblie.isCheShen_CSHH_You());
		ts_cb_cheshen_huahen_wu.setChecked(moblie.isCheShen_CSHH_Wu());
		ts_cb_cheshen_boli_you.setChecked(moblie.isCheShen_BLHH_You());
		ts_cb_cheshen_boli_wu.setChecked(moblie.isCheShen_BLHH_Wu());
		// The mysz boxes read the XuYao and BuXuYao getters rather than a ZC/Fou pair.
		ts_cb_cheshen_mysz_you.setChecked(moblie.isCheShen_MSZY_XuYao());
		ts_cb_cheshen_mysz_wu.setChecked(moblie.isCheShen_MSZY_BuXuYao());
		ts_cb_houqiao_chuandongzhou_you.setChecked(moblie.isHQCDZ_CDZRHZ_ZC());
		ts_cb_houqiao_chuandongzhou_wu.setChecked(moblie.isHQCDZ_CDZRHZ_Fou());
		ts_cb_houqiao_yixiang_you.setChecked(moblie.isHQCDZ_HQYX_You());
		ts_cb_houqiao_yixiang_wu.setChecked(moblie.isHQCDZ_HQYX_Wu());
		// The jianzhen fields read getters prefixed JZQ; the yixiang boxes take the XiangSheng
		// getters.
		ts_cb_jianzhen_louyou_you.setChecked(moblie.isJZQ_LouYou_Shi());
		ts_cb_jianzhen_louyou_wu.setChecked(moblie.isJZQ_LouYou_Fou());
		ts_cb_jianzhen_yixiang_you.setChecked(moblie.isJZQ_XiangSheng_Shi());
		ts_cb_jianzhen_yixiang_wu.setChecked(moblie.isJZQ_XiangSheng_Fou());
		ts_cb_yibiao_diannao_you.setChecked(moblie.isYBGZM_DNZD_ZC());
		ts_cb_yibiao_diannao_wu.setChecked(moblie.isYBGZM_DNZD_BZC());
		ts_cb_neishi_neishi_you.setChecked(moblie.isQCNSDQSB_ZC());
		ts_cb_neishi_neishi_wu.setChecked(moblie.isQCNSDQSB_Fou());
		// Shows the model's text as is; it is the one value here not written into a checkbox.
		ts_tv_jianyi.setText(moblie.getZhongJianJianYi());
	}
	/**
	 * The title fragment is looked up through the framework fragment manager, unlike the
	 * support-library selector. This sets its left image and the screen title text.
	 */
	private void intoTitle(){
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment
				.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("检测服务");
	}
}
