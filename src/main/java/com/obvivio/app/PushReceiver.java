/*
 * Handles broadcasts from the push SDK, choosing the action by the command code stored in the
 * intent extras.
 */
package com.obvivio.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvivio.view.DialogActivity;
import com.igexin.sdk.PushConsts;

/**
 * 个推广播：记下clientid（登录、绑定时上传），透传的文字用DialogActivity显示
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt(PushConsts.CMD_ACTION)) {
		case PushConsts.GET_CLIENTID:
			// The id is kept both in memory and in preferences, so MyApplication.onCreate restores
			// it on the next start.
			MyApplication.cId = bundle.getString("clientid");
			MyApplication.preferenceUtil.setCID(MyApplication.cId);
			break;
		case PushConsts.GET_MSG_DATA:
			Intent dialog = new Intent(context, DialogActivity.class);
			// The payload bytes become the dialog text, decoded with the platform's default
			// charset.
			dialog.putExtra(DialogActivity.MSG_STRING, new String(bundle.getByteArray("payload")));
			// NEW_TASK is required to start an activity from a receiver, whose context is not an
			// activity.
			dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialog);
			break;
		}
	}
}
