/*
 * A RelativeLayout with no added behaviour; its three constructors only forward to the matching
 * RelativeLayout constructors for code and XML inflation.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RotarytypeLayout extends RelativeLayout {

	public RotarytypeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RotarytypeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RotarytypeLayout(Context context) {
		super(context);
	}

}
