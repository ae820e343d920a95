/*
 * Stand-in for the app's backend, which can't be had: a small working replacement of every /api/ path
 * that the app calls, routed by path only (the host is ignored), over http on
 * 127.0.0.1:80 and https on 127.0.0.1:443, keeping its state in memory. The seed lists (topics,
 * template types, smart-reminder categories and templates, recommended apps, audio templates) are
 * the JSON files in stubs/server/data. Uploaded files are served back under /files/, and the images
 * that the seed lists name are plain one-colour placeholders under /img/.
 *
 * The app reaches it without naming this machine: the JVM gets
 *   -Djdk.net.hosts.file=stubs/server/hosts
 *   -Djavax.net.ssl.trustStore=stubs/server/server.p12 -Djavax.net.ssl.trustStorePassword=changeit
 * stubs/server/hosts names every host of the code, and server.p12 (also the server's own key) was made by
 *   keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 36500 -storetype PKCS12
 *     -keystore stubs/server/server.p12 -storepass changeit -dname CN=rest.service.example
 *     -ext SAN=dns:<each host of stubs/server/hosts, comma separated>
 *
 * Tests: ApiServer.start() (idempotent), ApiServer.smsCode(phone), ApiServer.user(phone),
 * ApiServer.login(user) (a log-in on another phone), ApiServer.sig(params, secretKey) (to sign a call made
 * as another phone), ApiServer.timeline(phone, start, end) (the timeline that user sees),
 * ApiServer.subscribe(user, sId, input), the public state maps, ApiServer.reset(). Run alone:
 * main() starts it and blocks (run from the project root).
 *
 * Every /api/ call but the smart-reminder web page must be signed: _sig is the MD5 of the other text
 * parameters sorted by name ("name=value" joined) followed by the userSecretKey issued with _t ("" without
 * a ticket); a call whose _sig doesn't match is refused with code 121.
 *
 * Login, register, SMS-code, password-reset and recent-contact download, whose callers are not in the
 * first commit, are accountv2/login (cellphone, password), accountv2/getSmsCode (cellphone),
 * accountv2/register (cellphone, smsCode, password, introducer: a user's phone or invite code),
 * accountv2/resetPassword (cellphone, smsCode, password) and relationv2/getRecentContact; passwords
 * travel as Md5Utils.md5 of the typed text, as changePassword sends them.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ApiServer {

	static final long DAY = 24L * 60 * 60 * 1000;
	static final long CODE_TTL = 10 * 60 * 1000; // 验证码有效期
	public static final int MAX_RECEIVERS = 50; // 超过则 3005
	public static final int MAX_SUBSCRIPTIONS = 20; // 超过则 4003
	public static final int SIGNUP_POINTS = 20, INVITE_POINTS = 10; // 注册赠送、推荐奖励；每条短信 1 点

	public static class User {
		public int id;
		public String name = "", cellphone = "", password = "", avatar = "", ecode = "", gender = "0", device = "";
		public long createTime, updateTime;
		public boolean guest, frozen;
		public int introducer, balance;
		public String deviceToken = "", deviceType = "", onlyContacts = "0", sound = "1", vibration = "1", noDisturb = "2", recent = "[]";
		public Map<String, String[]> contacts = new LinkedHashMap<>(); // 规范化手机号 -> {cname, cmobile}
		public Set<Integer> blocked = new LinkedHashSet<>();
		public List<JSONObject> messages = new ArrayList<>(), bills = new ArrayList<>();
	}

	public static class Ticket {
		public int uid;
		public String secret;
		public String state = "0"; // "0" 有效；"126" 已注销；"130" 已在别处登录
	}

	public static class Receiver {
		public String phone;
		public int status = 11;
		public boolean deleted;
	}

	public static class Remind {
		public long id, usId, remindTime, createTime, updateTime;
		public int sender, contentType = 1, duration, status = 1;
		public String content = "", cronExp = "", topicData = "", templateId = "0";
		public boolean remindMe, deleted;
		public List<Receiver> receivers = new ArrayList<>();
	}

	public static class Subscription {
		public long id, remindId;
		public int uid, sId, status; // 0 开启，1 关闭
		public JSONObject input = new JSONObject();
		public JSONArray receivers = new JSONArray();
		public boolean remindMe;
	}

	public static final Map<Integer, User> users = new LinkedHashMap<>();
	public static final Map<String, Ticket> tickets = new HashMap<>();
	public static final Map<Long, Remind> reminders = new LinkedHashMap<>();
	public static final Map<Long, Subscription> subscriptions = new LinkedHashMap<>();
	public static final Map<String, String[]> smsCodes = new HashMap<>(); // 手机号 -> {code, 发送时间}
	public static final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
	public static final List<String[]> pushes = new ArrayList<>(); // {deviceToken, 透传内容}
	static JSONArray topics, templateTypes, categories, apps, audios, templates;
	static JSONObject suggestions;
	static long seq;

	static HttpServer http;
	static HttpsServer https;
	static ExecutorService pool;
	static final SecureRandom random = new SecureRandom();

	interface Handler {
		Object run(Req q) throws Exception;
	}

	static final Map<String, Handler> routes = new HashMap<>();
	static final Set<String> open = new LinkedHashSet<>(); // 无需票据的接口

	/** A request outside the business rules: answered with this top-level code. */
	static class Fail extends RuntimeException {
		final String code;

		Fail(String code) {
			super(code, null, false, false);
			this.code = code;
		}
	}

	static class Req {
		Map<String, String> p = new HashMap<>(), url = new HashMap<>(); // url: the query that the server's own URL carries
		Map<String, byte[]> parts = new HashMap<>();
		User u;
		String ticket, base;

		String s(String k) {
			String v = p.get(k);
			if (v == null) throw new Fail("108");
			return v.trim();
		}

		String o(String k, String d) {
			String v = p.get(k);
			return v == null ? d : v.trim();
		}

		long l(String k) {
			try {
				return Long.parseLong(s(k));
			} catch (NumberFormatException e) {
				throw new Fail("110");
			}
		}

		<T> List<T> page(List<T> all) {
			int size = (int) (p.containsKey("pageSize") ? l("pageSize") : all.size()), from = (int) (p.containsKey("pageNo") ? l("pageNo") : 0) * size;
			return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(Math.max(0, from), Math.min(all.size(), from + size)));
		}
	}

	// ------------------------------------------------------------------ 启动与状态

	public static synchronized void start() throws Exception {
		if (http != null) return;
		// Robolectric loads this class once per sandbox (per test configuration): the copy that starts takes the ports over
		Object other = System.getProperties().get("api.server.stop");
		if (other instanceof Runnable) ((Runnable) other).run();
		if (templates == null) reset();
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "api-server");
			t.setDaemon(true);
			return t;
		});
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("server.keystore", "stubs/server/server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		String host = System.getProperty("api.server.host", "127.0.0.1");
		http = HttpServer.create(new InetSocketAddress(host, 80), 50);
		https = HttpsServer.create(new InetSocketAddress(host, 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer s : new HttpServer[]{http, https}) {
			s.createContext("/", ApiServer::serve);
			s.setExecutor(pool);
			s.start();
		}
		System.getProperties().put("api.server.stop", (Runnable) ApiServer::stop);
	}

	public static synchronized void stop() {
		if (http == null) return;
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
		http = null;
		https = null;
	}

	/** Empties the state and reloads the seed lists. */
	public static synchronized void reset() throws Exception {
		synchronized (routes) {
			users.clear();
			tickets.clear();
			reminders.clear();
			subscriptions.clear();
			smsCodes.clear();
			files.clear();
			pushes.clear();
			seq = 100; // id 0、1、-1 在客户端表示“无”
			String dir = System.getProperty("server.data", "stubs/server/data") + "/";
			topics = JSON.parseArray(read(dir + "topics.json"));
			templateTypes = JSON.parseArray(read(dir + "template_types.json"));
			categories = JSON.parseArray(read(dir + "categories.json"));
			apps = JSON.parseArray(read(dir + "apps.json"));
			audios = JSON.parseArray(read(dir + "audio_templates.json"));
			JSONObject smart = JSON.parseObject(read(dir + "smart_reminders.json"));
			templates = smart.getJSONArray("templates");
			suggestions = smart.getJSONObject("suggestions");
			for (int i = 0; i < audios.size(); i++) {
				JSONObject a = audios.getJSONObject(i);
				String name = "audio-" + a.getIntValue("id") + ".wav";
				files.put(name, wav(a.getIntValue("duration")));
				a.put("url", "http://rest.service.example/files/" + name);
			}
		}
	}

	/** The last SMS code issued for this phone number, or null. */
	public static String smsCode(String phone) {
		synchronized (routes) {
			String[] c = smsCodes.get(norm(phone));
			return c == null ? null : c[0];
		}
	}

	/** The registered user with this phone number, or null. */
	public static User user(String phone) {
		synchronized (routes) {
			String n = norm(phone);
			for (User u : users.values()) if (!u.guest && !n.isEmpty() && norm(u.cellphone).equals(n)) return u;
			return null;
		}
	}

	/** What remindv2/getTimeLineRemind answers this user for the days from start to end. */
	public static JSONArray timeline(String phone, long start, long end) {
		synchronized (routes) {
			Req q = new Req();
			q.u = user(phone);
			q.p.put("startTime", String.valueOf(start));
			q.p.put("endTime", String.valueOf(end));
			return timeline(q, 0);
		}
	}

	/** Creates a registered user, as accountv2/register does once its checks pass. */
	public static User register(String phone, String name, String passwordMd5, User introducer) {
		synchronized (routes) {
			User u = newUser();
			u.cellphone = phone;
			u.name = name.isEmpty() ? phone : name;
			u.password = passwordMd5;
			bill(u, "注册赠送", SIGNUP_POINTS, "1");
			if (introducer != null) {
				u.introducer = introducer.id;
				bill(introducer, "推荐好友奖励", INVITE_POINTS, "1");
				// 推荐有奖的通知（type 8），点开是“我的邀请”
				if (!introducer.deviceToken.isEmpty()) pushes.add(new String[]{introducer.deviceToken, obj("type", "8", "content", u.name + " 接受了你的邀请", "nType", "1", "payload", "").toJSONString()});
			}
			return u;
		}
	}

	/** Subscribes the user to a smart-reminder template, as smartRemindv2/createUserSmartReminder does; its code. */
	public static String subscribe(User u, int sId, String input) {
		synchronized (routes) {
			Req q = new Req();
			q.u = u;
			return subscribe(q, sId, JSON.parseObject(input), new JSONArray(), true);
		}
	}

	/** Subscribes u to template sId with this input, as smartRemindv2/createUserSmartReminder does once its checks pass. */
	public static Subscription subscribe(User u, int sId, JSONObject input) {
		synchronized (routes) {
			Subscription s = new Subscription();
			s.id = next();
			s.uid = u.id;
			s.sId = sId;
			s.input = input;
			s.remindMe = true;
			applySub(s, u, template(sId));
			subscriptions.put(s.id, s);
			return s;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("API server on 127.0.0.1:80 (http) and 127.0.0.1:443 (https)");
		Thread.currentThread().join();
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}

	// ------------------------------------------------------------------ HTTP

	static void serve(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().trim();
			if (path.startsWith("/files/") || path.startsWith("/img/")) {
				byte[] data = path.startsWith("/img/") ? png(path) : files.get(path.substring(7));
				send(ex, data == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "application/octet-stream", data == null ? new byte[0] : data);
				return;
			}
			String key = path.replaceAll("^/api/|/+$", "");
			Handler h = routes.get(key);
			if (!path.startsWith("/api/") || h == null) {
				send(ex, 404, "text/plain", new byte[0]);
				return;
			}
			Req q = new Req();
			form(ex.getRequestURI().getRawQuery(), q.url);
			q.p.putAll(q.url);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/")) multipart(body, type, q);
			else form(new String(body, StandardCharsets.UTF_8), q.p);
			String host = ex.getRequestHeaders().getFirst("Host");
			q.base = (ex instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://") + (host == null ? "rest.service.example" : host);
			JSONObject out = new JSONObject(true);
			synchronized (routes) {
				try {
					q.ticket = q.o("_t", "");
					Ticket t = tickets.get(q.ticket);
					if (t != null && t.state.equals("0")) q.u = users.get(t.uid);
					else if (!open.contains(key)) throw new Fail(t == null ? "125" : t.state);
					if (!key.equals("smartRemindv2/page") && !signed(q, t)) throw new Fail("121"); // 签名不符
					Object result = h.run(q);
					if (result instanceof byte[]) { // 外链页面
						send(ex, 200, "text/html; charset=utf-8", (byte[]) result);
						return;
					}
					out.put("code", "0");
					out.put("result", result);
				} catch (Fail f) {
					out.put("code", f.code);
					out.put("result", "");
				} catch (Exception e) {
					e.printStackTrace();
					out.put("code", e instanceof NumberFormatException ? "110" : e instanceof com.alibaba.fastjson.JSONException || e instanceof ClassCastException ? "109" : "106");
					out.put("result", "");
				}
			}
			send(ex, 200, "application/json; charset=utf-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int status, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		if (data.length > 0) ex.getResponseBody().write(data);
	}

	static void form(String s, Map<String, String> p) throws Exception {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) p.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** multipart/form-data: text parts become parameters, file parts are kept as bytes. */
	static void multipart(byte[] body, String type, Req q) {
		String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) continue;
			String head = part.substring(0, h), data = part.substring(h + 4);
			if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
			String name = head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
			if (head.contains("filename=")) q.parts.put(name, bytes);
			else q.p.put(name, new String(bytes, StandardCharsets.UTF_8));
		}
	}

	/** A plain placeholder image in one colour, taken from its name. */
	static byte[] png(String path) throws Exception {
		BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
		for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, c.getRGB());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A playable 8 kHz mono tone of the given length, for the audio templates. */
	static byte[] wav(int seconds) {
		int n = seconds * 8000;
		java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
				.putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
		for (int i = 0; i < n; i++) b.put((byte) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
		return b.array();
	}

	// ------------------------------------------------------------------ 公共小工具

	static long next() {
		return seq++;
	}

	static String hex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return String.format("%032x", new java.math.BigInteger(1, b));
	}

	/** Whether _sig is right for the key issued with the ticket ("" without one); an unknown ticket has no key to check with. */
	static boolean signed(Req q, Ticket t) {
		Map<String, String> sent = new HashMap<>(q.p); // the app signs the fields it sends, not the query of a URL the server gave it
		sent.keySet().removeAll(q.url.keySet());
		return t == null && !q.ticket.isEmpty() || sig(sent, t == null ? "" : t.secret).equals(q.p.get("_sig"));
	}

	/** The _sig of a call: MD5 of its other text parameters sorted by name ("name=value" joined), then the secret key. */
	public static String sig(Map<String, String> params, String secret) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) if (!e.getKey().equals("_sig")) sb.append(e.getKey()).append('=').append(e.getValue());
		try {
			byte[] d = java.security.MessageDigest.getInstance("MD5").digest(sb.append(secret).toString().getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new java.math.BigInteger(1, d));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static String norm(String phone) {
		String d = phone == null ? "" : phone.replaceAll("\\D", "");
		return d.length() == 13 && d.startsWith("86") ? d.substring(2) : d;
	}

	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	/** The nested result of an action: status "0" is success, others are business codes. */
	static JSONObject status(String code, String message) {
		return obj("status", code, "message", message);
	}

	static JSONObject ok() {
		return status("0", "");
	}

	static User newUser() {
		User u = new User();
		u.id = (int) next();
		u.ecode = String.valueOf(100000 + u.id);
		u.createTime = u.updateTime = System.currentTimeMillis();
		users.put(u.id, u);
		return u;
	}

	static void bill(User u, String title, int amount, String io) {
		u.balance += io.equals("1") ? amount : -amount;
		u.bills.add(0, obj("title", title, "amount", String.valueOf(amount), "io", io, "createTime", String.valueOf(System.currentTimeMillis())));
	}

	/** Issues a ticket; the user's earlier tickets answer 130 from now on. */
	public static JSONObject login(User u) {
		for (Ticket t : tickets.values()) if (t.uid == u.id && t.state.equals("0")) t.state = "130";
		Ticket t = new Ticket();
		t.uid = u.id;
		t.secret = hex();
		String id = hex();
		tickets.put(id, t);
		return obj("loginCode", "0", "userInfo", info(u), "userPassport", obj("ticket", id, "userSecretKey", t.secret));
	}

	static JSONObject loginFail(String code, String message) {
		return obj("loginCode", code, "message", message, "userInfo", "", "userPassport", "");
	}

	static void revoke(User u) {
		for (Ticket t : tickets.values()) if (t.uid == u.id && t.state.equals("0")) t.state = "126";
	}

	static JSONObject info(User u) {
		return obj("userId", String.valueOf(u.id), "name", u.name, "cellphone", u.cellphone, "avatar", u.avatar, "ecode", u.ecode,
				"gender", u.gender, "createTime", String.valueOf(u.createTime), "updateTime", String.valueOf(u.updateTime));
	}

	static User guest(String device) {
		for (User u : users.values()) if (u.guest && u.device.equals(device)) return u;
		User u = newUser();
		u.guest = true;
		u.device = device;
		u.name = "游客";
		return u;
	}

	/** How the viewer calls this phone: the name in their address book, else the user's own name. */
	static String nameFor(User viewer, String phone) {
		String[] c = viewer.contacts.get(norm(phone));
		if (c != null && !c[0].isEmpty()) return c[0];
		User u = user(phone);
		return u != null ? u.name : phone;
	}

	static String nameFor(User viewer, User u) {
		return u.guest || u.cellphone.isEmpty() ? u.name : nameFor(viewer, u.cellphone);
	}

	/** "1004"/"1006" when the code doesn't match or is too old, else null (and the code is used up). */
	static String checkCode(String phone, String code) {
		String[] c = smsCodes.get(norm(phone));
		if (c == null || !c[0].equals(code)) return "1004";
		if (System.currentTimeMillis() - Long.parseLong(c[1]) > CODE_TTL) return "1006";
		smsCodes.remove(norm(phone));
		return null;
	}

	// ------------------------------------------------------------------ 提醒

	/** Whether a reminder from its sender reaches this user: not blocked, and known when only contacts may remind. */
	static boolean reaches(Remind r, User u) {
		User s = users.get(r.sender);
		return s != null && !u.blocked.contains(s.id) && (!"1".equals(u.onlyContacts) || u.contacts.containsKey(norm(s.cellphone)));
	}

	static Receiver receiverOf(Remind r, User u) {
		if (u.guest || u.cellphone.isEmpty() || r.sender == u.id) return null;
		for (Receiver c : r.receivers) if (!c.deleted && norm(c.phone).equals(norm(u.cellphone))) return reaches(r, u) ? c : null;
		return null;
	}

	static boolean sees(Remind r, User u) {
		return r.sender == u.id ? !r.deleted : receiverOf(r, u) != null;
	}

	static Remind remind(Req q) {
		Remind r = reminders.get(q.l("remindId"));
		if (r == null || !sees(r, q.u)) throw new Fail("111");
		return r;
	}

	static Remind sent(Req q) {
		Remind r = remind(q);
		if (r.sender != q.u.id) throw new Fail("111");
		return r;
	}

	static boolean field(String f, int v) {
		if (f.equals("*") || f.equals("?")) return true;
		for (String part : f.split(",")) {
			String[] ab = part.split("-");
			if (v >= Integer.parseInt(ab[0]) && v <= Integer.parseInt(ab[ab.length - 1])) return true;
		}
		return false;
	}

	/** Occurrence times in [from, to]: the one-off time, or the cron days ("ss mm HH dd MM week") since creation. */
	static List<Long> times(Remind r, long from, long to) {
		List<Long> l = new ArrayList<>();
		if (r.cronExp.isEmpty()) {
			if (r.remindTime >= from && r.remindTime <= to) l.add(r.remindTime);
			return l;
		}
		String[] f = r.cronExp.trim().split("\\s+");
		from = Math.max(from, r.createTime);
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (; c.getTimeInMillis() <= to; c.add(Calendar.DAY_OF_MONTH, 1)) {
			if (!field(f[3], c.get(Calendar.DAY_OF_MONTH)) || !field(f[4], c.get(Calendar.MONTH) + 1) || !field(f[5], c.get(Calendar.DAY_OF_WEEK))) continue;
			Calendar d = (Calendar) c.clone();
			d.set(Calendar.HOUR_OF_DAY, Integer.parseInt(f[2]));
			d.set(Calendar.MINUTE, Integer.parseInt(f[1]));
			d.set(Calendar.SECOND, Integer.parseInt(f[0]));
			if (d.getTimeInMillis() >= from && d.getTimeInMillis() <= to) l.add(d.getTimeInMillis());
		}
		return l;
	}

	/** A cron that can be read and falls on some day of the coming year. */
	static boolean cronOk(String cron) {
		Remind r = new Remind();
		r.cronExp = cron;
		try {
			return cron.trim().split("\\s+").length == 6 && !times(r, System.currentTimeMillis(), System.currentTimeMillis() + 366 * DAY).isEmpty();
		} catch (RuntimeException e) {
			return false;
		}
	}

	static long nextTime(Remind r) {
		if (r.cronExp.isEmpty()) return r.remindTime;
		List<Long> t = times(r, System.currentTimeMillis(), System.currentTimeMillis() + 366 * DAY);
		return t.isEmpty() ? 0 : t.get(0);
	}

	static JSONObject template(int sId) {
		for (int i = 0; i < templates.size(); i++) if (templates.getJSONObject(i).getIntValue("sId") == sId) return templates.getJSONObject(i);
		return null;
	}

	/** A timeline item from the viewer's side: type 1 I sent it, 2 I receive it. */
	static JSONObject item(Remind r, User u, long time) {
		boolean mine = r.sender == u.id;
		Receiver c = mine ? null : receiverOf(r, u);
		User s = users.get(r.sender);
		StringBuilder to = new StringBuilder();
		for (Receiver x : r.receivers) if (!x.deleted) to.append(to.length() > 0 ? "," : "").append(nameFor(u, x.phone));
		Subscription sub = subscriptions.get(r.usId);
		JSONObject t = sub == null ? null : template(sub.sId);
		return obj("remindId", r.id, "userId", r.sender, "name", mine ? (to.length() > 0 ? to.toString() : u.name) : nameFor(u, s),
				"remindTime", time, "content", r.content, "contentType", r.contentType, "status", mine ? r.status : c.status,
				"type", mine ? 1 : 2, "highLight", mine ? 1 : 3, "remindMe", r.remindMe ? 1 : 0, "duration", r.duration,
				"cronExp", r.cronExp, "usId", r.usId, "iconSmall", t != null ? t.getString("iconSmall") : s.avatar);
	}

	/** Days from startTime to endTime, each with the occurrences the viewer sees; mode 0 all, 1 alerts me, 2 I sent to others, 3 smart. */
	static JSONArray timeline(Req q, int mode) {
		long start = q.l("startTime"), end = q.l("endTime");
		TreeMap<Long, List<JSONObject>> days = new TreeMap<>();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(start);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		for (int i = 0; c.getTimeInMillis() <= end && i < 400; i++, c.add(Calendar.DAY_OF_MONTH, 1)) days.put(c.getTimeInMillis(), new ArrayList<>());
		for (Remind r : reminders.values()) {
			if (r.status == 0 || !sees(r, q.u) || (mode == 3 && r.usId == 0)) continue;
			boolean toOthers = r.sender == q.u.id && r.receivers.stream().anyMatch(x -> !x.deleted);
			if ((mode == 1 && toOthers) || (mode == 2 && !toOthers)) continue;
			// the user's repeating reminder once, at its next time: the app keeps one alarm per reminder, at the time listed
			List<Long> at = r.usId == 0 && !r.cronExp.isEmpty() ? List.of(nextTime(r)) : times(r, start, end);
			for (long t : at) if (t >= start && t <= end && days.floorKey(t) != null) days.floorEntry(t).getValue().add(item(r, q.u, t));
		}
		JSONArray out = new JSONArray();
		for (Map.Entry<Long, List<JSONObject>> d : days.entrySet()) {
			d.getValue().sort(Comparator.comparingLong(o -> o.getLongValue("remindTime")));
			out.add(obj("timeLine", d.getKey(), "timeLineViewList", d.getValue()));
		}
		return out;
	}

	/** Resolves the receivers' phones, charging one point per SMS to unregistered ones; a status code on failure. */
	static String setReceivers(Remind r, User sender, JSONArray phones) {
		if (phones.size() > MAX_RECEIVERS) return "3005";
		List<Receiver> list = new ArrayList<>();
		int sms = 0;
		for (Object o : phones) {
			String phone = String.valueOf(o);
			if (norm(phone).isEmpty() || norm(phone).equals(norm(sender.cellphone)) || list.stream().anyMatch(x -> norm(x.phone).equals(norm(phone)))) continue;
			Receiver old = r.receivers.stream().filter(x -> norm(x.phone).equals(norm(phone))).findFirst().orElse(null);
			Receiver x = old != null ? old : new Receiver();
			x.phone = phone;
			if (old == null && user(phone) == null) sms++;
			list.add(x);
		}
		if (sms > sender.balance) return "2001";
		if (sms > 0) bill(sender, "短信提醒 " + sms + " 条", sms, "2");
		for (Receiver x : list) if (!r.receivers.contains(x)) notify(r, x, "新提醒", "1");
		r.receivers = list;
		return null;
	}

	/** Delivers to one receiver: a message and a push in the app, or an SMS for an unregistered phone. nType "2" rings again where it has rung. */
	static void notify(Remind r, Receiver x, String title, String nType) {
		User u = user(x.phone), s = users.get(r.sender);
		if (u == null) {
			x.status = 16;
			return;
		}
		if (!reaches(r, u)) return;
		String payload = obj("remindId", String.valueOf(r.id)).toJSONString();
		String text = nameFor(u, s) + "：" + (r.contentType == 2 ? "[语音提醒]" : r.content);
		u.messages.add(0, obj("msgId", String.valueOf(next()), "type", "1", "title", title, "content", text, "payload", payload, "createTime", String.valueOf(System.currentTimeMillis())));
		if (!u.deviceToken.isEmpty()) pushes.add(new String[]{u.deviceToken, obj("type", "7", "content", text, "nType", nType, "payload", payload).toJSONString()});
	}

	static String createRemind(User u, Req q, String content, String cron, JSONArray phones) {
		if (!cron.isEmpty() && !cronOk(cron)) return "3006";
		Remind r = new Remind();
		r.sender = u.id;
		r.content = content;
		r.cronExp = cron;
		r.contentType = Integer.parseInt(q.o("contentType", "1"));
		r.duration = Integer.parseInt(q.o("duration", "0"));
		r.remindMe = !"0".equals(q.o("remindMe", "1"));
		r.remindTime = cron.isEmpty() ? q.l("remindTime") : 0;
		r.topicData = q.o("topicData", "");
		r.templateId = q.o("templateId", "0");
		r.createTime = r.updateTime = System.currentTimeMillis();
		r.id = next();
		String err = setReceivers(r, u, phones);
		if (err != null) return err;
		reminders.put(r.id, r);
		return "0";
	}

	/** Delivers again now to the receivers who haven't cancelled it. */
	static JSONObject deliver(Remind r, User sender, List<Receiver> to) {
		if (r.status != 1) return status("1", "提醒已取消");
		int sms = 0;
		for (Receiver x : to) if (user(x.phone) == null) sms++;
		if (sms > sender.balance) return status("2001", "");
		if (sms > 0) bill(sender, "短信提醒 " + sms + " 条", sms, "2");
		for (Receiver x : to) {
			notify(r, x, "提醒", "2");
			if (user(x.phone) != null) x.status = 13;
		}
		return ok();
	}

	static JSONObject detail(Remind r, User u) {
		User s = users.get(r.sender);
		JSONArray events = new JSONArray();
		for (Receiver x : r.receivers) {
			User ru = user(x.phone);
			if (!x.deleted || r.sender == u.id)
				events.add(obj("userId", ru == null ? "0" : String.valueOf(ru.id), "name", nameFor(u, x.phone), "cellphone", x.phone, "status", String.valueOf(x.status)));
		}
		return obj("remindId", r.id, "userId", String.valueOf(r.sender), "name", nameFor(u, s), "remindTime", String.valueOf(nextTime(r)),
				"remindType", r.usId == 0 ? "1" : "2", "content", r.content, "contentType", String.valueOf(r.contentType),
				"status", String.valueOf(r.status), "eventReminders", events.toJSONString(), "updateTime", String.valueOf(r.updateTime),
				"remindMe", r.remindMe ? "1" : "0", "duration", String.valueOf(r.duration), "topicData", r.topicData, "cronExp", r.cronExp,
				"usId", r.usId, "externalUrl", r.usId == 0 ? "" : "http://rest.reminders.example/api/smartRemindv2/page?remindId=" + r.id);
	}

	// ------------------------------------------------------------------ 智能提醒

	static String fill(String text, JSONObject input) {
		for (String k : input.keySet()) {
			String v = input.getString(k);
			if (v.startsWith("{")) v = JSON.parseObject(v).getString("name");
			text = text.replace("{" + k + "}", v);
		}
		return text;
	}

	/** The subscription's reminder follows its template, input, receivers and switch. */
	static String applySub(Subscription s, User u, JSONObject t) {
		String cron = fill(t.getString("cronExp"), s.input);
		if (!cron.isEmpty() && !cronOk(cron)) return "3006"; // 无周期的（到达地点提醒）由 triggerUserSmartReminder 触发
		Remind r = reminders.get(s.remindId);
		if (r == null) {
			r = new Remind();
			r.id = s.remindId = next();
			r.sender = u.id;
			r.usId = s.id;
			r.createTime = System.currentTimeMillis();
			reminders.put(r.id, r);
		}
		r.content = fill(t.getString("content"), s.input);
		r.cronExp = cron;
		r.remindMe = s.remindMe;
		r.status = s.status == 0 ? 1 : 0;
		r.updateTime = System.currentTimeMillis();
		List<Receiver> list = new ArrayList<>();
		for (Object o : s.receivers) {
			Receiver x = r.receivers.stream().filter(y -> norm(y.phone).equals(norm(String.valueOf(o)))).findFirst().orElse(new Receiver());
			x.phone = String.valueOf(o);
			list.add(x);
		}
		r.receivers = list;
		return "0";
	}

	static Subscription sub(Req q, boolean own) {
		Subscription s = subscriptions.get(q.l("usId"));
		if (s == null || (own && s.uid != q.u.id)) throw new Fail("111");
		return s;
	}

	static Subscription findSub(User u, int sId) {
		return subscriptions.values().stream().filter(s -> s.uid == u.id && s.sId == sId).findFirst().orElse(null);
	}

	static void dropSub(Subscription s) {
		subscriptions.remove(s.id);
		reminders.remove(s.remindId);
	}

	static JSONObject subView(Subscription s) {
		JSONObject t = template(s.sId);
		JSONArray input = new JSONArray();
		JSONArray spec = t.getJSONArray("input");
		for (int i = 0; spec != null && i < spec.size(); i++) {
			JSONObject in = spec.getJSONObject(i).clone();
			in.put("value", s.input.getString(in.getString("param")));
			input.add(in);
		}
		return obj("usId", s.id, "uid", String.valueOf(s.uid), "userId", s.uid, "sId", s.sId, "status", s.status,
				"receivers", s.receivers.toJSONString(), "title", t.getString("title"), "desc", t.getString("description"),
				"input", input.toJSONString(), "remindMe", s.remindMe ? "1" : "0", "type", t.getIntValue("type"), "cronExp", reminders.get(s.remindId).cronExp);
	}

	static JSONObject templateView(JSONObject t) {
		return obj("sId", t.getIntValue("sId"), "title", t.getString("title"), "description", t.getString("description"),
				"iconLarge", t.getString("iconLarge"), "iconSmall", t.getString("iconSmall"), "type", t.getIntValue("type"),
				"input", t.containsKey("input") ? t.getJSONArray("input").toJSONString() : "[]");
	}

	static String subscribe(Req q, int sId, JSONObject input, JSONArray receivers, boolean remindMe) {
		JSONObject t = template(sId);
		if (t == null) throw new Fail("111");
		JSONArray spec = t.getJSONArray("input");
		for (int i = 0; spec != null && i < spec.size(); i++) if (input.getString(spec.getJSONObject(i).getString("param")) == null) throw new Fail("108");
		long mine = subscriptions.values().stream().filter(s -> s.uid == q.u.id).count();
		if (subscriptions.values().stream().anyMatch(s -> s.uid == q.u.id && s.sId == sId && s.input.equals(input))) return "4001";
		if (mine >= MAX_SUBSCRIPTIONS) return "4003";
		Subscription s = new Subscription();
		s.id = next();
		s.uid = q.u.id;
		s.sId = sId;
		s.input = input;
		s.receivers = receivers;
		s.remindMe = remindMe;
		String code = applySub(s, q.u, t);
		if (code.equals("0")) subscriptions.put(s.id, s);
		return code;
	}

	// ------------------------------------------------------------------ 接口

	static void on(String path, Handler h) {
		routes.put(path, h);
	}

	static void open(String path, Handler h) {
		on(path, h);
		open.add(path);
	}

	static {
		// ---- account
		Handler pseudo = q -> login(guest(q.o("_deviceNumber", "")));
		open("accountv2/getPseudoUserInfo", pseudo);
		open("accountv2/firstTimeActive", pseudo);
		on("accountv2/logout", q -> {
			tickets.get(q.ticket).state = "126";
			return pseudo.run(q);
		});
		on("accountv2/changePassword", q -> {
			if (!q.u.password.equals(q.s("oldPassword"))) return status("1002", "");
			q.u.password = q.s("newPassword");
			q.u.updateTime = System.currentTimeMillis();
			revoke(q.u);
			return ok();
		});
		open("accountv2/getSmsCode", q -> {
			String phone = q.s("cellphone");
			User u = user(phone);
			if (norm(phone).length() != 11) return status("120", "请输入正确的手机号");
			if (u != null && u.frozen) return status("1007", "");
			smsCodes.put(norm(phone), new String[]{String.format("%06d", random.nextInt(1000000)), String.valueOf(System.currentTimeMillis())});
			return ok();
		});
		open("accountv2/register", q -> {
			String phone = q.s("cellphone"), intro = q.o("introducer", "");
			if (user(phone) != null) return loginFail("1001", "");
			User introducer = null;
			for (User x : users.values()) if (!x.guest && !intro.isEmpty() && (norm(x.cellphone).equals(norm(intro)) || x.ecode.equals(intro))) introducer = x;
			if (!intro.isEmpty() && introducer == null) return loginFail("1008", "");
			String bad = checkCode(phone, q.s("smsCode"));
			if (bad != null) return loginFail(bad, "");
			return login(register(phone, q.o("name", ""), q.s("password"), introducer));
		});
		open("accountv2/login", q -> {
			User u = user(q.s("cellphone"));
			if (u == null) return loginFail("1003", "用户不存在");
			if (u.frozen) return loginFail("1007", "");
			return u.password.equals(q.s("password")) ? login(u) : loginFail("1002", "");
		});
		open("accountv2/resetPassword", q -> {
			User u = user(q.s("cellphone"));
			if (u == null) return status("1003", "用户不存在");
			String bad = checkCode(u.cellphone, q.s("smsCode"));
			if (bad != null) return status(bad, "");
			u.password = q.s("password");
			u.updateTime = System.currentTimeMillis();
			revoke(u);
			return ok();
		});

		// ---- user
		on("userv2/changeUserInfo", q -> {
			q.u.name = q.s("name");
			q.u.updateTime = System.currentTimeMillis();
			return ok();
		});
		Handler view = q -> {
			User t = q.p.containsKey("visitedId") ? users.get((int) q.l("visitedId")) : user(q.s("cellphone"));
			if (q.p.containsKey("visitedId") && t == null) throw new Fail("111");
			String phone = t != null ? t.cellphone : q.s("cellphone");
			String[] c = q.u.contacts.get(norm(phone));
			boolean reg = t != null && !t.guest;
			return obj("userId", reg ? String.valueOf(t.id) : "", "name", reg ? t.name : "", "cname", c == null ? "" : c[0],
					"cellphone", phone, "blocked", reg && q.u.blocked.contains(t.id), "registered", reg);
		};
		on("userv2/getUserInfoView", view);
		on("userv2/getUserInfoViewByUserId", view);

		// ---- relation
		on("relationv2/uploadContacts", q -> {
			q.u.contacts.clear();
			for (Object o : JSON.parseArray(q.s("contacts"))) {
				JSONObject c = (JSONObject) o;
				String phone = c.getString("cmobile");
				if (!norm(phone).isEmpty()) q.u.contacts.put(norm(phone), new String[]{c.getString("cname") == null ? "" : c.getString("cname"), phone});
			}
			return ok();
		});
		on("relationv2/getRelation", q -> {
			JSONArray out = new JSONArray();
			for (String[] c : q.u.contacts.values()) {
				User f = user(c[1]);
				if (f != null && f.id != q.u.id) out.add(obj("userId", String.valueOf(f.id), "mobile", c[1], "blocked", q.u.blocked.contains(f.id) ? "1" : "0"));
			}
			return out;
		});
		on("relationv2/uploadRecentContact", q -> {
			q.u.recent = JSON.parseArray(q.s("data")).toJSONString();
			return ok();
		});
		on("relationv2/getRecentContact", q -> JSON.parseArray(q.u.recent));
		on("relationv2/getBlockList", q -> {
			JSONArray out = new JSONArray();
			for (int id : q.u.blocked) out.add(obj("userId", String.valueOf(id), "name", nameFor(q.u, users.get(id)), "cellphone", users.get(id).cellphone));
			return out;
		});
		on("relationv2/block", q -> {
			User t = users.get((int) q.l("blockId"));
			if (t == null || t.id == q.u.id) throw new Fail("111");
			q.u.blocked.add(t.id);
			return ok();
		});
		on("relationv2/unblock", q -> {
			q.u.blocked.remove((int) q.l("blockId"));
			return ok();
		});
		on("relationv2/getIntroducer", q -> {
			JSONArray out = new JSONArray();
			for (User x : users.values()) if (x.introducer == q.u.id) out.add(obj("userId", String.valueOf(x.id), "name", nameFor(q.u, x), "cellphone", x.cellphone));
			return out;
		});

		// ---- remind
		on("remindv2/create", q -> status(createRemind(q.u, q, q.s("content"), q.o("cronExp", ""), JSON.parseArray(q.o("cellphones", "[]"))), ""));
		on("remindv2/createByRecommend", q -> {
			for (Object o : JSON.parseArray(q.s("recommendReminds"))) {
				JSONObject r = (JSONObject) o;
				Req one = new Req();
				one.p.put("contentType", r.getString("contentType") == null ? "1" : r.getString("contentType"));
				one.p.put("remindTime", r.getString("remindTime") == null ? "0" : r.getString("remindTime"));
				String code = createRemind(q.u, one, r.getString("remindContent"), r.getString("cronExp") == null ? "" : r.getString("cronExp"), new JSONArray());
				if (!code.equals("0")) return status(code, "");
			}
			return ok();
		});
		on("remindv2/getTimeLineRemind", q -> timeline(q, 0));
		on("remindv2/getTimeLineRemindWithoutReceiver", q -> timeline(q, 1));
		on("remindv2/getTimeLineRemindWithReceiver", q -> timeline(q, 2));
		on("remindv2/getTriggeredTimeLine", q -> timeline(q, 3));
		on("remindv2/getMyRemindList", q -> {
			List<JSONObject> list = new ArrayList<>();
			for (Remind r : reminders.values()) {
				if (r.sender != q.u.id || r.deleted || r.usId != 0) continue;
				JSONObject o = item(r, q.u, nextTime(r));
				for (String k : new ArrayList<>(o.keySet())) if (!k.equals("usId")) o.put(k, String.valueOf(o.get(k)));
				list.add(0, o);
			}
			return q.page(list);
		});
		on("remindv2/getReminderDetail", q -> detail(remind(q), q.u));
		on("remindv2/modifyBySender", q -> {
			Remind r = sent(q);
			String cron = q.o("cronExp", "");
			if (!cron.isEmpty() && !cronOk(cron)) return status("3006", "");
			r.cronExp = cron;
			r.remindTime = cron.isEmpty() ? q.l("remindTime") : 0;
			r.content = q.s("content");
			r.contentType = Integer.parseInt(q.o("contentType", String.valueOf(r.contentType)));
			r.duration = Integer.parseInt(q.o("duration", "0"));
			r.remindMe = !"0".equals(q.o("remindMe", "1"));
			r.updateTime = System.currentTimeMillis();
			return ok();
		});
		on("remindv2/modifyReceiversBySender", q -> {
			Remind r = sent(q);
			String err = setReceivers(r, q.u, JSON.parseArray(q.s("cellphones")));
			r.updateTime = System.currentTimeMillis();
			return err == null ? ok() : status(err, "");
		});
		on("remindv2/cancelBySender", q -> {
			Remind r = sent(q);
			r.status = 2;
			r.updateTime = System.currentTimeMillis();
			for (Receiver x : r.receivers) x.status = 14;
			return ok();
		});
		on("remindv2/recoverBySender", q -> {
			Remind r = sent(q);
			if (r.status != 2) return status("1", "提醒未被取消");
			r.status = 1;
			r.updateTime = System.currentTimeMillis();
			for (Receiver x : r.receivers) x.status = 11;
			return ok();
		});
		on("remindv2/cancelByReceiver", q -> {
			Receiver x = receiverOf(remind(q), q.u);
			if (x == null || x.status == 14) throw new Fail("111");
			x.status = 12;
			return ok();
		});
		on("remindv2/receive", q -> {
			Receiver x = receiverOf(remind(q), q.u);
			if (x == null || x.status != 12) throw new Fail("111");
			x.status = 11;
			return ok();
		});
		on("remindv2/deleteBySender", q -> {
			Remind r = sent(q);
			r.deleted = true;
			r.status = 2;
			for (Receiver x : r.receivers) x.status = 14;
			return ok();
		});
		on("remindv2/deleteByReceiver", q -> {
			Receiver x = receiverOf(remind(q), q.u);
			if (x == null) throw new Fail("111");
			x.deleted = true;
			return status("0", "删除成功");
		});
		on("remindv2/remindAtOnce", q -> {
			Remind r = sent(q);
			List<Receiver> to = new ArrayList<>();
			for (Receiver x : r.receivers) if (!x.deleted && x.status != 12 && x.status != 14) to.add(x);
			return deliver(r, q.u, to);
		});
		on("remindv2/remindSomeone", q -> {
			Remind r = sent(q);
			List<Receiver> to = new ArrayList<>();
			for (Object id : JSON.parseArray(q.s("receivers"))) {
				User t = users.get(Integer.valueOf(String.valueOf(id)));
				for (Receiver x : r.receivers) if (t != null && !x.deleted && norm(x.phone).equals(norm(t.cellphone))) to.add(x);
			}
			if (to.isEmpty()) return status("111", ""); // 如 userId 0：没有帐号的接收者
			return deliver(r, q.u, to);
		});
		on("remindv2/delivery", q -> {
			Receiver x = receiverOf(remind(q), q.u);
			if (x != null && x.status != 12 && x.status != 14) x.status = 15;
			return ok();
		});
		open("remindv2/getAudioTemplate", q -> audios);

		// ---- smartRemind
		open("smartRemindv2/getSmartReminder", q -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < templates.size(); i++) if (templates.getJSONObject(i).getIntValue("categoryId") == 0) out.add(templateView(templates.getJSONObject(i)));
			return out;
		});
		open("smartRemindv2/listCategories", q -> categories);
		on("smartRemindv2/getNoParamSmartRemindersByCategory", q -> {
			List<JSONObject> out = new ArrayList<>();
			for (int i = 0; i < templates.size(); i++) {
				JSONObject t = templates.getJSONObject(i);
				if (t.getIntValue("categoryId") == 0 || (q.l("categoryId") != 0 && t.getIntValue("categoryId") != q.l("categoryId"))) continue; // 0：全部分类
				Subscription s = findSub(q.u, t.getIntValue("sId"));
				long usId = s != null && s.status == 0 ? s.id : 0;
				JSONObject tv = templateView(t);
				tv.remove("input");
				out.add(obj("usId", usId, "smartReminder", tv));
			}
			return q.page(out);
		});
		on("smartRemindv2/createUserSmartReminder", q -> obj("createCode", subscribe(q, (int) q.l("sId"), JSON.parseObject(q.s("input")),
				JSON.parseArray(q.o("receivers", "[]")), !"0".equals(q.o("remindMe", "1"))), "message", ""));
		on("smartRemindv2/getUSRsBySId", q -> {
			List<JSONObject> out = new ArrayList<>();
			for (Subscription s : subscriptions.values()) if (s.uid == q.u.id && s.sId == q.l("sId")) out.add(0, subView(s));
			return q.page(out);
		});
		on("smartRemindv2/turnOnUserSmartReminder", q -> {
			Subscription s;
			if (Long.parseLong(q.o("usId", "0")) == 0) { // 无参数的订阅：按模板开启
				int sId = (int) q.l("sId");
				String code = findSub(q.u, sId) != null ? "0" : subscribe(q, sId, new JSONObject(), new JSONArray(), true);
				if (!code.equals("0")) return status(code, "");
				s = findSub(q.u, sId);
			} else s = sub(q, true);
			s.status = 0;
			applySub(s, q.u, template(s.sId));
			JSONObject out = ok();
			out.put("usId", s.id);
			return out;
		});
		on("smartRemindv2/turnOffUserSmartReminder", q -> {
			Subscription s = sub(q, true);
			s.status = 1;
			applySub(s, q.u, template(s.sId));
			return ok();
		});
		on("smartRemindv2/triggerUserSmartReminder", q -> { // 客户端到达了位置提醒的地点：现在提醒
			Subscription s = sub(q, true);
			Remind r = reminders.get(s.remindId);
			if (s.status != 0 || !r.cronExp.isEmpty()) throw new Fail("111");
			r.remindTime = r.updateTime = System.currentTimeMillis();
			for (Receiver x : r.receivers) if (!x.deleted) notify(r, x, "提醒", "1");
			return "0";
		});
		on("smartRemindv2/deleteUserSmartReminder", q -> {
			dropSub(sub(q, true));
			return ok();
		});
		on("smartRemindv2/modifyUserSmartReminder", q -> {
			Subscription s = sub(q, true);
			JSONObject old = s.input;
			JSONArray oldReceivers = s.receivers;
			s.input = JSON.parseObject(q.s("input"));
			s.receivers = JSON.parseArray(q.o("receivers", "[]"));
			s.remindMe = !"0".equals(q.o("remindMe", "1"));
			String code = applySub(s, q.u, template(s.sId));
			if (!code.equals("0")) {
				s.input = old;
				s.receivers = oldReceivers;
			}
			return status(code, "");
		});
		on("smartRemindv2/unsubscribe", q -> { // 停止订阅；已收到的提醒由 deleteBySender / deleteByReceiver 删除
			Subscription s = sub(q, false);
			if (s.uid == q.u.id) {
				subscriptions.remove(s.id);
				reminders.get(s.remindId).status = 0;
			} else {
				if (receiverOf(reminders.get(s.remindId), q.u) == null) throw new Fail("111");
				s.receivers.removeIf(p -> norm(String.valueOf(p)).equals(norm(q.u.cellphone)));
			}
			return ok();
		});
		on("smartRemindv2/getTriggeredRemindList", q -> {
			long end = Math.min(q.l("endTime") - 1, System.currentTimeMillis());
			List<JSONObject> out = new ArrayList<>();
			for (Remind r : reminders.values())
				if (r.usId != 0 && r.status != 0 && sees(r, q.u)) for (long t : times(r, r.createTime, end)) out.add(item(r, q.u, t));
			out.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("remindTime")).reversed());
			return out.subList(0, Math.min(out.size(), (int) Long.parseLong(q.o("pageSize", "20"))));
		});
		on("smartRemindv2/suggest", q -> {
			JSONArray out = new JSONArray(), all = suggestions.getJSONArray(q.s("param"));
			String city = q.o("city", ""); // 按位置的提醒只给所在城市的建议
			for (int i = 0; all != null && i < all.size(); i++) {
				JSONObject one = all.getJSONObject(i);
				if (one.getString("name").contains(q.s("query")) && (city.isEmpty() || !one.containsKey("city") || city.equals(one.getString("city")))) out.add(one);
			}
			return out;
		});
		open("smartRemindv2/page", q -> {
			Remind r = reminders.get(q.l("remindId"));
			if (r == null) throw new Fail("111");
			JSONObject t = template(subscriptions.get(r.usId).sId);
			return ("<html><head><meta charset=\"utf-8\"><title>" + t.getString("title") + "</title></head><body><h3>" + t.getString("title")
					+ "</h3><p>" + r.content + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		});

		// ---- setting
		on("settingv2/bindDevice", q -> {
			for (User x : users.values()) if (x.deviceToken.equals(q.s("deviceToken"))) x.deviceToken = "";
			q.u.deviceToken = q.s("deviceToken");
			q.u.deviceType = q.o("deviceType", "1");
			return ok();
		});
		on("settingv2/getNotificationSetting", q -> obj("sound", q.u.sound, "vibration", q.u.vibration, "noDisturb", q.u.noDisturb));
		on("settingv2/setNotificationSetting", q -> {
			q.u.sound = q.o("sound", q.u.sound);
			q.u.vibration = q.o("vibration", q.u.vibration);
			q.u.noDisturb = q.o("noDisturb", q.u.noDisturb);
			return ok();
		});
		on("settingv2/getPrivacySetting", q -> obj("onlyContacts", q.u.onlyContacts));
		on("settingv2/setPrivacySetting", q -> {
			q.u.onlyContacts = q.s("onlyContacts");
			return ok();
		});

		// ---- system
		on("systemv2/getAllKindsOfCount", q -> {
			long now = System.currentTimeMillis(), triggered = 0, maxSId = 0, maxNoParam = 0, maxMsg = 0;
			for (Remind r : reminders.values())
				if (r.usId != 0 && r.status != 0 && sees(r, q.u) && !times(r, r.createTime, now).isEmpty()) triggered = Math.max(triggered, r.id);
			for (int i = 0; i < templates.size(); i++) {
				JSONObject t = templates.getJSONObject(i);
				if (t.getIntValue("categoryId") == 0) maxSId = Math.max(maxSId, t.getLongValue("sId"));
				else maxNoParam = Math.max(maxNoParam, t.getLongValue("sId"));
			}
			for (JSONObject m : q.u.messages) maxMsg = Math.max(maxMsg, m.getLongValue("msgId"));
			return obj("maxTriggeredRemindId", triggered, "maxSId", maxSId, "maxNoParamSId", maxNoParam, "maxMsgInfoId", maxMsg);
		});

		// ---- topic / template / appRecommend
		open("topicv2/getTopics", q -> topics);
		open("templatev2/getAllTemplateType", q -> templateTypes);
		open("appRecommendv2/getRecommendApp", q -> {
			JSONArray out = new JSONArray();
			for (int i = 0; i < apps.size(); i++) if (apps.getJSONObject(i).getString("os").equals(q.o("os", "1"))) out.add(apps.get(i));
			return out;
		});

		// ---- message
		on("messagev2/getMessage", q -> q.page(q.u.messages));
		on("messagev2/deleteMessage", q -> {
			String id = q.s("msgId");
			q.u.messages.removeIf(m -> m.getString("msgId").equals(id));
			return "0";
		});
		on("messagev2/deleteAllMessage", q -> {
			q.u.messages.clear();
			return "0";
		});

		// ---- wallet
		on("walletv2/getBillSheet", q -> obj("balance", String.valueOf(q.u.balance), "billSheetList", q.page(q.u.bills)));

		// ---- upload
		on("upload/file", q -> {
			byte[] data = q.parts.get("file");
			if (data == null) throw new Fail("108");
			String name = next() + "." + q.o("type", "bin").replaceAll("\\W", "");
			files.put(name, data);
			return q.base + "/files/" + name;
		});
	}
}
