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

public class EffectsAdapter extends BaseAdapter{

	Context ctx;
	
	public EffectsAdapter(Context ctx) {
		
		this.ctx = ctx;
	}
	
	 /**
	  * getView indexes this array by position, so array order is display order.
	  */
	 private int[] Effects = {
			 
			R.drawable.no_effect,
			R.drawable.ef2nd,
		    R.drawable.ef3rd,
		    R.drawable.ef4th,
		    R.drawable.ef5th,
		    R.drawable.ef6th,
		    R.drawable.ef7th,
		    R.drawable.ef9th,
		    R.drawable.ef10th,
		    R.drawable.ef11th,
		    R.drawable.ef12th,
		    R.drawable.ef13th,
		    R.drawable.ef14th,
		    R.drawable.ef15th,
		    R.drawable.ef16th,
		    
	  };
	
	@Override
	public int getCount() {
		
		return Effects.length;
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
		// convertView is ignored, so every call builds a new ImageView and decodes the full
		// resource again.
		imageView.setImageBitmap(BitmapFactory.decodeResource(ctx.getResources(), Effects[position]));
		return imageView;
	}

	
}
