/*
 * Lets the user add a car or edit an existing one, then submits it to the shop service. A
 * serialized car passed under CARINFO_MOBLIE switches the screen to edit mode, where the fields
 * are prefilled and the identity fields are locked. Date fields open date pickers, and the brand
 * field opens a letter-indexed dialog loaded from the server. The colour field opens a drop-down
 * list, while the photo and store fields start other activities whose results return through
 * onActivityResult. Saving chains requests: an optional picture upload, then a delete from the old
 * store when an edited car changes store, then the add or update post that closes the screen.
 */
package com.obvivio.modular.mine.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.MyLetterListView;
import com.obvivio.modular.homepage.activity.StoreChoiceActivity;
import com.obvivio.modular.mine.adp.BrandsAdp;
import com.obvivio.modular.mine.adp.CityLetterSortAdapter;
import com.obvivio.modular.mine.model.BrandsMoblie;
import com.obvivio.modular.mine.model.MycarInforMoblie;
import com.obvivio.modular.nearby.fragment.NearbyFragment;
import com.obvivio.modular.nearby.moblie.NearbyListMoblie;
import com.obvivio.othermoble.SelectPicturesMobile;
import com.obvivio.tool.BitmapImage;
import com.obvivio.tool.CharacterParser;
import com.obvivio.tool.ImageLoadUtils;
import com.obvivio.tool.PicturePathUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.InputDialog;
import com.obvivio.view.SelectPicPopupWindow;
import com.obvivio.view.TitleFragment;
import com.obvivio.view.sckylist.StickyListHeadersListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *<p>类描述：（添加我的车辆）</p>
 */
public class AddCar extends AbActivity implements View.OnClickListener {

	/**控件*/
	private ImageView add_iv_photo;//照片
	private TextView add_tv_carbrand;//车品牌
	private EditText add_et_carnumber;//车牌号
	private TextView add_tv_shangpaitime;//上牌时间
	private TextView add_tv_carcolor;//颜色
	private EditText add_et_fd_jihao;//引擎机号
	private TextView add_tv_factorytime;//出厂时间
	private EditText add_et_carhao;//车架号
	private EditText add_et_modle;//型号
	private EditText add_et_pailiang;//排量
	private EditText  add_et_carnextdistance;//保养里程
	private TextView add_tv_carnexttime;//保养时间
	private TextView add_tv_nextyeartime;//年审时间
	private TextView add_tv_nextinsurancetime;//保险到期时间
	private EditText add_et_trip;//行程
	private TextView add_tv_choicestore;//选择门店
	private Button add_bt_baocun;//保存
	
	/**
	 * Replaced with a new dialog on every date tap; only the most recent one is kept here.
	 */
	private DatePickerDialog dateDialog;

	/**
	 * 从相册选择的图片
	 */
	private SelectPicturesMobile imagemobile;
	/**
	 * 品牌颜色选择
	 */
	//dialog容器
	private InputDialog dialog;
	/**
	 * Views of the brand dialog, created the first time showBrandsDialog runs and kept afterwards.
	 */
	private StickyListHeadersListView dialog_brands_stickyList;
	//拼音容器
	private   MyLetterListView dialog_brands_letter_ls;
	//适配器
	private CityLetterSortAdapter mAdapter;
	/**
	 * popu显示
	 */
	private PopupWindow popuBrands;
	/**
	 * Tested before showing the colour list, but intoPopuWindows builds its own local popup and
	 * does not store it here.
	 */
	private PopupWindow popuColors;

	/**
	 * Car passed in by the caller; null means add mode.
	 */
	private MycarInforMoblie moblie;
	/**
	 * Decides the title, which fields are editable, and which URL a save posts to.
	 */
	private boolean isadd=true;

