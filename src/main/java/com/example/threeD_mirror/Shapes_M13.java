/*
 * Fills three nested square image views from an inflated layout with one square crop of a bitmap
 * and lets a drag slide that square along the bitmap's longer side. The constructor picks the drag
 * axis from the bitmap's shape, sizes the views from the display width and registers itself as the
 * parent layout's touch listener; onTouch moves the crop origin and recrops. The bitmap, views and
 * crop rectangle are static, so Update redraws the most recent instance with a new bitmap, while
 * the offset, its bound and the axis stay per instance.
 */
package com.example.threeD_mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miravio.mirrorphoto.R;

public class Shapes_M13 extends View implements View.OnTouchListener{

	Activity ctx;
	RelativeLayout rl;

	/**
	 * Offset along the drag axis; per instance, while the crop origin it writes is static.
	 */
	int incr = 0;
	int prev = 0;

	static Bitmap bmp;
	static ImageView imageView;
	static ImageView imageView2;

	static ImageView imageView3;

	/**
	 * Crop origin; only the coordinate on the drag axis ever moves from 0.
	 */
	static int startX,startY;
	/**
	 * Width and height arguments for createBitmap, both the shorter side of the bitmap, not end
	 * coordinates.
	 */
	static int endX,endY;

	int limit = 0 ;
	/**
	 * 1 drags along y, 0 along x.
	 */
	int turn = 0;
	
	
	public Shapes_M13(final Activity ctx,RelativeLayout rl,final Bitmap bmp) {
		super(ctx);

		this.ctx = ctx;
		this.rl = rl;
		this.bmp = bmp;



		int displayWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();

		// True only when height exceeds width. For 600x1000 the square side is 600, limit 400 and
		// turn 1; a square bitmap takes the else branch with limit 0, so it never moves.
		if(Math.max(bmp.getWidth(), bmp.getHeight())>bmp.getWidth())
		{
			startY = 0;
			endY = bmp.getWidth();
			limit = bmp.getHeight()-bmp.getWidth();
			startX = 0;
			endX = bmp.getWidth();
			turn = 1;
		}
		else
		{
			startY = 0;
			endY = bmp.getHeight();
			limit = bmp.getWidth()-bmp.getHeight();
			startX = 0;
			endX = bmp.getHeight();
			turn = 0;
		}




		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.box_in_box, null);



		imageView = (ImageView) v
				.findViewById(R.id.upper_14); // up
		imageView2 = (ImageView) v 
				.findViewById(R.id.upper2); 
		imageView3 = (ImageView) v 
				.findViewById(R.id.upper3);


		// Sizes come from the display width; the innermost view only has a positive size when the
		// display is wider than 400 px.
		imageView3.getLayoutParams().width = displayWidth;
		imageView3.getLayoutParams().height = displayWidth;

		imageView2.getLayoutParams().width = displayWidth-200;
		imageView2.getLayoutParams().height = displayWidth-200;

		imageView.getLayoutParams().width = displayWidth-400;
		imageView.getLayoutParams().height = displayWidth-400;

		// The first crop is the square at the top-left corner, and one bitmap backs all three
		// drawables.
		Bitmap toSet = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
		imageView.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView2.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView3.setBackgroundDrawable(new BitmapDrawable(toSet));

		rl.addView(v);
		rl.setOnTouchListener(this);
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{

		case MotionEvent.ACTION_UP:
			prev = 0;
			break;
		case MotionEvent.ACTION_MOVE:
				// The delta is read on the axis turn selects, so dragging up or left moves the
				// square down or right in the bitmap.
				if (prev != 0) {
					if(turn==0)
					{
						incr += (int) (prev - event.getX());
					}
					if(turn==1)
					{
						incr += (int) (prev - event.getY());
					}
					if (incr < 0) {
						incr = 0;
					}
					switch(turn)
					{
					case 0:
						startX = incr;
						break;
					case 1:
						startY = incr;
						break;
					}

					// For 600x1000 the origin stops at row 400, so the square ends exactly at the
					// bitmap's last row.
					if (incr > limit) {
						incr = limit;
					}
					switch(turn)
					{
					case 0:
						startX = incr;
						break;
					case 1:
						startY = incr;
						break;
					}
				}
				if(turn==0)
				{
					prev = (int) event.getX();
				}
				if(turn==1)
				{
					prev = (int) event.getY();	
				}

				// Exceptions from cropping are swallowed and leave the previous images shown.
				try{
					Bitmap x = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
					imageView
					.setBackgroundDrawable(new BitmapDrawable(x));
					imageView2.setBackgroundDrawable(new BitmapDrawable(x));
					imageView3.setBackgroundDrawable(new BitmapDrawable(x));
					
					imageView.invalidate();
					imageView2.invalidate();
					imageView3.invalidate();
				}catch(Exception e)
				{}
		}
		// Returning true keeps the move events of each gesture coming to this listener.
		return true;
	}

	/**
	 * Reuses the stored origin and size without recomputing limit or axis, so if the new bitmap is
	 * smaller than origin plus side, createBitmap throws and the catch keeps the old images.
	 */
	public static void Update(Bitmap b) {
		bmp = b;
		try{
			Bitmap x = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
			imageView
			.setBackgroundDrawable(new BitmapDrawable(x));
			imageView2.setBackgroundDrawable(new BitmapDrawable(x));
			imageView3.setBackgroundDrawable(new BitmapDrawable(x));
			
			imageView.invalidate();
			imageView2.invalidate();
			imageView3.invalidate();
			System.gc();
		}catch(Exception e){}
	}


}
