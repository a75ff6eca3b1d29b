/*
 * Copies SettingsModel fields to and from one SharedPreferences file, with the KEY_ constants as
 * entry names. The model is the same object passed in by the caller. loadSettings therefore
 * updates the instance AppModel exposes, and saveSettings writes whatever that instance holds now.
 * Either method logs and swallows any exception, so a failing load can leave only some fields
 * updated.
 */
package com.vv.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SettingsService {
	private static final String KEY_DBVERSION = "dbVersion";
	private static final String SECTION_NAME = "settingsmodel20121203";
	private static final String KEY_SERVICE_URL = "service_Url";
	private static final String KEY_COMMUNITY_URL = "community_Url";
	private static final String KEY_FINISH_BOOK_URL = "finishbook_Url";
	private static final String KEY_TIMEOUT = "timeOut";
	private static final String KEY_SECURITYTIMEOUT = "securityTimeOut";
	private static final String KEY_ISNEEDSECURITYTIMEOUT = "isNeedSecurityTimeOut";
	private static final String KEY_COOKIE = "cookie";
	private static final String KEY_ISSAVEPASSWORD = "isSavePassword";
    private static final String TAG = "SettingsService";
    private Context ctx;
    private SettingsModel settingsModel;
    
        public SettingsService(Context context, SettingsModel settings) {
            this.ctx = context;
            this.settingsModel = settings;
        }

        /**
         * Puts every setting into one editor and writes them with a single commit. DB_Version goes
         * in as an int and rememberPassword as a boolean; the rest are strings. webviewCookie,
         * isVerify, checkWebviewLoginStatus, addNoteFlag and DB_NAME are not saved.
         */
        public void saveSettings() {
            try {
                // Mode 0 is MODE_PRIVATE, so only this app reads the file.
                SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString(KEY_SERVICE_URL, settingsModel.service_Url);
                editor.putString(KEY_COMMUNITY_URL, settingsModel.communityUrl);
                editor.putString(KEY_FINISH_BOOK_URL, settingsModel.finishBookUrl);  
                editor.putString(KEY_TIMEOUT, settingsModel.timeOut);
                editor.putInt(KEY_DBVERSION, settingsModel.DB_Version);
                editor.putString(KEY_SECURITYTIMEOUT, settingsModel.securityTimeOut);
                editor.putString(KEY_ISNEEDSECURITYTIMEOUT, settingsModel.isNeedSecurityTimeOut);
                editor.putBoolean(KEY_ISSAVEPASSWORD, settingsModel.rememberPassword);
                editor.putString(KEY_COOKIE, settingsModel.cookie);
                // commit writes synchronously and returns whether it succeeded; that result is
                // ignored.
                editor.commit();                
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }

        /**
         * Missing keys fall back to built-in addresses for the three URLs, to empty timeOut and
         * cookie, and to false for rememberPassword. The two security fields fall back to the
         * model's current values, "30" and "0" on a fresh model. A stored value of the wrong type
         * makes its getter throw; the catch logs it, and later fields stay unchanged.
         */
        public void loadSettings() {
            try {
                SharedPreferences settings = ctx.getSharedPreferences(SECTION_NAME, 0);
                settingsModel.service_Url = settings.getString(KEY_SERVICE_URL, "https://www.service-host.example/api");
                settingsModel.communityUrl = settings.getString(KEY_COMMUNITY_URL, "http://club.service-host.example/group.php");
                settingsModel.finishBookUrl = settings.getString(KEY_FINISH_BOOK_URL, "http://www.book-host.example/index.php");
                settingsModel.timeOut = settings.getString(KEY_TIMEOUT, "");
                settingsModel.securityTimeOut = settings.getString(KEY_SECURITYTIMEOUT, settingsModel.securityTimeOut);
                settingsModel.isNeedSecurityTimeOut = settings.getString(KEY_ISNEEDSECURITYTIMEOUT, settingsModel.isNeedSecurityTimeOut);
                settingsModel.rememberPassword = settings.getBoolean(KEY_ISSAVEPASSWORD, false);
                settingsModel.cookie = settings.getString(KEY_COOKIE, "");
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
}
