/*
 * Builds a push-message request: the setters fill its fields, and toString serializes the object
 * with Gson.
 */
package com.alvitec.onlyyou.bean.json;

import com.google.gson.Gson;

/**
 * A push message that the server sends to the users in PuIDs.
 */
public class SendPushMsg {
	private String PuIDs;
	private String Title;
	private String Content;
	private int Pushtype;

	public void setPuIDs(String puIDs) {
		PuIDs = puIDs;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setPushtype(int pushtype) {
		Pushtype = pushtype;
	}

	/**
	 * Gson takes the JSON keys from the field names, e.g. PuIDs and Pushtype, so renaming a field
	 * changes what is sent.
	 */
	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
