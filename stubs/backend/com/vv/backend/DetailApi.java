/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, the store, mall,
 * brand and activity details, sign-up, my and more activities, favourites, comments, questions and
 * consultants. Stores, malls, brands, activities and enrollments are the rows of seed/store.json (StoreApi);
 * seed/detail.json adds photos {code, path}, storeComments {refType, code, userId, nickName, face, score,
 * content, createTime, pics}, questions {storeCode, userId, problemUser, userFace, problem, createTime,
 * answer, answerUser}, consultants {storeCode, ...}, floors {mallCode, section, sectionCateNames},
 * activityImages and activityBbs {activityCode, ...}. What users add: favourites {userId, favType, refId,
 * time}, storeComments, questions, enrollments. Paths beginning with "/" are answered as URLs on the backend.
 * The lists of my comments and my questions open the mall of each row, so they give its code under "id" and
 * "storeId" (the mall commented on, or the mall of the store or of the product's store).
 */
package com.vv.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class DetailApi {
	/** The table and id field of each favourite type. */
	private static final String[][] FAVOURITES = { { "MALL", "malls", "mallId" }, { "STORE", "stores", "id" },
			{ "BRAND", "brands", "brandId" } };

	private DetailApi() {
	}

	static void register(final Backend backend) {
		final Backend.Data data = backend.data;
		backend.route("/store/storeInfo", request -> {
			JSONObject store = existing(data.find("stores", "code", request.param("storeCode")), "门店不存在");
			String code = store.getString("code");
			JSONObject info = StoreApi.storeRow(backend, store, request).put("alums", photos(backend, code))
					.put("flag", favourite(data, request, "STORE", store.getString("id")));
			JSONArray rows = new JSONArray();
			JSONObject mall = data.find("malls", "mallCode", store.getString("mallCode"));
			if (mall != null) {
				rows.put(info("所在卖场", mall.getString("mallName")).put("id", mall.getString("mallId")).put("code",
						mall.getString("mallCode")));
			}
			JSONObject brand = data.find("brands", "brandCode", store.getString("brandCode"));
			if (brand != null) {
				rows.put(info("主营品牌", brand.getString("brandName")).put("id", brand.optString("brandId")).put("code",
						brand.getString("brandCode")));
			}
			info.put("info", rows.put(info("门店电话", store.getString("phone"))).put(info("营业时间", store.getString("hours"))));
			List<JSONObject> questions = data.where("questions", "storeCode", code);
			JSONArray problems = new JSONArray();
			for (JSONObject question : newestFirst(questions).subList(0, Math.min(2, questions.size()))) {
				problems.put(new JSONObject().put("count", questions.size()).put("problem", question.getString("problem"))
						.put("problemUser", question.getString("problemUser")));
			}
			JSONArray products = new JSONArray();
			for (JSONObject product : data.where("products", "storeCode", code)) {
				products.put(product);
			}
			info.put("problems", problems).put("productList", products).put("comments", comments(backend, "STORE", code));
			return Backend.okEncrypted(activities(backend, info, Collections.singletonList(store), request), Backend.MAIN_KEY);
		});
		backend.route("/mall/mallInfo", request -> {
			JSONObject mall = existing(data.find("malls", "mallCode", request.param("mallCode")), "商场不存在");
			String code = mall.getString("mallCode");
			List<JSONObject> stores = data.where("stores", "mallCode", code);
			JSONObject info = StoreApi.mallRow(backend, mall, request).put("name", mall.getString("mallName"))
					.put("storeNum", stores.size()).put("alums", photos(backend, code))
					.put("flag", favourite(data, request, "MALL", mall.getString("mallId")))
					.put("info", new JSONArray().put(info("营业时间", mall.getString("hours")))
							.put(info("商场电话", mall.getString("phone"))))
					.put("navi", new JSONArray(data.where("floors", "mallCode", code)))
					.put("comments", comments(backend, "MALL", code));
			return Backend.okEncrypted(activities(backend, info, stores, request), Backend.MAIN_KEY);
		});
		// The mall's navigation page (WebViewJsActivity): its stores, each a link that opens the store through the page's bridge.
		backend.route("/wap/modules/embed/embed-list.html", request -> {
			StringBuilder page = new StringBuilder("<html><head><title>导航</title></head><body>");
			for (JSONObject store : data.where("stores", "mallCode", request.param("code"))) {
				page.append("<p><a href=\"javascript:injs.callAndroid('").append(store.getString("code")).append("')\">")
						.append(store.getString("name")).append("</a></p>");
			}
			return new Backend.Reply(page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
					"text/html; charset=utf-8");
		});
		backend.route("/brand/brandInfo", request -> {
			JSONObject brand = existing(data.find("brands", "brandCode", request.param("brandCode")), "品牌不存在");
			List<JSONObject> stores = data.where("stores", "brandCode", brand.getString("brandCode"));
			JSONArray storeList = new JSONArray();
			for (JSONObject store : stores) {
				storeList.put(StoreApi.storeRow(backend, store, request));
			}
			JSONObject info = StoreApi.brandRow(backend, brand, request).put("brandLogo", brand.getString("logo"))
					.put("flag", favourite(data, request, "BRAND", brand.optString("brandId"))).put("storeList", storeList)
					.put("storeCount", String.valueOf(stores.size()));
			return Backend.okEncrypted(activities(backend, info, stores, request), Backend.MAIN_KEY);
		});
		backend.route("/activity/activityInfo", request -> {
			JSONObject activity = existing(data.find("activities", "activityCode", request.param("activityCode")),
					"活动不存在");
			String code = activity.getString("activityCode");
			JSONArray images = new JSONArray();
			for (JSONObject image : data.where("activityImages", "activityCode", code)) {
				images.put(new JSONObject(image.toString()).put("url", url(backend, image.getString("url"))));
			}
			JSONArray bbsList = new JSONArray();
			for (JSONObject bbs : data.where("activityBbs", "activityCode", code)) {
				bbsList.put(new JSONObject(bbs.toString()).put("relationBbsConnect",
						url(backend, bbs.getString("relationBbsConnect"))));
			}
			return Backend.okEncrypted(StoreApi.activityRow(backend, activity, request).put("activityInfoImg", images)
					.put("bbsList", bbsList).put("merchantCount", String.valueOf(StoreApi.stores(backend, activity).size())),
					Backend.MAIN_KEY);
		});
		backend.route("/activity/applyName", request -> {
			JSONObject user = request.requireUser();
			JSONObject activity = existing(data.find("activities", "activityId", request.param("activityId")), "活动不存在");
			if (!activity.optString("ifEnrollment").equals("1") || StoreApi.ended(activity)) {
				throw new Backend.Failure("1", "该活动不能报名");
			}
			for (JSONObject enrollment : data.where("enrollments", "activityId", activity.getString("activityId"))) {
				if (enrollment.getString("userId").equals(user.getString("id"))) {
					throw new Backend.Failure("1", "您已报名");
				}
			}
			data.insert("enrollments", new JSONObject().put("activityId", activity.getString("activityId"))
					.put("userId", user.getString("id")));
			return Backend.ok("");
		});
		backend.route("/ctivityEnrollment/ctivityEnrollmentList", request -> {
			String userId = request.requireUser().getString("id");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject enrollment : data.where("enrollments", "userId", userId)) {
				found.add(StoreApi.activityRow(backend,
						data.find("activities", "activityId", enrollment.getString("activityId")), request));
			}
			return Backend.okEncrypted(new JSONObject().put("data", page(request, found)), Backend.MAIN_KEY);
		});
		backend.route("/activity/moreActivity", request -> {
			String field = request.param("activityClass").equals("MALL") ? "mallCode"
					: request.param("activityClass").equals("BRAND") ? "brandCode" : "code";
			JSONObject list = activities(backend, new JSONObject(), data.where("stores", field, request.param("code")),
					request);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (int i = 0; i < list.getJSONArray("activitys").length(); i++) {
				found.add(list.getJSONArray("activitys").getJSONObject(i));
			}
			return Backend.okEncrypted(page(request, found), Backend.MAIN_KEY);
		});
		backend.route("/user/joinFavor", request -> {
			String userId = request.requireUser().getString("id");
			String favType = request.param("favType"), refId = request.param("refId");
			for (JSONObject favourite : data.where("favourites", "userId", userId)) {
				if (favourite.getString("favType").equals(favType) && favourite.getString("refId").equals(refId)) {
					data.delete("favourites", favourite);
					return Backend.ok("0");
				}
			}
			existing(favoured(data, favType, refId), "收藏对象不存在");
			data.insert("favourites", new JSONObject().put("userId", userId).put("favType", favType).put("refId", refId)
					.put("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
			return Backend.ok("1");
		});
		backend.route("/user/loadFavors", request -> {
			String favType = request.param("favType");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject favourite : newestFirst(data.where("favourites", "userId", request.requireUser().getString("id")))) {
				JSONObject row = favoured(data, favType, favourite.getString("refId"));
				if (favourite.getString("favType").equals(favType) && row != null) {
					boolean mall = favType.equals("MALL"), brand = favType.equals("BRAND");
					found.add(new JSONObject().put("refId", favourite.getString("refId")).put("time", favourite.getString("time"))
							.put("refCode", row.getString(mall ? "mallCode" : brand ? "brandCode" : "code"))
							.put("name", row.getString(mall ? "mallName" : brand ? "brandName" : "name"))
							.put("logo", row.optString("logo")).put("address", row.optString("address"))
							.put("category", mall ? row.getString("category")
									: existing(data.find("categories", "code", row.getString("cateCode")), "").getString("name")));
				}
			}
			return Backend.okEncrypted(page(request, found).put("totalCount", String.valueOf(found.size())),
					Backend.MAIN_KEY);
		});
		backend.route("/storeComment/addComment", request -> {
			JSONObject user = request.requireUser();
			String refType = request.param("refType"), code = request.param("code");
			existing(commented(data, refType, code), "评论对象不存在");
			if (request.param("content").trim().isEmpty()) {
				throw new Backend.Failure("1", "请输入评价内容");
			}
			data.insert("storeComments", new JSONObject().put("refType", refType).put("code", code)
					.put("userId", user.getString("id")).put("nickName", name(user)).put("face", user.optString("face"))
					.put("score", request.param("score")).put("content", request.param("content"))
					.put("createTime", String.valueOf(System.currentTimeMillis())).put("pics", new JSONArray()));
			return Backend.ok("").put("message", "评论成功");
		});
		backend.route("/storeComment/findCommentList", request -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject comment : newestFirst(data.where("storeComments", "userId", request.requireUser().getString("id")))) {
				boolean mall = comment.getString("refType").equals("MALL");
				JSONObject ref = commented(data, comment.getString("refType"), comment.getString("code"));
				List<String> paths = new ArrayList<String>();
				for (int i = 0; i < comment.getJSONArray("pics").length(); i++) {
					paths.add(url(backend, comment.getJSONArray("pics").getJSONObject(i).getString("picPath")));
				}
				found.add(new JSONObject().put("id", ref.getString("mallCode")).put("content", comment.getString("content"))
						.put("createTime", comment.getString("createTime")).put("score", comment.getString("score"))
						.put("picturePath", String.join(",", paths)).put("pictureId", "").put("reply", "").put("replyId", "")
						.put("refName", ref.getString(mall ? "mallName" : "name")));
			}
			return Backend.okEncrypted(page(request, found), Backend.MAIN_KEY);
		});
		backend.route("/problem/problemList", request -> {
			JSONObject store = existing(store(data, request.param("storeId")), "门店不存在");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject question : newestFirst(data.where("questions", "storeCode", store.getString("code")))) {
				found.add(question(question, store));
			}
			JSONObject page = page(request, found);
			return Backend.okEncrypted(new JSONObject().put("data", page.toString()).put("totalPage",
					page.getString("totalPage")), Backend.MAIN_KEY);
		});
		backend.route("/problem/addAdvisoryProblem", request -> {
			JSONObject user = request.requireUser();
			JSONObject store = existing(store(data, request.param("storeId")), "门店不存在");
			data.insert("questions", new JSONObject().put("storeCode", store.getString("code"))
					.put("userId", user.getString("id")).put("problemUser", name(user)).put("userFace", user.optString("face"))
					.put("problem", request.param("problem")).put("createTime", String.valueOf(System.currentTimeMillis()))
					.put("answer", "").put("answerUser", ""));
			return Backend.ok("").put("message", "提交成功，请等待商家回复");
		});
		backend.route("/problem/userProblemList", request -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject question : newestFirst(data.where("questions", "userId", request.requireUser().getString("id")))) {
				found.add(question(question, data.find("stores", "code", question.getString("storeCode"))));
			}
			JSONObject page = page(request, found);
			return Backend.okEncrypted(new JSONObject().put("data", page.toString()).put("totalPage",
					page.getString("totalPage")), Backend.MAIN_KEY);
		});
		backend.route("/store/loadSales", request -> Backend.okEncrypted(new JSONObject().put("records",
				new JSONArray(data.where("consultants", "storeCode", request.param("storeCode")))), Backend.MAIN_KEY));
	}

	/** The row, or answers result "F" with the message when there is none. */
	private static JSONObject existing(JSONObject row, String message) {
		if (row == null) {
			throw new Backend.Failure("1", message);
		}
		return row;
	}

	/** The store the app names by its id or, where it only has that, by its code. */
	private static JSONObject store(Backend.Data data, String idOrCode) {
		JSONObject store = data.find("stores", "id", idOrCode);
		return store != null ? store : data.find("stores", "code", idOrCode);
	}

	/**
	 * What a comment is on: the mall (refType MALL) or the store of that code; for refType STORE a product's
	 * number too (my orders comment on a product), given as its store under the product's name. Null if none.
	 */
	private static JSONObject commented(Backend.Data data, String refType, String code) throws Exception {
		boolean mall = refType.equals("MALL");
		JSONObject ref = data.find(mall ? "malls" : "stores", mall ? "mallCode" : "code", code);
		JSONObject product = mall || ref != null ? null : data.find("products", "productNo", code);
		return product == null ? ref : new JSONObject(data.find("stores", "code", product.getString("storeCode")).toString())
				.put("name", product.getString("productName"));
	}

	/** The mall, store or brand of a favourite, or null. */
	private static JSONObject favoured(Backend.Data data, String favType, String refId) {
		for (String[] type : FAVOURITES) {
			if (type[0].equals(favType)) {
				return data.find(type[1], type[2], refId);
			}
		}
		return null;
	}

	/** 1 when the logged-in user has the row among the favourites, else 0. */
	private static int favourite(Backend.Data data, Backend.Request request, String favType, String refId)
			throws Exception {
		JSONObject user = request.user();
		for (JSONObject favourite : user == null ? new ArrayList<JSONObject>()
				: data.where("favourites", "userId", user.getString("id"))) {
			if (favourite.getString("favType").equals(favType) && favourite.getString("refId").equals(refId)) {
				return 1;
			}
		}
		return 0;
	}

	private static JSONObject info(String title, String value) throws Exception {
		return new JSONObject().put("title", title).put("value", value);
	}

	private static JSONArray photos(Backend backend, String code) throws Exception {
		JSONArray photos = new JSONArray();
		for (JSONObject photo : backend.data.where("photos", "code", code)) {
			photos.put(url(backend, photo.getString("path")));
		}
		return photos;
	}

	/** The newest three comments on the mall or store, each with the count of all of them. */
	private static JSONArray comments(Backend backend, String refType, String code) throws Exception {
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject comment : backend.data.where("storeComments", "code", code)) {
			if (comment.getString("refType").equals(refType)) {
				all.add(comment);
			}
		}
		JSONArray comments = new JSONArray();
		for (JSONObject comment : newestFirst(all).subList(0, Math.min(3, all.size()))) {
			JSONArray pics = new JSONArray();
			for (int i = 0; i < comment.getJSONArray("pics").length(); i++) {
				JSONObject pic = comment.getJSONArray("pics").getJSONObject(i);
				pics.put(new JSONObject().put("picName", pic.getString("picName")).put("picPath",
						url(backend, pic.getString("picPath"))));
			}
			comments.put(new JSONObject(comment.toString()).put("count", String.valueOf(all.size())).put("pics", pics));
		}
		return comments;
	}

	/** Adds the activities (not ended) of the stores and their count, as "activitys" and "activitysCount". */
	private static JSONObject activities(Backend backend, JSONObject info, List<JSONObject> stores,
			Backend.Request request) throws Exception {
		JSONArray activities = new JSONArray();
		for (JSONObject activity : backend.data.table("activities")) {
			boolean taking = false;
			for (JSONObject store : StoreApi.stores(backend, activity)) {
				taking |= stores.contains(store);
			}
			if (taking && !StoreApi.ended(activity)) {
				activities.put(StoreApi.activityRow(backend, activity, request));
			}
		}
		return info.put("activitys", activities).put("activitysCount", String.valueOf(activities.length()));
	}

	private static JSONObject question(JSONObject question, JSONObject store) throws Exception {
		return new JSONObject().put("problemContent", question.getString("problem"))
				.put("problemUser", question.getString("problemUser")).put("userFace", question.getString("userFace"))
				.put("proCreateTime", question.getString("createTime")).put("answerContent", question.getString("answer"))
				.put("answerUser", question.getString("answerUser")).put("storeName", store.getString("name"))
				.put("storeId", store.getString("mallCode"));
	}

	private static List<JSONObject> newestFirst(List<JSONObject> rows) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.reverse(sorted);
		return sorted;
	}

	private static String name(JSONObject user) {
		return user.optString("nickName").isEmpty() ? user.optString("mobile") : user.optString("nickName");
	}

	private static String url(Backend backend, String path) {
		return path.startsWith("/") ? backend.url() + path : path;
	}

	/** {"pageNo","totalPage","records"} of the page the request asks for (10 rows when it names no size). */
	private static JSONObject page(Backend.Request request, List<JSONObject> rows) throws Exception {
		int pageNo = request.intParam("pageNo", 1), pageSize = request.intParam("pageSize", 10);
		return new JSONObject().put("pageNo", String.valueOf(pageNo))
				.put("totalPage", String.valueOf(Backend.Data.pages(rows.size(), pageSize)))
				.put("records", Backend.Data.page(rows, pageNo, pageSize));
	}
}
