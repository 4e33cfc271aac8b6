/*
 * Offers three kinds of request against one base URL: GET with parameters in the query string, a
 * URL-encoded form POST, and a multipart upload. All three open connections through open, which
 * sets the timeouts, and read the reply through read, which decodes the whole body as UTF-8. The
 * GET and POST helpers turn any failure into null, while postLocalFile passes exceptions to its
 * caller.
 */
package com.alvitec.onlyyou.util;

import com.alvitec.onlyyou.app.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Calls to the back end. Its address is the "server_url" meta-data of the manifest.
 */
public class HttpURLTools {
	/**
	 * Milliseconds, used for both the connect and the read timeout; 15000 is 15 seconds.
	 */
	private static final int TIMEOUT = 15000;

	public static String getServerUrl() {
		return StringUtil.getMetaValue(MyApplication.getInstance(), "server_url");
	}

	/**
	 * GET <server><userType>.do?mi=<methodName>&k=v... with the values as the callers give them.
	 * Returns the reply body, or null when the server cannot be reached.
	 */
	public static String sendHttpGet(String userType, String methodName,
			List<Map<String, String>> listParams) {
		// For example, Users, GetUserInfo and UID 5 give <server>Users.do?mi=GetUserInfo&UID=5.
		// The base URL is joined to userType directly, so it must end with a separator.
		StringBuilder url = new StringBuilder(getServerUrl()).append(userType)
				.append(".do?mi=").append(methodName);
		if (listParams != null) {
			for (Map<String, String> map : listParams) {
				for (Map.Entry<String, String> e : map.entrySet()) {
					// Entries follow each map's iteration order, so a HashMap gives no fixed
					// parameter order.
					url.append('&').append(e.getKey()).append('=').append(e.getValue());
				}
			}
		}
		try {
			HttpURLConnection conn = open(url.toString());
			return read(conn);
		} catch (Exception e) {
			// Any failure comes back as null, including an HTTP error status, for which
			// getInputStream throws.
			return null;
		}
	}

	/**
	 * Form POST of every key and value, URL-encoded here, to <server><serverName>.
	 */
	public static String sendHttpPost(List<Map<String, String>> listParams, String serverName) {
		try {
			StringBuilder body = new StringBuilder();
			// listParams must not be null; a null list throws inside the try and so returns null.
			for (Map<String, String> map : listParams) {
				for (Map.Entry<String, String> e : map.entrySet()) {
					// The ampersand goes only between pairs: {a=1} and {b=x y} give a=1&b=x+y.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
				}
			}
			HttpURLConnection conn = open(getServerUrl() + serverName);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			// The body is sent as UTF-8 bytes, matching the charset in the Content-Type header.
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(conn);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Multipart upload of params and files to <server>Upload.do; the reply is the stored file's URL.
	 */
	public static String postLocalFile(Map<String, String> params, Map<String, File> files)
			throws Exception {
		// A random UUID gives a boundary that is very unlikely to occur inside any part.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = open(getServerUrl() + "Upload.do");
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Each text field is one part: the boundary, its headers, a blank line, the value,
			// then CRLF.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> e : files.entrySet()) {
			// A file part carries the file's own name and a generic binary content type.
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			FileInputStream in = new FileInputStream(e.getValue());
			copy(in, out);
			in.close();
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The closing boundary has two trailing dashes, which ends the multipart body.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// Unlike the other two senders, errors here propagate to the caller instead of becoming
		// null.
		return read(conn);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static String read(HttpURLConnection conn) throws Exception {
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		copy(in, bytes);
		in.close();
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return bytes.toString("UTF-8");
	}

	private static void copy(InputStream in, OutputStream out) throws Exception {
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 at the end of the stream, and only the n bytes actually read are
		// written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
