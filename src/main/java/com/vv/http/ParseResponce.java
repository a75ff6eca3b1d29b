/*
 * Turns raw response bodies from the app's HTTP calls into model objects and status values. Nearly
 * every parser decodes the bytes as UTF-8 JSON, copies the "result" flag into the static
 * HttpMsg.result, and continues only when that flag is "T". In that case the Base64 "data" string
 * usually goes through decrypt with skey, is URL-decoded, and is parsed again as JSON before
 * models are filled. Failure codes, messages and paging values also land in static HttpMsg fields,
 * so a caller must read them right after its own call, before another parse overwrites them. Most
 * parsers catch every exception, log it and return whatever they had built so far.
 */
package com.vv.http;

import android.util.Log;

import com.vv.model.ActivityModel;
import com.vv.model.AddressModel;
import com.vv.model.AppModel;
import com.vv.model.BbsModel;
import com.vv.model.BrandInforModel;
import com.vv.model.CalendareModel;
import com.vv.model.CollectionModel;
import com.vv.model.CommentModel;
import com.vv.model.ConsultModel;
import com.vv.model.FirstClassItem;
import com.vv.model.FriendListModel;
import com.vv.model.HotSearchModel;
import com.vv.model.InvitationModel;
import com.vv.model.MarketInfoModel;
import com.vv.model.MarketNavigationModel;
import com.vv.model.MarketTime;
import com.vv.model.NoteList;
import com.vv.model.NoteValue;
import com.vv.model.Notes;
import com.vv.model.OrderModel;
import com.vv.model.PersonalDetailsModel;
import com.vv.model.PicsModle;
import com.vv.model.PollenLogModel;
import com.vv.model.ProductModel;
import com.vv.model.SecondClassItem;
import com.vv.model.SignPollenModel;
import com.vv.model.SortFirstClassItem;
import com.vv.model.SortSecondClassItem;
import com.vv.model.StoreInfoModel;
import com.vv.model.WXpayOrderModel;
import com.vv.model.myfirst;
import com.vv.model.records;
import com.vv.model.regionAlismsModel;
import com.vv.utils.Base64;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Every parser works only on its argument and locals. The one instance field is skey, and all
 * status and paging output goes to static HttpMsg fields that outlive each call.
 */
public class ParseResponce {
	/**
	 * Key handed to decrypt by every parser that reads an encrypted "data" field. decrypt returns
	 * null unless this is exactly 16 characters, and with a symmetric cipher it must equal the key
	 * the server encrypted with.
	 */
	private String skey = "YOUR_16_CHAR_KEY";

	public ParseResponce(AppModel mAppModel) {
	}

	/**
	 * @param sSrc
	 *            : Data to be decrypted
	 * @param sKey
	 *            : Secret key
	 * @return
	 * @throws Exception
	 */
	public static String decrypt(String sSrc, String sKey) throws Exception {
		// Returns the plaintext or null and never throws, despite its throws clause. A null key, a
		// key of the wrong length, a cipher setup error, a decoding failure or a failed decryption
		// all print a message and yield null. Callers pass that null straight to
		// URLDecoder.decode, which throws, so the failure shows up in the caller's own catch
		// block.
		try {

			// Check whether the key is empty
			if (sKey == null) {
				System.out.print("Key为空null");
				return null;
			}
			// Check whether the length of key is 16
			if (sKey.length() != 16) {
				// Length is counted in characters, not bytes. Any length other than 16 prints a
				// notice and returns null before any cipher object is created.
				System.out.print("Key长度不是16位");
				return null;
			}
			// The key bytes are the UTF-8 encoding, so 16 ASCII characters give a 128-bit AES key.
			// Sixteen characters that include non-ASCII ones encode to more bytes, which changes
			// the key size or makes init fail and return null.
			byte[] raw = sKey.getBytes("UTF-8");
			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			// CBC with PKCS5 padding means the Base64-decoded ciphertext must be a whole number of
			// 16-byte blocks that ends with valid padding. Otherwise doFinal throws and the inner
			// catch returns null.
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// Algorithm/mode/complement
																		// mode
			IvParameterSpec iv = new IvParameterSpec("0102030405060708"
					.getBytes());// Using CBC mode, you need an initial vector
									// iv,
									// if you use CTR mode, use the counter
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
			Base64 base64 = new Base64();
			// The "data" fields of the responses carry the ciphertext as Base64 text, so it is
			// decoded to raw bytes before the cipher sees it.
			byte[] encrypted1 = base64.decode(sSrc);// First by base64
			try {
				// A wrong key or corrupted ciphertext usually surfaces here as a padding error. It
				// is printed and turned into null rather than propagated.
				byte[] original = cipher.doFinal(encrypted1);
				// The plaintext bytes are decoded with the platform default charset, which is
				// UTF-8 on Android. Every caller then URL-decodes this text before parsing it as
				// JSON.
				String originalString = new String(original);
				return originalString;
			} catch (Exception e) {
				System.out.println(e.toString());
				return null;
			}
		} catch (Exception ex) {
			System.out.println(ex.toString());
			return null;
		}
	}

	/**
	 * 解析HTML登陆数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public String HtmlLoginResponce(byte[] jsonData) {
		// Reads only the top-level "result" flag, with no decryption and no code or message. The
		// flag is stored in HttpMsg.result and also returned, so "T" means success.
		String result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			// If the body is not JSON or lacks "result", getString throws and the catch logs it.
			// The method returns null, and HttpMsg.result keeps whatever an earlier call left,
			// because the assignment never runs.
			HttpMsg.result = jsonObj.getString("result");
			result = HttpMsg.result;
		} catch (Exception e) {
			Log.e("HtmlLoginResponce", e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 获取周边地区列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<regionAlismsModel> regionAlismsResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag, or an error before the list exists. An empty
		// list means the server sent an empty areaList. An error partway through the entries
		// returns the entries read so far.
		List<regionAlismsModel> result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");

			// Any flag other than exactly "T", including "t" or "F", takes the failure path.
			// "code" is read before "message", so if only "message" is missing, result_code is
			// updated while result_msg keeps an older value, and null is still returned.
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			// URLDecoder turns "+" into a space and "%xx" into bytes, so the decrypted payload
			// must percent-encode any literal plus sign. A null from decrypt makes this call
			// throw, and the catch then returns null.
			str = URLDecoder.decode(str, "UTF-8");

			jsonObj = new JSONObject(str);
			// getJSONArray throws when "areaList" is missing or not an array, which also ends in
			// null. The length test that follows separates only an empty array, and that case is
			// returned as an empty list.
			JSONArray regionAlismsList = jsonObj.getJSONArray("areaList");
			result = new ArrayList<regionAlismsModel>();
			if (regionAlismsList == null || regionAlismsList.length() <= 0) {
				return result;
			}
			// Each entry needs both "code" and "name". The first entry missing either throws, and
			// the returned list holds only the entries before it.
			for (int i = 0; i < regionAlismsList.length(); i++) {
				JSONObject rushBuyObj = regionAlismsList.getJSONObject(i);
				regionAlismsModel model = new regionAlismsModel();
				model.setCode(rushBuyObj.getString("code"));
				model.setName(rushBuyObj.getString("name"));
				result.add(model);
			}
		} catch (Exception e) {
			Log.e("regionAlismsResponce", e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 更新用户信息
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean parseUpdateUserInfoResponce(byte[] jsonData) {
		// The boolean depends only on "data" being "300", not on the "result" flag.
		// {"result":"T","data":"200","message":"ok"} returns false with result_msg "ok". A numeric
		// data of 300 also matches, because optString converts it to "300".
		boolean result = false;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			// Success is decided before "result" is read. A body with data "300" but no "result"
			// key therefore still returns true after getString throws and the catch logs it.
			if (jsonObj.optString("data", "0").equals("300")) {
				result = true;
			} else {
				result = false;
			}
			HttpMsg.result = jsonObj.getString("result");
			// Both branches copy "message" to result_msg. Only the failure branch also copies
			// "code", so after a success result_code keeps whatever an earlier call stored.
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");

			} else {
				HttpMsg.result_msg = jsonObj.getString("message");
			}

		} catch (Exception e) {
			Log.e("parseUpdateUserInfoResponce", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 登陆
	 * 
	 * @param jsonData
	 * @return
	 */
	public String parseLoginResponce(byte[] jsonData) {
		// Returns the raw flag, such as "T", rather than a boolean. For a failure, code and
		// message go to HttpMsg; for a success, only message does.
		String result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");

			} else {
				HttpMsg.result_msg = jsonObj.getString("message");
			}

