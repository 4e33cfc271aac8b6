/*
 * Wraps one shared Gson so callers get null instead of an exception when text can't be parsed into
 * the asked type; the TypeToken form serves generic types such as lists.
 */
package com.alvitec.onlyyou.util;

import com.google.gson.Gson;

import com.google.gson.reflect.TypeToken;

/**
 * Gson parsing that answers null for empty or malformed input.
 */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static <T> T fromJson(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> T fromJson(String json, TypeToken<T> token) {
		try {
			return GSON.fromJson(json, token.getType());
		} catch (Exception e) {
			return null;
		}
	}
}
