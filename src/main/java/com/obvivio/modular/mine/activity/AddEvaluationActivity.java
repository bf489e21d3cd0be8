/*
 * Collects a star rating, text and up to three photos for an order, uploads the photos one at a
 * time, then posts the evaluation and offers to share the link the server returns. The picture
 * list is also the grid's data, and it ends with a placeholder tile whose path is empty until a
 * third real photo replaces it. Submit starts a chain of upload callbacks that step through that
 * list with thiswhere and ends in addEvaluate. When addEvaluate succeeds it opens a share dialog,
 * and closing that dialog finishes the activity. A completed share also awards points.
 */
package com.obvivio.modular.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ab.http.AbRequestParams;
import com.obvivio.app.MyApplication;
import com.obvivio.app.PointsconfigMoblie;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.mine.adp.GridViewAdp;
import com.obvivio.othermoble.SelectPicturesMobile;
import com.obvivio.tool.IntegralUtil;
import com.obvivio.tool.PicturePathUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.InputDialog;
import com.obvivio.view.SelectPicPopupWindow;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEvaluationActivity extends FragmentActivity {
	/**
	 * Grid adapter bound to picturelist, so the list is changed first and notifyDataSetChanged is
	 * called after.
	 */
	GridViewAdp adp;
	/**
	 * Photos in grid order; an entry with an empty image path is the add-photo placeholder, which
	 * submit, upload and sharing use to tell real photos apart.
	 */
	List<SelectPicturesMobile> picturelist;
	
	GridView addevaluat_gv_image;//图片列表
	
	RatingBar rb_addevaluate_star;//评价星星条
	EditText et_addevaluate;//评价内容
	Button addevaluat_btn_submit;
	
	/**
	 * Kept as a field so shareListener can dismiss it after any share outcome, which in turn
	 * finishes the activity.
	 */
	InputDialog dialog;//分享对话框
	
	/**
	 * Set by the grid click and read back in onActivityResult to decide between appending a photo
	 * and replacing one.
	 */
	int nowposition;//点击那一个项目位置
			
	/**
	 * Zero means no rating chosen yet, which blocks submission.
	 */
	int starNum=0;//最后提交给服务器 评分的数值
    private static final int MAX_PRICTURENUM = 3;//最多选择照片数量    
    /**
     * Index of the photo being uploaded; the upload callbacks advance it and reset it to 0 on
     * failure.
     */
    private int thiswhere;
    /**
     * Intent extra keys: the store id is used only when awarding points, the id is sent as the
     * order id.
     */
    public static final String STOREID_STRING = "storeid";
    public static final String ID_STRING = "id";

	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addevaluate);
		
		intoView();
		intoTitle();
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);// 左侧返回按钮
		title_fragment.setTitleText("评价");
	}

	private void intoView() {
		picturelist = new ArrayList<SelectPicturesMobile>();
		
		adp = new GridViewAdp(picturelist, this);
		// The placeholder gets an empty path and a bundled drawable, so it shows as the add tile
		// without counting as a photo.
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.shi);
		picturelist.add(new SelectPicturesMobile("", bitmap, null));
		addevaluat_gv_image = (GridView) findViewById(R.id.addevaluat_gv_image);
		addevaluat_gv_image.setAdapter(adp);

		rb_addevaluate_star = (RatingBar) findViewById(R.id.rb_addevaluate_star);
		et_addevaluate = (EditText) findViewById(R.id.et_addevaluate);
		addevaluat_btn_submit = (Button) findViewById(R.id.addevaluat_btn_submit);
		addevaluat_gv_image = (GridView) findViewById(R.id.addevaluat_gv_image);
		
		//监听 编辑了多少文字
		et_addevaluate.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int leftnum = et_addevaluate.toString().length();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		//监听 评价星星条
		rb_addevaluate_star.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// Casting truncates, so a rating below one star becomes 0 and is rejected on
				// submit; e.g. 3.5 becomes 3.
				starNum = (int)ratingBar.getRating();
				//提交给服务器的数值
			}
		});
		//提交按钮
		addevaluat_btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Submission needs non-empty text and a non-zero rating; otherwise a toast asks
				// for the missing part and nothing is sent.
				if(!TextUtils.isEmpty(et_addevaluate.getText().toString())){
					if(starNum != 0){
						// 第一项为添加按钮占位图时没有可上传的照片
						if(picturelist.size()!=0 && !TextUtils.isEmpty(picturelist.get(0).getImagePath())){
							// Upload always starts from the first photo, and the success callback
							// in uploadPicture walks forward from there.
							thiswhere = 0;
							uploadPicture();
						}
						else{
							addEvaluate();
						}
					}
					else{
						ToastToThing.toastToSome(AddEvaluationActivity.this, "请选择评分");
					}
				}
				else{
					ToastToThing.toastToSome(AddEvaluationActivity.this, "请填写评价内容");
				}
			}
		});	
		
		//点击上传图片按钮
		addevaluat_gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Remembered because the picker result arrives later in onActivityResult with no
				// position of its own.
				nowposition = position;
				Intent intent = new Intent(AddEvaluationActivity.this, SelectPicPopupWindow.class);
				startActivityForResult(intent, 1);			
			}
		});

	}
	/**
	 * 获取照片路径
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on the result code the picker returns, not on the request code 1 used to
		// start it.
		switch (resultCode) {

		case 1:
			SelectPicturesMobile mobile = PicturePathUtil.getPicturePath(
					AddEvaluationActivity.this, data);
			// Clicking the last cell adds a photo; clicking any earlier cell replaces the photo in
			// that cell.
			if (nowposition == picturelist.size() - 1) {// 如果选择的是最后一个格子
				// 判断图片张数
				if (picturelist.size() < MAX_PRICTURENUM) {
					// Insert before the placeholder so it stays last; e.g. [placeholder] becomes
					// [photo, placeholder].
					picturelist.add(picturelist.size() - 1, mobile);
					adp.notifyDataSetChanged();
				}
				else if(picturelist.size()==MAX_PRICTURENUM){
					picturelist.add(picturelist.size() - 1, mobile);
					picturelist.remove(picturelist.size() - 1);
					adp.notifyDataSetChanged();
				}
			} else {
				picturelist.set(nowposition, mobile);
				adp.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 *  上传照片
	 */
	private void uploadPicture(){
		AbRequestParams params = new AbRequestParams();
		// Sends the bitmap, not the path, base64-encoded together with the order id and user.
		Bitmap bitmap = picturelist.get(thiswhere).getBitmap();
		String base = PicturePathUtil.bitmapToBase64(bitmap);
		params.put("file", base);
		params.put("orderid", getIntent().getStringExtra(ID_STRING)+"");
		params.put("userid", MyApplication.loginPhoneNum);
		Request.Post("http://shop.example/app/upLoadEvaluateImg", params, new HttpListener() {
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				super.onFailure(statusCode, content, error);
				// On failure the chain stops here without posting the evaluation, and the next
				// submit restarts from photo 0.
				thiswhere=0;
			}
			@Override
			public void onStatusFailure(String message) {
				super.onStatusFailure(message);
				thiswhere=0;
			}
			@Override
			public void success(String jsonString, Gson gson) {
				Log.i("success", "success--thiswhere"+thiswhere);
				// Advance while a later cell exists, and stop at the placeholder or the end. E.g.
				// [p1, p2, placeholder]: after p1 thiswhere becomes 1 and p2 uploads. After p2 it
				// becomes 2, the placeholder, so addEvaluate runs. With three photos, after the
				// third the index is 2, equal to size-1, so addEvaluate runs.
				if(thiswhere<picturelist.size()-1){
					thiswhere++;
					if(!TextUtils.isEmpty(picturelist.get(thiswhere).getImagePath())){
						uploadPicture();
					}
					else{
						addEvaluate();
					}
				}
				else{
					addEvaluate();
				}
			}
		});
	}
	/**
	 *  添加评价
	 */
	private void addEvaluate(){
		AbRequestParams params = new AbRequestParams();
		params.put("userid",MyApplication.loginPhoneNum);
		// Appending an empty string turns a missing extra into the text null rather than a null
		// parameter.
		params.put("orderId",getIntent().getStringExtra(ID_STRING)+"");
		params.put("level",starNum);
		params.put("content",et_addevaluate.getText().toString());
		Request.Post("http://shop.example/app/addevaluate", params, new HttpListener() {
			@Override
			public void success(String jsonString, Gson gson) {
				try {
					JSONObject json = new JSONObject(jsonString);
					// The share dialog opens only if the response has a url field; otherwise the
					// exception is printed and the activity stays open.
					toShare(json.getString("url"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	private void toShare(final String url){
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.dialog_share, null);
		dialog = new InputDialog(this, contentView, R.style.MyDialogStyleBottom);
		// ShareSDK is initialised here, before either share button can be pressed.
		ShareSDK.initSDK(this);
		LinearLayout share_btn_weixinf = (LinearLayout) contentView.findViewById(R.id.share_btn_weixinf);
		LinearLayout share_btn_QQkong = (LinearLayout) contentView.findViewById(R.id.share_btn_QQkong);
		//微信朋友圈分享
		share_btn_weixinf.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareWeixin(url);
			}
		});
		//QQ分享
		share_btn_QQkong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shareqq(url);
				
			}
		});
		dialog.show();
		// Any dismissal, including the one each share callback makes, finishes the activity.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish();
			}
		});
	}
	private void shareWeixin(String url){
		Platform.ShareParams sp = new Platform.ShareParams();  
		  sp.setShareType(4);
		  sp.setTitle("优车坊");
		  sp.setText("评价");
		// Uses the first photo's bitmap only when it is a real photo; for the placeholder, whose
		// path is empty, the bundled image is used instead.
		if(picturelist.size() > 0 && !TextUtils.isEmpty(picturelist.get(0).getImagePath())){
			sp.setImageData(picturelist.get(0).getBitmap());  
		}
		else{
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.meijiarun);
			sp.setImageData(bitmap);  
		}
		sp.setUrl(url);  
	  
		  Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
		  qzone.setPlatformActionListener(new shareListener());
		  qzone.share(sp);
	}
	private void shareqq(String url){
		Platform.ShareParams sp = new Platform.ShareParams();  
	  sp.setTitle("优车坊");  
	  sp.setTitleUrl(url); // 标题的超链接  
	  sp.setText("评价");  
	// The QQ share takes the first photo by local path instead of bitmap, falling back to a fixed
	// remote image.
	if(picturelist.size() > 0 && !TextUtils.isEmpty(picturelist.get(0).getImagePath())){
		sp.setImagePath(picturelist.get(0).getImagePath());
	}
	else{
		sp.setImageUrl("http://pic.875.cn/myupload/2015-03-26/1338208599.jpg");  
	}
	  
	  Platform qzone = ShareSDK.getPlatform(QQ.NAME);
	  qzone.setPlatformActionListener(new shareListener());
	  qzone.share(sp);
	}
	/**
	 * Used by both share buttons; every outcome shows a toast and dismisses the dialog, which
	 * finishes the activity.
	 */
	private class shareListener implements PlatformActionListener{
		
		@Override
		public void onCancel(Platform platform, int action) {
			ToastToThing.toastToSome(getApplicationContext(), "分享取消");
			dialog.dismiss();
		}

		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
			ToastToThing.toastToSome(getApplicationContext(), "分享成功");
			/**
			 * 上传积分
			 */
			//遍历积分配置
			for(PointsconfigMoblie pointsconfigmoblie : MyApplication.pointsConfigMoblies){
				// Awards points once for each points configuration whose action text contains 评论,
				// using the store id extra.
				if(pointsconfigmoblie.getAction().indexOf("评论")>-1){
					IntegralUtil.addUserPoint(MyApplication.loginPhoneNum, getIntent().getStringExtra(STOREID_STRING), 
							 pointsconfigmoblie.getId(), pointsconfigmoblie.getAction(), pointsconfigmoblie.getPoints());
				}
			}
			dialog.dismiss();	
		}

		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			ToastToThing.toastToSome(getApplicationContext(), "分享失败");
			dialog.dismiss();
		}
		
	}

}
