// Stand-in for ShareSDK (not the real library): sends nothing; every share completes through PlatformActionListener.onComplete.
// The listener gets the shared parameters back as the result, on the main thread.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	private PlatformActionListener listener;

	public static class ShareParams {
		final HashMap<String, Object> map = new HashMap<String, Object>();

		public void setShareType(int type) {
			map.put("shareType", type);
		}

		public void setTitle(String title) {
			map.put("title", title);
		}

		public void setText(String text) {
			map.put("text", text);
		}

		public void setImageData(Bitmap bitmap) {
			map.put("imageData", bitmap);
		}

		public void setUrl(String url) {
			map.put("url", url);
		}

		public void setImageUrl(String url) {
			map.put("imageUrl", url);
		}

		public void setTitleUrl(String url) {
			map.put("titleUrl", url);
		}

		public void setImagePath(String path) {
			map.put("imagePath", path);
		}
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(final ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null) listener.onComplete(Platform.this, 0, new HashMap<String, Object>(params.map));
			}
		});
	}
}
