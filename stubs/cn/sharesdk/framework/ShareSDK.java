// Stand-in for ShareSDK (not the real library): sends nothing; every share completes through PlatformActionListener.onComplete.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform();
	}
}
