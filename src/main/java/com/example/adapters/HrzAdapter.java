/*
 * Feeds the mirror list with seventeen thumbnails; ThumbAdapter decodes each one and reports its
 * position as both item and id.
 */
package com.example.adapters;

import android.content.Context;

import com.miravio.mirrorphoto.R;

/**
 * The mirror list: positions 0 to 16 select MR1 to MR17 in MainActivity.
 */
public class HrzAdapter extends ThumbAdapter {

	public HrzAdapter(Context ctx) {
		// The array order is what ties a tapped position to a mirror, so moving an entry changes
		// which mirror that position opens.
		super(ctx, new int[] { R.drawable.mirror1, R.drawable.mirror2, R.drawable.mirror3,
				R.drawable.mirror4, R.drawable.mirror5, R.drawable.mirror6, R.drawable.mirror7,
				R.drawable.mirror8, R.drawable.mirror9, R.drawable.mirror10, R.drawable.mirror11,
				R.drawable.mirror12, R.drawable.mirror13, R.drawable.mirror14, R.drawable.mirror15,
				R.drawable.mirror16, R.drawable.mirror17 });
	}
}
