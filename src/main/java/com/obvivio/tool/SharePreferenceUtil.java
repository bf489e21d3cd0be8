/*
 * Stores login, account, location and sound settings in one named SharedPreferences file. The
 * constructor opens the file in private mode and keeps a single Editor. Every setter puts one key
 * and calls commit, which writes synchronously, so the value is saved when the setter returns.
 * Getters read live values with a fixed default per key.
 */
package com.obvivio.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceUtil {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	public SharePreferenceUtil(Context context, String file) {
		sp = context.getSharedPreferences(file,
				Context.MODE_PRIVATE);
		// One Editor serves all setters; commit leaves it usable for later puts.
		editor = sp.edit();
	}

	/**
	 * 存储是否登录状态
	 */
	public void setLogin(boolean loginState) {
		editor.putBoolean("login", loginState);
		editor.commit();
	}

	/**
	 * 获取是否登录
	 */
	public boolean getLogin() {
		// false until setLogin stores a value.
		return sp.getBoolean("login", false);
	}

	/**
	 * 存储CID
	 */
	public void setCID(String CID) {
		editor.putString("CID", CID);
		editor.commit();
	}

	/**
	 * 获取CID
	 */
	public String getCID() {
		// Returns an empty string, not null, when nothing is stored; the city, cityid, province
		// and area getters do the same.
		return sp.getString("CID", "");
	}

	/**
	 * 是否第一次登陆
	 */
	public void setFirst(boolean first) {
		editor.putBoolean("first", first);
		editor.commit();
	}

	/**
	 * 获取第一次登陆状态
	 */
	public boolean getFirst() {
		// Defaults to true, so a file without this key reports true until setFirst(false) is
		// called.
		return sp.getBoolean("first", true);
	}

	/**
	 * 存储头像到本地
	 */
	public void setheadpicture(String headpicture) {
		editor.putString("headpicture", headpicture);
		editor.commit();
	}

	/**
	 * 获取图像
	 */
	public String getHeadpicture() {
		// Defaults to null, as do userName, user_id and password, so callers must check for null
		// here, unlike CID.
		return sp.getString("headpicture", null);
	}

	/**
	 * 保存用户名
	 */
	public void setuserName(String useName) {
		editor.putString("userName", useName);
		editor.commit();
	}

	/**
	 * 获取用户名
	 */
	public String getuserName() {
		return sp.getString("userName", null);
	}
	/**
	 * 用户 id
	 */
	public void setuser_id(String user_id) {
		editor.putString("user_id", user_id);
		editor.commit();
	}

	/**
	 * 获取用户id
	 */
	public String getuser_id() {
		return sp.getString("user_id", null);
	}

	/**
	 * 保存密码
	 */
	public void setPwd(String pwd) {
		editor.putString("password", pwd);
		editor.commit();
	}

	/**
	 * 获取密码
	 */
	public String getPwd() {
		return sp.getString("password", null);
	}

	/**
	 * 清除存储信息
	 */
	public void clearInfo() {
		// Removes every key in the file, so afterwards getFirst returns true and getLogin,
		// getHasLogin and getRemeber return false.
		editor.clear();
		editor.commit();
	}

	/**
	 * 是否记住密码
	 */
	public void setRemember(boolean isRemember) {
		editor.putBoolean("rememberPwd", isRemember);
		editor.commit();
	}
	/**
	 * 获取是否记住密码
	 */
	public boolean getRemeber() {
		// false when never set.
		return sp.getBoolean("rememberPwd", false);
	}
	/*
	 * 获取城市、区域、省份
	 */
	public String getCity() {
		return sp.getString("city", "");
	}
	public void setCity(String city) {
		editor.putString("city", city);
		editor.commit();
	}
	public String getCityid() {
		return sp.getString("cityid", "");
	}
	public void setCityid(String cityid) {
		editor.putString("cityid", cityid);
		editor.commit();
	}
	/**
	 * The sound id and the Soundname string are separate keys, and each setter changes only its
	 * own.
	 */
	public void setSoundId(int sound) {
		editor.putInt("sound", sound);
		editor.commit();
	}
	public int getSoundId() {
		return sp.getInt("sound", 0);
	}
	
	public void setSound(String soundName) {
		editor.putString("Soundname", soundName);
		editor.commit();
	}
	public String getSound() {
		// Falls back to the literal 默认 when no name is stored.
		return sp.getString("Soundname", "默认");
	}
	public String getProvince() {
		return sp.getString("province", "");
	}
	public String getArea() {
		return sp.getString("area", "");
	}
	public void setProvince(String province) {
		editor.putString("province", province);
		editor.commit();
	}
	public void setArea(String area) {
		editor.putString("area", area);
		editor.commit();
	}
	/**
	 * hasLogin is a key separate from login; neither setter changes the other.
	 */
	public void setHasLogin(boolean hasLogin) {
		editor.putBoolean("hasLogin", hasLogin);
		editor.commit();
	}
	public boolean getHasLogin() {
		return sp.getBoolean("hasLogin", false);
	}
}
