/*
 * Holds all server state in memory, along with the map from method name to handler. The
 * constructor registers the account calls, has Seed add the virtual users, then builds Wallet and
 * Content, which add their own calls and set the wallet and content fields back to themselves.
 * Users get ids from nextUid, starting at 1000; the records that calls create take ids from
 * nextId, starting at 1. newUser stores the user, gives it a grey head image and then runs each
 * onNewUser hook, which is how Wallet gives the user a wallet and two services. Verification codes
 * are kept per account and code type for 180 seconds.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's state, its seed data and its calls by method name.
 */
class Store {
	interface Call {
		Object run(Map<String, String> p) throws Exception;
	}

	final Map<String, Call> calls = new HashMap<String, Call>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();

	final Map<Integer, JsonObject> users = new HashMap<Integer, JsonObject>();
	final Map<Integer, JsonObject> userInfos = new HashMap<Integer, JsonObject>();
	/** Issued codes by account and type: {code, expiry millis}. */
	final Map<String, long[]> codes = new HashMap<String, long[]>();
	final List<JsonObject> types = new ArrayList<JsonObject>();
	final Map<Integer, JsonObject> vusers = new java.util.LinkedHashMap<Integer, JsonObject>();
	final Map<Integer, List<JsonObject>> photos = new HashMap<Integer, List<JsonObject>>();
	final Map<Integer, List<JsonObject>> skills = new HashMap<Integer, List<JsonObject>>();
	int nextUid = 1000;
	int nextId = 1;

	Store() {
		files.put("/OMiAgreement.html", "<html><body><h1>用户协议</h1><p>使用本软件即表示同意本协议。</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		accountCalls();
		Seed.virtualUsers(this);
		new Wallet(this);
		new Content(this);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	Content content;
	Wallet wallet;

	/** Rows of page cpage (from 1) of pagesize; all rows without paging values. */
	static List<JsonObject> page(List<JsonObject> rows, Map<String, String> p) {
		if (rows == null) {
			return new ArrayList<JsonObject>();
		}
		if (p.get("cpage") == null || p.get("pagesize") == null) {
			return rows;
		}
		int size = i(p, "pagesize"), from = (i(p, "cpage") - 1) * size;
		return from >= rows.size() ? new ArrayList<JsonObject>()
				: rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** The date and time days from now. */
	static String later(int days) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + days * 86400000L));
	}

