/*
 * Keeps one Context in a static field so the ccp helpers can reach it; setContext must run before
 * any of them calls getContext.
 */
package com.alvitec.onlyyou.ccp;

import android.content.Context;

/**
 * Holds the application context for the IM helpers.
 */
public class CCPAppManager {
	private static Context mContext;

	public static void setContext(Context context) {
		mContext = context;
	}

	public static Context getContext() {
		return mContext;
	}
}
