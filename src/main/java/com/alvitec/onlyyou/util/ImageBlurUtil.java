/*
 * Softens a bitmap into a drawable: BlurImages scales the source to an eighth of each side,
 * averages every pixel with its 7 x 7 neighbourhood, and wraps the result in a BitmapDrawable
 * built on the context's resources.
 */
package com.alvitec.onlyyou.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Blurs a bitmap for backgrounds: a box blur over a copy scaled down to an eighth.
 */
public class ImageBlurUtil {
	private static final int RADIUS = 3;

	public static Drawable BlurImages(Bitmap source, Context context) {
		// Math.max keeps each side at least 1, so a source under 8 pixels wide still gives a
		// 1-pixel side; 100 x 60 becomes 12 x 7.
		int w = Math.max(1, source.getWidth() / 8), h = Math.max(1, source.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
		int[] pixels = new int[w * h];
		small.getPixels(pixels, 0, w, 0, 0, w, h);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int dy = -RADIUS; dy <= RADIUS; dy++) {
					for (int dx = -RADIUS; dx <= RADIUS; dx++) {
						// Clamping repeats the edge pixels, so every sum counts exactly 49 samples
						// and n is always 49.
						int xx = Math.min(w - 1, Math.max(0, x + dx));
						int yy = Math.min(h - 1, Math.max(0, y + dy));
						int p = pixels[yy * w + xx];
						a += p >>> 24;
						r += (p >> 16) & 0xff;
						g += (p >> 8) & 0xff;
						b += p & 0xff;
						n++;
					}
				}
				// Each channel is averaged on its own; alpha was read with >>> so a set top bit
				// could not turn it negative.
				out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
		Bitmap blurred = Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
		return new BitmapDrawable(context.getResources(), blurred);
	}
}
