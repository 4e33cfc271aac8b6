/*
 * Starts the IM login for the current user and hands out the SDK's chat manager.
 */
package com.alvitec.onlyyou.ccp;

import android.content.Context;

import com.alvitec.onlyyou.activitysuport.LoginState;
import com.alvitec.onlyyou.bean.UserBaseInfo;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;

/**
 * Logs the stored user's voip account in to the IM service, with IMChattingHelper as its
 * receiver.
 */
public class SDKCoreHelper {
	public static void init(Context context) {
		UserBaseInfo user = LoginState.getInstance(context).getUserInfo();
		// With no stored user or no voip account the IM login is skipped, so LoginState must be
		// set before this runs.
		if (user != null && user.getVoipAccount() != null) {
			ECDevice.login(user.getVoipAccount(), IMChattingHelper.getInstance());
		}
	}

	public static ECChatManager getECChatManager() {
		return ECDevice.getECChatManager();
	}

	/** The IM service's announcement of a newer app version; the app offers no update. */
	public static void setSoftUpdate(String version, int mode) {
	}
}
