package com.alvitec.onlyyou.util;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * LruCache's default sizeOf counts entries, so this holds maxMemory/8192 drawables: a 64 MB heap
 * gives 8192 entries.
 */
public class ImageCacheUtil {
	/**
	 * 图片缓存
	 */
	public static LruCache<String, Drawable> headImgage = new LruCache<String, Drawable>(
			(int) (Runtime.getRuntime().maxMemory() / 1024) / 8);
	
	/**
	 * 缓存中是否存在
	 * 
	 * @param key
	 * @return
	 */
	public static boolean cacheContainsDrawable(String key) {
		boolean result = false;
		try {
			// LruCache.get throws on a null key, and that case is caught here, so a null key
			// reports false.
			if(headImgage.get(key)!=null){
				result=true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 从缓存获取
	 * @param key
	 * @return
	 */
	public static Drawable getDrawableFromCach(String key){
		return headImgage.get(key);
	}

	/**
	 * 添加到缓存
	 * 
	 * @param key
	 *            keyid
	 * @param drawable
	 *            图片
	 */
	public static void addHeadDrawableToCache(String key, Drawable drawable) {
		if (headImgage != null) {
			headImgage.put(key, drawable);
		}
	}
}
