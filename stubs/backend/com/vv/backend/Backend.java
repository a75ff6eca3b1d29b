/*
 * Stand-in for the app's server (its backend cannot be had here). A small working replacement on the
 * JDK's com.sun.net.httpserver: it keeps its state in memory, starting from stubs/backend/seed/*.json,
 * and answers the requests that RequestBuilder, OkHttpUtil and the web views' JavaScript bridges make,
 * in the envelope {"result","code","message","data"} that the app's parsers read. Where a parser
 * decrypts "data", the JSON is URL-encoded (UTF-8), AES/CBC/PKCS5Padding encrypted under the key
 * that parser passes to ParseResponce.decrypt (IV 0102030405060708), then Base64.
 *
 * Started in-process by the tests (Backend.start(0)), or by hand: see README.md.
 */
package com.vv.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Backend {
	/** The key com.vv.http.ParseResponce decrypts with. */
	public static final String MAIN_KEY = "YOUR_16_CHAR_KEY";
	/** The key com.vv.community.utils.ParseUtil decrypts with. */
	public static final String COMMUNITY_KEY = "DECRYPT_KEY_HERE";
	public static final String COOKIE_NAME = "user.cookie.key";

	/** One endpoint: computes the answer from the request and the state. */
	public interface Route {
		Object handle(Request request) throws Exception;
	}

	/** Thrown by a route to answer result "F" with a code and a message. */
	public static class Failure extends RuntimeException {
		final String code;

		public Failure(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** An answer other than the plain envelope (raw body, extra headers). */
	public static class Reply {
		final byte[] body;
		final String contentType;
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		public Reply(byte[] body, String contentType) {
			this.body = body;
			this.contentType = contentType;
		}

		public Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	/** What the app sent: path, form or multipart fields (and the query), the session's user. */
	public class Request {
		public final String path;
		public final Map<String, String> params;
		final String token;

		Request(String path, Map<String, String> params, String token) {
			this.path = path;
			this.params = params;
			this.token = token;
		}

		public String param(String name) {
			String value = params.get(name);
			return value == null ? "" : value;
		}

		public int intParam(String name, int fallback) {
			try {
				return Integer.parseInt(param(name).trim());
			} catch (NumberFormatException e) {
				return fallback;
			}
		}

		/** The logged-in user of this session, or null. */
		public JSONObject user() throws JSONException {
			String id = token == null ? null : sessions.get(token);
			return id == null ? null : data.find("users", "id", id);
		}

		/** The logged-in user; answers "F"/"998" (session expired) when there is none. */
		public JSONObject requireUser() throws JSONException {
			JSONObject user = user();
			if (user == null) {
				throw new Failure("998", "登录已过期，请重新登录");
			}
			return user;
		}
	}

	public final Data data;
	private final HttpServer server;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

	private Backend(int port, List<JSONObject> seeds) throws IOException, JSONException {
		data = new Data(seeds);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", this::serve);
		Apis.register(this);
	}

	/** Starts a backend on 127.0.0.1 (port 0: a free one) with the data of the seed files (one per area, in name order). */
	public static Backend start(int port) throws IOException, JSONException {
		File[] seedFiles = new File(System.getProperty("backend.seed", "stubs/backend/seed")).listFiles();
		List<JSONObject> seeds = new ArrayList<JSONObject>();
		for (File seedFile : seedFiles == null ? new File[0] : seedFiles) {
			seeds.add(new JSONObject(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)));
		}
		Backend backend = new Backend(port, seeds);
		backend.server.start();
		return backend;
	}

	public static void main(String[] args) throws IOException, JSONException {
		Backend backend = start(Integer.getInteger("backend.port", 8080));
		System.out.println("Backend stand-in listening on " + backend.url());
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	/** Starts a session for the user and returns the reply that sets its cookie. */
	public Reply login(JSONObject user, Object answer) throws JSONException {
		String token = UUID.randomUUID().toString();
		sessions.put(token, user.getString("id"));
		Reply reply = envelope(answer);
		return reply.header("Set-Cookie", COOKIE_NAME + "=" + token + "; Path=/");
	}

	/** Keeps an upload sent as Base64 text and returns the URL that serves it. */
	public String keepUpload(String base64) {
		String name = "f" + (files.size() + 1) + ".jpg";
		files.put(name, Base64.getMimeDecoder().decode(base64.replace(' ', '+')));
		return url() + "/files/" + name;
	}

	/** {"result":"T","code":"0","message":"","data":data} with data as given (raw). */
	public static JSONObject ok(Object data) throws JSONException {
		JSONObject answer = new JSONObject();
		answer.put("result", "T");
		answer.put("code", "0");
		answer.put("message", "");
		answer.put("data", data == null ? "" : data);
		return answer;
	}

	/** An answer whose "data" is encrypted under the given parser's key. */
	public static JSONObject okEncrypted(Object data, String key) throws JSONException {
		return ok(encrypt(String.valueOf(data), key));
	}

	public static String encrypt(String json, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
					new IvParameterSpec("0102030405060708".getBytes(StandardCharsets.UTF_8)));
			byte[] plain = URLEncoder.encode(json, "UTF-8").getBytes(StandardCharsets.UTF_8);
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Reply envelope(Object answer) {
		if (answer instanceof Reply) {
			return (Reply) answer;
		}
		return new Reply(String.valueOf(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
	}

	/** How many requests are being answered right now. */
	public int inFlight() {
		return inFlight.get();
	}

	private void serve(HttpExchange exchange) throws IOException {
		inFlight.incrementAndGet();
		try {
			String path = exchange.getRequestURI().getPath();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				send(exchange, 200, new Reply(files.get(path.substring(7)), "image/jpeg"));
				return;
			}
			Map<String, String> params = new HashMap<String, String>();
			parseForm(exchange.getRequestURI().getRawQuery(), params);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
			} else {
				parseForm(new String(body, StandardCharsets.UTF_8), params);
			}
			Route route = routes.get(path);
			if (route == null) {
				send(exchange, 404, new Reply(("no route " + path).getBytes(StandardCharsets.UTF_8), "text/plain"));
				return;
			}
			Object answer;
			try {
				answer = route.handle(new Request(path, params, cookie(exchange)));
			} catch (Failure failure) {
				answer = new JSONObject().put("result", "F").put("code", failure.code).put("message",
						failure.getMessage());
			}
			send(exchange, 200, envelope(answer));
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, new Reply(String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain"));
		} finally {
			inFlight.decrementAndGet();
		}
	}

	private static String cookie(HttpExchange exchange) {
		List<String> headers = exchange.getRequestHeaders().get("Cookie");
		if (headers == null) {
			return null;
		}
		for (String header : headers) {
			for (String part : header.split(";")) {
				part = part.trim();
				if (part.startsWith(COOKIE_NAME + "=")) {
					return part.substring(COOKIE_NAME.length() + 1);
				}
			}
		}
		return null;
	}

	private static void send(HttpExchange exchange, int status, Reply reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", reply.contentType);
		for (Map.Entry<String, String> header : reply.headers.entrySet()) {
			exchange.getResponseHeaders().add(header.getKey(), header.getValue());
		}
		exchange.sendResponseHeaders(status, reply.body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(reply.body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String form, Map<String, String> params) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
		String text = new String(body, StandardCharsets.UTF_8);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			int nameAt = part.indexOf("name=\"");
			if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
				continue;
			}
			String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
			String value = part.substring(headerEnd + 4);
			params.put(name, value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
		}
	}

	/** The state: named lists of JSON records, started from the seed file. */
	public static class Data {
		private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<String, List<JSONObject>>();
		private int nextId = 1000;

		Data(List<JSONObject> seeds) throws JSONException {
			for (JSONObject seed : seeds) {
				for (java.util.Iterator<String> names = seed.keys(); names.hasNext();) {
					String name = names.next();
					JSONArray rows = seed.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						table(name).add(rows.getJSONObject(i));
					}
				}
			}
		}

		public synchronized List<JSONObject> table(String name) {
			List<JSONObject> rows = tables.get(name);
			if (rows == null) {
				rows = new ArrayList<JSONObject>();
				tables.put(name, rows);
			}
			return rows;
		}

		public synchronized JSONObject find(String table, String field, String value) {
			for (JSONObject row : table(table)) {
				if (value != null && value.equals(row.optString(field))) {
					return row;
				}
			}
			return null;
		}

		public synchronized List<JSONObject> where(String table, String field, String value) {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject row : table(table)) {
				if (value.equals(row.optString(field))) {
					found.add(row);
				}
			}
			return found;
		}

		/** Adds a record under a new "id" and returns it. */
		public synchronized JSONObject insert(String table, JSONObject row) throws JSONException {
			row.put("id", String.valueOf(nextId++));
			table(table).add(row);
			return row;
		}

		public synchronized void delete(String table, JSONObject row) {
			table(table).remove(row);
		}

		/** The rows of page pageNo (from 1) of pageSize, as a JSON array. */
		public static JSONArray page(List<JSONObject> rows, int pageNo, int pageSize) {
			JSONArray page = new JSONArray();
			int from = Math.max(0, (pageNo - 1) * pageSize);
			for (int i = from; i < rows.size() && i < from + pageSize; i++) {
				page.put(rows.get(i));
			}
			return page;
		}

		public static int pages(int count, int pageSize) {
			return pageSize <= 0 ? 1 : Math.max(1, (count + pageSize - 1) / pageSize);
		}
	}
}
