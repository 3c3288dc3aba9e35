/*
 * Shows a vertical band of a bitmap, half its width, in two side-by-side views: the band on the
 * right and its mirror image on the left. A horizontal drag on the host layout slides the band
 * across the bitmap, and Update swaps in a new bitmap while keeping the offset within range. The
 * views, bitmap, offset and limit are static and shared by every instance.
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

public class MR2 extends View{

	static ImageView right;
	static ImageView left;
	/**
	 * Left pixel column of the band inside bmp, held between 0 and limit, which is half the width,
	 * as is the band.
	 */
	static int incr = 0;
	static Bitmap bmp;
	static Bitmap flipBmp;
	static int limit = 0;
	static RelativeLayout rl;
	static int prev = 0;
	Context ctx;

	/**
	 * Width 600 gives limit 300 and a first offset of 150, so the band covers columns 150 to 449.
	 */
	public MR2(Bitmap _bmp,Context context,int incrCount,RelativeLayout rl){

		super(context);
		bmp =_bmp;
		ctx= context;
		this.rl =rl;
		addLinearLayout(rl);
		limit = bmp.getWidth()/2;
		incr=bmp.getWidth()/4;
		Matrix matrix = new Matrix();
		right.setImageBitmap(flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, bmp.getWidth()*1/2,bmp.getHeight(), null, false));
		matrix.preScale(-1.0f, 1.0f);
		// The preScale of -1 on x flips the band horizontally for the left view.
		left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
		left.invalidate();
		right.invalidate();
		right_onTouch();
	}

	public static void right_onTouch()
	{
		rl.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View arg0, MotionEvent event) {

				switch(event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					if(prev!=0)
					{
						// Moving left lowers x and raises the offset: prev 300 and x 260 move the
						// band from 150 to 190.
						incr = incr + (int)(prev-event.getX());
						if(incr<0)
							incr = 0;
						if(incr>limit)
							incr = limit;
					}
					prev = (int) event.getX();
					try
					{
						flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2,bmp.getHeight(), null, false);
						Matrix matrix = new Matrix();
						matrix.preScale(-1.0f, 1.0f);
						right.setImageBitmap(flipBmp);
						left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
						left.invalidate();
						right.invalidate();
						System.gc();
					}
					catch(Exception e)
					{
						
					}
					break;
				case MotionEvent.ACTION_UP:
					prev = 0;
					break;
				}
				return true;
			}
		});
	}
	public static void Update(Bitmap _bmp)
	{
		bmp = _bmp;
		limit = bmp.getWidth()/2;
		if(incr>limit)
			incr = limit;
		try
		{
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/2,bmp.getHeight(), null, false);
			Matrix matrix = new Matrix();
			matrix.preScale(-1.0f, 1.0f);
			right.setImageBitmap(flipBmp);
			left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
			left.invalidate();
			right.invalidate();
			System.gc();
		}
		catch(Exception e)
		{
			
		}
	}
	private void addLinearLayout(RelativeLayout rl)
	{    
		//LinearLayout 
		LinearLayout ll = new LinearLayout(ctx);

		//Parent View
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.HORIZONTAL); 

		lp.addRule(RelativeLayout.CENTER_IN_PARENT);	
		ll.setWeightSum(2);
		ll.setLayoutParams(lp);

		//ImageView
		right = new ImageView(ctx);
		left = new ImageView(ctx);

		LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT,1);
		right.setScaleType(ImageView.ScaleType.FIT_XY);

		left.setScaleType(ImageView.ScaleType.FIT_XY);

		right.setLayoutParams(lpimgVw);
		left.setLayoutParams(lpimgVw);

		// Left is added first, so the mirrored band sits left of the original and both show the
		// band's left edge at the centre seam.
		ll.addView(left);
		ll.addView(right);
		rl.addView(ll);

	}
}
