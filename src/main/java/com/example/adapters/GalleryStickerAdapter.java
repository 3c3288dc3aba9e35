/*
 * Supplies the sticker grid's cells: ThumbAdapter decodes each drawable in rawImageIds, and
 * getView then forces each cell to a square columnWidth pixels on a side.
 */
package com.example.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.miravio.mirrorphoto.R;

/**
 * The sticker grid; StickerActivity decodes rawImageIds[position] for the chosen cell.
 */
public class GalleryStickerAdapter extends ThumbAdapter {

	/**
	 * The grid and the code that decodes the chosen cell both index this one array, so reordering
	 * it changes both together.
	 */
	public static int[] rawImageIds = { R.drawable.sticker1, R.drawable.sticker2,
			R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6,
			R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10 };

	private int columnWidth;

	public GalleryStickerAdapter(Context ctx, int columnWidth) {
		super(ctx, rawImageIds);
		this.columnWidth = columnWidth;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View imageView = super.getView(position, convertView, parent);
		// The same value for both sides makes each cell square; for example, columnWidth 120 gives
		// a 120 by 120 cell, whatever the drawable's own size.
		imageView.setLayoutParams(new GridView.LayoutParams(columnWidth, columnWidth));
		return imageView;
	}
}
