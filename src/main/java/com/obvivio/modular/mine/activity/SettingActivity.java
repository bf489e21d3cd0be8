/*
 * Runs the settings screen: onClick routes each tapped row to one action, namely clearing caches,
 * picking a notification sound from a drop-down list, checking the server for a newer version, or
 * logging out. bindView runs after the layout is set, registers the rows and fills in the saved
 * sound name, the combined cache size and the installed version name. That name, kept in
 * oldversion, is what updata compares with the server reply, which it stores in moblie for
 * showDialog. A chosen sound goes to static application state and preferences, and its preview
 * SoundPool lives until onDestroy.
 */
package com.obvivio.modular.mine.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbRequestParams;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.obvivio.app.MyApplication;
import com.obvivio.httptools.HttpListener;
import com.obvivio.httptools.Request;
import com.obvivio.meijiarun.R;
import com.obvivio.modular.cityselect.AreaMobile;
import com.obvivio.modular.login.LoginActivity;
import com.obvivio.modular.mine.model.VersionMoblie;
import com.obvivio.modular.nearby.adp.NearbyPopuAdp;
import com.obvivio.tool.DownLoadUtil;
import com.obvivio.tool.ToastToThing;
import com.obvivio.view.TitleFragment;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends AbActivity implements View.OnClickListener {

	LinearLayout setting_ll_setsound, setting_ll_update, setting_ll_clear;
	TextView setting_tv_loginout, setting_tv_clear, setting_tv_sound,
			setting_tv_setsound, setting_tv_version;
	private PopupWindow popuSounds;
	private List<AreaMobile> sounds;

	/**
	 * Holds the current preview pool; showSound replaces it and onDestroy releases it.
	 */
	SoundPool player;
	/**
	 * Installed versionName, set in bindView and compared against the server version in updata.
	 */
	String oldversion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_setting);

		intoTitle();
		bindView();

	}

	private void bindView() {

		// Each entry pairs a display name and id with a raw sound resource; the item-click
		// listener reads entries back by list position, so this order is the order of the
		// drop-down rows.
		sounds = new ArrayList<AreaMobile>();
		sounds.add(new AreaMobile("一号声音", "1", R.raw.cheng));
		sounds.add(new AreaMobile("二号声音", "2", R.raw.eighteen));
		sounds.add(new AreaMobile("三号声音", "3", R.raw.five));
		sounds.add(new AreaMobile("四号声音", "4", R.raw.seven));
		sounds.add(new AreaMobile("五号声音", "5", R.raw.sixteen));
		sounds.add(new AreaMobile("六号声音", "6", R.raw.twelve));

		setting_tv_loginout = (TextView) findViewById(R.id.setting_tv_loginout);
		setting_tv_clear = (TextView) findViewById(R.id.setting_tv_clear);
		setting_ll_clear = (LinearLayout) findViewById(R.id.setting_ll_clear);
		setting_tv_sound = (TextView) findViewById(R.id.setting_tv_sound);
		setting_tv_setsound = (TextView) findViewById(R.id.setting_tv_setsound);
		setting_ll_setsound = (LinearLayout) findViewById(R.id.setting_ll_setsound);

		setting_tv_version = (TextView) findViewById(R.id.setting_tv_version);
		setting_ll_update = (LinearLayout) findViewById(R.id.setting_ll_update);

		setting_ll_setsound.setOnClickListener(this);
		setting_tv_loginout.setOnClickListener(this);
		setting_ll_update.setOnClickListener(this);
		setting_ll_clear.setOnClickListener(this);

		// Shows the sound name saved by the last selection.
		setting_tv_sound.setText(MyApplication.preferenceUtil.getSound());

		// The shown size is the sum of the image folder under the external cache dir and the app's
		// own folder on external storage; any failure, such as getExternalCacheDir returning null,
		// leaves the text as the layout set it.
		try {
			// 获取图片缓存大小
			double imgCache = getFolderSize(new File(getApplicationContext()
					.getExternalCacheDir().getPath() + "/image/"));
			// 获取应用文件夹缓存大小
			double databaseCache = getFolderSize(new File(
					Environment.getExternalStorageDirectory().getPath()
							+ File.separatorChar + "meijiarun"
							+ File.separatorChar));
			setting_tv_clear.setText(getFormatSize(imgCache + databaseCache));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the package lookup fails, oldversion stays null.
		PackageManager packageManager = getPackageManager();
		try {
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			oldversion = packInfo.versionName;
			setting_tv_version.setText(oldversion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取文件夹大小
	 * 
	 * @param file
	 *            File实例
	 * @return long
	 */
	public static long getFolderSize(java.io.File file) {

		long size = 0;
		// Recurses into subfolders and adds plain file lengths; if listFiles returns null for a
		// missing path, the exception is caught and the total so far, here 0, is returned.
		try {
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);

				} else {
					size = size + fileList[i].length();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	private void intoTitle() {
		TitleFragment title_fragment = (TitleFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_title);
		title_fragment.setLeftImage(R.drawable.back_frame);
		title_fragment.setTitleText("设置");
	}

	public void clear() {
		// The progress dialog stays up until the task listener's update removes it.
		AbDialogUtil.showProgressDialog(this, 0, "正在清空缓存...");
		AbTask task = AbTask.newInstance();
		AbTaskItem item = new AbTaskItem();
		// get does the clearing work and update reports it: it removes the dialog, shows a toast
		// and resets the size text.
		item.setListener(new AbTaskListener() {
			@Override
			public void update() {

				AbDialogUtil.removeDialog(SettingActivity.this);
				AbToastUtil.showToast(SettingActivity.this, "缓存已清空完成");
				// 改变布局文件
				try {
					setting_tv_clear.setText("0kb");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void get() {
				// 清空Image缓存
				ImageLoader.getInstance().getDiskCache().clear();
				// Both Universal Image Loader caches are emptied, then the app folder that
				// bindView also measured is deleted.
				ImageLoader.getInstance().getMemoryCache().clear();

				// 清空应用文件夹
				deleteAllFiles(new File(Environment
						.getExternalStorageDirectory().getPath()
						+ File.separatorChar + "meijiarun" + File.separatorChar));
			}
		});

		task.execute(item);

	}

	// 删除文件夹
	private void deleteAllFiles(File root) {
		// listFiles returns null for a missing path or a plain file, which is where the recursion
		// stops.
		File files[] = root.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) { // 判断是否为文件夹
					// Children go first because File.delete fails on a directory that is not
					// empty.
					deleteAllFiles(f); // 递归，在调用自身，相当于循环
					try {
						f.delete();
					} catch (Exception e) {
					}
				} else {
					if (f.exists()) { // 判断是否存在
						// For a plain file this call returns at once since listFiles gives null;
						// the file itself is then deleted.
						deleteAllFiles(f);
						try {
							f.delete();
						} catch (Exception e) {
						}
					}
				}

			}
		}
	}

	/**
	 * Sums the internal cache and, only when external storage is mounted, the external cache, then
	 * formats the total with getFormatSize.
	 */
	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	/**
	 * Divides by 1024 until the value is under 1 of the next unit, then rounds half-up to two
	 * decimals; for example 1536 bytes gives 1.5 KB, which is under 1 MB, so the result is
	 * "1.50KB", while anything under 1024 bytes gives "0K".
	 */
	public static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}

		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Going through Double.toString makes the BigDecimal start from the short decimal form
			// of the double, so rounding works on digits such as 1.5 rather than on the binary
			// expansion.
			BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
			return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "KB";
		}

		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
			return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "MB";
		}

		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
			return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
					.toPlainString() + "GB";
		}
		// Values of 1 TB or more fall through to here.
		BigDecimal result4 = new BigDecimal(teraBytes);
		return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
				+ "TB";
	}

	@Override
	public void onClick(View v) {

		// Dispatches by the id of the clicked view; the four views registered in bindView are the
		// ones that reach this method.
		switch (v.getId()) {
		case R.id.setting_ll_clear:

			clear();
			break;
		case R.id.setting_ll_setsound:
			// A stored popup is shown again; otherwise a new drop-down list is built and shown
			// under the sound label.
			if (popuSounds != null) {
				popuSounds.showAsDropDown(setting_tv_setsound);
			} else {
				intoPopuWindows(popuSounds, setting_tv_sound, sounds);
			}
			break;
		case R.id.setting_ll_update:
			updata();
			break;
		case R.id.setting_tv_loginout:
			logout();
			break;
		}

	}

	private VersionMoblie moblie;

	/**
	 * Posts the device type, parses the reply into moblie and compares versions as plain strings,
	 * so any difference from the installed name, for example "1.2" against "1.3", opens the update
	 * dialog.
	 */
	private void updata() {
		AbRequestParams params = new AbRequestParams();
		params.put("deviceType", "android");
		Request.Post("http://api.example/app/getAppVersion", params,
				new HttpListener(this) {
					@Override
					public void success(String jsonString, Gson gson) {
						moblie = gson.fromJson(jsonString, VersionMoblie.class);
						Log.e("updata", "updata" + oldversion);
						
						if (!oldversion.equals(moblie.getVersion())) {
							
							showDialog();
						} else {
							ToastToThing.toastToSome(SettingActivity.this, "您已经是最新版");
						}

					}
				});
	}

	/**
	 * Reads moblie, so it runs only after updata's success has filled it; the negative button
	 * starts the package download and the neutral button just closes the dialog.
	 */
	private void showDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("有新的版本出现");
		dialog.setMessage(moblie.getDescription());
		dialog.setNegativeButton("更新", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String url = "http://download.example/app.apk";
				DownLoadUtil.downLoad(SettingActivity.this, url);
			}
		});
		
		dialog.setNeutralButton("不更新", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
			}
		});
		dialog.show();
		
	}
	

	/**
	 * Applies a chosen row: it updates the label text and tag, stores the sound id in static state
	 * and preferences, plays a preview and closes the popup that owns the list.
	 */
	private class PopuItemClickListener implements AdapterView.OnItemClickListener {

		TextView textView;
		List<AreaMobile> datas;
		PopupWindow popupWindow;

		public PopuItemClickListener(TextView textView,
				List<AreaMobile> datas, PopupWindow popupWindow) {
			this.textView = textView;
			this.datas = datas;
			this.popupWindow = popupWindow;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			textView.setText(datas.get(position).getText());
			textView.setTag(datas.get(position).getId());
			// The getPid value is what showSound loads as a raw resource id, so the stored sound
			// id is that resource id.
			MyApplication.soundId = (int) datas.get(position).getPid();
			MyApplication.preferenceUtil
					.setSoundId((int) datas.get(position).getPid());
			MyApplication.preferenceUtil.setSound(textView.getText().toString());
			showSound((int) datas.get(position).getPid());
			dismissPopWindow(popupWindow);
		}

	}

	/**
	 * Closes the popup on a touch outside it; returning false in both cases leaves the event to
	 * the popup's own handling.
	 */
	private class PopuTouchListener implements View.OnTouchListener {
		PopupWindow popu;

		public PopuTouchListener(PopupWindow popu) {
			this.popu = popu;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				popu.dismiss();
				return false;
			}
			return false;

		}
	}

	/**
	 * Builds a focusable list popup as wide as the sound label, anchors it under that label, and
	 * wires outside touches and item clicks to the listeners above.
	 */
	private void intoPopuWindows(PopupWindow pop, TextView textView,
			List<AreaMobile> datas) {

		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(getResources()
				.getColor(R.color.gray_light));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		NearbyPopuAdp nearbyPopuAdp = new NearbyPopuAdp(datas, getActivity());
		PopupWindow pop1 = new PopupWindow(listView,
				setting_tv_setsound.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT,
				true);
		listView.setAdapter(nearbyPopuAdp);
		pop1.setBackgroundDrawable(
				getResources().getDrawable(R.drawable.tab_down_drawable_false));
		pop1.showAsDropDown(setting_tv_setsound, 0, 0);
		pop1.setOutsideTouchable(true);
		pop1.setTouchInterceptor(new PopuTouchListener(pop1));
		listView.setOnItemClickListener(new PopuItemClickListener(textView,
				datas, pop1));

	}

	/**
	 * The null and isShowing checks let this be called whatever state the popup is in.
	 */
	public void dismissPopWindow(PopupWindow popupWindow) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Clears the static login state and saved flags before opening the login screen; finish
	 * removes settings from the back stack so Back does not return to it.
	 */
	private void logout() {
		MyApplication.login = false;
		MyApplication.inforMoblie = null;
		MyApplication.loginPhoneNum = "";
		MyApplication.preferenceUtil.setLogin(false);
		MyApplication.preferenceUtil.setHasLogin(false);
		AbToastUtil.showToast(this, "退出成功");
		setting_tv_loginout.setVisibility(View.GONE);

		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Releasing the old pool first keeps at most one SoundPool alive; the new pool loads the raw
	 * resource and plays it once loading completes.
	 */
	public void showSound(int raw) {
		// 加载并播放所选提示音
		try {
			if (player != null)
				player.release();
			player = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
			player.load(getActivity(), raw, 1);
			player.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					// The play arguments are sample 1, full left and right volume, priority 0, no
					// loop and normal rate.
					player.play(1, 1, 1, 0, 0, 1);
				}
			});

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases the preview pool, if one was created.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (player != null)
			player.release();
	}

	/**
	 * Returns this activity as the Context for views, dialogs and sound loading.
	 */
	private Context getActivity() {
		return this;
	}

}
