package com.mirror.utils;

import android.graphics.Bitmap;

/**
 * Hands the captured frame from MainActivity to StickerActivity. The bitmap is static, so every
 * instance sees the one stored last.
 */
public class UserObject {

	private static Bitmap mBitmap;

	public Bitmap getmBitmap() {
		return mBitmap;
	}

	public void setmBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
