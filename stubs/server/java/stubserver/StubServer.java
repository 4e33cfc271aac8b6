package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's back end, which cannot be had here: a small HTTP server on this
 * machine's loopback with its state in memory. GET <Users|VUsers>.do?mi=<method>&..., POST
 * Users.do / Res.do with mi in the form, a multipart POST to Upload.do, and GET of any file it
 * stores. Run: see README.
 */
public class StubServer {
	public static final int PORT = 8022;
	static final Gson GSON = new Gson();

	private static HttpServer server;
	final Store store = new Store();

	/** Starts the server on PORT once per process; later calls do nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		final StubServer stub = new StubServer();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		} catch (BindException e) {
			return; // already serving in this machine
		}
		server.createContext("/", exchange -> stub.handle(exchange));
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server on http://127.0.0.1:" + PORT + "/");
	}

	private void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			byte[] reply;
			String type = "text/plain; charset=utf-8";
			if ("POST".equals(exchange.getRequestMethod())) {
				byte[] body = readAll(exchange.getRequestBody());
				String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
				if (contentType.startsWith("multipart/form-data")) {
					reply = text(store.upload(Multipart.parse(body, contentType)));
				} else {
					params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
					reply = text(call(path, params));
				}
			} else if (path.endsWith(".do")) {
				reply = text(call(path, params));
			} else {
				reply = store.files.get(path);
				type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
				if (reply == null) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream out = exchange.getResponseBody();
			out.write(reply);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private String call(String path, Map<String, String> params) throws Exception {
		String method = params.get("mi");
		Store.Call call = store.calls.get(method);
		if (call == null) {
			return "";
		}
		synchronized (store) {
			Object result = call.run(params);
			return result instanceof String ? (String) result : GSON.toJson(result);
		}
	}

	private static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}

	static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Query or form pairs, decoded once; a JSON value that arrives encoded twice is decoded by its call. */
	static Map<String, String> parseQuery(String query) throws Exception {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (query == null) {
			return map;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	/** Parses the JSON that a bean's toString() wrote, leniently. */
	static JsonObject json(String text) {
		JsonElement e = JsonParser.parseString(text);
		return e.getAsJsonObject();
	}

	static JsonArray array(Iterable<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject o : rows) {
			a.add(o);
		}
		return a;
	}

	/** {"Table":[...]} as the paged replies carry it. */
	static JsonObject table(Iterable<JsonObject> rows) {
		JsonObject o = new JsonObject();
		o.add("Table", array(rows));
		return o;
	}
}
