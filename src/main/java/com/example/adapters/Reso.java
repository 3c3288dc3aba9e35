/*
 * Feeds the aspect list with eleven thumbnails through ThumbAdapter, which decodes each one as its
 * view is built.
 */
package com.example.adapters;

import android.content.Context;

import com.miravio.mirrorphoto.R;

/**
 * The aspect list: positions 0 to 10 are MainActivity.setReso's presets.
 */
public class Reso extends ThumbAdapter {

	public Reso(Context ctx) {
		// Position n picks the n-th preset, so this order must match the presets.
		super(ctx, new int[] { R.drawable.reso1, R.drawable.reso2, R.drawable.reso3,
				R.drawable.reso4, R.drawable.reso5, R.drawable.reso6, R.drawable.reso7,
				R.drawable.reso8, R.drawable.reso9, R.drawable.reso10, R.drawable.reso11 });
	}
}
