/*
 * Opens one HTTP connection and records the reported content length in fileSize. It then streams
 * the body into the target file in 8 KB chunks, counting the bytes in totalReadSize. Exactly one
 * of the two callbacks runs per call.
 */
package com.alvitec.onlyyou.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into <dir>/<fileName> on the calling thread and reports to the callback.
 */
public class DownloadFileUtils {
	private String url;
	private String dir;
	private String fileName;
	private DownloadFileCallback callback;
	private long fileSize;
	private long totalReadSize;

	public interface DownloadFileCallback {
		void downloadSuccess(String filePath);

		void downloadError(Exception e, String msg);
	}

	/** threadCount is kept for the callers; the download runs in one piece. */
	public DownloadFileUtils(String url, String dir, String fileName, int threadCount,
			DownloadFileCallback callback) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.callback = callback;
	}

	public void downloadFile() {
		File file = new File(dir, fileName);
		try {
			// Creates the target directory first, so dir need not exist beforehand.
			file.getParentFile().mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// getContentLength returns -1 when the server sends no length, so fileSize can be -1.
			fileSize = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				// totalReadSize is never reset, so a second call on the same object adds to the
				// first total.
				totalReadSize += n;
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// A failed download deletes the partial file before the error callback runs, so no
			// file is left behind.
			file.delete();
			callback.downloadError(e, e.getMessage());
			return;
		}
		// The success callback runs on the thread that called downloadFile.
		callback.downloadSuccess(file.getAbsolutePath());
	}

	public long getFileSize() {
		return fileSize;
	}

	public long getTotalReadSize() {
		return totalReadSize;
	}
}
