/*
 * Names the IM preference keys, each constant pairing a key with the default value used when it is
 * unset.
 */
package com.alvitec.onlyyou.ccp;

/**
 * The keys of the IM preferences, with their defaults.
 */
public enum ECPreferenceSettings {
	/** The contact whose chat is open. */
	SETTING_CHATTING_CONTACTID("com.alvitec.onlyyou.chatting_contactid", "");

	private final String id;
	/**
	 * Typed Object so that constants can carry defaults of different kinds.
	 */
	private final Object defaultValue;

	ECPreferenceSettings(String id, Object defaultValue) {
		this.id = id;
		this.defaultValue = defaultValue;
	}

	public String getId() {
		return id;
	}

	public Object getDefaultValue() {
		return defaultValue;
	}
}
