/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, the lists of
 * stores, malls, brands and favourable activities (tabs 1 and 2, search), the areas and the hot words.
 * Tables (seed/store.json): areas, categories, stores, malls, brands, activities, enrollments, searchWords.
 * The row helpers (storeRow, mallRow, brandRow, activityRow) give a row as the list parsers read it, with
 * the fields computed from the other tables; the detail endpoints may use them too.
 */
package com.vv.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class StoreApi {
	private StoreApi() {
	}

	static void register(final Backend backend) {
		backend.route("/store/stores", request -> {
			countSearch(backend, request);
			List<JSONObject> found = new ArrayList<JSONObject>();
			String activityId = request.param("activityId");
			JSONObject activity = activity(backend, activityId);
			for (JSONObject store : backend.data.table("stores")) {
				JSONObject row = storeRow(backend, store, request);
				if (has(request, "mallCode", store) && has(request, "brandCode", store)
						&& (activityId.isEmpty() || activity != null && codes(activity.getJSONArray("storeCodes")).contains(store.getString("code")))
						&& matches(backend, request, row, Arrays.asList(store), row.getString("name") + row.getString("category"))) {
					found.add(row);
				}
			}
			return page(request, found);
		});
		backend.route("/mall/malls", request -> {
			countSearch(backend, request);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject mall : backend.data.table("malls")) {
				JSONObject row = mallRow(backend, mall, request);
				if (matches(backend, request, row, backend.data.where("stores", "mallCode", mall.getString("mallCode")),
						row.getString("mallName") + row.getString("category"))) {
					found.add(row);
				}
			}
			return page(request, found);
		});
		backend.route("/brand/brands", request -> {
			countSearch(backend, request);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject brand : backend.data.table("brands")) {
				JSONObject row = brandRow(backend, brand, request);
				if (matches(backend, request, row, backend.data.where("stores", "brandCode", brand.getString("brandCode")),
						row.getString("brandName") + row.getString("category"))) {
					found.add(row);
				}
			}
			return page(request, found);
		});
		backend.route("/activity/favorableActivity", request -> {
			countSearch(backend, request);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject activity : backend.data.table("activities")) {
				JSONObject row = activityRow(backend, activity, request);
				if (!ended(activity) && matches(backend, request, row, stores(backend, activity),
						row.getString("activityName") + row.getString("activityRemark"))) {
					found.add(row);
				}
			}
			return page(request, found);
		});
		// The districts of the city (the root area) with their sub-areas.
		backend.route("/area/storeArea", request -> {
			JSONArray areaList = new JSONArray();
			for (JSONObject city : backend.data.where("areas", "parentCode", "")) {
				for (JSONObject district : backend.data.where("areas", "parentCode", city.getString("code"))) {
					areaList.put(new JSONObject().put("code", district.getString("code")).put("name", district.getString("name"))
							.put("list", subAreas(backend, district.getString("code"))));
				}
			}
			return Backend.okEncrypted(new JSONObject().put("areaList", areaList), Backend.MAIN_KEY);
		});
		backend.route("/area/findAreaByCode", request -> Backend.okEncrypted(
				new JSONObject().put("areaList", subAreas(backend, request.param("code"))), Backend.MAIN_KEY));
		// The most searched words first, as many as "count" asks (the list requests count the searches).
		backend.route("/search/searchWords", request -> {
			List<JSONObject> words = new ArrayList<JSONObject>(backend.data.table("searchWords"));
			words.sort((a, b) -> b.optInt("searchCount") - a.optInt("searchCount"));
			return Backend.okEncrypted(new JSONObject().put("records",
					Backend.Data.page(words, 1, request.intParam("count", words.size()))), Backend.MAIN_KEY);
		});
	}

	/** A store as analysisData reads it: its category and area names, activities and distance. */
	public static JSONObject storeRow(Backend backend, JSONObject store, Backend.Request request) throws Exception {
		JSONObject row = copy(store);
		row.put("category", name(backend, "categories", store.getString("cateCode")));
		row.put("areaName", name(backend, "areas", store.getString("areaCode")));
		return withActivities(backend, row, Arrays.asList(store), request);
	}

	/** A mall as parseGetMarketList reads it. */
	public static JSONObject mallRow(Backend backend, JSONObject mall, Backend.Request request) throws Exception {
		JSONObject row = copy(mall).put("areaName", name(backend, "areas", mall.getString("areaCode")));
		return withActivities(backend, row, backend.data.where("stores", "mallCode", mall.getString("mallCode")), request);
	}

	/** A brand as parseGetBrandList reads it: its category name and number of stores. */
	public static JSONObject brandRow(Backend backend, JSONObject brand, Backend.Request request) throws Exception {
		List<JSONObject> stores = backend.data.where("stores", "brandCode", brand.getString("brandCode"));
		JSONObject row = copy(brand).put("category", name(backend, "categories", brand.getString("cateCode")))
				.put("storeNum", String.valueOf(stores.size()));
		return withActivities(backend, row, stores, request);
	}

	/** An activity as the activity parsers read it: sign-ups counted, whether this user signed up, whether and how long it runs, distance. */
	public static JSONObject activityRow(Backend backend, JSONObject activity, Backend.Request request) throws Exception {
		JSONObject row = copy(activity);
		String id = activity.getString("activityId");
		JSONObject user = request.user();
		boolean applied = false;
		List<JSONObject> enrollments = backend.data.where("enrollments", "activityId", id);
		for (JSONObject enrollment : enrollments) {
			applied |= user != null && user.getString("id").equals(enrollment.getString("userId"));
		}
		row.put("enrollmentNumber", String.valueOf(enrollments.size())).put("ifApplyName", applied ? "1" : "0");
		// ifStart "0" not started, "1" started (with the days, hours and minutes left), "2" ended
		long now = System.currentTimeMillis(), left = Long.parseLong(activity.optString("endTime", "0")) - now;
		boolean started = Long.parseLong(activity.optString("beginTime", "0")) <= now;
		row.put("ifStart", !started ? "0" : left > 0 ? "1" : "2");
		if (started && left > 0) {
			row.put("day", String.format("%02d", left / 86400000)).put("hour", String.format("%02d", left / 3600000 % 24))
					.put("minute", String.format("%02d", left / 60000 % 60));
		}
		return row.put("distance", distance(row, request));
	}

	/** Whether the activity's end time has passed. */
	public static boolean ended(JSONObject activity) {
		return Long.parseLong(activity.optString("endTime", "0")) < System.currentTimeMillis();
	}

	/** The stores taking part in an activity. */
	public static List<JSONObject> stores(Backend backend, JSONObject activity) throws Exception {
		List<JSONObject> stores = new ArrayList<JSONObject>();
		for (String code : codes(activity.getJSONArray("storeCodes"))) {
			JSONObject store = backend.data.find("stores", "code", code);
			if (store != null) {
				stores.add(store);
			}
		}
		return stores;
	}

	/** The activity of the given id or code, or null. */
	private static JSONObject activity(Backend backend, String idOrCode) {
		JSONObject activity = backend.data.find("activities", "activityId", idOrCode);
		return activity != null ? activity : backend.data.find("activities", "activityCode", idOrCode);
	}

	/** The running activities of the stores as "TYPE{@}name,..." (activityNames) and "TYPE,..." (activityTypes). */
	private static JSONObject withActivities(Backend backend, JSONObject row, List<JSONObject> stores,
			Backend.Request request) throws Exception {
		Set<String> storeCodes = new LinkedHashSet<String>();
		for (JSONObject store : stores) {
			storeCodes.add(store.getString("code"));
		}
		List<String> names = new ArrayList<String>();
		Set<String> types = new LinkedHashSet<String>();
		for (JSONObject activity : backend.data.table("activities")) {
			if (!ended(activity) && !Collections.disjoint(storeCodes, codes(activity.getJSONArray("storeCodes")))) {
				names.add(activity.getString("activityType") + "{@}" + activity.getString("activityName"));
				types.add(activity.getString("activityType"));
			}
		}
		row.put("activityNames", String.join(",", names)).put("activityTypes", String.join(",", types));
		return row.put("distance", distance(row, request));
	}

	/**
	 * The list filters: areaCode and cateCode match the row's own code or, where it has none, one of its
	 * stores' (a code matches itself and its sub-codes); activityTypes (comma-separated) match one of the
	 * row's types; keyWord is found in the row's text.
	 */
	private static boolean matches(Backend backend, Backend.Request request, JSONObject row, List<JSONObject> stores,
			String text) throws Exception {
		for (String[] filter : new String[][] { { "areaCode", "areas" }, { "cateCode", "categories" } }) {
			String wanted = request.param(filter[0]);
			boolean found = wanted.isEmpty() || within(backend, filter[1], row.optString(filter[0]), wanted);
			for (int i = 0; !found && !row.has(filter[0]) && i < stores.size(); i++) {
				found = within(backend, filter[1], stores.get(i).getString(filter[0]), wanted);
			}
			if (!found) {
				return false;
			}
		}
		String wantedTypes = request.param("activityTypes");
		if (!wantedTypes.isEmpty()) {
			List<String> types = Arrays.asList(row.optString("activityTypes", row.optString("activityType")).split(","));
			if (Collections.disjoint(types, Arrays.asList(wantedTypes.split(",")))) {
				return false;
			}
		}
		return text.contains(request.param("keyWord").trim());
	}

	/** A list request with a keyword (its first page) counts one search of the word among the hot words. */
	private static void countSearch(Backend backend, Backend.Request request) throws Exception {
		String word = request.param("keyWord").trim();
		if (!word.isEmpty() && request.intParam("pageNo", 1) == 1) {
			JSONObject row = backend.data.find("searchWords", "searchWord", word);
			row = row != null ? row : backend.data.insert("searchWords", new JSONObject().put("searchWord", word));
			row.put("searchCount", row.optInt("searchCount") + 1);
		}
	}

	private static boolean has(Backend.Request request, String field, JSONObject row) {
		return request.param(field).isEmpty() || request.param(field).equals(row.optString(field));
	}

	/** Whether code is wanted or lies under it (through parentCode). */
	private static boolean within(Backend backend, String table, String code, String wanted) {
		for (JSONObject row = backend.data.find(table, "code", code); row != null;
				row = backend.data.find(table, "code", row.optString("parentCode"))) {
			if (row.optString("code").equals(wanted)) {
				return true;
			}
		}
		return false;
	}

	private static String name(Backend backend, String table, String code) {
		JSONObject row = backend.data.find(table, "code", code);
		return row == null ? "" : row.optString("name");
	}

	private static JSONArray subAreas(Backend backend, String code) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject area : backend.data.where("areas", "parentCode", code)) {
			list.put(new JSONObject().put("code", area.getString("code")).put("name", area.getString("name")));
		}
		return list;
	}

	/** Metres from the position the app sent ("0" when it sent none). */
	private static String distance(JSONObject row, Backend.Request request) {
		double lon = parse(request.param("lon")), lat = parse(request.param("lat"));
		if (lon == 0 && lat == 0) {
			return "0";
		}
		double dLat = Math.toRadians(row.optDouble("lat") - lat), dLon = Math.toRadians(row.optDouble("lon") - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(row.optDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
		return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))));
	}

	private static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static List<String> codes(JSONArray array) throws Exception {
		List<String> codes = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			codes.add(array.getString(i));
		}
		return codes;
	}

	private static JSONObject copy(JSONObject row) throws Exception {
		return new JSONObject(row.toString());
	}

	/** {"pageNo","totalPage","records"} of the page the request asks for, encrypted as the list parsers read it. */
	private static JSONObject page(Backend.Request request, List<JSONObject> rows) throws Exception {
		int pageNo = request.intParam("pageNo", 1), pageSize = request.intParam("pageSize", 10);
		return Backend.okEncrypted(new JSONObject().put("pageNo", String.valueOf(pageNo))
				.put("totalPage", String.valueOf(Backend.Data.pages(rows.size(), pageSize)))
				.put("records", Backend.Data.page(rows, pageNo, pageSize)), Backend.MAIN_KEY);
	}
}
