package symeto.appdataanalysis.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * sharedPreference工具类，可在四处页面使用
 * 
 */
public class SharePre {
	private static SharedPreferences sp;
	private static SharedPreferences.Editor editor;

	/**
	 * 打开读取sharePreference
	 * 
	 * @param context
	 *            上下文信息
	 * @param datatype
	 *            数据名称（空就是默认的）
	 */
	public static void openReadSharePre(Context context, String datatype) {
		// A null name falls back to the file "data".
		if (datatype == null) {
			datatype = "data";
		}
		sp = context.getSharedPreferences(datatype, Context.MODE_PRIVATE);
	}

	/**
	 * 打开读写sharePreference
	 * 
	 * @param context
	 *            上下文信息
	 * @param datatype
	 *            数据名称（空就是默认的）
	 */
	public static void openWriteSharePre(Context context, String datatype) {
		openReadSharePre(context, datatype);
		// Each open creates a new editor. Any writes not yet committed on the previous editor are
		// lost.
		editor = sp.edit();
	}

	/**
	 * 关闭sharePreference
	 */
	public static void closeSharePre() {
		if (editor != null) {
			// commit() writes synchronously to disk. After this call, both sp and editor are null,
			// so readData and writeData throw until the file is opened again.
			editor.commit();
			editor = null;
		}
		sp = null;
	}

	/**
	 * 存储sharePreference对应文本数据，调用此函数请先调用openWriteSharePre
	 * 
	 * @param key
	 *            数据键
	 * @param value
	 *            数据文本内容
	 */
	public static void writeData(String key, String value) {
		// Throws NullPointerException unless openWriteSharePre was called first and closeSharePre
		// has not run since.
		editor.putString(key, value);
	}

	/**
	 * 读取一个文本数据
	 * 
	 * @param key
	 *            需要获取key（键）的文本数据
	 * @return
	 */
	public static String readData(String key) {
		// Returns null for a missing key. A present key returns its stored text, which may be
		// empty.
		if (sp.contains(key)) {
			return sp.getString(key, "");
		} else {
			return null;
		}
	}

	/**
	 * 读取一个文本数据
	 * 
	 * @param key
	 *            需要获取key（键）的文本数据
	 * @param strDefault
	 *            需要获取key为空后的返回
	 * @return
	 */
	public static String readDataString(String key, String strDefault) {
		return sp.getString(key, strDefault);

	}
}
