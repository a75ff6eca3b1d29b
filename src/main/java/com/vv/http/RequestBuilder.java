/*
 * Each public method turns its arguments into alternating name/value pairs and passes them to
 * post. post encodes the pairs, makes a new HttpEngine for each request with the shared AppModel,
 * and submits it to the task pool. None of the methods reads the answer: the engine reports to the
 * Handler, and nothing is kept between requests.
 */
package com.vv.http;

import android.os.Handler;

import com.vv.model.AddressModel;
import com.vv.model.AppModel;
import com.vv.model.FriendListModel;

import org.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

/**
 * Turns each request of the app into form-encoded parameters (UTF-8, name=value&...) and posts
 * them to the given URL with an HttpEngine on the HttpTaskPool. The answer goes to the caller's
 * Handler. Each method's parameter names are the form field names sent. The leading int that
 * some methods take is sent as requestType.
 */
public class RequestBuilder {
	private AppModel app;

	public RequestBuilder(AppModel app) {
		this.app = app;
	}

	/**
	 * Builds the form body from name/value pairs (a null value is sent empty) and submits the
	 * POST request.
	 */
	private void post(Handler handler, String url, Object... namesAndValues) {
		StringBuilder params = new StringBuilder();
		try {
			// Pairs are read two at a time; a trailing name with no value is dropped.
			for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
				Object value = namesAndValues[i + 1];
				if (params.length() > 0) {
					params.append('&');
				}
				// Example: ("requestType", 3, "mobile", null, "code", "a b") gives
				// "requestType=3&mobile=&code=a+b", because URLEncoder writes a space as '+'.
				params.append(URLEncoder.encode(String.valueOf(namesAndValues[i]), HttpEngine.SENDENCODE)).append('=')
						.append(URLEncoder.encode(value == null ? "" : String.valueOf(value), HttpEngine.SENDENCODE));
			}
		} catch (UnsupportedEncodingException e) {
			// The charset is looked up by name; if it is not supported, the request is not sent
			// and an unchecked exception is thrown.
			throw new IllegalStateException(e);
		}
		// The listener is set before the engine is submitted, so it is in place before any answer.
		HttpEngine engine = new HttpEngine(url, params.toString(), "POST", app);
		engine.setHttpListener(handler);
		HttpTaskPool.getInstance().submit(engine);
	}

	// ---------- generic (community) ----------

	public void sendRequest(Handler handler, String url) {
		// With no pairs, the body is an empty string.
		post(handler, url);
	}

	public void sendRequest(Handler handler, String url, String key, String value) {
		// A single field whose name the caller chooses.
		post(handler, url, key, value);
	}

	/** A request with no parameters but the session cookie. */
	public void sendLoginCodeaRequest(Handler handler, String url) {
		post(handler, url);
	}

	// ---------- user ----------

	public void sendonCodeRequestRequest(int requestType, Handler handler, String url) {
		// Only requestType is sent, for example "requestType=2".
		post(handler, url, "requestType", requestType);
	}

	public void sendLoginRequest(int requestType, Handler handler, String url, String loginId, String password) {
		// Fields are sent in this order: type 1 with loginId "a" and password "b" gives
		// "requestType=1&loginId=a&password=b".
		post(handler, url, "requestType", requestType, "loginId", loginId, "password", password);
	}

	public void sendLoginCodeRequest(int requestType, Handler handler, String url, String mobile, String code) {
		post(handler, url, "requestType", requestType, "mobile", mobile, "code", code);
	}

	public void sendMobileRequest(int requestType, Handler handler, String url, String mobile, String sceneValue) {
		post(handler, url, "requestType", requestType, "mobile", mobile, "sceneValue", sceneValue);
	}

	public void sendRegisteRequest(int requestType, Handler handler, String url, String mobile, String code,
			String password) {
		post(handler, url, "requestType", requestType, "mobile", mobile, "code", code, "password", password);
	}

	public void forgetPasswordRequest(int requestType, Handler handler, String url, String mobile, String code,
			String password) {
		// Sends the same fields in the same order as sendRegisteRequest; only the URL tells
		// registration and reset apart.
		post(handler, url, "requestType", requestType, "mobile", mobile, "code", code, "password", password);
	}

	public void updateInfoRequest(int requestType, Handler handler, String url, String nickName, String sex,
			String birthday, String areaCode, String address, String community, String acreage,
			String decorationStatus) {
		// A null among the eight profile fields is still sent, with an empty value.
		post(handler, url, "requestType", requestType, "nickName", nickName, "sex", sex, "birthday", birthday,
				"areaCode", areaCode, "address", address, "community", community, "acreage", acreage,
				"decorationStatus", decorationStatus);
	}

	public void updateNickNameRequest(int requestType, Handler handler, String url, String nickName) {
		post(handler, url, "requestType", requestType, "nickName", nickName);
	}

	/** imageData is the picture as Base64 text. */
	public void senduser_photo(int requestType, Handler handler, String url, String imageData, String fileType) {
		// post percent-encodes the Base64 characters '+', '/' and '=', each as three characters,
		// so the body is larger than the picture text.
		post(handler, url, "requestType", requestType, "imageData", imageData, "fileType", fileType);
	}

	public void regionAlismRequest(int requestType, Handler handler, String url, String code) {
		post(handler, url, "requestType", requestType, "code", code);
	}

	public void joinFavorRequest(int requestType, Handler handler, String url, String refId, String favType) {
		post(handler, url, "requestType", requestType, "refId", refId, "favType", favType);
	}

	public void myFavoriteRequest(int requestType, Handler handler, String url, String favType, String pageNo,
			String pageSize) {
		post(handler, url, "requestType", requestType, "favType", favType, "pageNo", pageNo, "pageSize", pageSize);
	}

	public void sendSearchOffLineRequest(int requestType, Handler handler, String url, int pageNo, int pageSize) {
		// int page numbers become decimal text, so pageNo 2 is sent as "2".
		post(handler, url, "requestType", requestType, "pageNo", pageNo, "pageSize", pageSize);
	}

	public void sendunbindingThirdRequest(Handler handler, String url, String type) {
		// Sent without a requestType field, as are the other calls without a leading int.
		post(handler, url, "type", type);
	}

	public void feedbackRequest(Handler handler, String url, String suggest, String telephone) {
		// A null telephone is sent as an empty field.
		post(handler, url, "suggest", suggest, "telephone", telephone);
	}

	public void captureLoginRequest(Handler handler, String url, String obj, String id, String userId) {
		post(handler, url, "obj", obj, "id", id, "userId", userId);
	}

	public void sendThirdPartyRequest(Handler handler, String url, String type, String openId, String nickName) {
		post(handler, url, "type", type, "openId", openId, "nickName", nickName);
	}

	// ---------- friends ----------

	public void findFriendByCodeRequests(int requestType, Handler handler, String url, String friendCode) {
		// Looks up a single friend by code; the type goes first.
		post(handler, url, "requestType", requestType, "friendCode", friendCode);
	}

	public void sendMobileRequests(Handler handler, String url, String friendMobile) {
		post(handler, url, "friendMobile", friendMobile);
	}

	public void sendAddFriendRequest(Handler handler, String url, String friendCode, String friendMsg, String addType) {
		// addType travels as text, as given by the caller.
		post(handler, url, "friendCode", friendCode, "friendMsg", friendMsg, "addType", addType);
	}

	public void delFridend(Handler handler, String url, String friendCode) {
		post(handler, url, "friendCode", friendCode);
	}

	public void delFriendInvitation(Handler handler, String url, String invitationCode) {
		post(handler, url, "invitationCode", invitationCode);
	}

	public void addFriendsRequests(Handler handler, String url, String invitationCode) {
		post(handler, url, "invitationCode", invitationCode);
	}

	public void invitationFriendRequest(Handler handler, String url, String mobile) {
		// Only the mobile number is sent, with no code or message.
		post(handler, url, "mobile", mobile);
	}

	/** phoneList is sent as the contacts' mobile numbers, joined with ",". */
	public void sendCheckPhoneContacts(String url, Handler handler, List<FriendListModel> phoneList) {
		// Example: mobiles "138" and "139" become "138,139", which post then sends as
		// "phoneList=138%2C139". A null mobile is appended as the text "null", and an empty list
		// sends an empty value.
		StringBuilder mobiles = new StringBuilder();
		for (FriendListModel contact : phoneList) {
			if (mobiles.length() > 0) {
				mobiles.append(',');
			}
			mobiles.append(contact.getMobile());
		}
		// post passes the StringBuilder through String.valueOf, which gives its current text.
		post(handler, url, "phoneList", mobiles);
	}

	// ---------- consulting, comments, calendar, search ----------

	public void userConsultinglistRequest(int requestType, Handler handler, String url, int pageNo, int pageSize) {
		post(handler, url, "requestType", requestType, "pageNo", pageNo, "pageSize", pageSize);
	}

	public void referConsultinglistRequest(int requestType, Handler handler, String url, String storeId, int pageNo) {
		// storeId is sent before pageNo; no pageSize field is sent here.
		post(handler, url, "requestType", requestType, "storeId", storeId, "pageNo", pageNo);
	}

	public void referMyCounselorRequest(int requestType, Handler handler, String url, String problem, String storeId) {
		post(handler, url, "requestType", requestType, "problem", problem, "storeId", storeId);
	}

	public void consultantRequest(int requestType, Handler handler, String url, String storeCode) {
		post(handler, url, "requestType", requestType, "storeCode", storeCode);
	}

	public void sendGetCalendarRequest(int requestType, Handler handler, String url, String time) {
		post(handler, url, "requestType", requestType, "time", time);
	}

	public void getHotSearch(String url, Handler handler, String count) {
		// count is sent exactly as the text it is given, for example "10".
		post(handler, url, "count", count);
	}

	// ---------- notes and uploads ----------

	public void getNoteDetail(String url, Handler handler, String id) {
		post(handler, url, "id", id);
	}

	public void createNote(String url, Handler handler, String subject, String content, String logo, String type) {
		// content and logo are sent as given; any encoding inside them is the caller's.
		post(handler, url, "subject", subject, "content", content, "logo", logo, "type", type);
	}

	public void updateNote(String url, Handler handler, String id, String subject, String content, String logo,
			String type) {
		// Sends the same fields as createNote, with id first to name the note.
		post(handler, url, "id", id, "subject", subject, "content", content, "logo", logo, "type", type);
	}

	/** files ("jpg@" + Base64 each) are sent as one JSON array text, as the community upload sends them. */
	public void sendImagesGetUrl(String url, Handler handler, String[] files, String fileType) {
		// String.valueOf turns the JSONArray into its JSON text, with one string per file in array
		// order, and post then URL-encodes that text.
		post(handler, url, "files", new JSONArray(Arrays.asList(files)), "fileType", fileType);
	}

	/** files is the caller's JSON array text of "jpg@" + Base64 pictures. */
	public void sendPostPicRequest(Handler handler, String url, String files) {
		// The text is posted as given; the caller builds the JSON.
		post(handler, url, "files", files);
	}

	public void sendPostCommentRequest(Handler handler, String url, String topicCode, String content) {
		post(handler, url, "topicCode", topicCode, "content", content);
	}

	public void sendReleasePostRequest(Handler handler, String url, String circleCode, String subject, String content,
			String logo) {
		// circleCode is sent first and names the circle the post goes to.
		post(handler, url, "circleCode", circleCode, "subject", subject, "content", content, "logo", logo);
	}

	public void getNoteList(String url, Handler handler, int pageNo, int pageSize) {
		// Only paging is sent; no requestType or location.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize);
	}

	// ---------- malls, brands, stores, activities ----------

	public void sendGetMarketInforRequest(int requestType, Handler handler, String url, String mallCode) {
		post(handler, url, "requestType", requestType, "mallCode", mallCode);
	}

	public void sendGetBrandInforRequest(int requestType, Handler handler, String url, String brandCode, String lon,
			String lat) {
		// lon and lat here are text already formatted by the caller, unlike the double values in
		// brandStoresRequest.
		post(handler, url, "requestType", requestType, "brandCode", brandCode, "lon", lon, "lat", lat);
	}

	public void requestStoreInfo(Handler handler, String url, String storeCode) {
		post(handler, url, "storeCode", storeCode);
	}

	public void mallStoresRequest(Handler handler, String url, int pageSize, int pageNo, String mallCode) {
		// pageSize is sent before pageNo, the reverse of the other paged calls.
		post(handler, url, "pageSize", pageSize, "pageNo", pageNo, "mallCode", mallCode);
	}

	public void brandStoresRequest(Handler handler, String url, String brandCode, String sortBy, int pageSize,
			int pageNo, double lon, double lat) {
		// Doubles go through String.valueOf: 116.4 is sent as "116.4", but values below 0.001 in
		// magnitude print as, for example, "1.0E-4".
		post(handler, url, "brandCode", brandCode, "sortBy", sortBy, "pageSize", pageSize, "pageNo", pageNo, "lon", lon,
				"lat", lat);
	}

	public void activityStoresRequest(Handler handler, String url, String activityId, int pageSize, int pageNo,
			double lon, double lat) {
		// Same double-to-text rule for lon and lat as in brandStoresRequest.
		post(handler, url, "activityId", activityId, "pageSize", pageSize, "pageNo", pageNo, "lon", lon, "lat", lat);
	}

	public void sendActivitySignUpRequest(Handler handler, String url, String activityId) {
		post(handler, url, "activityId", activityId);
	}

	public void sendGetActivityInfoDataRequest(Handler handler, String url, String activityCode, String lon,
			String lat) {
		post(handler, url, "activityCode", activityCode, "lon", lon, "lat", lat);
	}

	public void sendGetMyActivitiesListRequest(Handler handler, String url, int pageNo, int pageSize, String lon,
			String lat) {
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize, "lon", lon, "lat", lat);
	}

	/** code is the mall, store or brand code that activityClass (MALL, STORE, BRAND) names. */
	public void sendGetMoreActivitiesListRequest(Handler handler, String url, int pageNo, int pageSize, String lon,
			String lat, String code, String activityClass) {
		// The fields go in this order: paging, location, then code and activityClass last.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize, "lon", lon, "lat", lat, "code", code,
				"activityClass", activityClass);
	}

	public void sendSearchListRequest(Handler handler, String url, int pageNo, int pageSize, String areaCode,
			String cateCode, String activityTypes, String keyWord, String lon, String lat) {
		// Ten fields; a null filter is sent as an empty value, not left out.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize, "areaCode", areaCode, "cateCode", cateCode,
				"activityTypes", activityTypes, "keyWord", keyWord, "lon", lon, "lat", lat);
	}

	public void sendPostStoreCommentRequest(Handler handler, String url, String refId, String refType, String code,
			String score, String content) {
		// score is sent as text in whatever form the caller gives it.
		post(handler, url, "refId", refId, "refType", refType, "code", code, "score", score, "content", content);
	}

	// ---------- shop ----------

	public void sendGetProductListRequest(Handler handler, String url, int pageNo, int pageSize, String cateCode) {
		// A null cateCode is sent as an empty value.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize, "cateCode", cateCode);
	}

	public void sendGetProductDetailRequest(Handler handler, String url, String productNo) {
		post(handler, url, "productNo", productNo);
	}

	public void sendGetMyOrderListRequest(Handler handler, String url, int pageNo, int pageSize, String statusFlag) {
		// statusFlag is sent as text to filter the orders.
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize, "statusFlag", statusFlag);
	}

	public void sendDeleteOrderRequest(Handler handler, String url, String orderNo) {
		post(handler, url, "orderNo", orderNo);
	}

	public void sendGetAddressListRequest(Handler handler, String url, int pageNo, int pageSize) {
		post(handler, url, "pageNo", pageNo, "pageSize", pageSize);
	}

	public void sendAddAddressRequest(Handler handler, String url, AddressModel address) {
		// isDefault goes through String.valueOf whatever its type, and every null field is sent
		// empty.
		post(handler, url, "name", address.getName(), "mobile", address.getMobile(), "telphone", address.getTelphone(),
				"province", address.getProvince(), "city", address.getCity(), "district", address.getDistrict(),
				"address", address.getAddress(), "zipCode", address.getZipCode(), "isDefault", address.getIsDefault());
	}

	public void sendEditAddressRequest(Handler handler, String url, AddressModel address) {
		// Sends the same fields as sendAddAddressRequest, with consigneeId first to name the
		// address being edited.
		post(handler, url, "consigneeId", address.getConsigneeId(), "name", address.getName(), "mobile",
				address.getMobile(), "telphone", address.getTelphone(), "province", address.getProvince(), "city",
				address.getCity(), "district", address.getDistrict(), "address", address.getAddress(), "zipCode",
				address.getZipCode(), "isDefault", address.getIsDefault());
	}

	/** Used for both delete and set-default; the URL tells them apart. */
	public void sendDelAddressRequest(Handler handler, String url, String consigneeId) {
		post(handler, url, "consigneeId", consigneeId);
	}

	public void sendSubmitOrderRequest(Handler handler, String url, String productNo, String quantity,
			String consigneeId, String note) {
		// quantity is text as given, and a null note is sent as an empty value.
		post(handler, url, "productNo", productNo, "quantity", quantity, "consigneeId", consigneeId, "note", note);
	}
}
