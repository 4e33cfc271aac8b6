/*
 * On the first initEmoji call, copies the text of every Emojicon in Symbols.DATA into a list.
 * getEmojis returns null until that call.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;

import com.alvitec.onlyyou.ccp.emoji.Emojicon;
import com.alvitec.onlyyou.ccp.emoji.Symbols;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji that the chat's panel offers.
 */
public class EmoticonUtil {
	private static List<String> emojis;

	/** Reads the emoji table once. */
	public static void initEmoji(Context context) {
		// Later calls return at once, so the list is built once per process.
		if (emojis == null) {
			List<String> list = new ArrayList<String>();
			for (Emojicon e : Symbols.DATA) {
				list.add(e.getEmoji());
			}
			emojis = list;
		}
	}

	public static List<String> getEmojis() {
		return emojis;
	}
}
