/*
 * Maps the reply's voipAccount field for getVoipAccount.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * The IM account that QueryFreeSubAccount hands out for a virtual user.
 */
public class YTbindSubAccount {
	private String voipAccount;

	public String getVoipAccount() {
		return voipAccount;
	}
}
