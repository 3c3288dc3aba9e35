package com.example.adapters;

import android.content.Context;

import com.miravio.mirrorphoto.R;

/**
 * The frame list: position 0 is "no frame", then the frames in StickerActivity's order.
 */
public class FrameAdapters extends ThumbAdapter {

	public FrameAdapters(Context ctx) {
		super(ctx, new int[] { R.drawable.no_effect, R.drawable.u16, R.drawable.u17,
				R.drawable.u18, R.drawable.u1, R.drawable.u2, R.drawable.u3, R.drawable.u4,
				R.drawable.u5, R.drawable.u7, R.drawable.u8, R.drawable.u9, R.drawable.u10,
				R.drawable.u11, R.drawable.u12, R.drawable.u13, R.drawable.u14, R.drawable.u15 });
	}
}
