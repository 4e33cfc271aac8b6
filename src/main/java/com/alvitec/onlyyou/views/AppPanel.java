/*
 * Holds one EmojiGrid, forwards its click listener, and shows or hides itself as the chat asks.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The panel under the chat's input; it holds the emoji grid.
 */
public class AppPanel extends LinearLayout {
	public static final String APP_PANEL_NAME_DEFAULT = "default";
	private final EmojiGrid emojiGrid;

	public AppPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The grid is made and filled here, so the emoji list is loaded when the panel is
		// inflated.
		emojiGrid = new EmojiGrid(context);
		addView(emojiGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnEmojiItemClickListener(EmojiGrid.OnEmojiItemClickListener listener) {
		emojiGrid.setOnEmojiItemClickListener(listener);
	}

	/** Shows the named panel; the emoji grid is the only one. */
	public void swicthToPanel(String panelName) {
		setVisibility(VISIBLE);
	}

	public void setPanelGone() {
		setVisibility(GONE);
	}
}
