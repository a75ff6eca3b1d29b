/*
 * Turns raw HTTP response bytes from the community server into model objects. Each parse method
 * reads the bytes as UTF-8 JSON and stores the top-level "result" string in the static
 * HttpMsg.result, where "T" means success. On success, most methods decrypt the "data" field with
 * ParseResponce.decrypt, URL-decode it as UTF-8, and read typed fields from the JSON that results.
 * Any other result copies "code" and "message" into HttpMsg and toasts the message. Each method
 * catches its own exceptions, so a caller gets null or a partly built result instead of an
 * exception.
 */
package com.vv.community.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.vv.beelade.R;
import com.vv.community.model.Advertisement;
import com.vv.community.model.Circle;
import com.vv.community.model.CircleInfo;
import com.vv.community.model.CommunityModel;
import com.vv.community.model.Friend;
import com.vv.community.model.FriendInfo;
import com.vv.community.model.FriendNewsInfo;
import com.vv.community.model.Notice;
import com.vv.community.model.Post;
import com.vv.community.model.PostComment;
import com.vv.community.model.PostInfo;
import com.vv.community.model.TopicVo;
import com.vv.http.HttpMsg;
import com.vv.http.ParseResponce;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseUtil {
	/**
	 * Log tag used by parseIndexResponce when one of its lists comes back empty.
	 */
	private static String TAG = ParseUtil.class.getName();
	/**
	 * The "what" value that parseCricleResponce sends to its Handler once a CircleInfo has been
	 * built. The receiving Handler has to treat 0 as "data ready".
	 */
	private static final int MSG_DATA_OK = 0;
	/***
	 * 解析动态Topic
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static List<FriendNewsInfo> parseFriendNewsResponce(final Context context,
			byte[] result) {
		// Stays null unless topicList has at least one element, so an empty topic list from the
		// server also yields null and not an empty list.
		List<FriendNewsInfo> vos = null;
		// Null input returns at once with no toast, unlike parsePicResponce and the methods after
		// it.
		if (null == result) {
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			// Written before the success check, so HttpMsg.result holds the server's flag even
			// when the call then takes the failure branch.
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				// The steps run in this order because the decrypted text is itself URL-encoded
				// JSON. It must be URL-decoded before new JSONObject can read it.
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");

				JSONObject jsonO = new JSONObject(dataString);
				JSONArray array = jsonO.getJSONArray("topicList");
				if (null != array && array.length() > 0) {
					vos = new ArrayList<FriendNewsInfo>();
					for (int i = 0; i < array.length(); i++) {
						FriendNewsInfo topicVO = new FriendNewsInfo();
						// The cast throws ClassCastException if an element is not a JSON object.
						// The catch below then returns the list holding only the earlier topics.
						JSONObject jsonObject = (JSONObject) array.opt(i);
						// Each getX call throws JSONException when its key is missing or has the
						// wrong type, so every topic must carry all ten keys or parsing stops
						// there.
						topicVO.setBest(jsonObject.getBoolean("best"));
						topicVO.setCode(jsonObject.getString("code"));
						topicVO.setCreateTime(jsonObject.getLong("createTime"));
						topicVO.setLogo(jsonObject.getString("logo"));
						topicVO.setParise(jsonObject.getBoolean("parise"));
						topicVO.setPariseNum(jsonObject.getInt("pariseNum"));
						topicVO.setPostNum(jsonObject.getInt("postNum"));
						topicVO.setSubject(jsonObject.getString("subject"));
						topicVO.setSummary(jsonObject.getString("summary"));
						topicVO.setTop(jsonObject.getBoolean("top"));
						vos.add(topicVO);
					}
				}
			} else {
				// On failure, "code" is read first. If it is missing, the exception skips the
				// toast and HttpMsg.result_msg keeps its previous value.
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(context, msg);
				}
			}
		} catch (Exception e) {
		}
		// Null when the input is null, when result is not "T", when topicList is empty, or when
		// parsing fails before the first topic is added.
		return vos;
	}
	
	/**
	 * Unlike the other parsers, this one decrypts the "message" field instead of "data". It
	 * returns the URL-decoded text itself without parsing it as JSON.
	 */
	public static String parseAddFriendResponce(final Context context,
			byte[] result) {
		if (null == result) {
			return null;
		}
		String dataString = null;
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("message");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				dataString = URLDecoder.decode(dcryptC, "UTF-8");
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(context, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null on null input, on a non-"T" result, or when decryption or decoding throws.
		return dataString;
	}
	
	/***
	 * 查找好友
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static FriendInfo parseFindFriendResponce(final Context context,
			byte[] result) {
		// Built only once the "user" object is found, so a failed or rejected response returns
		// null.
		FriendInfo vo = null;
		if (null == result) {
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");

				JSONObject jsonO = new JSONObject(dataString);
				JSONObject userObject = jsonO.getJSONObject("user");
				if (null != userObject) {
					vo = new FriendInfo();
					// The age may come back empty. For example, a value of 25 reads as "25", which
					// is non-empty, so getInt gives 25. A value of "" falls to the else branch and
					// stores 0.
					String age = userObject.getString("age");
					if (age.length() > 0) {
						vo.setAge(userObject.getInt("age"));
					} else {
						vo.setAge(0);
					}
					vo.setCity(userObject.getString("city"));
					vo.setCommunity(userObject.getString("community"));
					vo.setDecorationStatus(userObject
							.getString("decorationStatus"));
					vo.setFace(userObject.getString("face"));
					vo.setFriendStatus(userObject.getString("friendStatus"));
					// The gender setter is fed from the server's "sex" key.
					vo.setGender(userObject.getString("sex"));
					vo.setHoroscope(userObject.getString("horoscope"));
					vo.setNickName(userObject.getString("nickName"));
					vo.setRegisterTime(userObject.getString("registerTime"));
					vo.setUserCode(userObject.getString("userCode"));
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(context, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}
	
	/***
	 * 上传图片返回结果
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static List<String> parsePicResponce(final Context context,
			byte[] result) {
		List<String> vos = null;
		if (null == result) {
			// Null input is reported to the user here, not only returned as null.
			Util.toast(context,context.getString(R.string.data_is_null));
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");

				JSONObject jsonO = new JSONObject(dataString);
				JSONArray array = jsonO.getJSONArray("fileList");
				if (null != array && array.length() > 0) {
					vos = new ArrayList<String>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						String attachId = jsonObject.getString("code");
						String attachName = jsonObject.getString("url");
						// Each entry joins url and code with a single quote between them. For
						// example, url "a.jpg" and code "7" give "a.jpg'7".
						vos.add(attachName + "'" + attachId);
					}
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(context, msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vos;
	}
	
	/***
	 * 解析为通用
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static boolean parseResponce(final Context context, byte[] result) {
		if (null == result) {
			return false;
		}
		// Becomes true only when result is exactly "T". This method does not decrypt, does not
		// toast, and does not touch HttpMsg.result_code or result_msg.
		boolean flag = false;
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	public static CommunityModel parseIndexResponce(final Context context,
			byte[] result) {
		CommunityModel model = null;
		if (null == result) {
			Util.toast(context,context.getString(R.string.data_is_null));
			return null;
		}
		String json = null;
		try {
			json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");

				String dataString = URLDecoder.decode(dcryptC, "UTF-8");
				JSONObject jsonO = new JSONObject(dataString);
				// Created before any list is read, so a "T" response returns a model even when all
				// three lists are empty. Setters for empty lists are simply never called.
				model = new CommunityModel();
				JSONArray array = jsonO.getJSONArray("advList");
				List<Advertisement> ads = null;
				// An empty advList only logs an error and parsing moves on to the notices. A
				// missing key, however, throws and ends parsing.
				if (null != array && array.length() > 0) {
					ads = new ArrayList<Advertisement>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						Advertisement advVO = new Advertisement(jsonObject.getString("advPic"), jsonObject.getString("advUrl"));
						ads.add(advVO);
					}
					model.setAdvertisements(ads);
				} else {
					Log.e(TAG, "parse advList error");
				}
				// Reuses the same array variable for each section in turn: advertisements, then
				// notices, then circles.
				array = jsonO.getJSONArray("noticeList");
				List<Notice> noticeList = null;
				if (null != array && array.length() > 0) {
					noticeList = new ArrayList<Notice>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						Notice noticeVO = new Notice(jsonObject.getString("code"), jsonObject.getString("subject"));
						
						noticeList.add(noticeVO);
					}
					model.setNotices(noticeList);
				} else {
					Log.e(TAG, "parse noticeList error");
				}
				array = jsonO.getJSONArray("cricleList");
				List<Circle> templist = null;
				if (null != array && array.length() > 0) {
					templist = new ArrayList<Circle>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = (JSONObject) array.opt(i);
						Circle cricleModel = new Circle(jsonObject.getString("code"), jsonObject.getString("name"),
								jsonObject.getString("logo"), jsonObject.getBoolean("attention"));
						templist.add(cricleModel);
					}
					model.setCircles(templist);
				} else {
					Log.e(TAG, "parse cricleList error");
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(context, msg);
				}
			}
		} catch (Exception e) {
			// If a later section throws, the model keeps whatever earlier sections already set and
			// is still returned.
			Log.e("parseLoginResponce", e.getMessage(), e);
		}
		return model;
	}
	
	public static PostInfo parsePostInfoResponce(final Context mContext,
			byte[] result) {
		PostInfo postInfo = null;
		if (null == result) {
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");
				JSONObject jsonO = new JSONObject(dataString);
				// Created before "topicVO" is read. A failure partway through therefore returns a
				// PostInfo that may lack its topic or its replies.
				postInfo = new PostInfo();
				
				JSONObject jsonObject = jsonO.getJSONObject("topicVO");
				if (null != jsonObject) {
					// The TopicVo constructor is positional, so this argument order must match its
					// parameter order exactly. A swap between two strings or two booleans would
					// compile silently.
					TopicVo topicVO = new TopicVo(jsonObject.getString("summary"), 
							jsonObject.getBoolean("parise"),
							jsonObject.getString("content"),
							jsonObject.getString("logo"),
							jsonObject.getLong("createTime"),
							jsonObject.getString("nickName"),
							jsonObject.getString("subject"),
							jsonObject.getInt("postNum"),
							jsonObject.getInt("pariseNum"),
							jsonObject.getBoolean("best"), 
							jsonObject.getString("code"),
							jsonObject.getBoolean("top")
							);
					postInfo.setTopicVo(topicVO);
				}
				JSONArray array = jsonO.getJSONArray("postList");
				List<PostComment> templist = null;
				// An empty postList leaves the reply list unset on postInfo instead of setting an
				// empty list.
				if (null != array && array.length() > 0) {
					templist = new ArrayList<PostComment>();
					for (int i = 0; i < array.length(); i++) {
						PostComment model = new PostComment();
						JSONObject jsonObject1 = (JSONObject) array.opt(i);
						model.setCode(jsonObject1.getString("code"));
						model.setContent(jsonObject1.getString("content"));
						model.setCreateTime(jsonObject1.getLong("createTime"));
						model.setFloor(jsonObject1.getInt("floor"));
						model.setLikeNum(jsonObject1.getInt("likeNum"));
						model.setParise(jsonObject1.getBoolean("parise"));
						model.setReplyNum(jsonObject1.getInt("replyNum"));
						model.setUpdateTime(jsonObject1.getLong("updateTime"));
						model.setUserFace(jsonObject1.getString("userFace"));
						model.setNickName(jsonObject1.getString("nickName"));
						model.setLord(jsonObject1.getBoolean("lord"));
						templist.add(model);
					}
					postInfo.setPostList(templist);
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(mContext, msg);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return postInfo;
	}
	
	/**
	 * The list argument names the array key to read, which lets one parser serve several feed
	 * responses that share the same post shape.
	 */
	public static List<Post> parsePostResponce(final Context mContext,
			byte[] result, String list) {
		List<Post> models = null;
		if (null == result) {
			Util.toast(mContext,mContext.getString(R.string.data_is_null));
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");

				String dataString = URLDecoder.decode(dcryptC, "UTF-8");
				JSONObject jsonO = new JSONObject(dataString);
				
				JSONArray array = jsonO.getJSONArray(list);
				// Created before the loop, so an empty array returns an empty list, not null.
				// Callers can tell "no posts" apart from a failed call.
				models = new ArrayList<Post>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = (JSONObject) array.opt(i);
					// Post takes fourteen positional arguments. Their order must match the Post
					// constructor, because adjacent strings and booleans would be accepted if
					// swapped.
					Post plazaModel = new Post(
							jsonObject.getBoolean("best"), 
							jsonObject.getString("circleName"),
							jsonObject.getString("code"), 
							jsonObject.getString("content"), 
							jsonObject.getLong("createTime"),
							jsonObject.getString("logo"),
							jsonObject.getString("nickName"), 
							jsonObject.getBoolean("parise"),
							jsonObject.getInt("pariseNum"),
							jsonObject.getInt("postNum"), 
							jsonObject.getString("subject"),
							jsonObject.getString("summary"),
							jsonObject.getBoolean("top"), 
							jsonObject.getString("userFace"));
					models.add(plazaModel);
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(mContext, msg);
				}
			}

		} catch (Exception e) {
			Log.e("parseLoginResponce", e.getMessage(), e);
		}
		return models;
	}
	
	public static CircleInfo parseCricleResponce(Context mContext,
			byte[] result, Handler handler) {
		CircleInfo circleInfo = null;
		if (null == result) {
			Util.toast(mContext,mContext.getString(R.string.data_is_null));
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");
				JSONObject jsonO = new JSONObject(dataString);

				// Throws if "circle" is absent, which leaves circleInfo null.
				JSONObject jsonObject = jsonO.getJSONObject("circle");
				CircleInfo   vo = new CircleInfo(jsonObject.getInt("allPostNum"),
						jsonObject.getBoolean("attention"),
						jsonObject.getInt("bestNum"),
						jsonObject.getString("code"),
						jsonObject.getString("logo"),
						jsonObject.getInt("memberNum"),jsonObject.getString("name"),jsonObject.getInt("status")
						,jsonObject.getInt("topicNum"));

				// Assigned before the message is sent, so the CircleInfo is returned even if
				// sending the message throws.
				circleInfo = vo;
				// The message carries only what=MSG_DATA_OK and no data. The receiver must get the
				// CircleInfo from this method's return value or from shared state that the caller
				// sets.
				handler.sendEmptyMessage(MSG_DATA_OK);
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(mContext, msg);
				}
			}
		} catch (Exception e) {
			Log.e("parseLoginResponce", e.getMessage(), e);
		}
		return circleInfo;
	}
	
	public static List<Friend> parseFriendsResponce(Context mContext,
			byte[] result) {
		List<Friend> friends = null;
		if (null == result) {
			Util.toast(mContext,mContext.getString(R.string.data_is_null));
			return null;
		}
		try {
			String json = new String(result, "UTF-8");
			JSONObject jsonObj = new JSONObject(json);
			HttpMsg.result = jsonObj.getString("result");
			if (null != HttpMsg.result && HttpMsg.result.equals("T")) {
				String encrypt = jsonObj.getString("data");
				String dcryptC = ParseResponce
						.decrypt(encrypt, "DECRYPT_KEY_HERE");
				String dataString = URLDecoder.decode(dcryptC, "UTF-8");
				JSONObject jsonO = new JSONObject(dataString);

				JSONArray array = jsonO.getJSONArray("friendList");
				// Created before the loop, so an empty friendList returns an empty list, while a
				// failure before this point returns null.
				friends = new ArrayList<Friend>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = (JSONObject) array.opt(i);
					// Here friendStatus is read as a boolean, whereas parseFindFriendResponce
					// reads the same key as a string. A server value that does not convert to a
					// boolean makes getBoolean throw.
					Friend   vo = new Friend(jsonObject.getString("face"),
							jsonObject.getBoolean("friendStatus"),
							jsonObject.getBoolean("isFriend"),
							jsonObject.getString("mobile"),
							jsonObject.getString("nickName"),
							jsonObject.getInt("status"),
							jsonObject.getString("userCode"),
							jsonObject.getString("userType")
							);
					friends.add(vo);
				}
			} else {
				HttpMsg.result_code = jsonObj.getString("code");
				HttpMsg.result_msg = jsonObj.getString("message");
				String msg = jsonObj.getString("message");
				if (null != msg && msg.length() > 0) {
					Util.toast(mContext, msg);
				}
			}
		} catch (Exception e) {
			Log.e("parseLoginResponce", e.getMessage(), e);
		}
		return friends;
	}
	
}
