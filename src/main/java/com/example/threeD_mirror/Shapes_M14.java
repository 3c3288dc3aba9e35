/*
 * Fills nine square image views of an inflated layout, a larger centre one and eight smaller ones,
 * with the same square crop of a bitmap and lets a drag slide that square along the bitmap's
 * longer side. The constructor chooses the axis and the square size from the bitmap's shape, sizes
 * the views from the display width and registers itself as the parent's touch listener. onTouch
 * moves the crop origin within 0..limit and recrops every view; Update reuses the static origin
 * and size with a new bitmap. Views, bitmap and crop rectangle are static and belong to the most
 * recently constructed instance, while the offset, limit and axis are per instance.
 */
package com.example.threeD_mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.miravio.mirrorphoto.R;

public class Shapes_M14 extends View implements View.OnTouchListener{

	Activity ctx;
	RelativeLayout rl;

	/**
	 * Offset along the drag axis; kept per instance, but copied into the static origin on each
	 * move.
	 */
	int incr = 0;
	/**
	 * Previous touch coordinate on the drag axis, 0 before a drag's first move.
	 */
	int prev = 0;

	static Bitmap bmp;
	
	static ImageView imageView;
	static ImageView imageView2;
	static ImageView imageView3;
	static ImageView imageView4;
	static ImageView imageView5;
	static ImageView imageView6;
	static ImageView imageView7;
	static ImageView imageView8;
	static ImageView imageView9;
	
	/**
	 * Crop origin; only the coordinate on the drag axis ever leaves 0.
	 */
	static int startX,startY;
	/**
	 * Width and height passed to createBitmap, both equal to the shorter side, not end
	 * coordinates.
	 */
	static int endX,endY;

	static Matrix matrix = new Matrix();
	
