/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, the
 * community (/community/...). Circles, adverts and notices come from the seed; topics and replies
 * are the rows of "topics" {code, circleCode, userId, subject, content, logo, createTime, best, top}
 * and "replies" {code, topicCode, userId, content, createTime, floor}; likes, collects, reports and
 * circle members are kept per user ("userId" is a row id of "users"); friends and invitations are
 * FriendApi's tables.
 * Answers are encrypted under COMMUNITY_KEY where com.vv.community.utils.ParseUtil decrypts them.
 */
package com.vv.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class CommunityApi {
	private CommunityApi() {
	}

	static void register(final Backend backend) {
		final Backend.Data data = backend.data;
		backend.route("/community/index.html", request -> {
			StringBuilder page = new StringBuilder("<html><head><title>社区</title><script>function createPost()"
					+ "{injs.callAndroid('createPost');}</script></head><body>");
			for (JSONObject topic : topics(data, null, false)) {
				page.append("<p>").append(topic.getString("subject")).append("</p>");
			}
			return new Backend.Reply(page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8),
					"text/html; charset=utf-8");
		});
		backend.route("/community/index", request -> {
			JSONObject user = request.user();
			JSONArray circles = new JSONArray();
			for (JSONObject circle : data.table("circles")) {
				circles.put(new JSONObject().put("code", circle.getString("code")).put("name", circle.getString("name"))
						.put("logo", circle.getString("logo")).put("attention", member(data, circle, user)));
			}
			return encrypted(new JSONObject().put("advList", new JSONArray(data.table("communityAdverts")))
					.put("noticeList", new JSONArray(data.table("communityNotices"))).put("cricleList", circles));
		});
		backend.route("/community/index/plaza", request -> postList(data, request, "plazaList", null, false));
		backend.route("/community/index/essence", request -> postList(data, request, "bestList", null, true));
		backend.route("/community/circle/plaza", request -> postList(data, request, "plazaList", circle(data, request), false));
		backend.route("/community/circle/essence", request -> postList(data, request, "bestList", circle(data, request), true));
		backend.route("/community/circle/index", request -> {
			JSONObject circle = circle(data, request);
			String code = circle.getString("code");
			List<JSONObject> topics = topics(data, code, false);
			int replies = 0;
			for (JSONObject topic : topics) {
				replies += data.where("replies", "topicCode", topic.getString("code")).size();
			}
			return encrypted(new JSONObject().put("circle", new JSONObject().put("code", code)
					.put("name", circle.getString("name")).put("logo", circle.getString("logo"))
					.put("status", circle.getInt("status")).put("attention", member(data, circle, request.user()))
					.put("topicNum", topics.size()).put("allPostNum", topics.size() + replies)
					.put("bestNum", topics(data, code, true).size())
					.put("memberNum", data.where("circleMembers", "circleCode", code).size())));
		});
		backend.route("/community/circle/friends", request -> {
			JSONObject viewer = request.user();
			JSONArray friends = new JSONArray();
			for (JSONObject member : data.where("circleMembers", "circleCode", circle(data, request).getString("code"))) {
				JSONObject user = data.find("users", "id", member.getString("userId"));
				String status = FriendApi.friendStatus(data, viewer, user);
				friends.put(new JSONObject().put("face", user.optString("face")).put("friendStatus", status.equals("2"))
						.put("isFriend", status.equals("1")).put("mobile", user.getString("mobile"))
						.put("nickName", user.getString("nickName")).put("status", Integer.parseInt(status))
						.put("userCode", user.getString("ucode")).put("userType", user.optString("userType", "1")));
			}
			return encrypted(new JSONObject().put("friendList", friends));
		});
		backend.route("/community/post/detail", request -> {
			JSONObject topic = topic(data, request.param("topicCode"));
			JSONObject user = request.user();
			JSONArray replies = new JSONArray();
			for (JSONObject reply : data.where("replies", "topicCode", topic.getString("code"))) {
				JSONObject author = data.find("users", "id", reply.getString("userId"));
				List<JSONObject> likes = data.where("replyLikes", "postCode", reply.getString("code"));
				replies.put(new JSONObject().put("code", reply.getString("code")).put("content", reply.getString("content"))
						.put("createTime", reply.getLong("createTime")).put("updateTime", reply.getLong("createTime"))
						.put("floor", reply.getInt("floor")).put("likeNum", likes.size()).put("parise", by(likes, user))
						.put("replyNum", 0).put("userFace", author.optString("face"))
						.put("nickName", author.getString("nickName"))
						.put("lord", reply.getString("userId").equals(topic.getString("userId"))));
			}
			return encrypted(new JSONObject().put("topicVO", post(data, topic, user)).put("postList", replies));
		});
		backend.route("/community/post/parise", request -> mark(data, request, "topicLikes", "topicCode", true));
		backend.route("/community/post/upParise", request -> mark(data, request, "topicLikes", "topicCode", false));
		backend.route("/community/post/reply/parise", request -> mark(data, request, "replyLikes", "postCode", true));
		backend.route("/community/post/reply/upParise", request -> mark(data, request, "replyLikes", "postCode", false));
		backend.route("/community/post/collect", request -> mark(data, request, "collects", "topicCode", true));
		backend.route("/community/post/report", request -> mark(data, request, "reports", "topicCode", true));
		backend.route("/community/post/comment", request -> {
			JSONObject user = request.requireUser();
			JSONObject topic = topic(data, request.param("topicCode"));
			String content = filled(request, "content");
			int floor = data.where("replies", "topicCode", topic.getString("code")).size() + 1;
			data.insert("replies", new JSONObject().put("code", "R" + System.nanoTime()).put("topicCode", topic.getString("code"))
					.put("userId", user.getString("id")).put("content", content)
					.put("createTime", System.currentTimeMillis()).put("floor", floor));
			return Backend.ok("");
		});
		backend.route("/community/post/release", request -> {
			JSONObject user = request.requireUser();
			JSONObject circle = circle(data, request);
			String content = filled(request, "content");
			String logo = request.param("logo");
			// the pictures of the body, {url'code} each, when no logo is sent
			for (int open = content.indexOf('{'); logo.isEmpty() && open >= 0; open = content.indexOf('{', open + 1)) {
				int close = content.indexOf('}', open);
				String picture = close < 0 ? "" : content.substring(open + 1, close);
				logo = picture.contains("'") ? picture.substring(0, picture.lastIndexOf('\'')) : picture;
			}
			data.insert("topics", new JSONObject().put("code", "T" + System.nanoTime()).put("circleCode", circle.getString("code"))
					.put("userId", user.getString("id")).put("subject", filled(request, "subject")).put("content", content)
					.put("logo", logo).put("createTime", System.currentTimeMillis()).put("best", false).put("top", false));
			if (!member(data, circle, user)) {
				data.insert("circleMembers", new JSONObject().put("circleCode", circle.getString("code")).put("userId", user.getString("id")));
			}
			return Backend.ok("");
		});
		backend.route("/community/upload", request -> {
			request.requireUser();
			JSONArray files = new JSONArray(request.param("files"));
			JSONArray fileList = new JSONArray();
			for (int i = 0; i < files.length(); i++) {
				String file = files.getString(i);
				String url = backend.keepUpload(file.substring(file.indexOf('@') + 1));
				fileList.put(new JSONObject().put("code", url.substring(url.lastIndexOf('/') + 1)).put("url", url));
			}
			return encrypted(new JSONObject().put("fileList", fileList));
		});
		backend.route("/community/friend/findByCode", request -> {
			JSONObject user = data.find("users", "ucode", request.param("code"));
			if (user == null) {
				throw new Backend.Failure("1", "用户不存在");
			}
			return encrypted(new JSONObject().put("user", FriendApi.person(data, user, true)
					.put("community", user.optString("community")).put("decorationStatus", user.optString("decorationStatus"))
					.put("face", user.optString("face")).put("friendStatus", FriendApi.friendStatus(data, request.user(), user))
					.put("nickName", user.getString("nickName")).put("registerTime", user.optString("registerTime"))
					.put("userCode", user.getString("ucode"))));
		});
		backend.route("/community/friend/add", request -> {
			JSONObject user = request.requireUser();
			JSONObject friend = data.find("users", "ucode", request.param("friendCode"));
			if (friend == null || friend == user || !FriendApi.friendStatus(data, user, friend).equals("3")) {
				throw new Backend.Failure("1", "无法添加该好友");
			}
			JSONObject invitation = data.insert("invitations", new JSONObject().put("fromId", user.getString("id"))
					.put("toId", friend.getString("id")).put("status", 1).put("msg", ""));
			invitation.put("invitationCode", "INV" + invitation.getString("id"));
			return Backend.ok("").put("message", Backend.encrypt("好友申请已发送", Backend.COMMUNITY_KEY));
		});
		backend.route("/community/friend/news", request -> {
			JSONObject author = data.find("users", "ucode", request.param("userCode"));
			JSONArray news = new JSONArray();
			for (JSONObject topic : topics(data, null, false)) {
				if (author != null && topic.getString("userId").equals(author.getString("id"))) {
					news.put(post(data, topic, request.user()));
				}
			}
			return encrypted(new JSONObject().put("topicList", news));
		});
	}

	private static JSONObject encrypted(JSONObject data) throws Exception {
		return Backend.okEncrypted(data, Backend.COMMUNITY_KEY);
	}

	private static String filled(Backend.Request request, String name) {
		if (request.param(name).trim().isEmpty()) {
			throw new Backend.Failure("1", name + "不能为空");
		}
		return request.param(name);
	}

	private static JSONObject circle(Backend.Data data, Backend.Request request) {
		JSONObject circle = data.find("circles", "code", request.param("circleCode"));
		if (circle == null) {
			throw new Backend.Failure("1", "圈子不存在");
		}
		return circle;
	}

	private static JSONObject topic(Backend.Data data, String code) {
		JSONObject topic = data.find("topics", "code", code);
		if (topic == null) {
			throw new Backend.Failure("1", "帖子不存在");
		}
		return topic;
	}

	/** The topics of a circle (all circles when null), the best ones only if asked: top first, then newest first. */
	private static List<JSONObject> topics(Backend.Data data, String circleCode, boolean best) {
		List<JSONObject> topics = new ArrayList<JSONObject>();
		for (JSONObject topic : data.table("topics")) {
			if ((circleCode == null || circleCode.equals(topic.optString("circleCode"))) && (!best || topic.optBoolean("best"))) {
				topics.add(topic);
			}
		}
		topics.sort((a, b) -> a.optBoolean("top") != b.optBoolean("top") ? (a.optBoolean("top") ? -1 : 1)
				: Long.compare(b.optLong("createTime"), a.optLong("createTime")));
		return topics;
	}

	private static JSONObject postList(Backend.Data data, Backend.Request request, String name, JSONObject circle,
			boolean best) throws Exception {
		JSONObject user = request.user();
		JSONArray posts = new JSONArray();
		for (JSONObject topic : topics(data, circle == null ? null : circle.getString("code"), best)) {
			posts.put(post(data, topic, user));
		}
		return encrypted(new JSONObject().put(name, posts));
	}

	/** A topic as the lists and the detail read it, its counts and the viewer's like computed. */
	private static JSONObject post(Backend.Data data, JSONObject topic, JSONObject user) throws Exception {
		String code = topic.getString("code");
		JSONObject author = data.find("users", "id", topic.getString("userId"));
		JSONObject circle = data.find("circles", "code", topic.getString("circleCode"));
		List<JSONObject> likes = data.where("topicLikes", "topicCode", code);
		String summary = topic.getString("content").replaceAll("\\{[^}]*\\}", "");
		return new JSONObject().put("code", code).put("subject", topic.getString("subject"))
				.put("content", topic.getString("content")).put("summary", summary.length() > 50 ? summary.substring(0, 50) : summary)
				.put("logo", topic.getString("logo")).put("createTime", topic.getLong("createTime"))
				.put("best", topic.getBoolean("best")).put("top", topic.getBoolean("top"))
				.put("circleName", circle.getString("name")).put("nickName", author.getString("nickName"))
				.put("userFace", author.optString("face")).put("pariseNum", likes.size()).put("parise", by(likes, user))
				.put("postNum", data.where("replies", "topicCode", code).size());
	}

	/** Whether one of the rows is the user's. */
	private static boolean by(List<JSONObject> rows, JSONObject user) {
		for (JSONObject row : rows) {
			if (user != null && user.optString("id").equals(row.optString("userId"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean member(Backend.Data data, JSONObject circle, JSONObject user) throws Exception {
		return by(data.where("circleMembers", "circleCode", circle.getString("code")), user);
	}

	/** Sets (on) or clears the user's row of the table for the topic or reply code sent under key. */
	private static JSONObject mark(Backend.Data data, Backend.Request request, String table, String key, boolean on)
			throws Exception {
		JSONObject user = request.requireUser();
		String code = request.param(key);
		if (data.find(key.equals("postCode") ? "replies" : "topics", "code", code) == null) {
			throw new Backend.Failure("1", "帖子不存在");
		}
		List<JSONObject> rows = data.where(table, key, code);
		if (by(rows, user) == on) {
			throw new Backend.Failure("1", on ? "已经操作过了" : "尚未操作");
		}
		if (on) {
			data.insert(table, new JSONObject().put(key, code).put("userId", user.getString("id")));
		}
		for (JSONObject row : rows) {
			if (!on && user.getString("id").equals(row.optString("userId"))) {
				data.delete(table, row);
			}
		}
		return Backend.ok("");
	}
}
