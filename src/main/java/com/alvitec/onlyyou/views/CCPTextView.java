/*
 * Shows chat text; setEmojiText sets the text as given, with no conversion of emoji codes.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for chat text, which may hold emoji.
 */
public class CCPTextView extends TextView {
	public CCPTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmojiText(String text) {
		setText(text);
	}
}
