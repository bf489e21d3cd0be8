/*
 * An activity with camera, gallery and cancel buttons. Camera or gallery starts the matching
 * system activity with request code 1. A successful answer with data is passed back to this
 * screen's caller as result code 1 with the same Intent, and the screen then finishes.
 */
package com.obvivio.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.obvivio.meijiarun.R;

/**
 * 选择图片：拍照或从相册选择，选中后把返回的Intent以结果码1交给调用者
 * （PicturePathUtil.getPicturePath读取其中的图片Uri或"data"缩略图）
 */
public class SelectPicPopupWindow extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectpic);
		findViewById(R.id.selectpic_btn_camera).setOnClickListener(this);
		findViewById(R.id.selectpic_btn_gallery).setOnClickListener(this);
		findViewById(R.id.selectpic_btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectpic_btn_camera:
			// No output URI is passed, so the camera app returns at most a thumbnail in the "data"
			// extra.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 1);
			break;
		case R.id.selectpic_btn_gallery:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
			break;
		// Cancel, or any other clicked view, closes the screen without a result.
		default:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On cancel or a missing Intent no result is set, so the caller receives RESULT_CANCELED.
		if (resultCode == RESULT_OK && data != null) {
			setResult(1, data);
		}
		// Finishes in every case, so each pick or cancel ends the screen.
		finish();
	}
}
