/*
 * Lets the emoji panel write into the chat input.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat's input, into which the emoji panel types.
 */
public class CCPEditText extends EditText {
	public CCPEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the emoji in place of the selection, or at the cursor. */
	public void setEmojiText(String emoji) {
		// A missing selection reads as -1 and is raised to 0; min and max order a selection made
		// backward, so start 5 and end 2 replace characters 2 to 5.
		int start = Math.max(getSelectionStart(), 0);
		int end = Math.max(getSelectionEnd(), 0);
		getText().replace(Math.min(start, end), Math.max(start, end), emoji);
	}
}
