/*
 * Small IM helpers: the extension of a name, an MD5 hash through StringUtil, and playing a sound
 * from the assets.
 */
package com.alvitec.onlyyou.ccp;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.alvitec.onlyyou.util.StringUtil;

import java.io.IOException;

public class DemoUtils {
	/** The extension of a file name or URL, without the dot; empty when there is none. */
	public static String getExtensionName(String name) {
		int dot = name.lastIndexOf('.');
		// A dot before the last slash belongs to a folder, not the file, e.g. a.b/c gives "" while
		// c/d.png gives png.
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1);
	}

	public static String md5(String text) {
		return StringUtil.MD5(text);
	}

	/** Plays a sound from the assets. */
	public static void playNotifycationMusic(Context context, String asset) throws IOException {
		AssetFileDescriptor fd = context.getAssets().openFd(asset);
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		// prepare is synchronous, so this call blocks until the player is ready.
		player.prepare();
		player.start();
	}
}