	/**
	 * Intent keys; callers of edit mode pass the car here, and the store id and store name under
	 * the next two keys.
	 */
	public final static String CARINFO_MOBLIE="carinfo";//moblie键
	public final static String STOREID_STRING="storeid";//选择的门店id
	public final static String STORENAME_STRING="storename";
	/**
	 * Both lists start empty and are filled on first use, so a size of zero means the data has not
	 * been loaded yet.
	 */
	private List<BrandsMoblie> colors;
	private List<BrandsMoblie> brands;
	/**
	 * Store chosen now; in edit mode it starts as the passed store id and changes when a store is
	 * picked.
	 */
	private String storeid;
	/**
	 * Store the car belonged to when editing began; comparing it with storeid decides between an
	 * update and a delete followed by an add.
	 */
	private String olderStoreId;
	/**
	 * Image URL sent with the car; it starts as the existing sign URL when editing and is replaced
	 * by the URL returned from an upload.
	 */
	private String imageurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.activity_addcar);

		// The extra decides the mode, and it has to be read before intoTitle and setUi, which both
		// depend on it.
		moblie=(MycarInforMoblie) getIntent().getSerializableExtra(CARINFO_MOBLIE);
		isadd=moblie==null?true:false;
		intoTitle();
		bindViews();
		if(!isadd)
			setUi();
	}

	/**
	 * Fills the form from the passed car for edit mode.
	 */
	private void setUi() {
		imageurl=moblie.getSignUrl();
		ImageLoadUtils loadUtils=new ImageLoadUtils(this);
		loadUtils.display(add_iv_photo, moblie.getSignUrl(), 0);
		add_tv_carbrand.setText(moblie.getManufactor());
		add_et_carnumber.setText(moblie.getPlateNumber());
		add_tv_shangpaitime.setText(moblie.getTime());
		add_tv_carcolor.setText(moblie.getColour());
		add_et_fd_jihao.setText(moblie.getEngine());
		add_et_carhao.setText(moblie.getChariotest());
		add_et_pailiang.setText(moblie.getOutput());
		add_et_carnextdistance.setText(moblie.getMileage());
		add_tv_carnexttime.setText(moblie.getMaintenance());
		add_tv_nextyeartime.setText(moblie.getVerification());
		add_tv_nextinsurancetime.setText(moblie.getInsurance());
		add_tv_factorytime.setText(moblie.getYears());
		add_et_trip.setText(moblie.getTrip());
		add_et_modle.setText(moblie.getModel());
		add_tv_choicestore.setText(getIntent().getStringExtra(STORENAME_STRING));
		// storeid and olderStoreId start equal, so the save goes to setcar unless the user picks
		// another store.
		storeid=getIntent().getStringExtra(STOREID_STRING);
		olderStoreId=getIntent().getStringExtra(STOREID_STRING);
		// Plate, engine, frame, displacement, brand, trip and model cannot be changed in edit
		// mode; the dates, colour, mileage, photo and store stay editable.
		add_et_carnumber.setEnabled(false);
		add_et_fd_jihao.setEnabled(false);
		add_et_carhao.setEnabled(false);
		add_et_pailiang.setEnabled(false);
		add_tv_carbrand.setEnabled(false);
		add_et_trip.setEnabled(false);
		add_et_modle.setEnabled(false);
	
	}
	
	
	/**
	 * Posts every form field, plus imageurl, the logged-in phone number as userid and storeid, to
	 * the given add or update URL.
	 */
	private void upLoadData(String urlstr) {
		AbRequestParams params = new AbRequestParams();
		params.put("signUrl", imageurl);
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("manufactor", add_tv_carbrand.getText().toString());
		params.put("platenumber", add_et_carnumber.getText().toString());
		params.put("time", add_tv_shangpaitime.getText().toString());
		params.put("model", add_et_modle.getText().toString());
		params.put("color", add_tv_carcolor.getText().toString());
		params.put("engine", add_et_fd_jihao.getText().toString());
		params.put("chariotest",add_et_carhao.getText().toString());
		params.put("output",add_et_pailiang.getText().toString());
		params.put("mileage",add_et_carnextdistance.getText().toString());
		params.put("maintenance", add_tv_carnexttime.getText().toString());
		params.put("verification",add_tv_nextyeartime.getText().toString());
		params.put("insurance", add_tv_nextinsurancetime.getText().toString());
		params.put("trip", add_et_trip.getText().toString());
		params.put("years", add_tv_factorytime.getText().toString());
		params.put("storeid", storeid);
		// On success the temporary picture file is deleted and the screen closes, so each save
		// path ends here.
		Request.Post(urlstr,params, new HttpListener(this) {
			@Override
			public void success(String jsonString, Gson gson) {
				ToastToThing.toastToSome(AddCar.this, "提交成功");
				if(imagemobile!=null){
				File file=new File(imagemobile.getImagePath());
				file.delete();
				}
				finish();
			}
		});
	}

	/**实例化控件*/
	private void bindViews() {
		// The lists are created before any listener is set, so onClick can call size() on them
		// safely.
		colors=new ArrayList<BrandsMoblie>();
		brands=new ArrayList<BrandsMoblie>();
		// 找到控件  
		add_iv_photo=(ImageView)findViewById(R.id.add_iv_photo);
		add_tv_carbrand=(TextView)findViewById(R.id.add_tv_carbrand);
		add_et_carnumber=(EditText)findViewById(R.id.add_et_carnumber);
		add_tv_shangpaitime=(TextView)findViewById(R.id.add_tv_shangpaitime);
		add_tv_carcolor=(TextView)findViewById(R.id.add_tv_carcolor);
		add_et_fd_jihao=(EditText)findViewById(R.id.add_et_fd_jihao);
		add_tv_factorytime=(TextView)findViewById(R.id.add_tv_factorytime);
		add_et_carhao=(EditText)findViewById(R.id.add_et_carhao);
		add_et_pailiang=(EditText)findViewById(R.id.add_et_pailiang);
		add_et_carnextdistance=(EditText)findViewById(R.id.add_et_carnextdistance);
		add_tv_carnexttime=(TextView)findViewById(R.id.add_tv_carnexttime);
		add_tv_nextyeartime=(TextView)findViewById(R.id.add_tv_nextyeartime);
		add_tv_nextinsurancetime=(TextView)findViewById(R.id.add_tv_nextinsurancetime);
		add_et_trip=(EditText)findViewById(R.id.add_et_trip);
		add_tv_choicestore=(TextView)findViewById(R.id.add_tv_choicestore);
		add_bt_baocun=(Button)findViewById(R.id.add_bt_baocun);
		add_et_modle=(EditText)findViewById(R.id.add_et_modle);
		//监听
		add_bt_baocun.setOnClickListener(this);
		add_iv_photo.setOnClickListener(this);
		add_tv_choicestore.setOnClickListener(this);
		add_tv_nextinsurancetime.setOnClickListener(this);
		add_tv_nextyeartime.setOnClickListener(this);
		add_tv_carnexttime.setOnClickListener(this);
		add_tv_shangpaitime.setOnClickListener(this);
		add_tv_carcolor.setOnClickListener(this);
		add_tv_factorytime.setOnClickListener(this);
		add_tv_carbrand.setOnClickListener(this);
	}

	private void intoTitle() {  
		// 导入标题  
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()  
				.findFragmentById(R.id.fragment_title);  
		title_fragment.setLeftImage(R.drawable.back_frame);  
		// The title reflects the mode, which is why isadd must be set before this runs.
		title_fragment.setTitleText(isadd?"添加我的车辆":"修改我的车辆");  
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request code 1 is used for the picture picker and 2 for the store picker;
		// onActivityResult switches on these same numbers.
		case R.id.add_iv_photo:
			Intent intent=new Intent(this, SelectPicPopupWindow.class);
			startActivityForResult(intent, 1);
			
			
			break;
		case R.id.add_tv_carbrand:
			// Brands are loaded from the server only once; after that the dialog is built on first
			// use and simply reshown later.
			if(brands.size()>0){
				if(dialog==null)
					showBrandsDialog();
				else
					dialog.show();
			}else{
				getbrands();
			}
		
			break;
		case R.id.add_tv_shangpaitime:
			showTimePaker(add_tv_shangpaitime);
			break;
		case R.id.add_tv_factorytime:
			showTimePaker(add_tv_factorytime);
			break;
		case R.id.add_tv_carcolor:
			// The first tap only fills the colour list and shows nothing; the list appears on a
			// later tap.
			if(colors.size()>0){
				if(popuColors!=null){
					popuColors.showAsDropDown(add_tv_carcolor);
					
				}else{
					intoPopuWindows(popuColors, add_tv_carcolor, colors);
				}
				
			}else{
			getColor();
				}
			
			
			
			break;
		

		case R.id.add_tv_carnexttime:
			showTimePaker(add_tv_carnexttime);
			break;
		case R.id.add_tv_nextyeartime:
			showTimePaker(add_tv_nextyeartime);
			break;
		case R.id.add_tv_nextinsurancetime:
			showTimePaker(add_tv_nextinsurancetime);
			break;
		case R.id.add_tv_choicestore:
			Intent storechoiceintent=new Intent(this, StoreChoiceActivity.class);
			startActivityForResult(storechoiceintent, 2);
			break;
		case R.id.add_bt_baocun:
			// Add mode needs a store and a plate number before anything is sent; a picked photo is
			// uploaded first, and uploadPicture then posts the car.
			if(isadd){
				if(!TextUtils.isEmpty(storeid)){
				if(!TextUtils.isEmpty(add_et_carnumber.getText().toString())){
					if(imagemobile!=null){
				    uploadPicture(imagemobile.getBitmap());
					}
					else
						upLoadData("http://service.example/shop/addcar");
					
					}
				else{
					 ToastToThing.toastToSome(getApplicationContext(), "请填写车牌号");
				
				}
				} else
					 ToastToThing.toastToSome(getApplicationContext(), "请选择门店");
			
			}else{
				// Edit mode sends no validation messages; with a photo it uploads first, otherwise
				// it updates in place or moves the car to the new store.
				if(imagemobile!=null){
					  uploadPicture(imagemobile.getBitmap());
				
				}	else
					if (olderStoreId.equals(storeid))
					upLoadData("http://service.example/shop/setcar");
					else {
						// The store changed, so the car is removed from the old store first and
						// then added again under the new one.
						deteleCar();
					}
			}
			
		break;
		default:
			break;
		}
	}
	/**
	 * 删除门店中的车辆
	 */
	private void deteleCar() {
		// Targets olderStoreId and the car's original plate, not the edited form values.
		AbRequestParams params=new AbRequestParams();
		params.put("userid", MyApplication.loginPhoneNum);
		params.put("storeid", olderStoreId);
		params.put("plateNumber", moblie.getPlateNumber());
		Request.Post("http://service.example/shop/delstorecar", params, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
			// The add only runs after the delete reports success, so the two requests never
			// overlap.
			upLoadData("http://service.example/shop/addcar");
			}
		});
		
		
		
	}
	/**
	 * 显示品牌选择的dialog
	 */
	private void showBrandsDialog() {
		// Builds the brand dialog from brands, which must already be filled and sorted by
		// filledData.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_addcar_brands, null);
		dialog = new InputDialog(
				getActivity(), view, R.style.MyDialogStyleBottom);
		dialog.setGravity(Gravity.CENTER, 0.7f, 0.7f);
		dialog_brands_stickyList=(StickyListHeadersListView) view.findViewById(R.id.dialog_brands_stickyList);
		dialog_brands_letter_ls=(MyLetterListView)view.findViewById(R.id.dialog_brands_letter_ls);
		final TextView dialog_brands_letter_tv=(TextView)view. findViewById(R.id.dialog_brands_letter_tv);
		
		mAdapter=new CityLetterSortAdapter(this, brands);
		
		dialog_brands_letter_ls.setTextView(dialog_brands_letter_tv);
		dialog_brands_stickyList.setAdapter(mAdapter);
		dialog_brands_stickyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is used directly as an index into brands, the same list the adapter was
				// given.
				add_tv_carbrand.setText(brands.get(arg2).getName());
				dialog.dismiss();
			}
		});
		dialog_brands_letter_ls.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
			
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps the list to the first position the adapter reports for the touched letter.
				int jumpPos = mAdapter.getPositionForSection(s.charAt(0));
				dialog_brands_stickyList.setSelection(jumpPos);
			}
		});
		dialog.show();
	}
	/**
	 * Appends the server's brands, derives their sort letters, sorts them, and opens the dialog; a
	 * null parse result leaves the list empty, so the next tap tries again.
	 */
	public void getbrands() {
		Request.Post("http://service.example/shop/getBrands",null,new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				Log.e(NearbyFragment.class.toString(), "getScores" + jsonString);
				List<BrandsMoblie> arrays=gson.fromJson(jsonString, new TypeToken<List<BrandsMoblie>>() {}.getType());
					if(arrays != null){
						brands.addAll(arrays);
						filledData(brands);
						showBrandsDialog();
				
				
					}
			}
		});
	}
	
	 /**
	  * Sets each brand's pinyin and sort letter in place, then orders the list by that letter.
	  */
	 private void filledData(List<BrandsMoblie> date){  
		 CharacterParser mCharacterParser = CharacterParser.getInstance();
			int n=date.size();
			for(int i=0;i<n;i++){  
				 BrandsMoblie sortModel=date.get(i);
			     String pinyin = mCharacterParser.getSelling(sortModel.getName());  
			     sortModel.setPinyin(pinyin);
			     // Upper-cases the first pinyin character, so a brand whose pinyin starts with "b"
			     // gets the letter "B".
			     String sortString = pinyin.substring(0, 1).toUpperCase();
					
					// Any first character outside A to Z is grouped under "#".
					if(sortString.matches("[A-Z]")){
						sortModel.setSortletter(sortString.toUpperCase());
					}else {
						sortModel.setSortletter("#");
					}
				
				date.set(i, sortModel);
			 }
			 
			 // 按首字母冒泡排序
			 int i,j;
				BrandsMoblie a;
			// Bubble sort on the sort letter only. Swapping happens only when the left item is
			// strictly greater, so brands with the same letter keep their server order. "#" sorts
			// before "A".
			for(i=0;i<date.size()-1;i++){
				for (j=1;j<date.size()-i;j++){ 
					
					if(date.get(j-1).getSortletter().compareToIgnoreCase(date.get(j).getSortletter())>0){
						a=date.get(j-1);
						date.set(j-1, date.get(j));
						date.set(j, a);
					}
				}

			}
			
	 }
	 /**
	  * 获取颜色数据
	  */
	 public void getColor() {
		 	// Fills the fixed colour list locally, without a request and without showing anything.
		 	colors.add(new BrandsMoblie("白色"));
			colors.add(new BrandsMoblie("红色"));
			colors.add(new BrandsMoblie("绿色"));
			colors.add(new BrandsMoblie("蓝色"));
			colors.add(new BrandsMoblie("牡丹红"));
			colors.add(new BrandsMoblie("青色"));
			colors.add(new BrandsMoblie("黄色"));
			colors.add(new BrandsMoblie("黑色"));
			colors.add(new BrandsMoblie("蓝紫色"));
			colors.add(new BrandsMoblie("黄铜色"));
			colors.add(new BrandsMoblie("亮金色"));
			colors.add(new BrandsMoblie("深绿"));
			colors.add(new BrandsMoblie("深橄榄绿"));
			colors.add(new BrandsMoblie("中海蓝色"));
			colors.add(new BrandsMoblie("橙色"));
			colors.add(new BrandsMoblie("浅木色"));
	 }
	 /**
	  * Opens a date picker set to today and writes the chosen date into the given field.
	  */
	 private void showTimePaker(final TextView textView) {
		 final  Calendar calendar=Calendar.getInstance();
		 dateDialog = new DatePickerDialog(this,R.style.AppTheme_Dialog, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The month index is zero-based, hence the +1; month index 2 and day 5 give
				// "-3-5", with no zero padding.
				textView.setText(new StringBuilder().append(year).append("-").append((monthOfYear +1) ).append("-").append(dayOfMonth) );
				
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)    
				);  
		dateDialog.show();  
	 	} 
	 /**处理选择图片和选择门店的结果*/
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A null data means the picker was left without a result, and the current picture or
		 // store is kept.
		 switch (requestCode) {
		 case 1:
			 if (data != null) {
				 // Keeps the picked picture so that a save uploads it and a successful post
				 // deletes its file.
				 imagemobile=PicturePathUtil.getPicturePath(AddCar.this, data);
				 add_iv_photo.setImageBitmap(BitmapImage.toRoundBitmap(imagemobile.getBitmap()));
				 
			 }
			 break;
		 case 2:
			 if (data != null) {
				// The store picker returns its store under the "nearby" key; its id becomes the
				// store used by the next save.
				NearbyListMoblie moblie= (NearbyListMoblie) data.getSerializableExtra("nearby");
				add_tv_choicestore.setText(moblie.getTitle());
				storeid=moblie.getId();
			 }	 
			 break;
		
		 default:
			 break;
		 }
	 }
		/**
			 * 上传图片，成功后提交车辆信息
			 */

			private void uploadPicture(Bitmap bitmap) {
				
				// Sends the bitmap as Base64 with the user, store and plate, and chains the car
				// post onto the response.
				AbRequestParams params = new AbRequestParams();

				params.put("file", PicturePathUtil.bitmapToBase64(bitmap));
				params.put("type", "carsign");
				params.put("userid", MyApplication.loginPhoneNum);
				params.put("storeid", storeid);
				
				// Java always supports UTF-8, so the catch is not reached in practice; the plate
				// is URL-encoded before it is added.
				try {
					params.put("plate", URLEncoder.encode(add_et_carnumber.getText().toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				Request.Post("http://service.example/shop/uploadprictrue", params, new HttpListener() {
					@Override
					public void success(String jsonString, Gson gson) {
						try {
							JSONObject object=new JSONObject(jsonString);
							// The returned "url" replaces imageurl before the car is posted, so
							// the new picture is sent with it.
							imageurl=object.getString("url");
							// Same branching as the non-photo save: add mode or an unchanged store
							// posts directly, while a changed store deletes from the old one
							// first.
							if (isadd || olderStoreId.equals(storeid))
								upLoadData(isadd? "http://service.example/shop/addcar":"http://service.example/shop/setcar");	
							else
								deteleCar();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			
	 
	/**
	 * 插入popuwindow
	 * @param popuWindow    
	 * @param textView    要显示popuwindow的tv
	 * @param datas   数据
	 */
	private void intoPopuWindows(PopupWindow popuWindow,
   			final TextView textView,final List<BrandsMoblie> datas) {
   		
   		//创建视图
   		ListView listview=new ListView(getActivity());
   		// Builds a new list popup as wide as the field each time it is called.
   		listview.setBackgroundColor(getResources().getColor(R.color.gray_light));
   		listview.setDividerHeight(0);
   		listview.setCacheColorHint(Color.TRANSPARENT);
   		//导入adp数据
   		BrandsAdp nearbyPopuAdp = new BrandsAdp(datas, getActivity());
   		//设置popu属性
   		PopupWindow pop = new PopupWindow(listview, textView.getWidth(),LayoutParams.WRAP_CONTENT,true);
   		listview.setAdapter(nearbyPopuAdp);
   		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_down_drawable_false));
   		pop.showAsDropDown(textView, 0, 0);
   		// Outside touches and the touch interceptor both dismiss the popup.
   		pop.setOutsideTouchable(true);
   		pop.setTouchInterceptor(new PopuTouchListener(pop));
   		listview.setOnItemClickListener(new PopuItemClickListener(textView, datas, pop));
   		
	}
        /**
         * Dismisses its popup when a touch lands outside it.
         */
        private class PopuTouchListener implements View.OnTouchListener{
    	   PopupWindow popu;
    	   public PopuTouchListener(PopupWindow pop) {
   		this.popu=pop;
   			}
   			@Override
   			 public boolean onTouch(View v, MotionEvent event) { 
   				 // 如果触摸位置在窗口外面则销毁 
   				if(event.getAction()==MotionEvent.ACTION_OUTSIDE){   
   				  popu.dismiss(); 
   				 } 
   				// Returning false lets the touch continue to normal handling.
   				return false; 
   			 } 
   		}

		/**
		 * Copies the picked item's name into the field and closes the popup.
		 */
		private class PopuItemClickListener implements AdapterView.OnItemClickListener {

			TextView textView;
			List<BrandsMoblie> datas;
			PopupWindow popupWindow;
			public PopuItemClickListener(TextView textView,
					List<BrandsMoblie> datas,PopupWindow popupWindow) {
				this.textView=textView;
				this.datas=datas;
				this.popupWindow=popupWindow;
			}
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				textView.setText(datas.get(arg2).getName());
				// Stores the item's id as a Long tag on the field; upLoadData sends only the text.
				textView.setTag(Long.valueOf(datas.get(arg2).getId()));
				dismissPopWindow(popupWindow);
				
			}

		}
	/**
	 * Returns this activity as the Context for inflaters, dialogs and adapters.
	 */
	private Context getActivity() {
		return this;
	}
	/**
	 * Does nothing when the popup is null or already hidden.
	 */
	public void dismissPopWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
