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
	int nextUid = 1000;
	int nextId = 1;

	Store() {
		files.put("/OMiAgreement.html", "<html><body><h1>用户协议</h1><p>使用本软件即表示同意本协议。</p></body></html>"
				.getBytes(StandardCharsets.UTF_8));
		accountCalls();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
		users.put(uid, u);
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
	}

	/** Stores an upload and answers its URL on this server. */
	synchronized String upload(Multipart m) {
		byte[] data = m.files.get("resdb");
		String path = "/Upload/" + (nextId++) + "_" + m.fileNames.get("resdb");
		files.put(path, data);
		return "http://127.0.0.1:" + StubServer.PORT + path;
	}
}
