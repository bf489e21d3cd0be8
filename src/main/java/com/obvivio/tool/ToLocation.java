/*
 * Starts a Baidu LocationClient in high-accuracy mode with address lookup. On the first fix it
 * stops the client, stores the coordinates and the province, city and district names in
 * MyApplication's static fields, and looks up their ids with MyDBHelper. It then calls the
 * completion listener, so setOnLocationComplete must be called before a fix arrives. start() only
 * restarts the client that location() created.
 */
package com.obvivio.tool;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obvivio.app.MyApplication;
import com.obvivio.modular.cityselect.MyDBHelper;

import java.util.List;

/**
 * 定位一次：记下当前经纬度、省市区名称及其在地区库中的id，然后回调
 */
public class ToLocation {

	public interface OnLocationComplete {
		void locationComplete(double latitude, double longitude);
	}

	private LocationClient client;
	private OnLocationComplete onLocationComplete;

	public void location(final Context context) {
		// Uses the application context, so the client keeps no reference to the context passed in.
		client = new LocationClient(context.getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped as soon as a fix arrives, so each start handles one
				// location.
				client.stop();
				MyApplication.NOWLATITUDE = location.getLatitude();
				MyApplication.NOWLONGITUDE = location.getLongitude();
				MyApplication.nowprovince = location.getProvince();
				MyApplication.nowcity = location.getCity();
				MyApplication.nowarea = location.getDistrict();
				// The returned ids are province, city and district in that order. On null the old
				// ids stay, although the names above have already been replaced.
				List<Long> ids = MyDBHelper.findIdBysqlName(context, location.getProvince(), location.getCity(), location.getDistrict());
				if (ids != null) {
					MyApplication.nowprovinceId = ids.get(0) + "";
					MyApplication.nowcityId = ids.get(1) + "";
					MyApplication.nowareaId = ids.get(2) + "";
				}
				// Called even when the id lookup found nothing, so the stored ids may not match
				// the new names.
				onLocationComplete.locationComplete(location.getLatitude(), location.getLongitude());
			}
		});
		client.start();
	}

	public void setOnLocationComplete(OnLocationComplete onLocationComplete) {
		this.onLocationComplete = onLocationComplete;
	}

	/**
	 * location() must have run first, because it creates client.
	 */
	public void start() {
		client.start();
	}
}