			// The return value is assigned only after "message" was read. A "T" response without
			// "message" therefore returns null even though HttpMsg.result already holds "T".
			result = HttpMsg.result;
		} catch (Exception e) {
			Log.e("parseLoginResponce", e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 收藏文章
	 * 
	 * @param jsonData
	 * @return
	 */
	public String parseCollectResponce(byte[] jsonData) {
		// On "T", the plain, unencrypted "data" value is placed in HttpMsg.result_code for the
		// caller to read. On failure, code and message are not read, so result_code and result_msg
		// keep values from earlier calls.
		String result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("data");
			}
			result = HttpMsg.result;
		} catch (Exception e) {
			Log.e("parseCollectResponce", e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 对于没有返回的只需要获取状态是否成功的数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean getResponseStatus(byte[] jsonData) {
		// Writes no HttpMsg field. Returns true only when "result" is exactly "T", and false for
		// null input, bad JSON, a missing key or any other flag.
		boolean result = false;

		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			String status = jsonObj.getString("result");

			if ("T".equals(status)) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 签到
	 * 
	 * @param jsonData
	 * @return
	 */
	public SignPollenModel parsesignPollenResponce(byte[] jsonData) {
		// Unlike most parsers, this one reads "data" as a plain JSON object with no decryption.
		// total, change and willCount must be numbers or numeric strings: getInt accepts 5 or "5"
		// but throws on "abc". On failure, neither code nor message is copied.
		SignPollenModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				// The model is created before its fields are read. A missing field therefore
				// leaves the caller with a SignPollenModel that has only the earlier setters
				// applied.
				JSONObject data = jsonObj.getJSONObject("data");
				result = new SignPollenModel();
				result.setTotal(data.getInt("total"));
				result.setChange(data.getInt("change"));
				result.setWillCount(data.getInt("willCount"));
			}
		} catch (Exception e) {
			Log.e("parsesignPollenResponce", e.getMessage(), e);
		}

		return result;
	}

	/**
	 * 活动入口，个人信息
	 * 
	 * @param jsonData
	 * @return
	 */

	public PersonalDetailsModel parseActivityPersonalData(byte[] jsonData) {
		// Returns null for a null body or a failure flag, and stores code and message on failure.
		// Otherwise it returns the profile read from the decrypted data.
		PersonalDetailsModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String data = jsonObj.getString("data");
				data = decrypt(data, skey);
				data = URLDecoder.decode(data, "UTF-8");
				// face, mobile, userName and pollen fall back to defaults, but the eight fields
				// after them use getString. The first of those that is missing throws, and the
				// returned model has only the setters before it applied.
				JSONObject josnobj = new JSONObject(data);
				result = new PersonalDetailsModel();
				result.setFace(josnobj.optString("face", ""));
				result.setMobile(josnobj.optString("mobile", ""));
				result.setUserName(josnobj.optString("userName", ""));
				// optInt followed by string concatenation: a pollen of 12 or "12" becomes "12",
				// and a missing or non-numeric value becomes "0".
				result.setPollen(josnobj.optInt("pollen", 0) + "");
				result.setAcreage(josnobj.getString("acreage"));
				result.setAddress(josnobj.getString("address"));
				result.setAreaCode(josnobj.getString("areaCode"));
				result.setBirthday(josnobj.getString("birthday"));
				result.setCommunity(josnobj.getString("community"));
				result.setDecorationStatus(josnobj.getString("decorationStatus"));
				result.setNickName(josnobj.getString("nickName"));
				result.setSex(josnobj.getString("sex"));
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseActivityPersonalData", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 添加笔记时上传图片，返回图片路径
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<Notes> getImagesUrl(byte[] jsonData) {
		// On failure only "code" is stored, so result_msg keeps an older message. On success, each
		// fileList entry becomes a Notes whose first argument is its position as text: "0", "1"
		// and so on.
		List<Notes> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
			} else {
				String data = jsonObj.getString("data");
				data = decrypt(data, skey);
				data = URLDecoder.decode(data, "UTF-8");
				JSONObject josnobj = new JSONObject(data);
				JSONArray jsonArray = josnobj.getJSONArray("fileList");
				result = new ArrayList<Notes>();
				for (int i = 0; i < jsonArray.length(); i++) {
					// The cast requires every fileList element to be a JSON object. A string or
					// number element throws ClassCastException, which the catch handles like any
					// other error, leaving the list built so far.
					JSONObject jsonObject = (JSONObject) jsonArray.get(i);
					Notes notes = new Notes(String.valueOf(i), jsonObject.getString("code"),
							jsonObject.getString("url"));
					result.add(notes);
				}
			}
		} catch (Exception e) {
			Log.e("getImagesUrl", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 创建笔记
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean createNote(byte[] jsonData) {
		// Returns true only for a "T" flag. For any other flag, code and message are stored in
		// HttpMsg and false is returned. A body without "result" also gives false, through the
		// catch.
		boolean result = false;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				result = true;
			}
		} catch (Exception e) {
			Log.e("createNote", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 修改笔记
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean updateNote(byte[] jsonData) {
		// Same contract as createNote: true only on "T", with code and message stored in HttpMsg
		// otherwise. The response data is never read.
		boolean result = false;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				result = true;
			}
		} catch (Exception e) {
			Log.e("updateNote", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 删除笔记
	 * 
	 * @param jsonData
	 * @return
	 */
	public boolean deleteNote(byte[] jsonData) {
		// Same contract as createNote and updateNote. Only the flag decides the result, and code
		// and message are stored in HttpMsg for the caller when it is not "T".
		boolean result = false;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				result = true;
			}
		} catch (Exception e) {
			Log.e("deleteNote", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 获取笔记列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public NoteList getNoteList(byte[] jsonData) {
		// On failure, code and message are stored and null is returned. On success, the decrypted
		// object must carry "records" and an integer "totalPage". Each record has a "noteKey" and
		// a "noteValue" array whose items all need iconType, id, logo, position, subject and
		// summary.
		NoteList result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String data = jsonObj.getString("data");
				data = decrypt(data, skey);
				data = URLDecoder.decode(data, "UTF-8");
				JSONObject josnobj = new JSONObject(data);
				JSONArray jsonArray = josnobj.getJSONArray("records");
				// getInt accepts 3 or "3" but throws on a missing or non-numeric totalPage, before
				// any record is read.
				int totalpage = josnobj.getInt("totalPage");
				List<NoteValue> noteValues = new ArrayList<NoteValue>();
				// With an empty records array no NoteList is built, and null comes back: the same
				// value a failure gives.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObj1 = jsonArray.getJSONObject(i);
					String key = jsonObj1.getString("noteKey");
					JSONArray jsonArray2 = jsonObj1.getJSONArray("noteValue");
					for (int j = 0; j < jsonArray2.length(); j++) {
						JSONObject jsonObj2 = jsonArray2.getJSONObject(j);
						String iconType = jsonObj2.getString("iconType");
						String id = jsonObj2.getString("id");
						String logo = jsonObj2.getString("logo");
						String position = jsonObj2.getString("position");
						String subject = jsonObj2.getString("subject");
						String summary = jsonObj2.getString("summary");
						NoteValue noteValue = new NoteValue(iconType, id, logo, position, subject, summary);
						noteValues.add(noteValue);
					}
					result = new NoteList(key, noteValues, totalpage);
				}
				return result;
			}
		} catch (Exception e) {
			Log.e("getNoteList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * Unlike the other parsers, this one lets exceptions reach the caller. Bad JSON, a missing
	 * field, or a null from decrypt passed to URLDecoder.decode all throw. A non-"T" flag returns
	 * null without storing code or message.
	 */
	public NoteValue getNoteDetail(byte[] jsonData) throws Exception {
		if (jsonData == null) {
			return null;
		}
		String jsonStr = new String(jsonData, "UTF-8");
		JSONObject jsonObj = new JSONObject(jsonStr);
		HttpMsg.result = jsonObj.getString("result");
		if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
			return null;
		}
		String data = jsonObj.getString("data");
		data = decrypt(data, skey);
		data = URLDecoder.decode(data, "UTF-8");
		JSONObject josnobj = new JSONObject(data);
		String id = josnobj.getString("id");
		String content = josnobj.getString("content");
		String subject = josnobj.getString("subject");
		String iconType = josnobj.getString("iconType");
		// The argument order is iconType, id, subject, content, which is a different constructor
		// from the six-argument one used in getNoteList.
		return new NoteValue(iconType, id, subject, content);
	}

	/**
	 * 解析查询好友资料数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public myfirst QueryfriendsResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag (with code and message stored), or an error
		// before the model exists. The profile sits in a nested "user" object inside the decrypted
		// data.
		myfirst myfirst = null;
		if (jsonData == null) {
			return myfirst;
		}

		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");

			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");

				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			jsonObj = new JSONObject(str);
			// The outer decrypted object is dropped here, and only the fields of "user" are read.
			// userId and userType are optional and default to ""; every other field is required,
			// and a missing one leaves a partly filled model.
			jsonObj = jsonObj.getJSONObject("user");
			myfirst = new myfirst();
			myfirst.setUserCode(jsonObj.getString("userCode"));
			myfirst.setNickName(jsonObj.getString("nickName"));
			myfirst.setFace(jsonObj.getString("face"));
			myfirst.setSex(jsonObj.getString("sex"));
			myfirst.setAge(jsonObj.getString("age"));
			myfirst.setHoroscope(jsonObj.getString("horoscope"));
			myfirst.setCity(jsonObj.getString("city"));
			myfirst.setCommunity(jsonObj.getString("community"));
			myfirst.setDecorationStatus(jsonObj.getString("decorationStatus"));
			myfirst.setRegisterTime(jsonObj.getString("registerTime"));
			myfirst.setFriendStatus(jsonObj.getString("friendStatus"));
			myfirst.setUserId(jsonObj.optString("userId", ""));
			myfirst.setUserType(jsonObj.optString("userType", ""));
		} catch (Exception e) {
			Log.e("QueryfriendsResponce", e.getMessage(), e);
		}

		return myfirst;
	}

	/**
	 * 解析提交完成密码登录数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public String loginByPasswordResponce(byte[] jsonData) {
		// Returns one of three shapes: null for no body or an exception, the bare flag such as "F"
		// on failure, or four values joined by "#" on success. Callers tell success apart by the
		// separators.
		String retult = null;
		if (jsonData == null) {
			return retult;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");

			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");

				// Returns the flag itself rather than null. Code and message are already in
				// HttpMsg at this point.
				return HttpMsg.result;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");

			jsonObj = new JSONObject(str);

			// userId and password come from the nested "user" object, while ucode and UID come
			// from the outer decrypted object. All four are required; any missing one makes the
			// method return null.
			JSONObject json = jsonObj.getJSONObject("user");
			String userid = json.getString("userId");
			String userpassword = json.getString("password");
			String userMobile = jsonObj.getString("ucode");
			String uid = jsonObj.getString("UID");
			// Example: userId 12, password pw, ucode mc and UID u1 give "12#pw#mc#u1". A value
			// that itself contains "#" would shift the fields when the caller splits the string.
			retult = userid + "#" + userpassword + "#" + userMobile + "#" + uid;
		} catch (Exception e) {
			Log.e("loginByPasswordResponce", e.getMessage(), e);
		}

		return retult;
	}

	/**
	 * 解析提交完成邀请数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<InvitationModel> invitationListResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag (with code and message stored), or an error
		// before the list exists. Each invitation carries nickname, face, code, a numeric status
		// and a message.
		List<InvitationModel> result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			jsonObj = new JSONObject(str);
			// invitationList must be present, or the method returns null. An empty array is
			// returned as an empty list, so empty and failed responses stay distinguishable.
			JSONArray regionAlismsList = jsonObj.getJSONArray("invitationList");
			result = new ArrayList<InvitationModel>();

			if (regionAlismsList == null || regionAlismsList.length() <= 0) {
				return result;
			}

			for (int i = 0; i < regionAlismsList.length(); i++) {
				JSONObject rushBuyObj = regionAlismsList.getJSONObject(i);
				InvitationModel model = new InvitationModel();
				model.setNickName(rushBuyObj.getString("nickName"));
				model.setFace(rushBuyObj.getString("face"));
				model.setInvitationCode(rushBuyObj.getString("invitationCode"));
				// A missing or non-numeric status becomes 0.
				model.setStatus(rushBuyObj.optInt("status", 0));
				// "msg" is percent-decoded a second time, after the whole payload was already
				// decoded. A literal "%" or "+" must therefore be encoded twice by the server. A
				// malformed escape throws and stops the list before this entry.
				model.setFriendMsg(URLDecoder.decode(rushBuyObj.optString("msg", ""), "UTF-8"));
				result.add(model);
			}

		} catch (Exception e) {
			Log.e("invitationListResponce", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解析提交关注人数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<FriendListModel> addressBook(byte[] jsonData) {
		// Returns null for no body, a failure flag or an early error. Otherwise it returns the
		// friend list, possibly empty, from the decrypted payload.
		List<FriendListModel> result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			jsonObj = new JSONObject(str);
			// On success, HttpMsg.result_code is reused to carry "newInvCount". It is read before
			// the friend list, so a missing count throws and the method returns null.
			HttpMsg.result_code = jsonObj.getString("newInvCount");
			// Each friendList entry needs userId, userCode, nickName and face. A missing field
			// throws, and the catch returns the list built so far.
			JSONArray maJsonArray = jsonObj.getJSONArray("friendList");
			result = new ArrayList<FriendListModel>();
			if (maJsonArray == null || maJsonArray.length() <= 0) {
				return result;
			}
			for (int j = 0; j < maJsonArray.length(); j++) {
				JSONObject maObject = maJsonArray.getJSONObject(j);

				FriendListModel objj = new FriendListModel(maObject.getString("userId"), maObject.getString("userCode"),
						maObject.getString("nickName"), maObject.getString("face"));
				result.add(objj);
			}
			return result;
		} catch (Exception e) {
			Log.e("addressBook", e.getMessage(), e);
		}
		return result;
	}

	// 处理导购列表
	public List<FriendListModel> processShoppingGuideList(byte[] jsonData) {
		// Same flow as addressBook, but it reads "salerFriendList", leaves result_code untouched
		// on success, and tags every entry with user type "1".
		List<FriendListModel> result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			jsonObj = new JSONObject(str);
			JSONArray maJsonArray = jsonObj.getJSONArray("salerFriendList");
			result = new ArrayList<FriendListModel>();
			if (maJsonArray == null || maJsonArray.length() <= 0) {
				return result;
			}
			for (int j = 0; j < maJsonArray.length(); j++) {
				JSONObject maObject = maJsonArray.getJSONObject(j);

				FriendListModel objj = new FriendListModel(maObject.getString("userId"), maObject.getString("userCode"),
						maObject.getString("nickName"), maObject.getString("face"));
				objj.setUserType("1");
				result.add(objj);
			}
			return result;
		} catch (Exception e) {
			Log.e("processShoppingGuideList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解析我的界面响应
	 * 
	 * @param jsonData
	 * @return
	 */
	public PersonalDetailsModel refreshUserResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag (with code and message stored), or an error
		// before the model exists. Otherwise it returns a model filled from the decrypted "userVO"
		// object and the outer infoPercent.
		PersonalDetailsModel obj = null;
		if (jsonData == null) {
			return null;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return null;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			JSONObject json = new JSONObject(str);
			// userVO is taken as text and then reparsed, so the server may send it either as a
			// nested object or as a string holding JSON.
			String json1 = json.getString("userVO");
			JSONObject json2 = new JSONObject(json1);
			obj = new PersonalDetailsModel();
			// Each field is copied only when present and not JSON null. Otherwise the model keeps
			// its own default for that field.
			if (!json2.isNull("face")) {
				obj.setFace(json2.getString("face"));
			}
			if (!json2.isNull("hasSign")) {
				// hasSign, integral and willIntegral go through Integer.parseInt on their string
				// form. "5" works, but a decimal such as 5.0 becomes the text "5.0", which throws;
				// the returned model then stops at the earlier fields, without a completion ratio.
				obj.setHasSign(Integer.parseInt(json2.getString("hasSign")));
			}
			if (!json2.isNull("integral")) {
				obj.setIntegral(Integer.parseInt(json2.getString("integral")));
			}
			if (!json2.isNull("willIntegral")) {
				obj.setWillIntegral(Integer.parseInt(json2.getString("willIntegral")));
			}
			if (!json2.isNull("nickName")) {
				obj.setNickName(json2.getString("nickName"));
			}
			// infoPercent comes from the outer decrypted object, not from userVO. A value of 60
			// becomes "60", and a missing or non-numeric value becomes "25".
			String ratio = json.optInt("infoPercent", 25) + "";
			obj.setCompletedRatio(ratio);
		} catch (Exception e) {
			Log.e("refreshUserResponce", e.getMessage(), e);
		}

		return obj;
	}

	/**
	 * 解析二维码响应
	 * 
	 * @param jsonData
	 * @return
	 */
	public String erweiResponce(byte[] jsonData) {
		// Returns null for no body or any exception, and the exception is swallowed without
		// logging. On failure it returns the bare flag. On success it returns the flag and QR code
		// joined by "#", e.g. "T#abc" for QRCode "abc".
		String retult = null;
		if (jsonData == null) {
			return retult;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");

			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");

				return HttpMsg.result;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");

			jsonObj = new JSONObject(str);

			String QRCode = jsonObj.getString("QRCode");
			retult = HttpMsg.result + "#" + QRCode;
		} catch (Exception e) {
		}
		return retult;
	}

	/**
	 * 登录响应
	 * 
	 * @param jsonData
	 * @return
	 */
	public String sign_inResponce(byte[] jsonData) {
		// Same contract as parseLoginResponce, except that a success does not copy "message". The
		// returned value is the raw flag, or null after an exception.
		String result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
			result = HttpMsg.result;
		} catch (Exception e) {
			Log.e("sign_inResponce", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解析收藏数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<CollectionModel> getMyCollectionsResponce(byte[] jsonData) {
		// Returns null for no body or a failure flag (with code and message stored). Otherwise it
		// returns the list of collected items from the decrypted "records", possibly empty.
		List<CollectionModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String data = jsonObj.getString("data");
				data = decrypt(data, skey);
				data = URLDecoder.decode(data, "UTF-8");
				JSONObject josnobj = new JSONObject(data);
				// totalCount and pageNo are kept as strings and fall back to "" when absent. They
				// are written before records are read, so they update even when parsing of the
				// list fails later.
				HttpMsg.totalCount = josnobj.optString("totalCount", "");
				HttpMsg.pageNo = josnobj.optString("pageNo", "");
				JSONArray jsonArray = josnobj.getJSONArray("records");
				result = new ArrayList<CollectionModel>();
				if (jsonArray == null || jsonArray.length() <= 0) {
					return result;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject rushBuyObj = jsonArray.getJSONObject(i);
					CollectionModel model = new CollectionModel();
					model.setLogo(rushBuyObj.optString("logo", ""));
					model.setCategory(rushBuyObj.getString("category"));
					model.setTime(rushBuyObj.getString("time"));
					model.setAddress(rushBuyObj.optString("address", ""));
					model.setName(rushBuyObj.getString("name"));
					model.setRefCode(rushBuyObj.getString("refCode"));
					// refId must be integer text: "42" becomes 42. A missing refId throws from
					// getString, and "4.2" throws from parseInt; either ends the list at that
					// record.
					model.setRefId(Integer.parseInt(rushBuyObj.getString("refId")));
					result.add(model);
				}
			}
		} catch (Exception e) {
			Log.e("getMyCollectionsResponce", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解析收藏数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<CollectionModel> getMyCollectionsBBSResponce(byte[] jsonData) {
		// Same envelope and paging handling as getMyCollectionsResponce. Here each record
		// describes a forum post with optional author, picture, subject, time and url fields.
		List<CollectionModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String data = jsonObj.getString("data");
				data = decrypt(data, skey);
				data = URLDecoder.decode(data, "UTF-8");
				JSONObject josnobj = new JSONObject(data);
				HttpMsg.totalCount = josnobj.optString("totalCount", "");
				HttpMsg.pageNo = josnobj.optString("pageNo", "");
				JSONArray jsonArray = josnobj.getJSONArray("records");
				result = new ArrayList<CollectionModel>();
				if (jsonArray == null || jsonArray.length() <= 0) {
					return result;
				}
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject rushBuyObj = jsonArray.getJSONObject(i);
					CollectionModel model = new CollectionModel();
					model.setAuthorImg(rushBuyObj.optString("pic_head", ""));
					model.setAuthorName(rushBuyObj.optString("author", ""));
					model.setLogo(rushBuyObj.optString("pic", ""));
					model.setContent(rushBuyObj.optString("subject", ""));
					// optString without a default yields "" when time is missing.
					model.setTime(rushBuyObj.optString("time"));
					// tid falls back to "", and Integer.parseInt("") throws. The first record
					// without a numeric tid therefore ends the list there.
					model.setRefId(Integer.parseInt(rushBuyObj.optString("tid", "")));
					model.setUrl(rushBuyObj.optString("url", ""));
					result.add(model);
				}
			}
		} catch (Exception e) {
			Log.e("getMyCollectionsBBSResponce", e.getMessage(), e);
		}
		return result;
	}

	 /**
	  * 解析获取区列表数据
	  * 
	  * @param jsonData
	  * @return
	  */
	 public List<FirstClassItem> pareseStoreQuResponse(byte[] jsonData) {
	  // Builds a two-level area picker. The first level is a synthetic "不限" entry with code
	  // "-999999", followed by every area from areaList. Each real area that has sub-items also
	  // gets a leading "不限" sub-item with code "-999".
	  List<FirstClassItem> result = null;
	  if (jsonData == null) {
	   return result;
	  }
	  try {
	   String jsonStr = new String(jsonData, "UTF-8");
	   JSONObject jsonObj = new JSONObject(jsonStr);
	   HttpMsg.result = jsonObj.getString("result");
	   if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
	    HttpMsg.result_code = jsonObj.getString("code");
	    HttpMsg.result_msg = jsonObj.getString("message");
	   } else {
	    String str = jsonObj.getString("data");
	    str = decrypt(str, skey);
	    str = URLDecoder.decode(str, "UTF-8");
	    jsonObj = new JSONObject(str);
	    // Splices JSON text: "[", then the synthetic object, then ",", then the areaList text
	    // without its opening bracket. For areaList [{"code":"1","name":"A","list":[]}] this gives
	    // [{"code":"-999999","name":"不限","list":[]},{"code":"1","name":"A","list":[]}].
	    String jsonstr = "[" + getJSONObject().toString() + ","
	      + jsonObj.getJSONArray("areaList").toString().substring(1);
	    JSONArray maJsonArray = new JSONArray(jsonstr);
	    if (maJsonArray == null || maJsonArray.length() <= 0) {
	     return result;
	    }
	    result = new ArrayList<FirstClassItem>();
	    for (int i = 0; i < maJsonArray.length(); i++) {
	     JSONObject infojsonJsonObj = maJsonArray.getJSONObject(i);
	     String quCode = infojsonJsonObj.getString("code");
	     String quName = infojsonJsonObj.getString("name");
	     // Every area, including the synthetic one, must carry a "list" array. getJSONArray throws
	     // otherwise, and the areas read before it are returned.
	     JSONArray jsonarr = infojsonJsonObj.getJSONArray("list");
	     ArrayList<SecondClassItem> Secondlist = new ArrayList<SecondClassItem>();
	     if (jsonarr != null && jsonarr.length() > 0) {
	      // The synthetic entry's list is empty, so it never reaches this branch. A real area with
	      // sub-items gets "-999" / "不限" inserted first, so index 0 of every non-empty second
	      // level is the catch-all choice.
	      if (!quCode.equals("-999999")){
	    	  SecondClassItem tempObj = new SecondClassItem();
	    	  tempObj.setCode("-999");
	    	  tempObj.setName("不限");
	    	  Secondlist.add(tempObj);
	      }
	      for (int j = 0; j < jsonarr.length(); j++) {
	       JSONObject obj = jsonarr.getJSONObject(j);
	       SecondClassItem model = new SecondClassItem();
	       model.setName(obj.getString("name"));
	       model.setCode(obj.getString("code"));
	       Secondlist.add(model);
	      }
	     }
	     FirstClassItem qml = new FirstClassItem(quCode, quName, Secondlist);
	     result.add(qml);
	    }
	   }
	   // On a failure flag, this returns null after code and message were stored in HttpMsg.
	   return result;
	  } catch (Exception e) {
	   Log.e("pareseStoreQuResponse", e.getMessage(), e);
	  }
	  return result;
	 }

	 /**
	  * Builds the fixed object {"code":"-999999","name":"不限","list":[]}, whose toString text
	  * pareseStoreQuResponse splices in front of the server's areas.
	  */
	 private JSONStringer getJSONObject() {
	  JSONStringer jsonStringer = new JSONStringer();
	  try {
	   jsonStringer.object();
	   jsonStringer.key("code");
	   jsonStringer.value("-999999");
	   jsonStringer.key("name");
	   jsonStringer.value("不限");
	   jsonStringer.key("list");
	   jsonStringer.array();
	   jsonStringer.endArray();
	   jsonStringer.endObject();
	  } catch (JSONException e) {
	   e.printStackTrace();
	  }
	  return jsonStringer;
	 }

	/**
	 * 附近门店-获取周边门店列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<StoreInfoModel> analysisData(byte[] jsonData) {
		// Returns null unless the flag is "T", data is present, and records is a non-empty array.
		// Unlike several list parsers, an empty or missing records gives null rather than an empty
		// list.
		List<StoreInfoModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				// A "T" response with absent or JSON-null data copies "message" instead. jsonObj
				// is still the outer object on that path, since it is only reassigned inside this
				// branch.
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					jsonObj = new JSONObject(str);

					// optJSONArray returns null instead of throwing when records is missing.
					JSONArray maJsonArray = jsonObj.optJSONArray("records");

					if (maJsonArray != null && maJsonArray.length() > 0) {

						result = new ArrayList<StoreInfoModel>();

						for (int i = 0; i < maJsonArray.length(); i++) {
							JSONObject infojsonJsonObj = maJsonArray.getJSONObject(i);
							StoreInfoModel model = new StoreInfoModel();
							// id, name, category, address, areaName, activityNames, activityTypes
							// and logo are required. code, distance, score, status and statusName
							// are optional with defaults.
							model.setId(infojsonJsonObj.getString("id"));
							model.setName(infojsonJsonObj.getString("name"));
							model.setCategory(infojsonJsonObj.getString("category"));
							model.setAddress(infojsonJsonObj.getString("address"));
							model.setAreaName(infojsonJsonObj.getString("areaName"));
							model.setActivityNames(infojsonJsonObj.getString("activityNames"));
							model.setActivityTypes(infojsonJsonObj.getString("activityTypes"));
							model.setCode(infojsonJsonObj.optString("code", ""));
							model.setLogo(infojsonJsonObj.getString("logo"));
							model.setDistance(infojsonJsonObj.optString("distance", "0"));
							model.setScore(infojsonJsonObj.optString("score", "0"));
							// status defaults to "1" when absent, and an empty string is also
							// turned into "1" before parseInt, so "" becomes 1 and "2" becomes 2.
							// Any non-integer text such as "open" throws and ends the list before
							// that store.
							String s = infojsonJsonObj.optString("status", "1");
							if (s.equals("")) {
								s = "1";
							}
							model.setStatus(Integer.parseInt(s));
							model.setStatusName(infojsonJsonObj.optString("statusName", ""));
							result.add(model);
						}
					}
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}

			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("analysisData", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 附近门店-门店详情
	 * 
	 * @param jsonData
	 * @return
	 */
	public StoreInfoModel analysisStoreInfo(byte[] jsonData) {
		// Builds one store detail from the decrypted object. Everything is gathered into locals
		// first and the model is created only near the end, so any missing required piece yields
		// null rather than a partial store.
		StoreInfoModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				String address = josnobj.getString("address");
				// flag must be an integer, and lon and lat must be numbers. lon becomes geoLng and
				// lat becomes geoLat in the constructor call below.
				int flag = josnobj.getInt("flag");
				String name = josnobj.getString("name");
				double geoLng = josnobj.getDouble("lon");
				double geoLat = josnobj.getDouble("lat");
				String id = josnobj.optString("id", "");
				List<ConsultModel> problemsList = new ArrayList<ConsultModel>();
				// problems, comments, alums, info and activitys are required arrays. Only
				// productList is optional and may be absent.
				JSONArray problems = josnobj.getJSONArray("problems");
				for (int i = 0; i < problems.length(); i++) {
					JSONObject jsonob = problems.getJSONObject(i);
					ConsultModel obj = new ConsultModel();
					obj.setCount(jsonob.getInt("count"));
					obj.setProblemContent(jsonob.getString("problem"));
					obj.setProblemUser(jsonob.getString("problemUser"));
					problemsList.add(obj);
				}
				List<ProductModel> proList = new ArrayList<ProductModel>();
				JSONArray productList = josnobj.optJSONArray("productList");
				if (productList != null && productList.length() > 0) {
					for (int j = 0; j < productList.length(); j++) {
						JSONObject proObj = productList.getJSONObject(j);
						ProductModel pro = new ProductModel();
						pro.setProductNo(proObj.optString("productNo", ""));
						pro.setProductName(proObj.optString("productName", ""));
						pro.setProductPic(proObj.optString("productPic", ""));
						pro.setMarketPrice(proObj.optString("marketPrice", ""));
						pro.setMemberPrice(proObj.optString("memberPrice", ""));
						proList.add(pro);
					}
				}
				List<CommentModel> DCmodle = new ArrayList<CommentModel>();
				JSONArray comments = josnobj.getJSONArray("comments");

				for (int j = 0; j < comments.length(); j++) {
					JSONObject josnobje = comments.getJSONObject(j);
					CommentModel DCmodl = new CommentModel();
					DCmodl.setContent(josnobje.optString("content", ""));
					DCmodl.setCount(josnobje.optString("count", ""));
					DCmodl.setCreateTime(josnobje.optString("createTime", ""));
					DCmodl.setFace(josnobje.optString("face", ""));
					DCmodl.setNickName(josnobje.optString("nickName", ""));
					DCmodl.setScoreStr(josnobje.optString("score", ""));
					List<PicsModle> picsModle = new ArrayList<PicsModle>();
					// Every comment must carry a "pics" array, even an empty one. Each of its
					// entries needs picName and picPath.
					JSONArray pics = josnobje.getJSONArray("pics");
					if (pics != null && pics.length() > 0) {
						for (int k = 0; k < pics.length(); k++) {
							JSONObject picsOjb = pics.getJSONObject(k);
							PicsModle obj = new PicsModle();
							obj.setPicName(picsOjb.getString("picName"));
							obj.setPicPath(picsOjb.getString("picPath"));
							picsModle.add(obj);
						}
					}

					DCmodl.setPics(picsModle);
					DCmodle.add(DCmodl);
				}
				JSONArray picJsonArray = josnobj.getJSONArray("alums");

				String[] contents = new String[picJsonArray.length()];
				for (int i = 0; i < picJsonArray.length(); i++) {
					// Album entries are converted to text with toString, so a number or object in
					// alums becomes its JSON text.
					contents[i] = picJsonArray.get(i).toString();
				}

				JSONArray infotime = josnobj.getJSONArray("info");
				List<MarketTime> appTickets = new ArrayList<MarketTime>();
				if (infotime != null && infotime.length() > 0) {
					for (int j = 0; j < infotime.length(); j++) {
						JSONObject apptime = infotime.getJSONObject(j);
						MarketTime obj = new MarketTime();

						obj.setCode(apptime.optString("code", ""));
						obj.setId(apptime.optString("id", ""));
						obj.setTitle(apptime.getString("title"));
						obj.setValue(apptime.getString("value"));
						appTickets.add(obj);
					}
				}
				List<ActivityModel> activityModelList = new ArrayList<ActivityModel>();
				JSONArray acttime = josnobj.getJSONArray("activitys");
				if (acttime != null && acttime.length() > 0) {
					for (int j = 0; j < acttime.length(); j++) {
						JSONObject json = acttime.getJSONObject(j);
						ActivityModel activityModel = new ActivityModel();

						activityModel.setActivityId(json.optString("activityId", ""));
						activityModel.setActivityCode(json.optString("activityCode", ""));
						activityModel.setActivityImg(json.optString("activityImg", ""));
						activityModel.setActivityName(json.optString("activityName", ""));
						activityModel.setActivityType(json.optString("activityType", ""));
						activityModel.setActivityRemark(json.optString("activityRemark", ""));
						activityModel.setEnrollmentNumber(json.optString("enrollmentNumber", ""));
						activityModel.setDistance(json.optString("distance", "0"));
						// ifStart selects the time fields. "0", which is also the default, copies
						// beginTime and endTime. "1" copies day, hour and minute, each defaulting
						// to "00". Any other value sets neither.
						String isStart = json.optString("ifStart", "0");
						activityModel.setIfStart(isStart);
						if (isStart.equals("0")) {
							activityModel.setBeginTime(json.optString("beginTime", ""));
							activityModel.setEndTime(json.optString("endTime", ""));
						} else if (isStart.equals("1")) {
							activityModel.setDay(json.optString("day", "00"));
							activityModel.setHour(json.optString("hour", "00"));
							activityModel.setMinute(json.optString("minute", "00"));
						}
						activityModel.setIfEnrollment(json.optString("ifEnrollment", "0"));
						activityModel.setIfApplyName(json.optString("ifApplyName", "0"));

						activityModelList.add(activityModel);
					}
				}
				String activitysCount = josnobj.optString("activitysCount", "0");
				String score = josnobj.optString("score", "0");

				// Argument order matters: address, lon, lat, id, flag, name, album texts,
				// problems, comments, info rows, activities, activitysCount, score.
				result = new StoreInfoModel(address, geoLng, geoLat, id, flag, name, contents, problemsList, DCmodle,
						appTickets, activityModelList, activitysCount, score);
				// Same status rule as the store list: missing or "" becomes 1, and any other text
				// must parse as an integer. A failure here throws after the model exists, so the
				// caller gets the store without status, note or products.
				String s = josnobj.optString("status", "1");
				if (s.equals("")) {
					s = "1";
				}
				result.setStatus(Integer.parseInt(s));
				result.setStatusName(josnobj.optString("statusName", ""));
				result.setStatusNote(josnobj.optString("statusNote", ""));
				result.setProductList(proList);
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("analysisStoreInfo", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 附近门店-在线顾问
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<records> consultantResponse(byte[] jsonData) {
		// Returns null for no body, a failure flag (with code and message stored), or an early
		// error. Otherwise it returns the consultants from "records", possibly empty.
		List<records> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return result;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			jsonObj = new JSONObject(str);
			JSONArray regionAlismsList = jsonObj.getJSONArray("records");
			result = new ArrayList<records>();
			if (regionAlismsList == null || regionAlismsList.length() <= 0) {
				return result;
			}
			for (int i = 0; i < regionAlismsList.length(); i++) {
				records records = new records();
				JSONObject jsonObj2 = regionAlismsList.getJSONObject(i);
				// score must be an integer or numeric string. face, nickName, saleId and userCode
				// are required text. A bad record stops the loop, and the earlier records are
				// returned.
				records.setScore(jsonObj2.getInt("score"));
				records.setFace(jsonObj2.getString("face"));
				records.setNickName(jsonObj2.getString("nickName"));
				records.setSaleId(jsonObj2.getString("saleId"));
				records.setUserCode(jsonObj2.getString("userCode"));
				result.add(records);
			}
		} catch (Exception e) {
			Log.e("consultantResponse", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 花粉记录
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<PollenLogModel> pollenResponce(byte[] jsonData) {
		// Differs from most parsers: "data" is parsed directly as JSON, with no decrypt and no URL
		// decoding. The server must therefore send it as a plain object or as JSON text.
		List<PollenLogModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				JSONObject josnobj = new JSONObject(str);
				JSONArray regionAlismsList = josnobj.getJSONArray("records");
				result = new ArrayList<PollenLogModel>();
				if (regionAlismsList == null || regionAlismsList.length() <= 0) {
					return result;
				}
				for (int i = 0; i < regionAlismsList.length(); i++) {
					JSONObject rushBuyObj = regionAlismsList.getJSONObject(i);
					PollenLogModel model = new PollenLogModel();
					model.setCreateTime(rushBuyObj.getString("createTime"));
					model.setRuleName(rushBuyObj.getString("ruleName"));
					// integral must convert to an int, and createTime and ruleName are required.
					// An empty records array returns an empty list.
					model.setIntegral(rushBuyObj.getInt("integral"));
					result.add(model);
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("pollenResponce", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 我的评论
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<CommentModel> myCommentlistResponce(byte[] jsonData) {
		// Returns null for no body or a failure flag (with code and message stored). Otherwise it
		// returns the user's comments from the decrypted page.
		List<CommentModel> retult = null;
		if (jsonData == null) {
			return retult;
		}

		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				// 返回数据为records的list数组对象
				JSONObject josnobj = new JSONObject(str);

				// pageNo is required and stored before the records. totalPage is stored only after
				// every record has parsed, so an empty records array or a failing record leaves
				// HttpMsg.totalPage from an earlier call.
				HttpMsg.pageNo = josnobj.getString("pageNo");

				JSONArray mar = josnobj.getJSONArray("records");
				retult = new ArrayList<CommentModel>();
				if (mar == null || mar.length() <= 0) {
					return retult;
				}
				for (int i = 0; i < mar.length(); i++) {
					JSONObject rushBuyObj = mar.getJSONObject(i);

					CommentModel model = new CommentModel();

					model.setContent(rushBuyObj.getString("content"));
					model.setCreateTime(rushBuyObj.getString("createTime"));
					model.setId(rushBuyObj.getString("id"));
					model.setPictureId(rushBuyObj.getString("pictureId"));
					String picArr = rushBuyObj.getString("picturePath");
					List<String> pathStrList = new ArrayList<String>();
					// picturePath is split on commas: "a.jpg,b.jpg" gives two paths, "a.jpg" gives
					// one, and "" gives an empty list. String.split drops trailing empty pieces,
					// so "a.jpg," also gives one.
					if (picArr != null && !picArr.equals("")) {
						if (picArr.contains(",")) {
							String[] pics = picArr.split(",");
							for (int j = 0; j < pics.length; j++) {
								pathStrList.add(pics[j]);
							}
						} else {
							pathStrList.add(picArr);
						}
					}
					model.setPicturePath(pathStrList);
					model.setReply(rushBuyObj.getString("reply"));
					model.setReplyId(rushBuyObj.getString("replyId"));
					String score = rushBuyObj.getString("score");
					// score must be integer text: "4" becomes 4, while "4.5" throws and ends the
					// list before this comment.
					model.setScore(Integer.parseInt(score));
					model.setStoreName(rushBuyObj.getString("refName"));
					retult.add(model);
				}
				HttpMsg.totalPage = josnobj.getString("totalPage");
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}

		} catch (Exception e) {
			Log.e("myCommentlistResponce", e.getMessage(), e);
		}
		return retult;
	}

	/**
	 * 我的咨询
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ConsultModel> userConsultinglistResponce(byte[] jsonData) {
		// Returns null for no body or a failure flag (with code and message stored). Otherwise it
		// returns the user's questions with their answers and store details.
		List<ConsultModel> retult = null;
		if (jsonData == null) {
			return retult;
		}

		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				// 返回数据为records的list数组对象
				String d = josnobj.getString("data");
				// The decrypted payload nests once more. pageNo and records sit in an inner "data"
				// object, while totalPage is read from the outer decrypted object, e.g.
				// {"data":{"pageNo":1,"records":[...]},"totalPage":"3"}.
				JSONObject jsonob = new JSONObject(d);
				HttpMsg.pageNo = jsonob.getString("pageNo");
				JSONArray mar = jsonob.getJSONArray("records");
				retult = new ArrayList<ConsultModel>();
				if (mar == null || mar.length() <= 0) {
					return retult;
				}
				for (int i = 0; i < mar.length(); i++) {
					JSONObject rushBuyObj = mar.getJSONObject(i);

					ConsultModel model = new ConsultModel();
					// All eight text fields are required per record. A missing one ends the list
					// at that record.
					model.setAnswerContent(rushBuyObj.getString("answerContent"));
					model.setProblemContent(rushBuyObj.getString("problemContent"));
					model.setProblemUser(rushBuyObj.getString("problemUser"));
					model.setProCreateTime(rushBuyObj.getString("proCreateTime"));
					model.setUserFace(rushBuyObj.getString("userFace"));
					model.setAnswerUser(rushBuyObj.getString("answerUser"));
					model.setStoreName(rushBuyObj.getString("storeName"));
					model.setStoreId(rushBuyObj.getString("storeId"));
					retult.add(model);
				}
				// Reached only when records is non-empty and every record parsed. An empty page
				// returns earlier and leaves totalPage unchanged.
				HttpMsg.totalPage = josnobj.getString("totalPage");
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}

		} catch (Exception e) {
			Log.e("userConsultinglistResponce", e.getMessage(), e);
		}
		return retult;
	}

	/**
	 * 商家咨询
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ConsultModel> referConsultinglistResponce(byte[] jsonData) {
		// Same nesting as userConsultinglistResponce, with five fields per record. totalPage uses
		// optString here, so a missing value becomes "" instead of throwing.
		List<ConsultModel> retult = null;
		if (jsonData == null) {
			return retult;
		}

		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				// 返回数据为records的list数组对象
				String d = josnobj.getString("data");
				JSONObject jsonob = new JSONObject(d);
				HttpMsg.pageNo = jsonob.getString("pageNo");

				JSONArray mar = jsonob.getJSONArray("records");
				retult = new ArrayList<ConsultModel>();
				if (mar == null || mar.length() <= 0) {
					return retult;
				}
				for (int i = 0; i < mar.length(); i++) {
					JSONObject rushBuyObj = mar.getJSONObject(i);

					ConsultModel model = new ConsultModel();
					model.setAnswerContent(rushBuyObj.getString("answerContent"));
					model.setProblemContent(rushBuyObj.getString("problemContent"));
					model.setProblemUser(rushBuyObj.getString("problemUser"));
					model.setProCreateTime(rushBuyObj.getString("proCreateTime"));
					model.setUserFace(rushBuyObj.getString("userFace"));
					retult.add(model);
				}
				HttpMsg.totalPage = josnobj.optString("totalPage");
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}

		} catch (Exception e) {
			Log.e("referConsultinglistResponce", e.getMessage(), e);
		}
		return retult;
	}

	/**
	 * 显示商场列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<MarketInfoModel> parseGetMarketList(byte[] jsonData) {
		// Returns null unless the flag is "T" and data is present. A "T" response without data
		// stores only the message.
		List<MarketInfoModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					// pageNo and totalPage are both required. pageNo is stored before the records;
					// totalPage is stored only after all of them have parsed.
					HttpMsg.pageNo = josnobj.getString("pageNo");
					JSONArray mar = josnobj.getJSONArray("records");
					result = new ArrayList<MarketInfoModel>();
					if (mar != null && mar.length() > 0) {
						for (int i = 0; i < mar.length(); i++) {
							JSONObject rushBuyObj = mar.getJSONObject(i);
							MarketInfoModel model = new MarketInfoModel();
							model.setMallName(rushBuyObj.getString("mallName"));
							model.setCategory(rushBuyObj.getString("category"));
							model.setAddress(rushBuyObj.getString("address"));
							model.setMallId(rushBuyObj.getString("mallId"));
							model.setMallCode(rushBuyObj.getString("mallCode"));
							model.setLogo(rushBuyObj.getString("logo"));
							// distance is set only when present and not JSON null, so the model
							// keeps its own default otherwise.
							if (!rushBuyObj.isNull("distance")) {
								model.setDistance(rushBuyObj.getString("distance"));
							}
							model.setScore(rushBuyObj.optString("score", "0"));
							model.setAreaName(rushBuyObj.optString("areaName", ""));
							model.setActivityType(rushBuyObj.optString("activityTypes", ""));
							model.setActivityName(rushBuyObj.optString("activityNames", ""));
							// Same status rule as the store lists: absent or "" maps to 1, and any
							// other value must be integer text or the list ends before this mall.
							String s = rushBuyObj.optString("status", "1");
							if (s.equals("")) {
								s = "1";
							}
							model.setStatus(Integer.parseInt(s));
							model.setStatusName(rushBuyObj.optString("statusName", ""));
							result.add(model);
						}
					}
					HttpMsg.totalPage = josnobj.getString("totalPage");
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetMarketList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 显示商场详情
	 * 
	 * @param jsonData
	 * @return
	 */
	public MarketInfoModel parseGetMarketInfor(byte[] jsonData) {
		// Returns null for no body or a failure flag (with code and message stored). Otherwise it
		// builds one mall detail from the decrypted object.
		MarketInfoModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				String address = josnobj.getString("address");
				int flag = josnobj.getInt("flag");
				// address, flag, storeNum, name, lon and lat are required, as are the alums and
				// info arrays. comments, activitys and navi are optional.
				int storeNum = josnobj.getInt("storeNum");
				String name = josnobj.getString("name");
				double geoLng = josnobj.getDouble("lon");
				double geoLat = josnobj.getDouble("lat");

				JSONArray picJsonArray = josnobj.getJSONArray("alums");
				String[] contents = new String[picJsonArray.length()];
				for (int i = 0; i < picJsonArray.length(); i++) {
					contents[i] = picJsonArray.get(i).toString();
				}

				JSONArray infotime = josnobj.getJSONArray("info");
				List<MarketTime> appTickets = new ArrayList<MarketTime>();
				if (infotime != null && infotime.length() > 0) {
					for (int j = 0; j < infotime.length(); j++) {
						JSONObject apptime = infotime.getJSONObject(j);
						MarketTime obj = new MarketTime();
						obj.setTitle(apptime.getString("title"));
						obj.setValue(apptime.getString("value"));
						appTickets.add(obj);
					}
				}

				List<CommentModel> commentsList = new ArrayList<CommentModel>();
				JSONArray comments = josnobj.optJSONArray("comments");
				if (comments != null && comments.length() > 0) {

					for (int j = 0; j < comments.length(); j++) {
						JSONObject josnobje = comments.getJSONObject(j);
						CommentModel DCmodl = new CommentModel();
						DCmodl.setContent(josnobje.optString("content", ""));
						DCmodl.setCount(josnobje.optString("count", ""));
						DCmodl.setCreateTime(josnobje.optString("createTime", ""));
						DCmodl.setFace(josnobje.optString("face", ""));
						DCmodl.setNickName(josnobje.optString("nickName", ""));
						DCmodl.setScoreStr(josnobje.optString("score", ""));
						List<PicsModle> picsModle = new ArrayList<PicsModle>();
						// Comments themselves are optional, but each comment that is present must
						// still carry a "pics" array.
						JSONArray pics = josnobje.getJSONArray("pics");
						if (pics != null && pics.length() > 0) {
							for (int k = 0; k < pics.length(); k++) {
								JSONObject picsOjb = pics.getJSONObject(k);
								PicsModle obj = new PicsModle();
								obj.setPicName(picsOjb.optString("picName", ""));
								obj.setPicPath(picsOjb.optString("picPath", ""));
								picsModle.add(obj);
							}
						}

						DCmodl.setPics(picsModle);
						commentsList.add(DCmodl);
					}

				}

				List<ActivityModel> activityModelList = new ArrayList<ActivityModel>();
				JSONArray activitys = josnobj.optJSONArray("activitys");
				if (activitys != null && activitys.length() > 0) {
					for (int j = 0; j < activitys.length(); j++) {
						JSONObject json = activitys.getJSONObject(j);
						ActivityModel activityModel = new ActivityModel();
						activityModel.setActivityId(json.optString("activityId", ""));
						activityModel.setActivityCode(json.optString("activityCode", ""));
						activityModel.setActivityImg(json.optString("activityImg", ""));
						activityModel.setActivityName(json.optString("activityName", ""));
						activityModel.setActivityType(json.optString("activityType", ""));
						activityModel.setActivityRemark(json.optString("activityRemark", ""));
						activityModel.setEnrollmentNumber(json.optString("enrollmentNumber", ""));
						activityModel.setDistance(json.optString("distance", "0"));
						String isStart = json.optString("ifStart", "0");
						activityModel.setIfStart(isStart);
						if (isStart.equals("0")) {
							activityModel.setBeginTime(json.optString("beginTime", ""));
							activityModel.setEndTime(json.optString("endTime", ""));
						} else if (isStart.equals("1")) {
							activityModel.setDay(json.optString("day", "00"));
							activityModel.setHour(json.optString("hour", "00"));
							activityModel.setMinute(json.optString("minute", "00"));
						}
						activityModel.setIfEnrollment(json.optString("ifEnrollment", "0"));
						activityModel.setIfApplyName(json.optString("ifApplyName", "0"));
						activityModelList.add(activityModel);
					}

				}

				// Constructor order: address, flag, name, storeNum, album texts, lon, lat, info
				// rows, comments, activities.
				result = new MarketInfoModel(address, flag, name, storeNum, contents, geoLng, geoLat, appTickets,
						commentsList, activityModelList);

				String activitysCount = josnobj.optString("activitysCount", "0");
				result.setActivitysCount(activitysCount);

				String Introduction = josnobj.optString("introduction", "");
				result.setIntroduction(Introduction);

				String strategy = josnobj.optString("strategy", "");
				result.setWayRaiders(strategy);

				String score = josnobj.optString("score", "");
				result.setScore(score);

				// 解析商场导航
				JSONArray jsonArray = josnobj.optJSONArray("navi");
				// navigParamentsList stays null when navi is absent or empty, so the model
				// receives null there rather than an empty list.
				List<MarketNavigationModel> navigParamentsList = null;
				if (jsonArray != null && jsonArray.length() > 0) {
					navigParamentsList = new ArrayList<MarketNavigationModel>();
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject naviJSONObj = jsonArray.getJSONObject(j);
						String section = naviJSONObj.optString("section", "");
						String sectionCateNames = naviJSONObj.optString("sectionCateNames", "");
						MarketNavigationModel navigationObj = new MarketNavigationModel(section, sectionCateNames);
						navigParamentsList.add(navigationObj);
					}
				}
				result.setNavigationList(navigParamentsList);

				// Status handling runs last. A non-integer status throws after the model was built
				// and returns it without status, status name or note.
				String s = josnobj.optString("status", "1");
				if (s.equals("")) {
					s = "1";
				}
				result.setStatus(Integer.parseInt(s));
				result.setStatusName(josnobj.optString("statusName", ""));
				result.setStatusNote(josnobj.optString("statusNote", ""));
			}
		} catch (Exception e) {
			Log.e("parseGetMarketInfor", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 解析获取分区列表数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<SortFirstClassItem> pareseCategoryQuResponse(byte[] jsonData) {
		// Builds a two-level category list in which every second-level item records its parent's
		// code. The result stays null when categoryList is empty or on any failure.
		List<SortFirstClassItem> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				jsonObj = new JSONObject(str);
				JSONArray categoryList = jsonObj.getJSONArray("categoryList");
				if (categoryList != null && categoryList.length() > 0) {
					result = new ArrayList<SortFirstClassItem>();
					for (int i = 0; i < categoryList.length(); i++) {
						JSONObject infojsonJsonObj = categoryList.getJSONObject(i);
						String quName = infojsonJsonObj.getString("name");
						String code = infojsonJsonObj.getString("code");
						// Every category needs a "list" array. A missing one throws, and the
						// categories read before it are returned.
						JSONArray jsonarr = infojsonJsonObj.getJSONArray("list");
						ArrayList<SortSecondClassItem> sortsecondList = new ArrayList<SortSecondClassItem>();
						if (jsonarr != null && jsonarr.length() > 0) {
							for (int j = 0; j < jsonarr.length(); j++) {
								JSONObject obj = jsonarr.getJSONObject(j);
								SortSecondClassItem model = new SortSecondClassItem();
								String name = obj.getString("name");
								model.setName(name);
								String c = obj.getString("code");
								model.setCode(c);
								model.setParentCode(code);
								sortsecondList.add(model);
							}
						}
						// SortFirstClassItem takes name before code, the reverse of the order in
						// which the values are read above.
						SortFirstClassItem qml = new SortFirstClassItem(quName, code, sortsecondList);
						result.add(qml);
					}
				}
			}
		} catch (Exception e) {
			Log.e("pareseCategoryQuResponse", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 显示品牌列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<BrandInforModel> parseGetBrandList(byte[] jsonData) {
		// Returns null unless the flag is "T" and data is present. Otherwise it returns the brands
		// from "records", possibly empty.
		List<BrandInforModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.getString("pageNo");
					JSONArray jsonArray = josnobj.getJSONArray("records");
					result = new ArrayList<BrandInforModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							BrandInforModel brandInforModel = new BrandInforModel();
							// brandId must be an integer, while storeNum is kept as text.
							// activityTypes and activityNames are optional; the other fields are
							// required.
							brandInforModel.setBrandId(jsonObj2.getInt("brandId"));
							brandInforModel.setBrandName(jsonObj2.getString("brandName"));
							brandInforModel.setCategory(jsonObj2.getString("category"));
							brandInforModel.setBrandLogo(jsonObj2.getString("logo"));
							brandInforModel.setBrandCode(jsonObj2.getString("brandCode"));
							brandInforModel.setStoreNumber(jsonObj2.getString("storeNum"));
							brandInforModel.setActivityType(jsonObj2.optString("activityTypes", ""));
							brandInforModel.setActivityName(jsonObj2.optString("activityNames", ""));
							result.add(brandInforModel);
						}
					}
					// totalPage is written only after every record has parsed, so a failing record
					// leaves the previous value.
					HttpMsg.totalPage = josnobj.getString("totalPage");
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetBrandList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 显示品牌仔详情
	 * 
	 * @param jsonData
	 * @return
	 */
	public BrandInforModel parseGetBrandInfor(byte[] jsonData) {
		// Returns null for no body or a failure flag (with code and message stored). Otherwise it
		// returns one brand with its stores and activities.
		BrandInforModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				result = new BrandInforModel();
				result.setBrandCode(josnobj.getString("brandCode"));
				result.setDescribe(josnobj.getString("brandDesc"));
				result.setBrandLogo(josnobj.getString("brandLogo"));
				result.setBrandName(josnobj.getString("brandName"));
				result.setPhone(josnobj.getString("brandPhone"));
				result.setCategory(josnobj.getString("category"));
				result.setFlag(josnobj.optInt("flag", 0));
				// sortBy is copied only when present and not JSON null.
				if (!josnobj.isNull("sortBy")) {
					result.setSortBy(josnobj.getString("sortBy"));
				}
				// storeList is required. Its stores follow the status rule of analysisData, with
				// code and logo falling back to "".
				JSONArray jsonArray = josnobj.getJSONArray("storeList");
				List<StoreInfoModel> storeList = new ArrayList<StoreInfoModel>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int j = 0; j < jsonArray.length(); j++) {
						JSONObject josnobje = jsonArray.getJSONObject(j);
						StoreInfoModel model = new StoreInfoModel();
						model.setId(josnobje.getString("id"));
						model.setName(josnobje.getString("name"));
						model.setCategory(josnobje.getString("category"));
						model.setAddress(josnobje.getString("address"));
						model.setAreaName(josnobje.getString("areaName"));
						model.setActivityNames(josnobje.getString("activityNames"));
						model.setActivityTypes(josnobje.getString("activityTypes"));
						model.setCode(josnobje.optString("code"));
						model.setLogo(josnobje.optString("logo"));
						model.setDistance(josnobje.optString("distance", "0"));
						model.setScore(josnobje.optString("score", "0"));
						String s = josnobje.optString("status", "1");
						if (s.equals("")) {
							s = "1";
						}
						model.setStatus(Integer.parseInt(s));
						model.setStatusName(josnobje.optString("statusName", ""));
						storeList.add(model);
					}
				}
				result.setStoreList(storeList);
				// optString without a default yields "" when storeCount is missing.
				result.setStoreNumber(josnobj.optString("storeCount"));

				List<ActivityModel> activityModelList = new ArrayList<ActivityModel>();
				JSONArray activitys = josnobj.optJSONArray("activitys");
				if (activitys != null && activitys.length() > 0) {
					for (int j = 0; j < activitys.length(); j++) {
						JSONObject json = activitys.getJSONObject(j);
						ActivityModel activityModel = new ActivityModel();
						activityModel.setActivityId(json.optString("activityId", ""));
						activityModel.setActivityCode(json.optString("activityCode", ""));
						activityModel.setActivityImg(json.optString("activityImg", ""));
						activityModel.setActivityName(json.optString("activityName", ""));
						activityModel.setActivityType(json.optString("activityType", ""));
						activityModel.setActivityRemark(json.optString("activityRemark", ""));
						activityModel.setEnrollmentNumber(json.optString("enrollmentNumber", ""));
						activityModel.setDistance(json.optString("distance", "0"));
						String isStart = json.optString("ifStart", "0");
						activityModel.setIfStart(isStart);
						if (isStart.equals("0")) {
							activityModel.setBeginTime(json.optString("beginTime", ""));
							activityModel.setEndTime(json.optString("endTime", ""));
						} else if (isStart.equals("1")) {
							activityModel.setDay(json.optString("day", "00"));
							activityModel.setHour(json.optString("hour", "00"));
							activityModel.setMinute(json.optString("minute", "00"));
						}
						activityModel.setIfEnrollment(json.optString("ifEnrollment", "0"));
						activityModel.setIfApplyName(json.optString("ifApplyName", "0"));
						activityModelList.add(activityModel);
					}
				}
				// The activity list is always set, and it is empty when activitys is absent or
				// empty.
				result.setActivityList(activityModelList);
				String activitysCount = josnobj.optString("activitysCount", "0");
				result.setActivitysCount(activitysCount);

				String score = josnobj.optString("score", "0");
				result.setScore(score);
			}
		} catch (Exception e) {
			Log.e("parseGetBrandInfor", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 显示日历数据
	 * 
	 * @param jsonData
	 * @return
	 */
	public CalendareModel parseGetCalendar(byte[] jsonData) {
		// Reads a nested "calendar" object with seven required text fields. lunarMonth and
		// lunarDay are optional, and "score" is stored as the decoration score with "0" as its
		// fallback.
		CalendareModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				JSONObject josnobj2 = josnobj.getJSONObject("calendar");
				result = new CalendareModel();
				result.setAnimalsYear(josnobj2.getString("animalsYear"));
				result.setAvoid(josnobj2.getString("avoid"));
				result.setDate(josnobj2.getString("date"));
				result.setLunar(josnobj2.getString("lunar"));
				result.setLunarYear(josnobj2.getString("lunarYear"));
				result.setSuit(josnobj2.getString("suit"));
				result.setWeekday(josnobj2.getString("weekday"));

				result.setLunarMonth(josnobj2.optString("lunarMonth", ""));
				result.setLunarDay(josnobj2.optString("lunarDay", ""));
				String ds = josnobj2.optString("score", "0");
				result.setDecorationScore(ds);
			}
		} catch (Exception e) {
			Log.e("parseGetCalendar", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 获取搜索热点
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<HotSearchModel> getHotSearch(byte[] jsonData) {
		// Each record needs id, an integer searchCount and searchWord. An empty records array
		// yields an empty list, while a failure yields null.
		List<HotSearchModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				JSONArray jsonArray = josnobj.getJSONArray("records");
				result = new ArrayList<HotSearchModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					HotSearchModel hotSearchModel = new HotSearchModel(jsonObject.getString("id"),
							jsonObject.getInt("searchCount"), jsonObject.getString("searchWord"));
					result.add(hotSearchModel);
				}
			}
		} catch (Exception e) {
			Log.e("getHotSearch", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 检查App版本更新
	 * 
	 * @param jsonData
	 * @return
	 */
	public String parseappAndroidUpdateResponce(byte[] jsonData) {
		// Returns null for no body or an exception, and the bare flag on failure. On success it
		// returns the appUrl text, which is "" when the field is absent.
		String retult = null;
		if (jsonData == null) {
			return retult;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				return HttpMsg.result;
			}
			String str = jsonObj.getString("data");
			str = decrypt(str, skey);
			str = URLDecoder.decode(str, "UTF-8");
			JSONObject josnobj = new JSONObject(str);
			String appurl = josnobj.optString("appUrl", "");
			retult = appurl;
		} catch (Exception e) {
			Log.e("parseappAndroidUpdateResponce", e.getMessage(), e);
		}
		return retult;
	}

	/**
	 * 获取我的活动列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ActivityModel> parseGetMyActivitiesList(byte[] jsonData) {
		// Returns null unless the flag is "T" and data is present. A "T" without data stores only
		// the message.
		List<ActivityModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					// The page sits in an inner "data" object. optJSONObject returns null when it
					// is missing, the next line then throws, and the method returns null.
					JSONObject data = josnobj.optJSONObject("data");
					// pageNo and totalPage use optInt, so missing or non-numeric values become
					// "0".
					HttpMsg.pageNo = data.optInt("pageNo", 0) + "";
					JSONArray mar = data.optJSONArray("records");
					result = new ArrayList<ActivityModel>();
					if (mar != null && mar.length() > 0) {
						for (int i = 0; i < mar.length(); i++) {
							JSONObject rushBuyObj = mar.getJSONObject(i);
							ActivityModel obj = new ActivityModel();

							obj.setActivityId(rushBuyObj.optString("activityId", ""));
							obj.setActivityCode(rushBuyObj.optString("activityCode", ""));
							obj.setActivityImg(rushBuyObj.optString("activityImg", ""));
							obj.setActivityName(rushBuyObj.optString("activityName", ""));
							obj.setActivityRemark(rushBuyObj.optString("activityRemark", ""));
							obj.setActivityType(rushBuyObj.optString("activityType", ""));
							obj.setEnrollmentNumber(rushBuyObj.optString("enrollmentNumber", ""));
							obj.setDistance(rushBuyObj.optString("distance", "0"));
							String isStart = rushBuyObj.optString("ifStart", "0");
							obj.setIfStart(isStart);
							if (isStart.equals("0")) {
								obj.setBeginTime(rushBuyObj.optString("beginTime", ""));
								obj.setEndTime(rushBuyObj.optString("endTime", ""));
							} else if (isStart.equals("1")) {
								obj.setDay(rushBuyObj.optString("day", "00"));
								obj.setHour(rushBuyObj.optString("hour", "00"));
								obj.setMinute(rushBuyObj.optString("minute", "00"));
							}
							// ifEnrollment and ifApplyName default to "1" in this parser and in
							// parseGetMoreActivitiesList, but to "0" in the other activity
							// parsers.
							obj.setIfEnrollment(rushBuyObj.optString("ifEnrollment", "1"));
							obj.setIfApplyName(rushBuyObj.optString("ifApplyName", "1"));

							result.add(obj);
						}
					}
					HttpMsg.totalPage = data.optInt("totalPage", 0) + "";
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetMyActivitiesList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 获取更多活动
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ActivityModel> parseGetMoreActivitiesList(byte[] jsonData) {
		// Same flow as parseGetMyActivitiesList, except that pageNo, records and totalPage sit
		// directly in the decrypted object and each activity also carries activityClass.
		List<ActivityModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.optInt("pageNo", 0) + "";
					JSONArray jsonArray = josnobj.optJSONArray("records");
					result = new ArrayList<ActivityModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							ActivityModel obj = new ActivityModel();
							
							obj.setActivityClass(jsonObj2.optString("activityClass", ""));
							obj.setActivityId(jsonObj2.optString("activityId", ""));
							obj.setActivityCode(jsonObj2.optString("activityCode", ""));
							obj.setActivityImg(jsonObj2.optString("activityImg", ""));
							obj.setActivityName(jsonObj2.optString("activityName", ""));
							obj.setActivityRemark(jsonObj2.optString("activityRemark", ""));
							obj.setActivityType(jsonObj2.optString("activityType", ""));
							obj.setEnrollmentNumber(jsonObj2.optString("enrollmentNumber", ""));
							obj.setDistance(jsonObj2.optString("distance", "0"));
							
							String isStart = jsonObj2.optString("ifStart", "0");
							obj.setIfStart(isStart);   // 活动起始时间标识(0:固定时间,1:N天后,默认是0)
							if (isStart.equals("0")) {
								obj.setBeginTime(jsonObj2.optString("beginTime", ""));
								obj.setEndTime(jsonObj2.optString("endTime", ""));
							} else if (isStart.equals("1")) {
								obj.setDay(jsonObj2.optString("day", "00"));
								obj.setHour(jsonObj2.optString("hour", "00"));
								obj.setMinute(jsonObj2.optString("minute", "00"));
							}
							
							obj.setIfEnrollment(jsonObj2.optString("ifEnrollment", "1"));
							obj.setIfApplyName(jsonObj2.optString("ifApplyName", "1"));
							result.add(obj);
						}
					}
					HttpMsg.totalPage = josnobj.optInt("totalPage", 0) + "";
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}	
		} catch (Exception e) {
			Log.e("parseGetMyActivitiesList", e.getMessage(), e);
		}
		return result;
	}

	/**
	 * 获取优惠活动列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ActivityModel> parseGetFavorableActivitiesList(byte[] jsonData) {
		// pageNo, records and totalPage are required here, read with getString and getJSONArray,
		// unlike the optInt reads of the other activity lists. totalPage is written only after all
		// records have parsed.
		List<ActivityModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.getString("pageNo");
					JSONArray jsonArray = josnobj.getJSONArray("records");
					result = new ArrayList<ActivityModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							ActivityModel obj = new ActivityModel();
							obj.setActivityId(jsonObj2.optString("activityId", ""));
							obj.setActivityCode(jsonObj2.optString("activityCode", ""));
							obj.setActivityImg(jsonObj2.optString("activityImg", ""));
							obj.setActivityName(jsonObj2.optString("activityName", ""));
							obj.setActivityType(jsonObj2.optString("activityType", ""));
							obj.setActivityRemark(jsonObj2.optString("activityRemark", ""));
							obj.setEnrollmentNumber(jsonObj2.optString("enrollmentNumber", ""));
							obj.setDistance(jsonObj2.optString("distance", "0"));
							String isStart = jsonObj2.optString("ifStart", "0");
							obj.setIfStart(isStart);
							if (isStart.equals("0")) {
								obj.setBeginTime(jsonObj2.optString("beginTime", ""));
								obj.setEndTime(jsonObj2.optString("endTime", ""));
							} else if (isStart.equals("1")) {
								obj.setDay(jsonObj2.optString("day", "00"));
								obj.setHour(jsonObj2.optString("hour", "00"));
								obj.setMinute(jsonObj2.optString("minute", "00"));
							}
							obj.setIfEnrollment(jsonObj2.optString("ifEnrollment", "0"));
							obj.setIfApplyName(jsonObj2.optString("ifApplyName", "0"));
							result.add(obj);
						}
					}
					HttpMsg.totalPage = josnobj.getString("totalPage");
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetFavorableActivitiesList", e.getMessage(), e);
		}
		return result;
	}

	
	
	/**
	 * 活动报名响应
	 * 
	 * @param bytes
	 * @return
	 */
	public String parseActivitySignUpResponce(byte[] bytes) {
		// Returns the raw flag and stores code and message only on failure. Returns null for no
		// body or an exception.
		String result = null;
		if (bytes == null) {
			return result;
		}
		try {
			String jsonStr = new String(bytes, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");

			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
			result = HttpMsg.result;
		} catch (Exception e) {
			Log.e("parseActivitySignUpResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 活动详情
	 * 
	 * @param jsonData
	 * @return
	 */
	public ActivityModel parseActivityInfoResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag, a "T" with absent or null data (message
		// stored), or an error before the model exists.
		ActivityModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result == null || !HttpMsg.result.equals("T")) {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			} else if (!jsonObj.isNull("data")){
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject jsonObj3 = new JSONObject(str);
	
				result = new ActivityModel();
				result.setActivityId(jsonObj3.optString("activityId", ""));
				result.setActivityBigImg(jsonObj3.optString("activityBigImg", ""));
				result.setActivityImg(jsonObj3.optString("activityImg", ""));
				result.setActivityName(jsonObj3.optString("activityName", ""));
				result.setActivityType(jsonObj3.optString("activityType", ""));
				result.setActivityRemark(jsonObj3.optString("activityRemark", ""));
				result.setDistance(jsonObj3.optString("distance", "0"));
				// 获取活动开始时间类型（0：表示固定时间。1：表示N天后）
				String isStart = jsonObj3.optString("ifStart", "0");
				result.setIfStart(isStart);
				if (isStart.equals("0")) {
					result.setBeginTime(jsonObj3.optString("beginTime", ""));
					result.setEndTime(jsonObj3.optString("endTime", ""));
				} else if (isStart.equals("1")) {
					result.setDay(jsonObj3.optString("day", "00"));
					result.setHour(jsonObj3.optString("hour", "00"));
					result.setMinute(jsonObj3.optString("minute", "00"));
				}
				// 获取报名状态
				String string = jsonObj3.optString("ifEnrollment", "0");
				result.setIfEnrollment(string);
				// 获取是否展示参加人数
				result.setIfApplyName(jsonObj3.optString("ifApplyName", "0"));
				// 获取参加人数
				result.setEnrollmentNumber(jsonObj3.optString("enrollmentNumber", ""));
				// 获取活动地址
				result.setActivityAddress(jsonObj3.optString("activityAddress", ""));
				// 获取纬度
				result.setLat(jsonObj3.optDouble("lat", 0));
				// 获取经度
				result.setLon(jsonObj3.optDouble("lon", 0));
				// 获取参与活动的商户数
				result.setMerchantCount(jsonObj3.optString("merchantCount", ""));

				// bbsList is set only when the array has entries, so the model keeps its own
				// default when there are no discussion posts.
				JSONArray bbsArray = jsonObj3.optJSONArray("bbsList");
				// 判断是否存在活动讨论数据。
				if (bbsArray != null && bbsArray.length() > 0) {
					List<BbsModel> bbsModelList = new ArrayList<BbsModel>();
					for (int j = 0; j < bbsArray.length(); j++) {
						JSONObject bbsObj = bbsArray.getJSONObject(j);
						BbsModel bbsModel = new BbsModel();
						// 获取论坛标题
						bbsModel.setBbsTitle(bbsObj.optString("bbsTitle", ""));
						// 获取论坛内容
						bbsModel.setBbsContent(bbsObj.optString("bbsContent", ""));
						// 获取评论数
						bbsModel.setBbsCommentNum(bbsObj.optString("bbsCommentNum", ""));
						// 获取创建时间
						bbsModel.setCreateTime(bbsObj.optString("createTime", ""));
						// 获取用户名称
						bbsModel.setUserName(bbsObj.optString("userName", ""));
						// 获取论坛url连接
						bbsModel.setDiscussUrl(bbsObj.optString("relationBbsConnect", ""));
						bbsModelList.add(bbsModel);
					}
					result.setBbsList(bbsModelList);
				}
				// 获取活动详情图片url
				JSONArray imgsArray = jsonObj3.optJSONArray("activityInfoImg");
				// Descriptions and URLs are collected into two lists filled in the same loop, so
				// index i in one matches index i in the other. Missing values become "".
				if (imgsArray != null && imgsArray.length() > 0) {
					List<String> imgsPathList = new ArrayList<String>();
					List<String> imgsDescList = new ArrayList<String>();
					for (int j = 0; j < imgsArray.length(); j++) {
						JSONObject imgObj = imgsArray.getJSONObject(j);
						String imgDescStr = imgObj.optString("description", "");
						imgsDescList.add(imgDescStr);
						String path = imgObj.optString("url", "");
						imgsPathList.add(path);
					}
					result.setActivityInfoImgDesc(imgsDescList);
					result.setActivityInfoImgPath(imgsPathList);
				}
			}else {
				HttpMsg.result_msg = jsonObj.getString("message");
			}	
		} catch (Exception e) {
			Log.e("parseActivityInfoResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 捕捉登录响应
	 * 
	 * @param bytes
	 * @return
	 */
	public String captureLoginResponce(byte[] bytes) {
		// Parses a different body shape: no result flag and no HttpMsg writes. It returns "error"
		// and "message" joined by "#", e.g. "401#denied"; either key missing gives null.
		String retult = null;
		if (bytes == null) {
			return retult;
		}
		try {
			String str = new String(bytes, "UTF-8");
			JSONObject jsonObj = new JSONObject(str);
			String error = jsonObj.getString("error");
			String message = jsonObj.getString("message");
			retult = error + "#" + message;
		} catch (Exception e) {
			Log.e("captureLoginResponce", e.getMessage(), e);
		}
		return retult;
	}

	/**
	 * 查询通讯录好友资料的状态
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<FriendListModel> checkContactsResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag (with code and message stored), or an empty
		// user list. Otherwise it returns one model per contact.
		List<FriendListModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				String str = jsonObj.getString("data");
				str = decrypt(str, skey);
				str = URLDecoder.decode(str, "UTF-8");
				JSONObject josnobj = new JSONObject(str);
				// userList is required, and an empty array leaves the result null. Each contact's
				// fields are optional; addressListStatus is stored as the user status, and
				// userType defaults to "NORMAL".
				JSONArray maJsonArray = josnobj.getJSONArray("userList");
				if (maJsonArray != null && maJsonArray.length() > 0) {
					result = new ArrayList<FriendListModel>();
					for (int i = 0; i < maJsonArray.length(); i++) {
						JSONObject josnobke = maJsonArray.getJSONObject(i);
						FriendListModel obj = new FriendListModel();
						obj.setMobile(josnobke.optString("mobile", ""));
						obj.setNickName(josnobke.optString("nickName", ""));
						obj.setFace(josnobke.optString("face", ""));
						obj.setUserStatus(josnobke.optString("addressListStatus", ""));
						obj.setUserType(josnobke.optString("userType", "NORMAL"));
						result.add(obj);
					}
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("checkContactsResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 我的收件地址列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<AddressModel> parseGetAddressListResponce(byte[] jsonData) {
		// The page's entries are under "list", which is optional here, so a missing or empty list
		// gives an empty result list. pageNo and totalPage default to "0" through optInt.
		List<AddressModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.optInt("pageNo", 0) + "";
					JSONArray jsonArray = josnobj.optJSONArray("list");
					result = new ArrayList<AddressModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							AddressModel obj = new AddressModel();
							// 收件人地址Id
							obj.setConsigneeId(jsonObj2.optString("id", ""));
							// 收货人姓名
							obj.setName(jsonObj2.optString("name", ""));
							// 收货人手机号
							obj.setMobile(jsonObj2.optString("mobile", ""));
							// 收货人座机
							obj.setTelphone(jsonObj2.optString("telphone", ""));
							// 省份
							obj.setProvince(jsonObj2.optString("province", ""));
							// 城市
							obj.setCity(jsonObj2.optString("city", ""));
							// 区域
							obj.setDistrict(jsonObj2.optString("district", ""));
							// 收货地址
							obj.setAddress(jsonObj2.optString("address", ""));
							// 收货邮编
							obj.setZipCode(jsonObj2.optString("zipCode", ""));
							// 是否为默认收货地址
							obj.setIsDefault(jsonObj2.optString("isDefault", ""));

							result.add(obj);
						}
					}
					HttpMsg.totalPage = josnobj.optInt("totalPage", 0) + "";
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetAddressListResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 产品列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<ProductModel> parseGetProductListResponce(byte[] jsonData) {
		// Same paging envelope as parseGetAddressListResponce. Every product field is optional and
		// defaults to "".
		List<ProductModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.optInt("pageNo", 0) + "";
					JSONArray jsonArray = josnobj.optJSONArray("list");
					result = new ArrayList<ProductModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							ProductModel obj = new ProductModel();
							// 产品编号
							obj.setProductNo(jsonObj2.optString("productNo", ""));
							// 产品名称
							obj.setProductName(jsonObj2.optString("productName", ""));
							// 产品图片
							obj.setProductPic(jsonObj2.optString("productPic", ""));
							// 机构编号
							obj.setStoreCode(jsonObj2.optString("storeCode", ""));
							// 商户名称
							obj.setStoreName(jsonObj2.optString("storeName", ""));
							// 产品库存
							obj.setStock(jsonObj2.optString("stock", ""));
							// 产品市场价格
							obj.setMarketPrice(jsonObj2.optString("marketPrice", ""));
							// 产品销售价格
							obj.setMemberPrice(jsonObj2.optString("memberPrice", ""));
							// 简介
							obj.setSummary(jsonObj2.optString("summary", ""));
							// 截止日期
							obj.setEndTime(jsonObj2.optString("endTime", ""));
							// 当前时间
							obj.setNowTime(jsonObj2.optString("nowTime", ""));
							// 机构联系电话
							obj.setStorePhone(jsonObj2.optString("storePhone", ""));

							result.add(obj);
						}
					}
					HttpMsg.totalPage = josnobj.optInt("totalPage", 0) + "";
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetProductListResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 产品详情
	 * 
	 * @param jsonData
	 * @return
	 */
	public ProductModel parseGetProductDetailResponce(byte[] jsonData) {
		// The product sits in a required nested "product" object, and all of its fields are
		// optional. Without data, only the message is stored.
		ProductModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					JSONObject productJson = josnobj.getJSONObject("product");
					result = new ProductModel();

					// 活动结束时间
					result.setEndTime(productJson.optString("endTime", ""));
					// 现在时间
					result.setNowTime(productJson.optString("nowTime", ""));
					// 产品编号
					result.setProductNo(productJson.optString("productNo", ""));
					// 机构编号
					result.setStoreCode(productJson.optString("storeCode", ""));
					// 机构联系电话
					result.setStorePhone(productJson.optString("storePhone", ""));
					// 产品销售价格
					result.setMemberPrice(productJson.optString("memberPrice", ""));
					// 商户名称
					result.setStoreName(productJson.optString("storeName", ""));
					// 产品名称
					result.setProductName(productJson.optString("productName", ""));
					// 简介
					result.setSummary(productJson.optString("summary", ""));
					// 产品图片
					result.setProductPic(productJson.optString("productPic", ""));
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetProductDetailResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 查询我的订单列表
	 * 
	 * @param jsonData
	 * @return
	 */
	public List<OrderModel> parseGetMyOrderListResponce(byte[] jsonData) {
		// Returns null unless the flag is "T" and data is present. Otherwise it returns the orders
		// from "list", possibly empty, with paging defaulting to "0".
		List<OrderModel> result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					HttpMsg.pageNo = josnobj.optInt("pageNo", 0) + "";
					JSONArray jsonArray = josnobj.optJSONArray("list");
					result = new ArrayList<OrderModel>();
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObj2 = jsonArray.getJSONObject(i);
							OrderModel obj = new OrderModel();
							// 订单号
							obj.setOrderNo(jsonObj2.optString("orderNo", ""));
							// 实际支付金额
							obj.setActualAmount(jsonObj2.optString("actualAmount", ""));
							// 状态
							obj.setStatus(jsonObj2.optString("status", ""));
							// 备注
							obj.setNote(jsonObj2.optString("note", ""));
							// 预定数量
							obj.setQuantity(jsonObj2.optString("quantity", ""));
							
							// Product fields arrive flattened in the same order record. salePrice
							// is stored as the product's member price.
							ProductModel pro = new ProductModel();
							// 产品编号
							pro.setProductNo(jsonObj2.optString("productNo", ""));
							// 产品名称
							pro.setProductName(jsonObj2.optString("productName", ""));
							// 产品图片
							pro.setProductPic(jsonObj2.optString("productPic", ""));
							// 产品销售价格
							pro.setMemberPrice(jsonObj2.optString("salePrice", ""));
							// 机构联系电话
							pro.setStorePhone(jsonObj2.optString("storePhone", ""));
							
							obj.setProduct(pro);
							result.add(obj);
						}
					}
					HttpMsg.totalPage = josnobj.optInt("totalPage", 0) + "";
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseGetMyOrderListResponce", e.getMessage(), e);
		}
		return result;
	}


	/**
	 * 提交订单响应
	 * 
	 * @param jsonData
	 * @return
	 */
	public OrderModel parseSubmitOrderResponce(byte[] jsonData) {
		// Returns null for no body, a failure flag, or a "T" without data. Otherwise it returns
		// the new order's number and amount.
		OrderModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					JSONObject orders = josnobj.optJSONObject("saleOrder");
					
					// If saleOrder was missing, orders is null, and the first optString below
					// throws after this model exists. The caller then receives an OrderModel with
					// nothing set.
					result = new OrderModel();
					// 订单号
					result.setOrderNo(orders.optString("orderNo", ""));
					// 实际支付金额
					result.setActualAmount(orders.optString("actualAmount", ""));
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseSubmitOrderResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	/**
	 * 微信提交订单响应
	 * 
	 * @param jsonData
	 * @return
	 */
	public WXpayOrderModel parseWXSubmitOrderResponce(byte[] jsonData) {
		// Copies the fields of a client payment request from the decrypted object. Each defaults
		// to "" when absent, so the caller gets a model even when some fields are missing.
		WXpayOrderModel result = null;
		if (jsonData == null) {
			return result;
		}
		try {
			String jsonStr = new String(jsonData, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					
					result = new WXpayOrderModel();
					// 应用ID
					result.setAppid(josnobj.optString("appid", ""));
					// 随机字符串
					result.setNoncestr(josnobj.optString("noncestr", ""));
					// 扩展字段
					result.setPackage(josnobj.optString("package", ""));
					// 商户号
					result.setPartnerid(josnobj.optString("partnerid", ""));
					// 签名
					result.setSign(josnobj.optString("sign", ""));
					// 时间戳
					result.setTimestamp(josnobj.optString("timestamp", ""));
					//微信预定交易会话ID
					result.setPrepayid(josnobj.optString("prepayid", ""));
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("parseSubmitOrderResponce", e.getMessage(), e);
		}
		return result;
	}
	
	
	
	
	/**
	 * 查询三方账户绑定列表
	 * 
	 * @param bytes
	 * @return
	 */
	public List<String> thirdBindingLsResponce(byte[] bytes) {
		// Returns null for no body, a failure flag, a "T" without data, or any exception. An empty
		// authLs gives an empty list.
		List<String> result = null;
		if (bytes == null) {
			return result;
		}
		try {
			String jsonStr = new String(bytes, "UTF-8");
			JSONObject jsonObj = new JSONObject(jsonStr);
			HttpMsg.result = jsonObj.getString("result");
			if (HttpMsg.result != null && HttpMsg.result.equals("T")) {
				if (!jsonObj.isNull("data")) {
					String str = jsonObj.getString("data");
					str = decrypt(str, skey);
					str = URLDecoder.decode(str, "UTF-8");
					JSONObject josnobj = new JSONObject(str);
					result = new ArrayList<String>();
					JSONArray jsonArray = josnobj.getJSONArray("authLs");
					if (jsonArray != null && jsonArray.length() > 0) {
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject josnobjs = jsonArray.getJSONObject(i);
							// Every key of every authLs object becomes one "key#value" entry, in
							// the object's key iteration order: [{"a":"x","b":"y"}] gives "a#x"
							// and "b#y".
							Iterator<String> it = josnobjs.keys();
							while (it.hasNext()) {
								String key = it.next();
								String value = josnobjs.getString(key);
								String s = key + "#" + value;
								result.add(s);
							}
						}
					}
				} else {
					HttpMsg.result_msg = jsonObj.getString("message");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
			}
		} catch (Exception e) {
			Log.e("TAG", e.getMessage(), e);
			// Unlike the other parsers, this one discards the partial list on any exception, so
			// the caller gets null rather than a half-built list.
			result = null;
		}

		return result;
	}
}
