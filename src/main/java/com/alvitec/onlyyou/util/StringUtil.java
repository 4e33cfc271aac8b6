/*
 * Small text helpers: blank checks for strings and TextViews, a hex MD5 digest, and reading a
 * string from the application's manifest meta-data.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import java.security.MessageDigest;

public class StringUtil {

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String str) {
		// trim makes whitespace-only text such as "  " count as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isTextViewEmpty(TextView textView) {
		// A null view counts as empty, as does one holding only spaces.
		return textView == null || isEmpty(textView.getText().toString());
	}

	/** Lower-case hex MD5 of the UTF-8 bytes of str. */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255 so each byte gives exactly two hex
				// digits; -1 becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Any failure, a null str included, gives null instead of throwing.
			return null;
		}
	}

	/** A meta-data value of the application in the manifest, or null. */
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data gives null rather than failing on the missing bundle.
			return ai.metaData == null ? null : ai.metaData.getString(metaKey);
		} catch (Exception e) {
			return null;
		}
	}
}
