/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, discover.
 * The almanac day (/data/calendar) takes its lunar date from ICU's ChineseCalendar and its suitable /
 * avoid / score from the row of "almanac" for the day's earthly branch. The decoration handbook
 * (finishBookUrl, answered without the envelope, as Gson reads it) lists "bookAdverts",
 * "bookCategories" ({catid, parentid, catname}), "bookArticles" ({catid, ...}), "bookPictures"
 * ({url, room, album}), "bookAlbums" ({id, title}) and "bookSubjects"; a path "/..." in a picture or
 * link is answered on this backend. Shop notes are the rows of "notes" ({userId, subject, content,
 * logo, iconType, date}); a confirmed web login (/plugin.php) is a row of "webLogins" ({obj, userId}).
 */
package com.vv.backend;

import com.ibm.icu.util.ChineseCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

final class DiscoverApi {
	private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
	private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
	private static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
	private static final String[] MONTHS = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String NUMBERS = "一二三四五六七八九十";

	private DiscoverApi() {
	}

	static void register(final Backend backend) {
		final Backend.Data data = backend.data;
		backend.route("/data/calendar", request -> Backend.okEncrypted(
				new JSONObject().put("calendar", almanac(data, request.param("time"))), Backend.MAIN_KEY));
		backend.route("/finishbook/index.php", request -> handbook(backend, request));

		backend.route("/note/shopNoteList", request -> {
			List<JSONObject> mine = data.where("notes", "userId", request.requireUser().getString("id"));
			Collections.reverse(mine);
			int pageSize = request.intParam("pageSize", 10);
			JSONArray page = Backend.Data.page(mine, request.intParam("pageNo", 1), pageSize);
			JSONArray records = new JSONArray();
			JSONObject record = null;
			for (int i = 0; i < page.length(); i++) {
				JSONObject note = page.getJSONObject(i);
				if (record == null || !record.getString("noteKey").equals(note.getString("date"))) {
					record = new JSONObject().put("noteKey", note.getString("date")).put("noteValue", new JSONArray());
					records.put(record);
				}
				record.getJSONArray("noteValue").put(new JSONObject().put("id", note.getString("id"))
						.put("iconType", note.getString("iconType")).put("logo", note.getString("logo"))
						.put("position", String.valueOf(mine.indexOf(note))).put("subject", note.getString("subject"))
						.put("summary", note.getString("content").replaceAll("\\{[^}]*\\}", "")));
			}
			return Backend.okEncrypted(new JSONObject().put("records", records)
					.put("totalPage", Backend.Data.pages(mine.size(), pageSize)), Backend.MAIN_KEY);
		});
		backend.route("/note/shopNoteInfo", request -> {
			JSONObject note = ownNote(data, request);
			return Backend.okEncrypted(new JSONObject().put("id", note.getString("id"))
					.put("content", note.getString("content")).put("subject", note.getString("subject"))
					.put("iconType", note.getString("iconType")), Backend.MAIN_KEY);
		});
		backend.route("/note/insertShopNote", request -> {
			JSONObject note = new JSONObject().put("userId", request.requireUser().getString("id"))
					.put("date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			data.insert("notes", writeNote(note, request));
			return Backend.ok("");
		});
		backend.route("/note/editShopNote", request -> {
			writeNote(ownNote(data, request), request);
			return Backend.ok("");
		});
		backend.route("/note/deleteShopNote", request -> {
			data.delete("notes", ownNote(data, request));
			return Backend.ok("");
		});
		backend.route("/file/uploadFile", request -> {
			JSONArray files = new JSONArray(request.param("files"));
			JSONArray fileList = new JSONArray();
			for (int i = 0; i < files.length(); i++) {
				String url = backend.keepUpload(files.getString(i).substring(files.getString(i).indexOf('@') + 1));
				fileList.put(new JSONObject().put("url", url)
						.put("code", url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'))));
			}
			return Backend.okEncrypted(new JSONObject().put("fileList", fileList), Backend.COMMUNITY_KEY);
		});

		backend.route("/plugin.php", request -> {
			JSONObject me = request.requireUser();
			if (request.param("obj").isEmpty() || !me.getString("id").equals(request.param("id"))
					|| !me.optString("ucode").equals(request.param("userId"))) {
				return new JSONObject().put("error", "1").put("message", "登录确认失败");
			}
			data.insert("webLogins", new JSONObject().put("obj", request.param("obj")).put("userId", me.getString("id")));
			return new JSONObject().put("error", "0").put("message", "登录成功");
		});
	}

	/** The day "yyyy-M-d": its lunar date, year and zodiac, and what the almanac holds for its day branch. */
	private static JSONObject almanac(Backend.Data data, String time) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
		format.setLenient(false);
		Date date;
		try {
			date = format.parse(time);
		} catch (ParseException e) {
			throw new Backend.Failure("1", "日期有误");
		}
		ChineseCalendar lunar = new ChineseCalendar(date);
		int year = lunar.get(ChineseCalendar.YEAR) - 1;
		// Julian day + 49 counts the sixty-day cycle from a 甲子 day.
		int dayBranch = (lunar.get(ChineseCalendar.JULIAN_DAY) + 49) % 60 % 12;
		String month = (lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
				+ MONTHS[lunar.get(ChineseCalendar.MONTH)] + "月";
		int day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
		String dayName = day == 10 ? "初十" : day == 20 ? "二十" : day == 30 ? "三十"
				: "初十廿".charAt(day / 10) + NUMBERS.substring(day % 10 - 1, day % 10);
		JSONObject luck = data.find("almanac", "dayBranch", BRANCHES.substring(dayBranch, dayBranch + 1));
		Calendar solar = Calendar.getInstance();
		solar.setTime(date);
		return new JSONObject().put("date", time).put("weekday", "星期" + "日一二三四五六".charAt(solar.get(Calendar.DAY_OF_WEEK) - 1))
				.put("lunarYear", "" + STEMS.charAt(year % 10) + BRANCHES.charAt(year % 12) + "年")
				.put("animalsYear", String.valueOf(ANIMALS.charAt(year % 12))).put("lunarMonth", month)
				.put("lunarDay", dayName).put("lunar", month + dayName).put("suit", luck.getString("suit"))
				.put("avoid", luck.getString("avoid")).put("score", luck.getString("score"));
	}

	/** The handbook answer for the form's "type", pages counted from pagenum 0. */
	private static Object handbook(Backend backend, Backend.Request request) throws Exception {
		Backend.Data data = backend.data;
		String type = request.param("type");
		int pageNo = request.intParam("pagenum", 0) + 1;
		int pageSize = request.intParam("pagesize", 10);
		if (type.equals("ad")) {
			return new JSONObject().put("addatalist", links(backend, data.table("bookAdverts")))
					.put("condatalist", links(backend, data.table("bookArticles")));
		} else if (type.equals("category")) {
			return new JSONObject().put("datalist", new JSONArray(data.where("bookCategories", "parentid", request.param("catid"))));
		}
		List<JSONObject> rows;
		if (type.equals("content")) {
			rows = data.where("bookArticles", "catid", request.param("catid"));
		} else if (type.equals("onepic")) {
			rows = data.table("bookPictures");
		} else if (type.equals("catepic")) {
			rows = data.where("bookPictures", "room", request.param("keyword"));
		} else if (type.equals("subject")) {
			rows = data.table("bookSubjects");
		} else if (type.equals("album")) {
			rows = new ArrayList<JSONObject>();
			for (JSONObject album : data.table("bookAlbums")) {
				rows.add(new JSONObject().put("title", album.getString("title"))
						.put("picarray", links(backend, data.where("bookPictures", "album", album.getString("id")))));
			}
		} else {
			throw new Backend.Failure("1", "unknown type " + type);
		}
		return new JSONObject().put("datalist", links(backend, Backend.Data.page(rows, pageNo, pageSize)))
				.put("sumnum", rows.size());
	}

	/** A copy of the rows with each "/..." picture or link made a URL on this backend. */
	private static JSONArray links(Backend backend, Object rows) throws Exception {
		JSONArray result = new JSONArray(String.valueOf(rows instanceof List ? new JSONArray((List<?>) rows) : rows));
		for (int i = 0; i < result.length(); i++) {
			for (String field : new String[] { "picurl", "url" }) {
				if (result.getJSONObject(i).optString(field).startsWith("/")) {
					result.getJSONObject(i).put(field, backend.url() + result.getJSONObject(i).getString(field));
				}
			}
		}
		return result;
	}

	/** The caller's note named by "id"; answers "1" when the user has none of that id. */
	private static JSONObject ownNote(Backend.Data data, Backend.Request request) throws Exception {
		JSONObject me = request.requireUser();
		for (JSONObject note : data.where("notes", "id", request.param("id"))) {
			if (note.getString("userId").equals(me.getString("id"))) {
				return note;
			}
		}
		throw new Backend.Failure("1", "笔记不存在");
	}

	private static JSONObject writeNote(JSONObject note, Backend.Request request) throws Exception {
		return note.put("subject", request.param("subject")).put("content", request.param("content"))
				.put("logo", request.param("logo")).put("iconType", request.param("type"));
	}
}
