/*
 * Shows a draggable quarter-width strip of a bitmap four times across a host RelativeLayout,
 * alternating plain and mirrored copies so the columns read strip, mirror, strip, mirror. The
 * constructor builds four equal columns through addLinearLayout, cuts the first strip at x =
 * width/4 and installs the drag listener on the host. The listener and Update then recut the strip
 * from the shared offset incr. All views, bitmaps and offsets are static, so Update and the
 * listener redraw the views of the most recently constructed instance.
 */
package com.example.threeD_mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.miravio.mirrorphoto.R;

public class Shapes_M5 extends View
{
	Context ctx;
	static ImageView cs,cs2,cs1,cs3;
	/**
	 * flipBmp is the strip last cut from bmp; bmp is the source image, replaced by Update.
	 */
	static Bitmap flipBmp=null,bmp=null;

	static RelativeLayout rl;
	static LinearLayout left,right;
	LinearLayout left_one,right_one;
	LinearLayout relativeLayout;
	public Shapes_M5(Bitmap mBitmap,Context incomingContext,RelativeLayout rl,LinearLayout.LayoutParams lp)
	{
		super(incomingContext);

		bmp=mBitmap;
		ctx=incomingContext;
		// Must run before the addView calls below, because it creates the left, right, left_one
		// and right_one columns they fill.
		addLinearLayout(rl);
		// Largest left edge that keeps a width/4 strip inside the bitmap: width 10 gives limit 5 +
		// 2 = 7, and a 2-pixel strip from 7 ends at column 8.
		limit=bmp.getWidth()/2+bmp.getWidth()/4;
		this.rl=rl;
		// Starts the pan at the same x = width/4 used for the first strip below, so the first drag
		// continues from what is shown.
		incr=bmp.getWidth()/4;
		Bitmap strip = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, bmp.getWidth()/4, bmp.getHeight(), null, false);
		cs = new ImageView(incomingContext);
		cs2 = new ImageView(incomingContext);
		cs.setBackgroundDrawable( new BitmapDrawable(strip) );
		cs2.setBackgroundDrawable( new BitmapDrawable(strip) );
		// The flip2 and flip drawables are drawn over the strip backgrounds and stretched to each
		// view by FIT_XY.
		cs.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flip2));
		cs2.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flip2));
		cs.setScaleType(ImageView.ScaleType.FIT_XY);
		cs2.setScaleType(ImageView.ScaleType.FIT_XY);
		Matrix mx=new Matrix();
		// An x-scale of -1 mirrors the strip left to right; cs1 and cs3 receive this copy.
		mx.preScale(-1, 1);
		strip = Bitmap.createBitmap(strip, 0, 0, strip.getWidth(), strip.getHeight(), mx, false);
		cs1 = new ImageView(incomingContext);
		cs3 = new ImageView(incomingContext);
		
		cs1.setBackgroundDrawable(new BitmapDrawable(strip));
		cs3.setBackgroundDrawable(new BitmapDrawable(strip));
		cs1.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flip));
		cs3.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.flip));
		cs1.setScaleType(ImageView.ScaleType.FIT_XY);
		cs3.setScaleType(ImageView.ScaleType.FIT_XY);
		cs.setLayoutParams(lp);
		cs1.setLayoutParams(lp);
		cs2.setLayoutParams(lp);
		cs3.setLayoutParams(lp);
		left.addView(cs);
		right.addView(cs1);
		left_one.addView(cs2);
		right_one.addView(cs3);
		left.invalidate();
		right.invalidate();
		// Reads the static rl assigned above, so it has to stay after that assignment.
		right_onTouch();
	}
	/**
	 * Keeps the current pan offset incr, within the new bitmap's limit.
	 */
	static public void Update(Bitmap bmp1) {
		bmp = bmp1;
		limit=bmp.getWidth()/2+bmp.getWidth()/4;
		if(incr>limit)
			incr=limit;
		try {

			// Cuts a strip of the same quarter width at the clamped offset, so the new image shows
			// the same region as before.
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/4, bmp.getHeight(), null, false);

			cs.setBackgroundDrawable(new BitmapDrawable(flipBmp));
			cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));

			Matrix mx = new Matrix();
			mx.preScale(-1, 1);
			Bitmap mirroredStrip = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mx, false);


			cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
			cs3.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));

			left.invalidate();
			right.invalidate();
			System.gc();
		} catch (Exception e) {
		}
	}
	/**
	 * prev is the last x of the current drag, with 0 meaning none yet; incr is the strip's left
	 * edge in bitmap pixels, kept within 0 to limit.
	 */
	static int prev=0;static int incr=0,limit=0;
	static public void right_onTouch()
	{
		rl.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent me) {
				 
				switch(me.getAction())
				{
					case MotionEvent.ACTION_DOWN:break;
					// Clearing prev ends the drag, so the next one starts fresh instead of jumping
					// by the gap between the two touches.
					case MotionEvent.ACTION_UP:prev=0;break;

					case MotionEvent.ACTION_MOVE:

						if(prev!=0)
						{
							// Moving the finger left pans right: prev 300 and x 280 add 20 to
							// incr.
							incr=incr+(int)(prev-me.getX());
							
								if(incr<0)
									incr=0;
								if(incr>limit)
									incr=limit;
							
							
						}
						 // On the first MOVE of a drag this only records x, and the strip below is
						 // recut at the unchanged offset.
						 prev=(int)me.getX();
					 try{
						flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/4, bmp.getHeight(), null, false);
						 
							cs.setBackgroundDrawable(new BitmapDrawable(flipBmp));
							cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));

						
							Matrix mx = new Matrix();
							mx.preScale(-1, 1);
							Bitmap mirroredStrip = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mx, false);

							
							cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
							cs3.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
						
						
						left.invalidate();
						right.invalidate();
						System.gc();
					}catch(Exception e)
					{
						
					}
					break;
				}
				// Consuming every event, ACTION_DOWN included, keeps the MOVE events of the drag
				// coming to this listener.
				return true;
			}
		});
	}
	/**
	 * Fills rel with a white, centred container whose weight sum is 4, and gives each of its four
	 * children weight 1, so every column gets a quarter of the width.
	 */
	private void addLinearLayout(RelativeLayout rel) {
		LinearLayout relativeLayout = new LinearLayout(ctx);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setOrientation(LinearLayout.HORIZONTAL);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.setWeightSum(4);
		relativeLayout.setLayoutParams(lp);
		relativeLayout.setBackgroundColor(Color.WHITE);
		LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		left = new LinearLayout(ctx);
		left.setOrientation(LinearLayout.HORIZONTAL);
		left.setLayoutParams(lpimgVw);
		right = new LinearLayout(ctx);
		right.setOrientation(LinearLayout.HORIZONTAL);
		right.setLayoutParams(lpimgVw);
		left_one = new LinearLayout(ctx);
		left_one.setOrientation(LinearLayout.HORIZONTAL);
		left_one.setLayoutParams(lpimgVw);
		right_one = new LinearLayout(ctx);
		right_one.setOrientation(LinearLayout.HORIZONTAL);
		right_one.setLayoutParams(lpimgVw);
		relativeLayout.addView(left);
		relativeLayout.addView(right);
		relativeLayout.addView(left_one);
		relativeLayout.addView(right_one);
		rel.addView(relativeLayout);
	}
}
