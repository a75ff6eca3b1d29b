/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, friends
 * (/user/... of the address book). A friendship is two rows of "friends" ({userId, friendId}, one per
 * side, by the users' "id"); a friend request is a row of "invitations" ({invitationCode, fromId, toId,
 * msg, status: 1 waiting, 2 accepted}); an invitation sent to a phone number that is no user is a row
 * of "phoneInvitations" ({userId, mobile}). Shopping guides are friends whose userType is "SALER".
 */
package com.vv.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Calendar;

final class FriendApi {
	private static final String[] SIGNS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
			"处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };
	private static final int[] SIGN_STARTS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private FriendApi() {
	}

	static void register(final Backend backend) {
		final Backend.Data data = backend.data;
		backend.route("/user/userFriendList", request -> {
			JSONObject me = request.requireUser();
			int newInvitations = 0;
			for (JSONObject invitation : data.where("invitations", "toId", me.getString("id"))) {
				newInvitations += invitation.getInt("status") == 1 ? 1 : 0;
			}
			return Backend.okEncrypted(new JSONObject().put("newInvCount", newInvitations)
					.put("friendList", friendList(data, me, false)), Backend.MAIN_KEY);
		});
		backend.route("/user/salerFriendList", request -> Backend.okEncrypted(
				new JSONObject().put("salerFriendList", friendList(data, request.requireUser(), true)), Backend.MAIN_KEY));
		backend.route("/user/friendInvitationList", request -> {
			JSONArray list = new JSONArray();
			for (JSONObject invitation : data.where("invitations", "toId", request.requireUser().getString("id"))) {
				JSONObject from = data.find("users", "id", invitation.getString("fromId"));
				list.put(new JSONObject().put("nickName", from.optString("nickName")).put("face", from.optString("face"))
						.put("invitationCode", invitation.getString("invitationCode")).put("status", invitation.getInt("status"))
						.put("msg", URLEncoder.encode(invitation.getString("msg"), "UTF-8")));
			}
			return Backend.okEncrypted(new JSONObject().put("invitationList", list), Backend.MAIN_KEY);
		});
		backend.route("/user/findFriendByMobile", request -> {
			JSONObject me = request.requireUser();
			if (!request.param("friendMobile").matches("1\\d{10}")) {
				throw new Backend.Failure("1", "输入的手机号码无效");
			}
			return profile(data, me, data.find("users", "mobile", request.param("friendMobile")));
		});
		backend.route("/user/findFriendByCode", request -> profile(data, request.requireUser(),
				data.find("users", "ucode", request.param("friendCode"))));
		backend.route("/user/addUserFriend", request -> {
			JSONObject me = request.requireUser();
			JSONObject friend = data.find("users", "ucode", request.param("friendCode"));
			if (friend == null || friend == me) {
				throw new Backend.Failure("1", "好友不存在");
			}
			String status = friendStatus(data, me, friend);
			if (status.equals("1")) {
				throw new Backend.Failure("1", "已是好友");
			}
			JSONObject invitation = status.equals("2") ? waiting(data, me, friend)
					: data.insert("invitations", new JSONObject().put("fromId", me.getString("id"))
							.put("toId", friend.getString("id")).put("status", 1));
			invitation.put("invitationCode", "INV" + invitation.getString("id")).put("msg", request.param("friendMsg"));
			return Backend.ok("");
		});
		backend.route("/user/agreeFriendInvitation", request -> {
			JSONObject invitation = invitation(data, request);
			JSONObject from = data.find("users", "id", invitation.getString("fromId"));
			invitation.put("status", 2);
			if (!friendStatus(data, request.requireUser(), from).equals("1")) {
				data.insert("friends", new JSONObject().put("userId", from.getString("id")).put("friendId", invitation.getString("toId")));
				data.insert("friends", new JSONObject().put("userId", invitation.getString("toId")).put("friendId", from.getString("id")));
			}
			return Backend.ok("");
		});
		backend.route("/user/delFriendInvitation", request -> {
			data.delete("invitations", invitation(data, request));
			return Backend.ok("");
		});
		backend.route("/user/delUserFriend", request -> {
			JSONObject me = request.requireUser();
			JSONObject friend = data.find("users", "ucode", request.param("friendCode"));
			if (friend == null || !friendStatus(data, me, friend).equals("1")) {
				throw new Backend.Failure("1", "好友不存在");
			}
			for (JSONObject row : data.table("friends").toArray(new JSONObject[0])) {
				String pair = row.getString("userId") + "," + row.getString("friendId");
				if (pair.equals(me.getString("id") + "," + friend.getString("id"))
						|| pair.equals(friend.getString("id") + "," + me.getString("id"))) {
					data.delete("friends", row);
				}
			}
			return Backend.ok("");
		});
		backend.route("/user/findByMobile", request -> {
			JSONObject me = request.requireUser();
			JSONArray list = new JSONArray();
			for (String mobile : request.param("phoneList").split(",")) {
				if (mobile.isEmpty()) {
					continue;
				}
				JSONObject user = data.find("users", "mobile", mobile);
				JSONObject contact = new JSONObject().put("mobile", mobile);
				if (user != null) {
					contact.put("nickName", user.optString("nickName")).put("face", user.optString("face"))
							.put("userType", user.optString("userType", "NORMAL"))
							.put("addressListStatus", friendStatus(data, me, user).equals("1") ? "0" : "1");
				} else {
					contact.put("addressListStatus", phoneInvitation(data, me, mobile) != null ? "3" : "2");
				}
				list.put(contact);
			}
			return Backend.okEncrypted(new JSONObject().put("userList", list), Backend.MAIN_KEY);
		});
		backend.route("/user/inviteUserFriend", request -> {
			JSONObject me = request.requireUser();
			String mobile = request.param("mobile");
			if (data.find("users", "mobile", mobile) != null) {
				throw new Backend.Failure("1", "该手机号已注册");
			}
			if (phoneInvitation(data, me, mobile) == null) {
				data.insert("phoneInvitations", new JSONObject().put("userId", me.getString("id")).put("mobile", mobile));
			}
			return Backend.ok("");
		});
	}

