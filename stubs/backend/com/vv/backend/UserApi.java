/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, the user
 * account (/user/...). Users are the rows of the table "users"; the SMS codes it "sends" are kept in
 * "smsCodes" ({mobile, sceneValue, code}) for a test to read; "pollenLogs", "thirdBindings" and
 * "feedbacks" hold the rest, each row keyed by the user's id ("userId").
 */
package com.vv.backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

public final class UserApi {
	private static final Random RANDOM = new Random();
	/** The profile fields /user/updateInfo sets; how many are filled gives the completion ratio. */
	private static final String[] PROFILE = { "nickName", "sex", "birthday", "areaCode", "address", "community",
			"acreage", "decorationStatus" };
	/** The pollen given once, when the profile is first complete (the app reads data "300"). */
	private static final int PROFILE_REWARD = 300;
	private static final String[] PLATFORMS = { "QQ", "WEIXIN", "WEIBO" };

	private UserApi() {
	}

	/** Adds a registered user (what /user/register does) and returns its record. */
	public static JSONObject addUser(Backend backend, String mobile, String password, String nickName)
			throws Exception {
		JSONObject user = backend.data.insert("users", new JSONObject().put("mobile", mobile).put("password", password)
				.put("nickName", nickName).put("face", "").put("integral", 0));
		String id = user.getString("id");
		return user.put("userId", "im" + id).put("ucode", "U" + id);
	}

