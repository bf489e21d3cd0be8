/*
 * Downloads a file over HTTP while showing progress in a system notification, then opens the
 * Android package installer on the result. downLoad posts notification 0 at 0% and hands the
 * NotificationManager and its builder to the listener. The listener's onProgress and onSuccess
 * change that same builder and repost under id 0, so each update replaces the previous
 * notification. On success the file becomes the notification's tap action and is also launched for
 * install at once.
 */
package com.obvivio.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.ab.http.AbFileHttpResponseListener;
import com.ab.http.AbHttpUtil;
import com.obvivio.meijiarun.R;

import java.io.File;

public class DownLoadUtil {

	@SuppressWarnings("deprecation")
	public static void downLoad(final Context context, String URL) {
		final NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context);
		mBuilder.setSmallIcon(R.drawable.meijiarun);
		mBuilder.setContentTitle("示例商城");
		// 开始下载的通知。
		mBuilder.setContentText("下载进度");
		// Determinate bar with max 100 for the first post; later progress updates replace max and
		// value with raw byte counts.
		mBuilder.setProgress(100, 0, false);
		Notification notification = mBuilder.build();
		// FLAG_AUTO_CANCEL lets a tap on this first notification dismiss it.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		nm.notify(0, notification);
		// The listener gets nm and the same builder, so every callback rewrites notification 0
		// rather than adding a new one.
		AbHttpUtil.getInstance(context).get(URL, null,
				new DownFileHttpResponseListener(context, nm, mBuilder));
	}

	/**
	 * 下载的回调
	 */
	private static class DownFileHttpResponseListener extends
			AbFileHttpResponseListener {
		/**
		 * Held from downLoad so the callbacks can keep updating the one notification it created.
		 */
		Context context;
		NotificationManager nm;
		NotificationCompat.Builder mBuilder;
		/**
		 * 最近一次下载的进度
		 */
		long Progress;

		public DownFileHttpResponseListener(Context context,
				NotificationManager nm, NotificationCompat.Builder mBuilder) {
			this.context = context;
			this.nm = nm;
			this.mBuilder = mBuilder;
		}

		@Override
		public void onStart() {
			Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
		}

		// 完成后调用，失败，成功，都要调用
		@Override
		public void onFinish() {
		}

		// 下载成功后的回调
		@Override
		public void onSuccess(int statusCode, File file) {
			// Fills the bar, makes a tap on the notification open the installer for the file, and
			// also starts the installer directly.
			super.onSuccess(statusCode, file);
			Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 1, so a tap
			// opens this download's file.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 1,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setProgress(100, 100, false);
			mBuilder.setContentText("下载完成");
			nm.notify(0, mBuilder.build());
			// installAPK sets FLAG_ACTIVITY_NEW_TASK, which starting an activity from an
			// application context requires.
			installAPK(context.getApplicationContext(), file);
		}

		// 下载失败的回调
		@Override
		public void onFailure(int statusCode, String content,
				Throwable error) {
			// Only a toast; the notification keeps its last progress.
			Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
		}

		// 进度条
		@Override
		public void onProgress(long bytesWritten, long totalSize) {
			super.onProgress(bytesWritten, totalSize);
			// Progress keeps the last whole percent, so the notification is reposted only when the
			// percent changes; 100 is skipped because onSuccess posts the finished state. Example:
			// 512 of 2048 bytes gives 25 and posts; 520 bytes still gives 25 and is skipped.
			if (Progress != bytesWritten * 100 / totalSize
					&& 100 != bytesWritten * 100 / totalSize) {
				Progress = bytesWritten * 100 / totalSize;
				// The bar uses byte counts cast to int while the text shows the percent.
				mBuilder.setProgress((int) totalSize, (int) bytesWritten, false);
				mBuilder.setContentText("下载进度" + bytesWritten * 100 / totalSize
						+ "%");
				nm.notify(0, mBuilder.build());
			}
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param context
	 * @param file
	 */
	private static void installAPK(Context context, File file) {
		// Same ACTION_VIEW intent as the notification tap; the package-archive MIME type with a
		// file Uri routes it to the system installer.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
