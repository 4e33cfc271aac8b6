package com.alvitec.onlyyou.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Holds an eighth of the heap, each head image counted in kilobytes.
 */
public class ImageCacheUtil {
	/**
	 * 图片缓存
	 */
	public static LruCache<String, Drawable> headImage = new LruCache<String, Drawable>(
			(int) (Runtime.getRuntime().maxMemory() / 1024) / 8) {
		@Override
		protected int sizeOf(String key, Drawable value) {
			Bitmap bitmap = value instanceof BitmapDrawable ? ((BitmapDrawable) value).getBitmap() : null;
			return bitmap == null ? 0 : bitmap.getByteCount() / 1024;
		}
	};
	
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
			if(headImage.get(key)!=null){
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
	public static Drawable getDrawableFromCache(String key){
		return headImage.get(key);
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
		if (headImage != null) {
			headImage.put(key, drawable);
		}
	}
}
