/*
 * Reports whether a network connection is up, from the ConnectivityManager's active NetworkInfo;
 * setmContext stores a fallback context that isNetworkAvailable uses when passed null, so it must
 * be called first for that case.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtil {
	private static Context mContext;

	public static void setmContext(Context context) {
		mContext = context;
	}

	public static boolean isNetworkAvailable(Context context) {
		Context c = context != null ? context : mContext;
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
