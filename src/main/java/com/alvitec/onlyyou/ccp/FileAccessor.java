/*
 * Returns the voice, image and file folders under the app's files folder, creating them when
 * needed, and takes file names from URLs.
 */
package com.alvitec.onlyyou.ccp;

import java.io.File;

/**
 * Where received IM files are kept: folders under the app's files folder.
 */
public class FileAccessor {
	private static File dir(String name) {
		File dir = new File(CCPAppManager.getContext().getFilesDir(), name);
		// mkdirs creates missing parents and does nothing when the folder exists, so each getter
		// both ensures and returns its folder.
		dir.mkdirs();
		return dir;
	}

	public static void initFileAccess() {
		getVoicePathName();
		getImagePathName();
		getFilePathName();
	}

	public static File getVoicePathName() {
		return dir("voice");
	}

	public static File getImagePathName() {
		return dir("image");
	}

	public static File getFilePathName() {
		return dir("file");
	}

	/** The last path segment of a URL. */
	public static String getFileName(String url) {
		// With no slash, lastIndexOf gives -1 and the whole URL is returned, e.g. a.jpg stays
		// a.jpg; a trailing slash gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
