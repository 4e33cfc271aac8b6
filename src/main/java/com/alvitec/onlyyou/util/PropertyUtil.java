/*
 * Gives a per-installation identifier: a random UUID without dashes, made on the first call and
 * saved in the private Device preferences, whose commit writes it synchronously so later calls
 * read the same key.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PropertyUtil {
	/**
	 * A key that stays the same for this installation: made once and kept in the preferences.
	 */
	public static String getPhoneInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("Device", Context.MODE_PRIVATE);
		String key = sp.getString("key", null);
		if (key == null) {
			key = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("key", key).commit();
		}
		return key;
	}
}
