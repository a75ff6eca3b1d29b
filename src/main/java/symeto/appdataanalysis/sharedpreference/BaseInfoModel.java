/*
 * Gathers device and app details from NSNumberUtil and stores them as strings in the default
 * shared-preference store. Each save method runs SharePre's open-write-close cycle, so its writes
 * land together in one commit.
 */
package symeto.appdataanalysis.sharedpreference;

import android.content.Context;

import symeto.appdataanalysis.util.NSNumberUtil;

/**
 * 可进行存储的
 *
 */
public class BaseInfoModel {

	public String webSite;
	public String uniqueCode;
	public String returnCount;
	public String version;
	public String channel;
	public String models;
	public String systems;
	public String screenSize;
	public String operators;
	public String internet;

	/**
	 * Static, so each new BaseInfoModel replaces the helper that every instance uses.
	 */
	private static NSNumberUtil nsNumberUtil;

	public BaseInfoModel(Context context) {
		nsNumberUtil = new NSNumberUtil(context);
	}

	public void saveInfo(Context context) {
		// A null name selects SharePre's default "data" store. Writes stay pending until
		// closeSharePre commits them.
		SharePre.openWriteSharePre(context, null);
		SharePre.writeData("uniqueCode", nsNumberUtil.getUniqueCode(context));
		// The count is stored as text, for example "3".
		SharePre.writeData("returnCount", String.valueOf(nsNumberUtil.returnCount(context)));
		SharePre.writeData("version", nsNumberUtil.getVersion(context));
		SharePre.writeData("channel", nsNumberUtil.getChannel(context));
		SharePre.writeData("models", nsNumberUtil.getMobileType());
		SharePre.writeData("systems", nsNumberUtil.getMobileSystem());
		SharePre.writeData("screenSize", nsNumberUtil.getScreenSize(context));
		SharePre.writeData("operators", nsNumberUtil.getOperators());
		SharePre.writeData("type", "android");
		SharePre.closeSharePre();
	}

	public void saveIpAddress(Context context, String ipAddress) {
		SharePre.openWriteSharePre(context, null);
		// Written alone, so the values saved by saveInfo stay as they are.
		SharePre.writeData("ipAddress", ipAddress);
		SharePre.closeSharePre();
	}

}