	/** The user's friends (only the shopping guides when salers is set), as the list parsers read them. */
	private static JSONArray friendList(Backend.Data data, JSONObject me, boolean salers) throws Exception {
		JSONArray list = new JSONArray();
		for (JSONObject row : data.where("friends", "userId", me.getString("id"))) {
			JSONObject friend = data.find("users", "id", row.getString("friendId"));
			if (!salers || friend.optString("userType").equals("SALER")) {
				list.put(new JSONObject().put("userId", friend.optString("userId")).put("userCode", friend.optString("ucode"))
						.put("nickName", friend.optString("nickName")).put("face", friend.optString("face")));
			}
		}
		return list;
	}

	/** "1" friends, "2" a request of mine waits for the other's answer, "3" may be added (or nobody logged in). */
	static String friendStatus(Backend.Data data, JSONObject me, JSONObject other) throws Exception {
		if (me == null) {
			return "3";
		}
		for (JSONObject row : data.where("friends", "userId", me.getString("id"))) {
			if (row.getString("friendId").equals(other.getString("id"))) {
				return "1";
			}
		}
		return waiting(data, me, other) != null ? "2" : "3";
	}

	private static JSONObject waiting(Backend.Data data, JSONObject me, JSONObject other) throws Exception {
		for (JSONObject invitation : data.where("invitations", "fromId", me.getString("id"))) {
			if (invitation.getString("toId").equals(other.getString("id")) && invitation.getInt("status") == 1) {
				return invitation;
			}
		}
		return null;
	}

	/** The invitation to the logged-in user that the request names; "好友邀请不存在" when there is none. */
	private static JSONObject invitation(Backend.Data data, Backend.Request request) throws Exception {
		JSONObject invitation = data.find("invitations", "invitationCode", request.param("invitationCode"));
		if (invitation == null || !invitation.getString("toId").equals(request.requireUser().getString("id"))) {
			throw new Backend.Failure("1", "好友邀请不存在");
		}
		return invitation;
	}

	private static JSONObject phoneInvitation(Backend.Data data, JSONObject me, String mobile) throws Exception {
		for (JSONObject row : data.where("phoneInvitations", "mobile", mobile)) {
			if (row.getString("userId").equals(me.getString("id"))) {
				return row;
			}
		}
		return null;
	}

	/** A user's profile as ParseResponce.QueryfriendsResponce reads it, with the status between the two. */
	private static JSONObject profile(Backend.Data data, JSONObject me, JSONObject user) throws Exception {
		if (user == null) {
			throw new Backend.Failure("1", "好友不存在");
		}
		JSONObject profile = person(data, user, false).put("userCode", user.optString("ucode"))
				.put("nickName", user.optString("nickName")).put("face", user.optString("face"))
				.put("community", user.optString("community"))
				.put("decorationStatus", user.optString("decorationStatus"))
				.put("registerTime", user.optString("registerTime")).put("friendStatus", friendStatus(data, me, user))
				.put("userId", user.optString("userId")).put("userType", user.optString("userType", "NORMAL"));
		return Backend.okEncrypted(new JSONObject().put("user", profile), Backend.MAIN_KEY);
	}

	/**
	 * A user's sex, age, sign and city as the profile answers give them, from what the profile screen saves
	 * (sex 男 or 女, birthday, areaCode): sex as saved or, for the community's member page, "1" for a man and
	 * "2" for a woman; age and sign from the birthday; the area's name, else the stored city.
	 */
	static JSONObject person(Backend.Data data, JSONObject user, boolean sexCode) throws Exception {
		String birthday = user.optString("birthday");
		String age = "";
		String sign = "";
		if (birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
			String[] parts = birthday.split("-");
			int month = Integer.parseInt(parts[1]);
			age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(parts[0]));
			sign = SIGNS[Integer.parseInt(parts[2]) < SIGN_STARTS[month - 1] ? month - 1 : month];
		}
		String sex = user.optString("sex");
		JSONObject area = data.find("areas", "code", user.optString("areaCode"));
		return new JSONObject().put("sex", sexCode && !sex.isEmpty() ? (sex.equals("男") ? "1" : "2") : sex)
				.put("age", age).put("horoscope", sign)
				.put("city", area == null ? user.optString("city") : area.getString("name"));
	}
}
