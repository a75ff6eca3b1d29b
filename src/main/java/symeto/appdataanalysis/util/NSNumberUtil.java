/*
 * Each method reads one fact from the system or the app's preferences and returns it; nothing is
 * written. The constructor keeps the application context for getOperators, while the methods that
 * take a context use the one passed to them.
 */
package symeto.appdataanalysis.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * The device and app facts that BaseInfoModel saves for the statistics.
 */
public class NSNumberUtil {

	private Context context;

	public NSNumberUtil(Context context) {
		// Holding the application context keeps no activity alive.
		this.context = context.getApplicationContext();
	}

	/** The device's Android id. */
	public String getUniqueCode(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** How many times the info has been saved, this time included: the saved "returnCount" plus one. */
	public int returnCount(Context context) {
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		try {
			// The count is stored as a string. With none saved, "0" gives 1, and text that is not
			// a number also gives 1.
			return Integer.parseInt(sp.getString("returnCount", "0")) + 1;
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/** The app's version name. */
	public String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string when the package cannot be found.
			return "";
		}
	}

	/** The store the app was installed from, or "" when unknown. */
	public String getChannel(Context context) {
		// The installer is null for apps not installed through a store, which gives "".
		String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
		return installer == null ? "" : installer;
	}

	public String getMobileType() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public String getMobileSystem() {
		return "Android " + Build.VERSION.RELEASE;
	}

	/** Screen size in pixels, "width*height". */
	public String getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, "1080*1920".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	/** The name of the mobile network operator, "" without a SIM. */
	public String getOperators() {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service the result is "".
		return manager == null ? "" : manager.getNetworkOperatorName();
	}
}
