package com.example.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * A list of drawable thumbnails in array order, built like EffectsAdapter: getItem and getItemId
 * return the position.
 */
public class ThumbAdapter extends BaseAdapter {

	Context ctx;
	private int[] thumbs;

	public ThumbAdapter(Context ctx, int[] thumbs) {
		this.ctx = ctx;
		this.thumbs = thumbs;
	}

	@Override
	public int getCount() {
		return thumbs.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(ctx);
		// Scaled to the list's height, so a large drawable such as a frame stays a thumbnail.
		imageView.setAdjustViewBounds(true);
		imageView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), thumbs[position]));
		return imageView;
	}
}