	/** The date and time days after the given one. */
	static String after(String dateTime, int days) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(new Date(format.parse(dateTime).getTime() + days * 86400000L));
	}

	static int i(Map<String, String> p, String key) {
		return Integer.parseInt(p.get(key).trim());
	}

	JsonObject user(int uid) {
		return users.get(uid);
	}

	JsonObject userByAccount(String account) {
		for (JsonObject u : users.values()) {
			if (u.get("LoginAccount").getAsString().equals(account)) {
				return u;
			}
		}
		return null;
	}

	/** Work each part does for a new user (its wallet, its services). */
	final List<java.util.function.Consumer<JsonObject>> onNewUser = new ArrayList<java.util.function.Consumer<JsonObject>>();

	JsonObject newUser(String account, String password, String vip) {
		JsonObject u = new JsonObject();
		int uid = nextUid++;
		u.addProperty("UID", uid);
		u.addProperty("LoginAccount", account);
		u.addProperty("Password", password);
		u.addProperty("user_nick", "用户" + uid);
		u.addProperty("kind", 1);
		u.addProperty("status", 1);
		u.addProperty("systime", now());
		u.addProperty("VIP", vip);
		u.addProperty("voipAccount", "u" + uid);
		u.addProperty("voipPwd", "p" + uid);
		u.addProperty("onlyCount", Wallet.START_GOLD);
		users.put(uid, u);
		files.put("/UploadHeaderImg/" + uid + "/" + uid + ".jpg", Seed.image(0x95a5a6, "jpg"));
		for (java.util.function.Consumer<JsonObject> c : onNewUser) {
			c.accept(u);
		}
		return u;
	}

	static JsonArray one(JsonObject o) {
		JsonArray a = new JsonArray();
		a.add(o);
		return a;
	}

	private void accountCalls() {
		calls.put("NewVisitorLogin", p -> {
			JsonObject u = userByAccount(p.get("LoginAccount"));
			return one(u != null ? u : newUser(p.get("LoginAccount"), "", "100"));
		});
		calls.put("NewLogin", p -> {
			JsonObject u = userByAccount(p.get("LoginAccount"));
			boolean ok = u != null && !u.get("Password").getAsString().isEmpty()
					&& u.get("Password").getAsString().equals(p.get("pwd"));
			return ok ? one(u) : new JsonArray();
		});
		calls.put("AddSoft_Active_Counts", p -> "1");
		calls.put("AddSoft_Register_Counts", p -> "1");
		calls.put("AddVersignCodeToUser", p -> {
			JsonObject vc = StubServer.json(p.get("VC"));
			String account = vc.get("LoginAccount").getAsString();
			int type = vc.get("VC_TYPE").getAsInt();
			if (userByAccount(account) != null) {
				return "-2";
			}
			long[] old = codes.get(account + "|" + type);
			if (old != null && old[1] > System.currentTimeMillis()) {
				return "-1";
			}
			long code = 100000 + new java.util.Random().nextInt(900000);
			codes.put(account + "|" + type, new long[] { code, System.currentTimeMillis() + 180000 });
			return "" + code;
		});
		calls.put("Register", p -> {
			String account = p.get("LoginAccount");
			if (userByAccount(account) != null || !codeValid(account, 1, p.get("Vcode"))) {
				return "0";
			}
			return newUser(account, p.get("pwd"), "0").get("UID").getAsString();
		});
		calls.put("VisitorBindAccount", p -> {
			JsonObject u = user(i(p, "uid"));
			String account = p.get("NewAccount");
			if (u == null || !u.get("LoginAccount").getAsString().equals(p.get("OldAccount"))
					|| userByAccount(account) != null || !codeValid(account, 4, p.get("Vcode"))) {
				return "0";
			}
			u.addProperty("LoginAccount", account);
			u.addProperty("Password", p.get("pwd"));
			u.addProperty("VIP", "0");
			return "2";
		});
		calls.put("AddUserInfo", p -> {
			JsonObject info = StubServer.json(p.get("JsonObj"));
			int uid = info.get("UID").getAsInt();
			if (user(uid) == null) {
				return "0";
			}
			saveInfo(uid, info);
			return "" + uid;
		});
		calls.put("UpdateUserInfo", p -> {
			JsonObject info = StubServer.json(p.get("JsonObj"));
			int uid = info.get("UID").getAsInt();
			if (user(uid) == null) {
				return "false";
			}
			saveInfo(uid, info);
			return "true";
		});
		calls.put("GetUserInfo", p -> {
			JsonObject info = userInfos.get(i(p, "UID"));
			if (info == null && user(i(p, "UID")) != null) {
				info = new JsonObject();
				info.addProperty("UID", i(p, "UID"));
				info.add("user_nick", user(i(p, "UID")).get("user_nick"));
			}
			return info == null ? "" : info;
		});
		calls.put("UploadUserHeaderImg", p -> {
			String uid = p.get("uid");
			files.put("/UploadHeaderImg/" + uid + "/" + uid + ".jpg",
					java.util.Base64.getMimeDecoder().decode(p.get("base64str")));
			return "1";
		});
	}

	boolean codeValid(String account, int type, String code) {
		long[] c = codes.get(account + "|" + type);
		return c != null && c[1] > System.currentTimeMillis() && String.valueOf(c[0]).equals(code);
	}

	void saveInfo(int uid, JsonObject info) {
		if (info.has("user_age") && info.get("user_age").getAsString().matches("\\d{4}-\\d{2}-\\d{2}")) {
			info.addProperty("user_age", info.get("user_age").getAsString() + " 00:00:00");
		}
		userInfos.put(uid, info);
		if (info.has("user_nick") && !info.get("user_nick").isJsonNull()) {
			user(uid).add("user_nick", info.get("user_nick"));
		}
	}

	/** Stores an upload and answers its URL on this server. */
	synchronized String upload(Multipart m) {
		byte[] data = m.files.get("resdb");
		String path = "/Upload/" + (nextId++) + "_" + m.fileNames.get("resdb");
		files.put(path, data);
		return "http://127.0.0.1:" + StubServer.PORT + path;
	}
}
