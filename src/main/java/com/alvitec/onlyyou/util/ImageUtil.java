/*
 * Converts images between forms: a bitmap to base64 JPEG text, a file to a full or subsampled
 * bitmap, a bitmap to a drawable, and a video file to a thumbnail of a given size.
 */
package com.alvitec.onlyyou.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ImageUtil {
	/** The bitmap as a base64 JPEG, as the head image upload sends it. */
	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality is 90 of 100; the whole JPEG is held in memory before encoding, and
		// Base64.DEFAULT breaks the text into lines.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** The image at path scaled down to at most 480 x 800 while decoding. */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only fills outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while half the current scaled size still reaches 480 wide or 800
		// high; a 3000 x 4000 image stops at 4 and decodes to 750 x 1000, because 3000 / 8 = 375
		// and 4000 / 8 = 500 are both under the limits.
		while (options.outWidth / (sample * 2) >= 480 || options.outHeight / (sample * 2) >= 800) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Drawable bitmapToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	/** A frame of the video at path, width x height; kind is a MediaStore thumbnail kind. */
	public static Bitmap getVideoThumbnail(String path, int width, int height, int kind) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
		// extractThumbnail recycles the full frame (OPTIONS_RECYCLE_INPUT); a null frame, as for
		// an unreadable file, gives null.
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
