/*
 * Shows and edits the signed-in user's profile: avatar, nickname, birthday, province/city/area
 * and, in register mode, a store and password. onCreate binds the views, loads the province list
 * from MyDBHelper and then fills the form, so setUI's province selection starts a cascade in which
 * each spinner's listener reloads the next level's list and picks the saved value. Save either
 * finishes registration (bind, optional invite points, login, package check, optional gift order
 * and push, then avatar upload) or posts an edit (prefect, then avatar upload). The selected
 * region, store id, message texts and the picked picture are kept in fields shared by these
 * asynchronous callbacks, and the activity finishes only at the end of a chain.
 */
package com.obvivio.modular.mine.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.ab.util.AbToastUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.app.PointsconfigMoblie;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.cityselect.MyDBHelper;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.login.PerfectActivity;
import com.obvivio.modular.mine.model.MineInforMoblie;
import com.obvivio.modular.mine.model.Mypackage;
import com.obvivio.modular.mine.model.Orderformation;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.othermoble.SelectPicturesMobile;
import com.obvivio.tool.BitmapImage;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.IntegralUtil;
import com.obvivio.tool.PicturePathUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.SelectPicPopupWindow;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class MineInforActivity extends AbActivity implements View.OnClickListener {

	private ImageView mineinfor_riv_head;//头像
	private EditText mineinfor_et_nickname;//昵称
	private EditText mineinfor_et_phone;//电话号码
	private Spinner  mineinfor_sp_province;//省份
	private Spinner  mineinfor_sp_city;//城市
	private Spinner  mineinfor_sp_area;//区域
	private EditText mineinfor_et_address;//详细地址
	private TextView mineinfor_tv_birthday;//生日
	private RelativeLayout mineinfor_rl_head;
	private Button mineinfor_btn_save;//保存
	/**
	 * Intent extra keys; TYPE_NAME carries TYPE_REGISTER or TYPE_SET, which decides both which
	 * rows are shown and which request the save button sends.
	 */
	public static final String INFOR_NAME = "mineinfor";
	public static final String PHONE_NAME = "phone";
	public static final String TYPE_NAME = "type";
	public static final String INVITE_STRING = "invite";
	public static final int TYPE_REGISTER = 1 ;
	public static final int TYPE_SET = 2;
	/**
	 * Starts as the profile's head URL and is replaced by the URL returned from uploadPicture; it
	 * is sent as headUrl on save.
	 */
	private String imageUrl;
	/**
	 * Profile passed in through INFOR_NAME; setUI fills its empty province, city and area from
	 * MyApplication before the spinners match against them.
	 */
	MineInforMoblie inforMoblie;
	/**
	 * Rebuilt from MyDBHelper each time the level above changes selection; the listeners index
	 * these lists by spinner position.
	 */
	List<AreaMobile> provinceList;
	List<AreaMobile> cityList;
	List<AreaMobile> countyList;
	/**
	 * Non-null only after a picture has been picked in onActivityResult; every save chain checks
	 * it to decide between uploading the avatar and finishing at once.
	 */
	private SelectPicturesMobile mobile;
	private DatePickerDialog dateDialog;
	/**
	 * Store list that backs adp and the store spinner; the store listener reads ids from it by
	 * position, so it must be changed in place and followed by notifyDataSetChanged.
	 */
	List<AreaMobile> moblie;
	LinearLayout  perfec_ll_store;//选择门店
	Spinner perfec_sp_store;
	LinearLayout perfec_ll_password;
	LinearLayout perfec_ll_confirmpassword;
	EditText perfec_et_password;
	EditText perfec_et_confirmpassword;
	NearbyPopuAdp adp ;
	/**
	 * Text and ids of the current spinner selections, set by the listeners and sent as province,
	 * city and area by getstore, perfect and saveInfor.
	 */
	String province;
	String city;
	String county;
	String provinceId,cityId;
	/**
	 * Null means no store chosen, which perfect rejects; set from the profile in setUI and then by
	 * the store spinner.
	 */
	private String storeId;	
	/**
	 * Push title and text taken from the package response in getPackage and read later by
	 * PushMessage.
	 */
	String msg_title,msg_text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_mineinfor);
		inforMoblie = (MineInforMoblie) getIntent().getSerializableExtra(INFOR_NAME);
		moblie = new ArrayList<AreaMobile>();
		adp = new NearbyPopuAdp(moblie, this);
		// Order matters: bindView must run before initAreaSpinners uses the spinners, and
		// initAreaSpinners must run before setUI, which walks provinceList.
		intoTitle();
		bindView();
		initAreaSpinners();
		setUI();
	
	}

	private void bindView() {
		mineinfor_rl_head = (RelativeLayout) findViewById(R.id.mineinfor_rl_head);
		mineinfor_et_nickname = (EditText) findViewById(R.id.mineinfor_et_nickname);
		mineinfor_tv_birthday = (TextView) findViewById(R.id.mineinfor_tv_birthday);
		mineinfor_et_phone = (EditText) findViewById(R.id.mineinfor_et_phone);
		mineinfor_sp_province = (Spinner) findViewById(R.id.mineinfor_sp_province);
		mineinfor_sp_city = (Spinner) findViewById(R.id.mineinfor_sp_city);
		mineinfor_sp_area = (Spinner) findViewById(R.id.mineinfor_sp_area);
		mineinfor_et_address = (EditText) findViewById(R.id.mineinfor_et_address);
		mineinfor_riv_head = (ImageView) findViewById(R.id.mineinfor_riv_head);
		mineinfor_btn_save = (Button) findViewById(R.id.mineinfor_btn_save);
		perfec_ll_store = (LinearLayout) findViewById(R.id.perfec_ll_store);//门店
		perfec_ll_password = (LinearLayout) findViewById(R.id.perfec_ll_password);//密码
		perfec_ll_confirmpassword = (LinearLayout) findViewById(R.id.perfec_ll_confirmpassword);
		perfec_et_password = (EditText) findViewById(R.id.perfec_et_password);
		perfec_et_confirmpassword = (EditText) findViewById(R.id.perfec_et_confirmpassword);
		perfec_sp_store = (Spinner) findViewById(R.id.perfec_sp_store);
		perfec_sp_store.setAdapter(adp);
		// The default 0 matches neither mode, so without the extra the store and password rows
		// stay visible.
		if(getIntent().getIntExtra(TYPE_NAME, 0)==TYPE_SET){
			perfec_ll_store.setVisibility(View.GONE);
			perfec_ll_password.setVisibility(View.GONE);
			perfec_ll_confirmpassword.setVisibility(View.GONE);
		}
		mineinfor_rl_head.setOnClickListener(this);
		mineinfor_tv_birthday.setOnClickListener(this);
		mineinfor_btn_save.setOnClickListener(this);
		
		perfec_sp_store.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				// Position indexes moblie, the same list adp shows, so storeId always matches the
				// visible store.
				storeId = moblie.get(position).getId();
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
	}

	private void setUI() {
		mineinfor_et_nickname.setText(inforMoblie.getUserName());
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		// Non-lenient parsing rejects out-of-range values; the count of pattern letters is ignored
		// when parsing, so an unpadded value such as year-1-5 from the date picker still passes.
		date.setLenient(false);
		// An unparsable or empty saved birthday leaves the label blank instead of showing bad
		// text.
		if(!TextUtils.isEmpty(inforMoblie.getBirthday())){
		try {
			date.parse(inforMoblie.getBirthday());
			mineinfor_tv_birthday.setText(inforMoblie.getBirthday());
		} catch (ParseException e) {
			mineinfor_tv_birthday.setText("");
			e.printStackTrace();
		}
		}else{
			mineinfor_tv_birthday.setText("");
		}
		
		mineinfor_et_phone.setText(getIntent().getStringExtra(PHONE_NAME));
		mineinfor_et_address.setText(inforMoblie.getAddress());
		ImageLoadUtils imageload = new ImageLoadUtils(this);
		imageUrl = inforMoblie.getHeadUrl();
		// Taken from the profile so perfect's store check passes when a store is already bound.
		storeId = inforMoblie.getStoreId();
		
		// Empty region fields fall back to the application-wide province, city and area, so the
		// spinners still have something to match.
		if(TextUtils.isEmpty(inforMoblie.getProvince())){
			inforMoblie.setProvince(MyApplication.province);
		}
		if(TextUtils.isEmpty(inforMoblie.getCity())){
			inforMoblie.setCity(MyApplication.city);
		}
		if(TextUtils.isEmpty(inforMoblie.getArea())){
			inforMoblie.setArea(MyApplication.area);
		}
		
		// With a store already bound, the store spinner holds only that store, and it and all
		// three region spinners are locked.
		if(storeId!=null){
			
		
		moblie.add(new AreaMobile(inforMoblie.getStoreName(), storeId, 1L));
		adp.notifyDataSetChanged();
		perfec_sp_store.setEnabled(false);
		mineinfor_sp_province.setEnabled(false);
		mineinfor_sp_city.setEnabled(false);
		mineinfor_sp_area.setEnabled(false);
		}
		imageload.display(mineinfor_riv_head, imageUrl, 0.0f);
		
		// Selects every province whose text contains the saved province, so the last match wins;
		// the selection then triggers the province listener and the city and area cascade.
		for(int i=0;i<provinceList.size();i++){
			if(inforMoblie.getProvince()!=null)
				if(provinceList.get(i).getText()!=null)
				if (provinceList.get(i).getText().indexOf(inforMoblie.getProvince())>-1) {
					mineinfor_sp_province.setSelection(i);
				}
		}
		// The phone number comes from the intent and stays read-only in both modes.
		mineinfor_et_phone.setEnabled(false);
	}

	private void initAreaSpinners() {
		// Province rows are loaded by the fixed parent id passed here; selecting index 0 makes the
		// cascade start even when nothing in the profile matches.
		provinceList = MyDBHelper.findIdAndNameByPid(this, "100000");
		spAdp fromAdp = new spAdp(provinceList);
		mineinfor_sp_province.setAdapter(fromAdp);
		mineinfor_sp_province.setSelection(0);
		mineinfor_sp_province.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Each province change reloads cityList and gives the city spinner a fresh
				// adapter, which drops the old city choice.
				province = provinceList.get(position).getText();
				provinceId = provinceList.get(position).getId();
				cityList = MyDBHelper.findIdAndNameByPid(MineInforActivity.this,
						provinceId, province);
				spAdp toadp = new spAdp(cityList);
				mineinfor_sp_city.setAdapter(toadp);
				// When the new adapter reports position 0 or none, the city containing the saved
				// city text is chosen, last match winning; otherwise the first city is forced.
				if(mineinfor_sp_city.getSelectedItemPosition()<1){
					
					for(int i=0;i<cityList.size();i++){
						if(!TextUtils.isEmpty(inforMoblie.getCity())){
						if (cityList.get(i).getText().indexOf(inforMoblie.getCity())>-1) {
							mineinfor_sp_city.setSelection(i);
						}
					}
					}
				}else{
					mineinfor_sp_city.setSelection(0);
				}	
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mineinfor_sp_city
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				city = cityList.get(position).getText();
				cityId = cityList.get(position).getId();
				countyList = MyDBHelper.findIdAndNameByPid(MineInforActivity.this,cityId);
				// A city with no child rows gets one entry named after the city with an empty id,
				// so the area spinner is never empty and its listener still sets county.
				if(countyList.size()<=0){
					countyList.add(new AreaMobile(city,"",0L));
				}
				spAdp adp = new spAdp(countyList);
				mineinfor_sp_area.setAdapter(adp);
				// Same matching as for cities: the saved area text picks the last area that
				// contains it.
				if(mineinfor_sp_area.getSelectedItemPosition()<1){
					for(int i=0;i<countyList.size();i++){
						if(!TextUtils.isEmpty(inforMoblie.getArea())){
						if (countyList.get(i).getText().indexOf(inforMoblie.getArea())>-1) {
							mineinfor_sp_area.setSelection(i);
						}
					}
					}
				}else{
					mineinfor_sp_area.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mineinfor_sp_area
		.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
				county = countyList.get(position).getText();
				// Only in register mode without a bound store does every final area choice refetch
				// the store list.
				if(getIntent().getIntExtra(TYPE_NAME, 0)==TYPE_REGISTER&&
						TextUtils.isEmpty(inforMoblie.getStoreId()))//确定最后一级后获取相关门店列表
					getstore();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * 获取门店列表
	 */
	private void getstore() {
		AbRequestParams params = new AbRequestParams();
		// Each region name loses the first matching text in its chain; replace removes every
		// occurrence of that text, not just a trailing one.
		String p;
		String c;
		String a;
		if(province.indexOf("省")>-1){
			p = province.replace("省", "");
		}else if (province.indexOf("自治区")>-1) {
			p = province.replace("自治区", "");
		}else if(province.indexOf("特别行政区")>-1){
			p = province.replace("特别行政区", "");
		}else{
			p = province;
		}
		
		if(city.indexOf("市")>-1){
			c = city.replace("市", "");
		}else if (city.indexOf("自治州")>-1) {
			c = city.replace("自治州", "");
		}else if(city.indexOf("地区")>-1){
			c = city.replace("地区", "");
		}else if(city.indexOf("盟")>-1){
			c = city.replace("盟", "");
		}else if(city.indexOf("旗")>-1){
			c = city.replace("旗", "");
		}else{
			c = city;
		}
		
		if(county.indexOf("自治县")>-1){
			a = county.replace("自治县", "");
		}else if (county.indexOf("县市")>-1) {
			a = county.replace("市", "");
		}else if (county.indexOf("县")>-1) {
			a = county.replace("县", "");
		}else if (county.indexOf("区")>-1) {
			a = county.replace("区", "");
		}else if (county.indexOf("市")>-1) {
			a = county.replace("市", "");
		}else if (county.indexOf("旗")>-1) {
			a = county.replace("旗", "");
		}else{
			a = county;
		}
		params.put("province", p);
		params.put("city", c);
		params.put("area", a);
		// A failure empties the store list; a success replaces it with the returned stores and
		// selects the first, whose id the store listener copies into storeId.
		Request.Post("http://api.shop.example/app/prefectstorlist", params, new HttpListener(this) {

			@Override
			public void onStatusFailure(String jsonObject) {
				
				moblie.clear();
				adp.notifyDataSetChanged();
			}

			@Override
			public void success(String jsonObject, Gson gson) {
				Log.e(PerfectActivity.class.getName(), jsonObject);
				moblie.clear();
				// The response body is parsed as a JSON array of AreaMobile; a null or empty
				// result leaves the list cleared.
				List<AreaMobile> storemoblie = gson.fromJson(jsonObject,new TypeToken<List<AreaMobile>>() {}.getType());
				if(storemoblie!=null&&storemoblie.size()>0){
					moblie.addAll(storemoblie);
					adp.notifyDataSetChanged();
				}	
				if(moblie.size()>0)
				perfec_sp_store.setSelection(0);
			}

		});
		
	}
	
	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) this.getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("我的信息");
	}
	/**
	 * Only the result code is checked: code 1 from SelectPicPopupWindow means a picture was
	 * chosen; it is previewed as a round bitmap, and the upload waits until save.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 1:
			mobile = PicturePathUtil.getPicturePath(MineInforActivity.this,
					data);
			mineinfor_riv_head.setImageBitmap(BitmapImage.toRoundBitmap(mobile.getBitmap()));
			break;

		default:
			break;
		}
	}

	/**
	 * 上传头像
	 */
	private void uploadPicture(final Bitmap imageBitmap,final String path,String phone,final int type) {

		// The bitmap is sent as Base64 under the user id given by the caller.
		AbRequestParams params = new AbRequestParams();
		params.put("file", PicturePathUtil.bitmapToBase64(imageBitmap));
		params.put("type", "head");
		params.put("userid", phone);
		Request.Post("http://api.shop.example/app/uploadprictrue", params,new HttpListener() {

			@Override
			public void success(String jsonString, Gson gson) {
				try {
					JSONObject json = new JSONObject(jsonString);
					// Success stores the returned URL, updates the global profile when present and
					// deletes the local picture file; a response without url is caught by the
					// JSONException handler and the activity stays open.
					imageUrl = json.getString("url");
					if(MyApplication.inforMoblie!=null)
					MyApplication.inforMoblie.setHeadUrl(imageUrl);
					new File(path).delete();
					// Type 1 is used by the registration chains and also closes the login screen;
					// saveInfor passes 0.
					if(type == 1){
						LoginActivity.login.finish();
					}
					MineInforActivity.this.finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mineinfor_rl_head:
			Intent intent = new Intent(MineInforActivity.this,
					SelectPicPopupWindow.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.mineinfor_tv_birthday:
			// The dialog is built once with today's date and reused, so reopening shows the last
			// date picked.
			if (null == dateDialog) {
				final Calendar dateCalendar = Calendar.getInstance();
				dateDialog = new DatePickerDialog(this,R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// DatePicker months are zero-based, hence the +1; no zero padding is
						// added, which the parse checks accept.
						mineinfor_tv_birthday.setText(new StringBuilder().append(year)
								.append("-").append(monthOfYear + 1)
								.append("-").append(dayOfMonth).toString());
					}

				}, dateCalendar.get(Calendar.YEAR), dateCalendar
						.get(Calendar.MONTH), dateCalendar
						.get(Calendar.DAY_OF_MONTH));
			}
			dateDialog.show();
			break;
		case R.id.mineinfor_btn_save:
			// Register mode calls perfect with both password fields; any other mode calls
			// saveInfor.
			if(getIntent().getIntExtra(TYPE_NAME, 0)==TYPE_REGISTER)//完善信息
				perfect(perfec_et_password.getText().toString(), perfec_et_confirmpassword.getText().toString());
			else//修改信息
				saveInfor();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 完善信息
	 */
	private void perfect(String password2,String  confirmpassword) {
		// Checks run in order and only the first failing one is shown; the length check runs on
		// the confirmation, which by then equals the password.
		if(storeId == null){
			AbToastUtil.showToast(this, "请选择门店");
		}else if(TextUtils.isEmpty(password2)){
			AbToastUtil.showToast(this, "请输入密码");
		}else if(TextUtils.isEmpty(confirmpassword)){
			AbToastUtil.showToast(this, "请再次输入密码");
		}else if(!password2.equals(confirmpassword)){
			AbToastUtil.showToast(this, "两次密码不一致");
		}else if(TextUtils.isEmpty(mineinfor_et_nickname.getText().toString())){
			AbToastUtil.showToast(this, "请填写您的昵称");
		}
		else if (AbStrUtil.strLength(confirmpassword) < 6){
			AbToastUtil.showToast(this, R.string.error_pwd_length1);
		}
		else{
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			date.setLenient(false);
			// Birthday is optional, but a non-empty value must parse strictly or the save stops
			// here.
			if(!TextUtils.isEmpty(mineinfor_tv_birthday.getText().toString())){
				try {
					date.parse(mineinfor_tv_birthday.getText().toString());
				} catch (ParseException e1) {
					AbToastUtil.showToast(this, "请选择正确的日期");
					return;
					}
			}
		
		AbRequestParams params = new AbRequestParams();
		params.put("headUrl", imageUrl);
		params.put("userid", getIntent().getStringExtra(PHONE_NAME));
		params.put("nickName", mineinfor_et_nickname.getText().toString());
		params.put("address", mineinfor_et_address.getText().toString());
		params.put("birthday", mineinfor_tv_birthday.getText().toString());
		params.put("province", province);
		params.put("city", city);
		params.put("area", county);
		params.put("cid", MyApplication.cId);
		params.put("password", password2);
		params.put("phonenum", getIntent().getStringExtra(PHONE_NAME));
		params.put("storeid", storeId);
		params.put("invite", getIntent().getStringExtra(INVITE_STRING));
		// The bind response starts the registration chain: invite points, then login, then
		// getPackage, which leads to the gift order or the upload or finishing.
		Request.Post("http://api.shop.example/app/bind", params,new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
				
				// With an invite code present, each points config whose action contains the marker
				// text triggers one addUserPoint call for the inviter.
				if(!TextUtils.isEmpty(getIntent().getStringExtra(INVITE_STRING))){
					for(PointsconfigMoblie pointsconfigmoblie:MyApplication.pointsConfigMoblies){
						if(pointsconfigmoblie.getAction().indexOf("邀请")>-1){
							IntegralUtil.addUserPoint(getIntent().getStringExtra(INVITE_STRING),
									storeId,pointsconfigmoblie.getId(),pointsconfigmoblie.getAction(),
									pointsconfigmoblie.getPoints());
						}
					}
					
				}
				
				// Logs in with the phone from the intent and the password field just sent to bind.
				login(getIntent().getStringExtra(PHONE_NAME),perfec_et_password.getText().toString());
			}
			
		});
		}
	}
	/**
	 * 查询套餐购买赠送
	 */
	private void getPackage(){
		Request.postNotParams("http://api.shop.example/app/getPackage", new HttpListener(this) {
			
			@Override
			public void success(String jsonString, Gson gson) {
				// A package with both message texts leads to a gift order and push; otherwise the
				// chain goes straight to the avatar upload, or finishes the login screen and this
				// activity.
				Mypackage mypackage = gson.fromJson(jsonString, Mypackage.class);
				if(!TextUtils.isEmpty(mypackage.msg_text)&&!TextUtils.isEmpty(mypackage.msg_title)){
					msg_text = mypackage.msg_text;
					msg_title = mypackage.msg_title;
					addOrder(mypackage.id,mypackage.name);
				}else if(mobile!=null){
					uploadPicture(BitmapImage.toRoundBitmap(mobile.getBitmap()), mobile.getImagePath(), getIntent()
						.getStringExtra(PHONE_NAME),1);
				}else{
					LoginActivity.login.finish();
					MineInforActivity.this.finish();
				}
			}
		});
	}
	/**
	 * 添加订单
	 */
	private void addOrder(String proId,String name) {
	
		// Builds a one-item order for the package id and name, serialises it with Gson and
		// URL-encodes it into the query string; if encoding throws, the raw JSON is sent.
		List<Orderformation.Commodity> commodity = new ArrayList<Orderformation.Commodity>();
		commodity.add(new Orderformation.Commodity(proId, "1", "0.0", 1, name));
		Orderformation orderformation = new Orderformation(getIntent()
				.getStringExtra(PHONE_NAME), storeId, commodity);
		Gson gson = new Gson();
		String info = gson.toJson(orderformation);
		System.out.println(info);
		try {
			info = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Request.postNotParams("http://api.shop.example/app/orderformation?info="
				+ info, new HttpListener(this) {

					@Override
					public void success(String jsonObject, Gson gson) {
						// The push is sent only after the order request succeeds.
						PushMessage();
					}

				});

	}
	
	/**
	 * 推送
	 */
	private void PushMessage(){
		AbRequestParams params = new AbRequestParams();
		params.put("userPhone", mineinfor_et_phone.getText().toString());
		params.put("title", msg_title);
		params.put("text", msg_text);
		Request.Post("http://api.shop.example/app/PushMessage", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			// Failure is routed to onSuccess, so the outcome of the push never stops the upload or
			// finishing that follows.
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				System.out.println(content);
				onSuccess(statusCode, content);
			}
			
			@Override
			public void onSuccess(int statusCode, String content) {
				if(mobile!=null){
					uploadPicture(BitmapImage.toRoundBitmap(mobile.getBitmap()), mobile.getImagePath(), getIntent()
						.getStringExtra(PHONE_NAME),1);
				}else{
					LoginActivity.login.finish();
					MineInforActivity.this.finish();
				}
			}
		});
	}
	
	/**
	 * 登录
	 */
	private void login(final String mStrName, final String mStrPwd) {
		AbRequestParams params = new AbRequestParams();
		params.put("loginName", mStrName);
		params.put("password", mStrPwd);
		params.put("cid", MyApplication.cId);
		Request.Post("http://api.shop.example/app/userLogin", params,
				new HttpListener() {

					@Override
					public void success(String jsonString, Gson gson) {
						// A body containing "[" has its first and last characters cut off, turning
						// a one-element array into the single object Gson parses below.
						if(jsonString.indexOf("[")>-1)
							jsonString=jsonString.substring(1, jsonString.length()-1);
						Log.e(LoginActivity.class.getName(), jsonString);
						MineInforMoblie moblie = gson.fromJson(jsonString,MineInforMoblie.class);
						// Marks the user as logged in globally; the password is stored only when
						// the remember flag is set, otherwise it is cleared with null.
						MyApplication.inforMoblie = moblie;
						MyApplication.login = true;
						MyApplication.loginPhoneNum = mStrName;
						MyApplication.preferenceUtil.setuserName(mStrName);
						MyApplication.preferenceUtil.setPwd(MyApplication.preferenceUtil.getRemeber() ? mStrPwd : null);
						getPackage();
					}
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						super.onFailure(statusCode, content, error);
					}

				});
	}
	/**
	 * 保存信息
	 */
	private void saveInfor(){
			// Unlike perfect, leniency stays on, so out-of-range values roll into the next month
			// or year instead of being rejected.
			SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			if(!TextUtils.isEmpty(mineinfor_tv_birthday.getText().toString())){
				try {
					date.parse(mineinfor_tv_birthday.getText().toString());
				} catch (ParseException e1) {
					AbToastUtil.showToast(this, "请选择正确的日期");
					return;
					}
			}
		AbRequestParams params = new AbRequestParams();
		params.put("headUrl", imageUrl);
		// Edit mode identifies the user by the global login phone rather than the intent extra.
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("nickName", mineinfor_et_nickname.getText().toString());
		params.put("address", mineinfor_et_address.getText().toString());
		params.put("birthday", mineinfor_tv_birthday.getText().toString());
		params.put("province", province);
		params.put("password", MyApplication.preferenceUtil.getPwd());
		params.put("phonenum",MyApplication.loginPhoneNum);
		params.put("city", city);
		params.put("area", county);
		
		Request.Post("http://api.shop.example/app/prefect", params,new HttpListener(this) {

			@Override
			public void success(String jsonString, Gson gson) {
					// On success the global profile mirrors the submitted fields, so other screens
					// see the change without reloading.
					MyApplication.inforMoblie.setUserName(mineinfor_et_nickname.getText().toString());
					MyApplication.inforMoblie.setAddress(mineinfor_et_address.getText().toString());
					MyApplication.inforMoblie.setBirthday(mineinfor_tv_birthday.getText().toString());
					MyApplication.inforMoblie.setProvince(province);
					MyApplication.inforMoblie.setCity(city);
					MyApplication.inforMoblie.setArea(county);
					ToastToThing.toastToSome(MineInforActivity.this, "提交成功");
					// Type 0 uploads without closing the login screen; the upload's success then
					// finishes this activity.
					if(mobile!=null){
						uploadPicture(BitmapImage.toRoundBitmap(mobile.getBitmap()), mobile.getImagePath(),MyApplication.loginPhoneNum,0);
					}else
						MineInforActivity.this.finish();
				}
			});
	}
	/**
	 * Adapter shared by the three region spinners; getItem returns null and getItemId returns 0,
	 * so callers read their own list by position instead.
	 */
	public class spAdp extends BaseAdapter{

		List<AreaMobile> areaMobiles;
 		public spAdp(List<AreaMobile> areaMobiles){
			this.areaMobiles = areaMobiles;
		}
		@Override
		public int getCount() {
			return areaMobiles.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the holder kept in the view tag, so findViewById runs only when
			// a row is first inflated.
			hondler h = null;
			if(convertView==null){
				h=new hondler();
				convertView = LayoutInflater.from(MineInforActivity.this)
						.inflate(R.layout.spinner_item, null);
				h.sp_choice = (TextView) convertView
						.findViewById(R.id.sp_choice);
				convertView.setTag(h);
			}else{
				h = (hondler) convertView.getTag();
			}
			h.sp_choice.setText(areaMobiles.get(position).getText());
			
			return convertView;
		}
		public class hondler{
			TextView sp_choice;
		}

	}

}
