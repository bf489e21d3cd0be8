// Stand-in for ShareSDK (not the real library): sends nothing; every share completes through PlatformActionListener.onComplete,
// on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	private PlatformActionListener listener;

	public static class ShareParams {
		public void setShareType(int type) {
		}

		public void setTitle(String title) {
		}

		public void setText(String text) {
		}

		public void setImageData(Bitmap bitmap) {
		}

		public void setUrl(String url) {
		}

		public void setImageUrl(String url) {
		}

		public void setTitleUrl(String url) {
		}

		public void setImagePath(String path) {
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(Platform.this, 0, new HashMap<String, Object>());
			}
		});
	}
}
