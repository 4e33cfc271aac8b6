/*
 * Draws a page indicator: setDotCount rebuilds one ImageView per page, and setSelectedDot gives
 * the focused drawable to one dot and the unfocused one to the rest.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvitec.onlyyou.R;

/**
 * A row of page dots; the selected one is lit.
 */
public class CCPDotView extends LinearLayout {
	private int selected;

	public CCPDotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDotCount(int count) {
		// Old dots are removed first, so calling it again replaces the row; a count of 0 leaves it
		// empty.
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Margins are in pixels, not dp.
			params.setMargins(5, 0, 5, 0);
			addView(dot, params);
		}
		setSelectedDot(0);
	}

	public int getDotCount() {
		return getChildCount();
	}

	public void setSelectedDot(int index) {
		// An index outside 0 to count - 1 leaves every dot unfocused.
		selected = index;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == selected
					? R.drawable.page_indicator_focused : R.drawable.page_indicator_unfocused);
		}
	}
}
