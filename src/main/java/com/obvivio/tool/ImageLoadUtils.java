/*
 * Shows images in views through one shared Universal Image Loader instance. The static loader is
 * set the first time any instance is built, so display needs one constructed first; each display
 * overload encodes non-empty URLs through EncodeUtil before passing them on.
 */
package com.obvivio.tool;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.obvivio.app.MyApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageLoadUtils {
	// 图片加载类
	public static ImageLoader imageLoader;
	public ImageLoadUtils(Context context){
		if(imageLoader==null){
			imageLoader=ImageLoader.getInstance();
		}
	}
	public void display(ImageView imageview, String url) {		
		
		// Null or empty URLs skip encoding and go to the loader as they are.
		if(!TextUtils.isEmpty(url)){
			url=EncodeUtil.encode(url);
		}
		imageLoader.displayImage(url, imageview);
	}

	public void display(ImageView imageview, String url,DisplayImageOptions imageOptions) {
		
		if(!TextUtils.isEmpty(url)){
			url=EncodeUtil.encode(url);
		}
		imageLoader.displayImage(url, imageview,imageOptions);
	}

	public void display(ImageView imageview, String url, float round) {
		
		if(!TextUtils.isEmpty(url)){
			url=EncodeUtil.encode(url);
		}
		imageLoader.displayImage(url, imageview, MyApplication.roundImageOptions);
	}

}
