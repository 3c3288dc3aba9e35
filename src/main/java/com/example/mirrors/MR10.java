/*
 * All fields except ctx are static, so the latest constructor call owns the views, the bitmap and
 * the touch listener, and Update redraws the panes that call created. The constructor adds a
 * vertical two-pane column to the given RelativeLayout and shows the middle half-height slice. The
 * fields left and right hold the top and bottom panes. The drag listener shifts the slice's top
 * edge by the finger's vertical travel, clamps it to [0, height/2] and crops both panes again.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stacked mirror: the top view shows a half-height slice of the bitmap, the
 * bottom view shows it rotated by 180 degrees. Dragging moves the slice.
 * */
public class MR10 extends View{

	static Bitmap bmp;
	Context ctx;
	
	static ImageView left, right;
	static RelativeLayout rl;
	
	static Bitmap flipBmp;

	/**
	 * incr is the slice's top edge in bitmap pixels. limit is height/2, the largest top edge at
	 * which a half-height slice still fits. prev is the last touch y, where 0 means there is no
	 * earlier point in this drag.
	 */
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	
	public MR10(Bitmap bmp, Context ctx, int perc, RelativeLayout rl) {
		
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		// Must run before the slicing below, because it creates the panes used there.
		addLinearLayout(rl);
		
		limit = bmp.getHeight() / 2;
		
		this.rl = rl;

		
		// For an 800-pixel-tall bitmap, limit is 400 and incr starts at 200, so rows 200 to 599
		// are shown.
		incr = bmp.getHeight() / 4;
		left.setImageBitmap(flipBmp = Bitmap.createBitmap(bmp, 0 , bmp.getHeight()/4, (bmp.getWidth() * 1 ), (bmp.getHeight()/2), null, false));
		
		Matrix matrix = new Matrix();
		// A 180 degree rotation flips both axes, so the bottom pane is upside down and also
		// reversed left to right.
		matrix.postRotate(180);
		
		right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));		
		left.invalidate();
		right.invalidate();
		
		
		right_onTouch();
	}
	
	public static void right_onTouch()
	{
		
		rl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				switch (event.getAction()) {
				
				case MotionEvent.ACTION_DOWN:
				{
					break;
				}
				case MotionEvent.ACTION_UP:
				{
					// Resetting prev means the next drag's first move only records its start
					// point. A touch exactly at y 0 is also read as having no earlier point.
					prev = 0;
					break;
				}	
				case MotionEvent.ACTION_MOVE:
				{
					if (prev != 0) 
					{
						// Moving up adds to incr, which shifts the slice down the bitmap. For
						// example, prev 400 and y 370 adds 30.
						incr += (int)(prev - event.getY());
						if(incr < 0)
							incr = 0;
						if(incr > limit)
							incr = limit;
						
						
					}
					
					prev = (int)event.getY();
					
					try {
						// Because incr is at most height/2, the half-height crop never passes the
						// bottom edge. An exception here is swallowed and leaves the previous
						// images.
						left.setImageBitmap(flipBmp = Bitmap.createBitmap(bmp, 0, incr, (bmp.getWidth() * 1 ), (bmp.getHeight()/2), null, false));
						
						Matrix matrix = new Matrix();        
						matrix.postRotate(180);            

				        right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));		
				        left.invalidate();
						right.invalidate();
						
						
						System.gc();
					} catch (Exception e) {
					}
					break;
				}	
					
				default:
					break;
				}
				// Returning true consumes the event, and consuming ACTION_DOWN is what keeps the
				// move events coming.
				return true;
			}
		});
	}
	
	/**
	 * The current offset is kept, within the new bitmap's limit. If no instance has built the
	 * views yet, the exception is swallowed.
	 */
	public static void Update(Bitmap bmp)
	{
		MR10.bmp = bmp;
		// If a bitmap shrunk from 800 to 500 rows arrives, limit becomes 250 and an incr of 300 is
		// clamped to 250.
		limit = MR10.bmp.getHeight() / 2;
		if(incr > limit)
			incr = limit;
		try {
			left.setImageBitmap(flipBmp = Bitmap.createBitmap(MR10.bmp, 0, incr, (MR10.bmp.getWidth() * 1 ), MR10.bmp.getHeight()/2, null, false));
			
			Matrix matrix = new Matrix();        
	        matrix.postRotate(180);            

	        right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));		
	        left.invalidate();
			right.invalidate();
			
			
			System.gc();
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Add vertical Linear Layout holding the two ImageViews
	 * */
	private void addLinearLayout(RelativeLayout rl)
    {
    	LinearLayout ll = new LinearLayout(ctx);
    	RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	ll.setOrientation(LinearLayout.VERTICAL);
  
    	
    	lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    	
    	// A weight sum of 2 with weight 1 on each pane gives each pane half the height.
    	ll.setWeightSum(2.0f);
    	
        ll.setLayoutParams(lp);
    	right = new ImageView(ctx);
        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
        // FIT_XY stretches each slice to fill its pane, ignoring aspect ratio.
        right.setScaleType(ImageView.ScaleType.FIT_XY);
        
        left = new ImageView(ctx);
        left.setScaleType(ImageView.ScaleType.FIT_XY);
        
        right.setLayoutParams(lpimgVw);
        left.setLayoutParams(lpimgVw);
        
        ll.addView(left);
        ll.addView(right);
        
        
        rl.addView(ll);
    }
	
}
