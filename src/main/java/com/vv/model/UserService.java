/*
 * Copies UserModel fields to and from the "usermodel" SharedPreferences file, one key per field,
 * working on the model instance passed in. AppModel calls loadUser at start-up, then reads
 * loginStatus and id to decide whether to open the per-user database and which one. Login changes
 * reach the next start only through saveUser. Both methods log and swallow exceptions.
 */
package com.vv.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UserService {
	private static final String SECTION_NAME = "usermodel";
	private static final String KEY_JSESSIONID = "jsessionId";
	private static final String KEY_ID = "id";
	private static final String KEY_USERID = "userId";
	private static final String KEY_USERNAME = "userName";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_LOGINID = "loginId";
	private static final String KEY_NICKNAME = "nickName";
	private static final String K_LAST_LOGIN_TIME = "lastLoginTime";
	private static final String KEY_LOGINSTATUS = "loginStatus";
	private static final String KEY_INTEGRAL = "integral";
	private static final String KEY_PHONE = "phone";
	private static final String K_PHOTO = "photo";
	private static final String KEY_MEMBERLEVEL = "memberlevel";
	private static final String KEY_AMOUNTODMONEY = "amountOfMoney";
	private static final String TAG = "SettingsService";
	private Context ctx;
	private UserModel userModel;

	public UserService(Context context, UserModel user) {
		this.ctx = context;
		this.userModel = user;
	}

	/**
	 * Missing keys load as empty strings, false for loginStatus, 0 for integral and "0" for
	 * amountOfMoney, so a fresh install reads as logged out.
	 */
	public void loadUser() {
		try {
			SharedPreferences user = ctx.getSharedPreferences(SECTION_NAME, 0);
			userModel.jsessionId = user.getString(KEY_JSESSIONID, "");
			userModel.id = user.getString(KEY_ID, "");
			userModel.userId = user.getString(KEY_USERID, "");
			userModel.userName = user.getString(KEY_USERNAME, "");
			userModel.loginId = user.getString(KEY_LOGINID, "");
			userModel.password = user.getString(KEY_PASSWORD, "");
			userModel.nickName = user.getString(KEY_NICKNAME, "");
			userModel.loginStatus = user.getBoolean(KEY_LOGINSTATUS, false);
			// integral is read with getInt, so a stored value of another type throws; the catch
			// logs it, and the fields after it keep their old values.
			userModel.integral = user.getInt(KEY_INTEGRAL, 0);
			userModel.memberLevel = user.getString(KEY_MEMBERLEVEL, "");
			userModel.amountOfMoney = user.getString(KEY_AMOUNTODMONEY, "0");
			userModel.phone = user.getString(KEY_PHONE, "");
			userModel.photo = user.getString(K_PHOTO, "");
			userModel.lastLoginTime = user.getString(K_LAST_LOGIN_TIME, "");
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * Writes every field that loadUser reads through one editor and a single commit. integral is
	 * the only int and loginStatus the only boolean, matching the getters used in loadUser.
	 */
	public void saveUser() {
		try {
			SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME,
					0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(KEY_JSESSIONID, userModel.jsessionId);
			editor.putString(KEY_ID, userModel.id);
			editor.putString(KEY_USERID, userModel.userId);
			editor.putString(KEY_USERNAME, userModel.userName);
			editor.putString(KEY_LOGINID, userModel.loginId);
			editor.putString(KEY_PASSWORD, userModel.password);
			editor.putBoolean(KEY_LOGINSTATUS, userModel.loginStatus);
			editor.putString(KEY_NICKNAME, userModel.nickName);
			editor.putInt(KEY_INTEGRAL, userModel.integral);
			editor.putString(KEY_MEMBERLEVEL, userModel.memberLevel);
			editor.putString(KEY_AMOUNTODMONEY, userModel.amountOfMoney);
			editor.putString(KEY_PHONE, userModel.phone);
			editor.putString(K_PHOTO, userModel.photo);
			editor.putString(K_LAST_LOGIN_TIME, userModel.lastLoginTime);
			editor.commit();
		} catch (Exception e) {
			Log.e(TAG, e.getMessage(), e);
		}
	}

}