	/**
	 * How far the square can slide: longer side minus shorter side.
	 */
	int limit = 0 ;
	/**
	 * 1 for a bitmap taller than wide, sliding along y; 0 otherwise, sliding along x.
	 */
	int turn = 0;
	
	
	public Shapes_M14(final Activity ctx,RelativeLayout rl,final Bitmap bmp) {
		super(ctx);

		this.ctx = ctx;
		this.rl = rl;
		this.bmp = bmp;



		// All view sizes below follow this display width in pixels.
		int displayWidth = ctx.getWindowManager().getDefaultDisplay().getWidth();

		// The max exceeds the width only when height is larger. For 1200x800 the else branch gives
		// side 800, limit 400 and turn 0, so the square slides across columns 0..1199.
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
		// The nine views are looked up in this layout, and their sizes are set before it is added
		// to the parent.
		View v = inflater.inflate(R.layout.circletrans, null);

		


		imageView = (ImageView) v
				.findViewById(R.id.center_14); // center
		imageView2 = (ImageView) v
				.findViewById(R.id.upper_14); // top
		imageView3 = (ImageView) v
				.findViewById(R.id.bottom_14); // bottom
		imageView4 = (ImageView) v
				.findViewById(R.id.left_14); // left
		imageView5 = (ImageView) v
				.findViewById(R.id.right_14); // right
		imageView6 = (ImageView) v
				.findViewById(R.id.left_bottom);
		imageView7 = (ImageView) v
				.findViewById(R.id.left_top);
		imageView8 = (ImageView) v
				.findViewById(R.id.right_bottom);
		imageView9 = (ImageView) v
				.findViewById(R.id.right_top);

		
		
		
		
		// For display width 1080 the centre view is 270 px and each other view 180 px; every view
		// is square, matching the square crop.
		imageView.getLayoutParams().width = displayWidth/4;
		imageView.getLayoutParams().height = displayWidth/4;

		imageView2.getLayoutParams().width = displayWidth/6;
		imageView2.getLayoutParams().height = displayWidth/6;

		imageView3.getLayoutParams().width = displayWidth/6;
		imageView3.getLayoutParams().height = displayWidth/6;
		
		imageView4.getLayoutParams().width = displayWidth/6;
		imageView4.getLayoutParams().height = displayWidth/6;
		
		imageView5.getLayoutParams().width = displayWidth/6;
		imageView5.getLayoutParams().height = displayWidth/6;
		
		imageView6.getLayoutParams().width = displayWidth/6;
		imageView6.getLayoutParams().height = displayWidth/6;
		
		imageView7.getLayoutParams().width = displayWidth/6;
		imageView7.getLayoutParams().height = displayWidth/6;
		
		imageView8.getLayoutParams().width = displayWidth/6;
		imageView8.getLayoutParams().height = displayWidth/6;
		
		imageView9.getLayoutParams().width = displayWidth/6;
		imageView9.getLayoutParams().height = displayWidth/6;
		

		// The first crop is the top-left square; one bitmap object backs all nine drawables.
		Bitmap toSet = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
		imageView.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView2.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView3.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView4.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView5.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView6.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView7.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView8.setBackgroundDrawable(new BitmapDrawable(toSet));
		imageView9.setBackgroundDrawable(new BitmapDrawable(toSet));
		rl.addView(v);
		// Listening on the parent means a drag anywhere in the layout moves the square.
		rl.setOnTouchListener(this);
	}



	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction())
		{

		// Clearing prev makes the next drag start without a jump.
		case MotionEvent.ACTION_UP:
			prev = 0;
			break;
		case MotionEvent.ACTION_MOVE:
				if (prev != 0) {
					// Dragging left or up raises the offset: a move from 500 to 460 adds 40.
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

					// Upper clamp: for 1200x800 the origin stops at column 400, so the 800 px
					// square ends at the bitmap's last column.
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
				// prev is stored on the same axis the delta is taken from.
				if(turn==0)
				{
					prev = (int) event.getX();
				}
				if(turn==1)
				{
					prev = (int) event.getY();	
				}

				// One crop is made per move and shared by all nine views; exceptions are
				// swallowed, leaving the previous images.
				try{
					Bitmap x = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
					imageView
					.setBackgroundDrawable(new BitmapDrawable(x));
					imageView2
					.setBackgroundDrawable(new BitmapDrawable(x));
					imageView3.setBackgroundDrawable(new BitmapDrawable(x));
					imageView4.setBackgroundDrawable(new BitmapDrawable(x));
					
					imageView5.setBackgroundDrawable(new BitmapDrawable(x));
					imageView6.setBackgroundDrawable(new BitmapDrawable(x));
					imageView7.setBackgroundDrawable(new BitmapDrawable(x));
					imageView8.setBackgroundDrawable(new BitmapDrawable(x));
					imageView9.setBackgroundDrawable(new BitmapDrawable(x));
					
					
					imageView.invalidate();
					imageView2.invalidate();
					imageView3.invalidate();
					imageView4.invalidate();
					imageView5.invalidate();
					imageView6.invalidate();
					imageView7.invalidate();
					imageView8.invalidate();
					imageView9.invalidate();
				}catch(Exception e)
				{}
		}
		// Consuming every event keeps later move events of the gesture arriving here.
		return true;
	}

	/**
	 * Neither limit nor axis is recomputed here, so a new bitmap must hold the stored square at
	 * the stored origin, or createBitmap throws and all nine views keep their old images.
	 */
	public static void Update(Bitmap b) {
		bmp = b;
		try{
			Bitmap x = Bitmap.createBitmap(bmp, startX, startY, endX, endY);
			 imageView
				.setBackgroundDrawable(new BitmapDrawable(x));
			 imageView2
				.setBackgroundDrawable(new BitmapDrawable(x));
				imageView3.setBackgroundDrawable(new BitmapDrawable(x));
				imageView4.setBackgroundDrawable(new BitmapDrawable(x));
				
				imageView5.setBackgroundDrawable(new BitmapDrawable(x));
				imageView6.setBackgroundDrawable(new BitmapDrawable(x));
				imageView7.setBackgroundDrawable(new BitmapDrawable(x));
				imageView8.setBackgroundDrawable(new BitmapDrawable(x));
				imageView9.setBackgroundDrawable(new BitmapDrawable(x));
				
				
				imageView.invalidate();
				imageView2.invalidate();
				imageView3.invalidate();
				imageView4.invalidate();
				imageView5.invalidate();
				imageView6.invalidate();
				imageView7.invalidate();
				imageView8.invalidate();
				imageView9.invalidate();
			 System.gc();
		}catch(Exception e){}
	}


}
