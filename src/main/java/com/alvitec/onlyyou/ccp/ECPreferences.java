/*
 * Opens the private ec_preferences file through CCPAppManager's context, so it works only after
 * that context is set.
 */
package com.alvitec.onlyyou.ccp;

import android.content.Context;
import android.content.SharedPreferences;

public class ECPreferences {
	public static SharedPreferences getSharedPreferences() {
		return CCPAppManager.getContext().getSharedPreferences("ec_preferences", Context.MODE_PRIVATE);
	}
}
