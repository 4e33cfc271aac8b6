/*
 * Wraps one emoji as a fixed string, built from a Unicode code point, from a single char, or from
 * text the caller has already assembled.
 */
package com.alvitec.onlyyou.ccp.emoji;

/**
 * One emoji, kept as the text that shows it.
 */
public class Emojicon {
	private final String emoji;

	private Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public static Emojicon fromCodePoint(int codePoint) {
		// Character.toChars gives two chars, a surrogate pair, for a code point above the Basic
		// Multilingual Plane.
		return new Emojicon(new String(Character.toChars(codePoint)));
	}

	public static Emojicon fromChar(char ch) {
		return new Emojicon(Character.toString(ch));
	}

	public static Emojicon fromChars(String chars) {
		return new Emojicon(chars);
	}

	public String getEmoji() {
		return emoji;
	}
}