	static void register(final Backend backend) {
		backend.route("/user/sendCode", request -> {
			String mobile = request.param("mobile");
			String scene = request.param("sceneValue");
			boolean registered = backend.data.find("users", "mobile", mobile) != null;
			if (scene.equals("USER_REGISTER") == registered) {
				throw new Backend.Failure("998", registered ? "该手机号已注册" : "该手机号未注册");
			}
			for (JSONObject old : backend.data.where("smsCodes", "mobile", mobile)) {
				backend.data.delete("smsCodes", old);
			}
			String code = String.valueOf(100000 + RANDOM.nextInt(900000));
			backend.data.insert("smsCodes", new JSONObject().put("mobile", mobile).put("sceneValue", scene).put("code", code));
			return Backend.ok("").put("message", "发送验证码成功");
		});
		backend.route("/user/register", request -> {
			String mobile = request.param("mobile");
			checkCode(backend, mobile, request.param("code"), "USER_REGISTER");
			if (backend.data.find("users", "mobile", mobile) != null) {
				throw new Backend.Failure("998", "该手机号已注册");
			}
			JSONObject user = addUser(backend, mobile, request.param("password"), "");
			return backend.login(user, Backend.ok("").put("message", "注册成功"));
		});
		backend.route("/user/loginByPassword", request -> {
			JSONObject user = backend.data.find("users", "mobile", request.param("loginId"));
			if (user == null || !user.getString("password").equals(request.param("password"))) {
				throw new Backend.Failure("998", "用户名或密码错误");
			}
			return login(backend, user);
		});
		backend.route("/user/loginByCode", request -> {
			String mobile = request.param("mobile");
			checkCode(backend, mobile, request.param("code"), "USER_LOGIN");
			return login(backend, backend.data.find("users", "mobile", mobile));
		});
		backend.route("/user/forgetPassword", request -> {
			String mobile = request.param("mobile");
			checkCode(backend, mobile, request.param("code"), "USER_FORGET_PASSWORD", "USER_UPDATE_PASSWORD");
			backend.data.find("users", "mobile", mobile).put("password", request.param("password"));
			return Backend.ok("").put("message", "修改成功");
		});
		backend.route("/user/refreshUser", request -> {
			JSONObject user = request.requireUser();
			JSONObject userVO = new JSONObject().put("face", user.getString("face"))
					.put("nickName", user.getString("nickName")).put("integral", user.getInt("integral"));
			return Backend.okEncrypted(new JSONObject().put("userVO", userVO).put("infoPercent", infoPercent(user)),
					Backend.MAIN_KEY);
		});
		backend.route("/user/userInfoInit", request -> {
			JSONObject user = request.requireUser();
			JSONObject info = new JSONObject().put("face", user.getString("face")).put("mobile", user.getString("mobile"))
					.put("userName", user.getString("mobile")).put("pollen", user.getInt("integral"));
			for (String field : PROFILE) {
				info.put(field, user.optString(field));
			}
			return Backend.okEncrypted(info, Backend.MAIN_KEY);
		});
		backend.route("/user/updateInfo", request -> {
			JSONObject user = request.requireUser();
			for (String field : PROFILE) {
				user.put(field, request.param(field));
			}
			boolean rewarded = infoPercent(user) == 100 && !user.optBoolean("profileRewarded");
			if (rewarded) {
				user.put("profileRewarded", true);
				addPollen(backend, user, "完善个人资料", PROFILE_REWARD);
			}
			return Backend.ok(rewarded ? String.valueOf(PROFILE_REWARD) : "").put("message", "修改成功");
		});
		backend.route("/user/updatePhoto", request -> {
			request.requireUser().put("face", backend.keepUpload(request.param("imageData")));
			return Backend.ok("");
		});
		backend.route("/user/pollenLog", request -> {
			List<JSONObject> logs = backend.data.where("pollenLogs", "userId", request.requireUser().getString("id"));
			Collections.reverse(logs);
			return Backend.ok(new JSONObject().put("records",
					Backend.Data.page(logs, request.intParam("pageNo", 1), request.intParam("pageSize", 10))));
		});
		backend.route("/user/QRCode", request -> {
			String url = backend.url() + "/user/QRImage?ucode=" + request.requireUser().getString("ucode");
			return Backend.okEncrypted(new JSONObject().put("QRCode", url), Backend.MAIN_KEY);
		});
		backend.route("/user/QRImage", request -> {
			BitMatrix matrix = new QRCodeWriter().encode(request.param("ucode"), BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 240; x++) {
				for (int y = 0; y < 240; y++) {
					image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return new Backend.Reply(png.toByteArray(), "image/png");
		});
		backend.route("/user/thirdBindingLs", request -> {
			String id = request.requireUser().getString("id");
			JSONArray authLs = new JSONArray();
			for (String platform : PLATFORMS) {
				authLs.put(new JSONObject().put(platform, String.valueOf(binding(backend, id, platform) != null)));
			}
			return Backend.okEncrypted(new JSONObject().put("authLs", authLs), Backend.MAIN_KEY);
		});
		backend.route("/user/bindingThird", request -> {
			String id = request.requireUser().getString("id");
			String type = request.param("type");
			JSONObject bound = bindingOf(backend, type, request.param("openId"));
			if (bound != null || binding(backend, id, type) != null) {
				throw new Backend.Failure("998", "该账号已绑定");
			}
			backend.data.insert("thirdBindings", new JSONObject().put("userId", id).put("type", type)
					.put("openId", request.param("openId")).put("nickName", request.param("nickName")));
			return Backend.ok("").put("message", "绑定成功");
		});
		backend.route("/user/unbindingThird", request -> {
			JSONObject bound = binding(backend, request.requireUser().getString("id"), request.param("type"));
			if (bound == null) {
				throw new Backend.Failure("998", "该账号未绑定");
			}
			backend.data.delete("thirdBindings", bound);
			return Backend.ok("").put("message", "解除绑定成功");
		});
		backend.route("/user/loginByThird", request -> {
			JSONObject bound = bindingOf(backend, request.param("type"), request.param("openId"));
			if (bound == null) {
				throw new Backend.Failure("998", "该账号未绑定，请先登录后绑定");
			}
			return login(backend, backend.data.find("users", "id", bound.getString("userId")));
		});
		backend.route("/user/suggestFeedback", request -> {
			backend.data.insert("feedbacks", new JSONObject().put("userId", request.requireUser().getString("id"))
					.put("suggest", request.param("suggest")).put("telephone", request.param("telephone")));
			return Backend.ok("").put("message", "反馈成功");
		});
	}

	/** Uses up the code last sent to the mobile for one of the scenes; answers "998" when it is not that code. */
	private static void checkCode(Backend backend, String mobile, String code, String... scenes) throws Exception {
		for (JSONObject sent : backend.data.where("smsCodes", "mobile", mobile)) {
			if (Arrays.asList(scenes).contains(sent.getString("sceneValue")) && sent.getString("code").equals(code)) {
				backend.data.delete("smsCodes", sent);
				return;
			}
		}
		throw new Backend.Failure("998", "验证码错误");
	}

	/** The login answer that ParseResponce.loginByPasswordResponce reads, with the session cookie. */
	private static Backend.Reply login(Backend backend, JSONObject user) throws Exception {
		JSONObject im = new JSONObject().put("userId", user.getString("userId")).put("password", user.getString("password"));
		JSONObject data = new JSONObject().put("user", im).put("ucode", user.getString("ucode")).put("UID", user.getString("id"));
		return backend.login(user, Backend.okEncrypted(data, Backend.MAIN_KEY));
	}

	/** The share of the profile filled in, in the quarters the app shows (0, 25, 50, 75, 100). */
	private static int infoPercent(JSONObject user) {
		int filled = 0;
		for (String field : PROFILE) {
			filled += user.optString(field).isEmpty() ? 0 : 1;
		}
		return filled * 4 / PROFILE.length * 25;
	}

	private static void addPollen(Backend backend, JSONObject user, String ruleName, int integral) throws Exception {
		user.put("integral", user.getInt("integral") + integral);
		backend.data.insert("pollenLogs", new JSONObject().put("userId", user.getString("id")).put("ruleName", ruleName)
				.put("integral", integral).put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
	}

	private static JSONObject binding(Backend backend, String userId, String type) {
		for (JSONObject bound : backend.data.where("thirdBindings", "userId", userId)) {
			if (bound.optString("type").equals(type)) {
				return bound;
			}
		}
		return null;
	}

	private static JSONObject bindingOf(Backend backend, String type, String openId) {
		for (JSONObject bound : backend.data.where("thirdBindings", "openId", openId)) {
			if (bound.optString("type").equals(type)) {
				return bound;
			}
		}
		return null;
	}
}
