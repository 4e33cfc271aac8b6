/*
 * A GridView that adds no behaviour of its own; its three constructors only forward to the
 * matching GridView constructors for code and XML inflation.
 */
package com.alvitec.onlyyou.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class PullRefushGridView extends GridView {

	public PullRefushGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullRefushGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullRefushGridView(Context context) {
		super(context);
	}

}
