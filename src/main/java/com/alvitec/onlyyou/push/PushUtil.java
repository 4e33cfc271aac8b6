/*
 * Static helpers around PushManager. initPushManager starts the push service with the api_key meta
 * value, requests the tag list and stores the logged-in user's UID in the UserAccount preferences.
 * delTag deletes the tag made from the current UID.
 */
package com.alvitec.onlyyou.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.android.pushservice.PushManager;
import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class PushUtil {

	/**
	 * 初始化服务
	 * 
	 * @param mContext
	 */
	public static void initPushManager(Context mContext) {
		PushManager.startWork(mContext, 0,
				StringUtil.getMetaValue(mContext, "api_key"));

		SharedPreferences shared = mContext.getSharedPreferences("UserAccount",
				Context.MODE_PRIVATE);
		shared.getInt("UID", 0);

		PushManager.listTags(mContext);

		SharedPreferences.Editor editor = shared.edit();
		// The UID is written only when user info exists; otherwise commit saves an unchanged
		// editor.
		if (LoginState.getInstance(mContext).getUserInfo() != null)
			editor.putInt("UID", LoginState.getInstance(mContext).getUserInfo()
					.getUID());
		editor.commit();
	}

	public static void delTag(Context mContext) {
		try {
			List<String> list = new ArrayList<String>();
			// With no logged-in user getUserInfo() returns null, the resulting exception is caught
			// and logged, and no tag is deleted.
			list.add(LoginState.getInstance(mContext).getUserInfo().getUID()
					+ "");
			PushManager.delTags(mContext, list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
