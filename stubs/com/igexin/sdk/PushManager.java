// Stand-in for the Getui push SDK (not the real library): initialize hands the app's receiver a client id made
// once for this install, as the SDK's client-id broadcast; it receives no pushes.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).apply();
		}
		context.sendBroadcast(new Intent("com.igexin.sdk.action.APPID").setPackage(context.getPackageName())
				.putExtra(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID).putExtra("clientid", cid));
	}
}
