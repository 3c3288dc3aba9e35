/*
 * All fields except ctx are static, so the latest constructor call owns the views, the bitmap and
 * the touch listener, and Update redraws the panes that call created. The constructor adds a
 * two-pane horizontal row to the given RelativeLayout and shows the centre half-width slice in
 * both panes. The drag listener shifts the slice's left edge by the finger's horizontal travel,
 * clamps it to [0, width/2] and crops both panes again.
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
 * Side by side copy: both views show the same half-width slice of the bitmap,
 * the right one unflipped. Dragging moves the slice.
 * */
public class MR11 extends View{

	static Bitmap bmp;
	Context ctx;
	
	static ImageView left, right;
	static RelativeLayout rl;
	
	static Bitmap flipBmp;

	/**
	 * incr is the slice's left edge in bitmap pixels. limit is width/2, the largest left edge at
	 * which a half-width slice still fits. prev is the last touch x, where 0 means there is no
	 * earlier point in this drag.
	 */
	static int incr = 0;
	static int limit = 0;
	static int prev = 0;
	
	public MR11(Bitmap bmp, Context ctx, int perc, RelativeLayout rl) {
		
		super(ctx);
		this.bmp = bmp;
		this.ctx = ctx;
		// Must run before the slicing below, because it creates the panes used there.
		addLinearLayout(rl);
		
		limit = bmp.getWidth() / 2;
		
		this.rl = rl;

		
		// For a 1000-pixel-wide bitmap, limit is 500 and incr starts at 250, so the slice spans x
		// 250 to 749.
		incr = bmp.getWidth() / 4;
		left.setImageBitmap(flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, (bmp.getWidth() * 1/2 ), bmp.getHeight(), null, false));
		
		
		// A new Matrix is the identity, so the right pane is an unmirrored copy of the slice.
		Matrix matrix = new Matrix();      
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
					// point. A touch exactly at x 0 is also read as having no earlier point.
					prev = 0;
					break;
				}	
				case MotionEvent.ACTION_MOVE:
				{
					if (prev != 0) 
					{
						// Moving left adds to incr, which shifts the slice right. For example,
						// prev 300 and x 280 adds 20.
						incr += (int)(prev - event.getX());
						if(incr < 0)
							incr = 0;
						if(incr > limit)
							incr = limit;
					}
					
					prev = (int)event.getX();
					
					try {
						// Because incr is at most width/2, the crop never passes the right edge.
						// An exception here is swallowed and leaves the previous images.
						left.setImageBitmap(flipBmp = Bitmap.createBitmap(bmp, incr, 0, (bmp.getWidth() * 1/2 ), bmp.getHeight(), null, false));
						
						Matrix matrix = new Matrix();      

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
		MR11.bmp = bmp;
		// If a bitmap narrowed from 1000 to 600 pixels arrives, limit becomes 300 and an incr of
		// 450 is clamped to 300.
		limit = MR11.bmp.getWidth() / 2;
		if(incr > limit)
			incr = limit;
		try {
			left.setImageBitmap(flipBmp = Bitmap.createBitmap(MR11.bmp, incr, 0, (MR11.bmp.getWidth() * 1/2 ), MR11.bmp.getHeight(), null, false));
			
			Matrix matrix = new Matrix();         

	        right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));		
	        left.invalidate();
			right.invalidate();
			
			System.gc();
		} catch (Exception e) {
		}
		
	}
	
	private void addLinearLayout(RelativeLayout rl)
    {
    	LinearLayout ll = new LinearLayout(ctx);
    	RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
    	ll.setOrientation(LinearLayout.HORIZONTAL);
  
    	
    	lp.addRule(RelativeLayout.CENTER_IN_PARENT);
    	// A weight sum of 2 with weight 1 on each pane splits the row in half.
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
