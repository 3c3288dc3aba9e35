/*
 * Shows a fixed list of drawable resources as images in an adapter-backed list or grid, one
 * ImageView per position. getCount comes from the array length, getItem and getItemId both return
 * the position itself, and getView decodes the bitmap for that position.
 */
package com.example.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miravio.mirrorphoto.R;

public class ThreeD_adapter extends BaseAdapter{

	Context ctx;
	
	public ThreeD_adapter(Context ctx) {
		
		this.ctx = ctx;
	}
	
	/**
	 * Public, so other code can read or replace entries; getView indexes it by position, so array
	 * order is display order.
	 */
	public int[] ThreeD_Mirror = {
			
			
			R.drawable.first_3d,
			R.drawable.sec_3d,
			R.drawable.third_3d,
			R.drawable.fourth_3d,
			R.drawable.fifth_3d,
			R.drawable.sixth_3d,
			R.drawable.seventh_3d,
			R.drawable.eight_3d,
			R.drawable.heartleft,
			R.drawable.heartright,
			R.drawable.hearleft,
			R.drawable.hearright,
			R.drawable.seclast,
			R.drawable.last,
	};
	
	@Override
	public int getCount() {
		
		return ThreeD_Mirror.length;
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
	public View getView(int position, View view, ViewGroup vg) {
		ImageView imageView = new ImageView(ctx);
		// The view argument is ignored, so every call builds a new ImageView and decodes the full
		// resource again.
		imageView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), ThreeD_Mirror[position]));
		return imageView;
	}

}
