/*
 * Lets the user share the app's QR code page. Tapping the button inflates a bottom-style dialog
 * with two share targets; ShareSDK is initialised there before either target calls getPlatform,
 * and dismissing the dialog finishes the activity. Both share routines attach a shareListener,
 * which shows a toast with the outcome and, on success, awards points for each configured points
 * rule whose action mentions sharing. Two static helpers convert a MediaStore image URI to a file
 * path and a Drawable to a Bitmap.
 */
package com.obvivio.modular.mine.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ab.activity.AbActivity;
import com.obvivio.app.MyApplication;
import com.obvivio.app.PointsconfigMoblie;
import com.obvivio.meijiarun.R;
import com.obvivio.tool.IntegralUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.InputDialog;
import com.obvivio.view.TitleFragment;

import java.util.HashMap;

public class SharecodeAcitivty extends AbActivity {

	Button sharecode_toshare;
	InputDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acitivty_sharecode);

		sharecode_toshare = (Button) findViewById(R.id.sharecode_toshare);
		sharecode_toshare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toShare();
			}
		});

		intoTitle();
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("分享二维码");
	}

	private void toShare() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_share,
				null);
		dialog = new InputDialog(this, view, R.style.MyDialogStyleBottom);

		ShareSDK.initSDK(this);
		LinearLayout share_btn_weixinf = (LinearLayout) view
				.findViewById(R.id.share_btn_weixinf);
		LinearLayout share_btn_QQkong = (LinearLayout) view
				.findViewById(R.id.share_btn_QQkong);
		
		share_btn_weixinf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareWeixin();
			}
		});
		share_btn_QQkong.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareqq();
			}
		});
		
		dialog.show();
		// The dismiss listener fires however the dialog is closed, so any close ends this screen.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				SharecodeAcitivty.this.finish();
			}
		});
		
	}

	/**
	 * Sends the bundled logo as bitmap data plus the page link to WeChat Moments.
	 */
	private void shareWeixin() {

		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(4);
		sp.setTitle("示例品牌");
		sp.setText("示例品牌");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.meijiarun);
		sp.setImageData(bitmap);
		sp.setUrl("http://share.example/AppQrCode.html");
		Platform qzone = ShareSDK.getPlatform(WechatMoments.NAME);
		qzone.setPlatformActionListener(new shareListener());
		qzone.share(sp);
	}

	/**
	 * The QQ share uses a remote image URL and a title link instead of image bytes.
	 */
	private void shareqq() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("示例品牌");
		sp.setText("示例品牌");
		sp.setImageUrl("http://img.example/share.jpg");
		sp.setTitleUrl("http://share.example/AppQrCode.html");
		Platform qzone = ShareSDK.getPlatform(QQ.NAME);
		qzone.setPlatformActionListener(new shareListener());
		qzone.share(sp);
	}

	private class shareListener implements PlatformActionListener {

		@Override
		public void onCancel(Platform platform, int action) {
			ToastToThing.toastToSome(getApplicationContext(),"分享取消");
		}

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> res) {
			ToastToThing.toastToSome(getApplicationContext(),"分享成功");
			// Every matching rule awards its points, so two rules that mention sharing award
			// twice; the phone number and store id come from static application state.
			for (PointsconfigMoblie pointsconfigmoblie : MyApplication.pointsConfigMoblies) {
				if (pointsconfigmoblie.getAction().indexOf("分享") > -1) {
					IntegralUtil.addUserPoint(MyApplication.loginPhoneNum,
							MyApplication.storeid, pointsconfigmoblie.getId(),
							pointsconfigmoblie.getAction(),
							pointsconfigmoblie.getPoints());
				}
			}
		}

		@Override
		public void onError(Platform platform, int action, Throwable e) {
			ToastToThing.toastToSome(getApplicationContext(),"分享失败");
		}
	}

	/**
	 * 根据图片的URI获取图片的绝对路径
	 * 
	 * @param context
	 * @param uri
	 * @return 图片的绝对路径
	 */
	protected static String getAbsoluteImagePath(Context context, Uri uri) {
		// Reads the DATA column of the first row, so the query must return a cursor with at least
		// one row.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Intrinsic width and height must be positive because createBitmap rejects zero or negative
	 * sizes; a drawable with no intrinsic size reports -1 for both.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth(); // 取drawable的长宽
		int height = drawable.getIntrinsicHeight();
		// Drawables that are not opaque need the alpha channel of ARGB_8888; opaque ones use
		// 16-bit RGB_565 at half the memory.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565; // 取drawable的颜色格式
		Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应bitmap
		Canvas canvas = new Canvas(bitmap); // 建立对应bitmap的画布
		// Bounds are set to the full bitmap so draw fills it rather than using whatever bounds the
		// drawable already had.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas); // 把drawable内容画到画布中
		return bitmap;
	}

}
