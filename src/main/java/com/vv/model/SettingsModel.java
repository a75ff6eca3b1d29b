/*
 * Holds the app's settings as public mutable fields; SettingsService reads and writes them, and
 * timeouts are kept as strings.
 */
package com.vv.model;

public class SettingsModel {
	public  String service_Url;
    public   String communityUrl;
    public   String finishBookUrl;
    public   String timeOut;
    /**
     * These two defaults survive a load, because loadSettings falls back to the current field
     * values when no preference is stored.
     */
    public   String securityTimeOut="30";
    public   String isNeedSecurityTimeOut="0";
	public   String webviewCookie;
    public   boolean isVerify= false;
    //webview登录状态
    public   boolean checkWebviewLoginStatus= false;
    public  String cookie;
    public boolean rememberPassword;
    public boolean addNoteFlag=false;
    /**
     * saveSettings stores DB_Version, but loadSettings never reads it back, so a new model starts
     * at 1 again.
     */
    public int DB_Version=1;
    public String DB_NAME="";
    
	public SettingsModel( ) {
		
	}
	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}

	public String getCookie() {
		return cookie;
	}
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
		
}
