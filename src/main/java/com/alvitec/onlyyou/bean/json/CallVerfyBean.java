/*
 * Maps the Valid field of the CheckVOIPinfo reply as text, so callers compare strings rather than
 * a boolean.
 */
package com.alvitec.onlyyou.bean.json;

/**
 * The CheckVOIPinfo reply: "true" in Valid when a call may be made now.
 */
public class CallVerfyBean {
	private String Valid;

	public String getValid() {
		return Valid;
	}
}
