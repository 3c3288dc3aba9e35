package com.mirror.utils;

import android.graphics.Bitmap;

public class Snippet {

	/**
	 * Returns a new bitmap of the same size: a box blur of the original, each pixel the mean of
	 * those within radius along x, then along y.
	 */
	public static Bitmap GetBlurredBitmap(Bitmap original, int radius) {
		int w = original.getWidth(), h = original.getHeight();
		int[] pixels = new int[w * h];
		original.getPixels(pixels, 0, w, 0, 0, w, h);
		pixels = blur(blur(pixels, w, h, radius, 1, 0), w, h, radius, 0, 1);
		Bitmap blurred = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		blurred.setPixels(pixels, 0, w, 0, 0, w, h);
		return blurred;
	}

	private static int[] blur(int[] src, int w, int h, int radius, int dx, int dy) {
		int[] out = new int[src.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int[] sum = new int[4];
				int n = 0;
				for (int k = -radius; k <= radius; k++) {
					int sx = x + k * dx, sy = y + k * dy;
					if (sx >= 0 && sx < w && sy >= 0 && sy < h) {
						int c = src[sy * w + sx];
						for (int s = 0; s < 4; s++) {
							sum[s] += (c >>> (8 * s)) & 0xff;
						}
						n++;
					}
				}
				int c = 0;
				for (int s = 0; s < 4; s++) {
					c |= (sum[s] / n) << (8 * s);
				}
				out[y * w + x] = c;
			}
		}
		return out;
	}
}
