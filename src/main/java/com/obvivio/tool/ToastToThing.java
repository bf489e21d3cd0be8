package com.obvivio.tool;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts: either a given message or a fixed message saying the network connection
 * failed and asking the user to retry later.
 */
public class ToastToThing {
	public static void toastToSome(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void toastToNetworkError(Context context) {
		toastToSome(context, "网络连接失败，请稍后重试");
	}
}
