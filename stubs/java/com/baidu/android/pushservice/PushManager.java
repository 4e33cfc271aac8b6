package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the push vendor's PushManager, which cannot be had here: it keeps the started
 * api key and the tags per context in memory and talks to no server.
 */
public class PushManager {
	private static final Map<Context, String> apiKeys = new HashMap<Context, String>();
	private static final Map<Context, List<String>> tags = new HashMap<Context, List<String>>();

	public static void startWork(Context context, int loginType, String apiKey) {
		apiKeys.put(context, apiKey);
	}

	/**
	 * Returns tags directly here; the SDK's call returns nothing and reports tags to its receiver.
	 */
	public static List<String> listTags(Context context) {
		List<String> list = tags.get(context);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	public static void delTags(Context context, List<String> oldTags) {
		List<String> list = tags.get(context);
		if (list != null) {
			list.removeAll(oldTags);
		}
	}
}
