/*
 * Shows a bitmap as a four-way mirror inside a given RelativeLayout. The constructor joins the
 * bitmap with its left-right mirror into one image twice as wide, then stacks two ImageViews: the
 * bottom one (right) shows a half-height band of that image and the top one (left) shows the band
 * upside down. For non-square input, a vertical drag on the layout slides the band, and Update
 * swaps in a new bitmap. Every field but the context is static, so a second construction replaces
 * the views, bitmap and offset that the listener and Update use.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR7 extends View{
	static RelativeLayout rl;
	/**
	 * Largest band offset, half the shown bitmap's height, so a half-height band starting here
	 * still ends inside the bitmap.
	 */
	static int limit=0;
	static Bitmap flipBmp=null,bmp=null;
	Context ctx;
	static ImageView left,right;
	/**
	 * Top edge of the band in pixels, kept between 0 and limit.
	 */
	static int incr=0;
	/**
	 * Last touch Y, truncated to a whole pixel; 0 means nothing is recorded yet for this gesture.
	 */
	static int prev=0;
	public static void right_onTouch()
	{
		
		rl.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				switch(event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
					// The first move of a gesture only records its position; a finger exactly at y
					// 0 looks the same as none recorded.
					if(prev!=0)
					{
					// Dragging upward raises the offset: with prev 500 and a move to 480, incr
					// goes from 75 to 95, then is clamped into 0..limit.
					incr+=(int) (prev-event.getY());
					if(incr<0)
						incr=0;					
					if(incr>limit)
						incr=limit;
					}
					prev=(int) event.getY();
					// Any failure while cutting or setting the band is dropped, and the previous
					// images stay shown.
					try
					{
					// For a 400x300 source joined to 800x300, limit is 150 and the band starts at
					// y 75 and ends at y 225, full width.
					right.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight()/2, null, false));
					Matrix mFlip = new Matrix();
					// A left-right flip followed by a 180 degree turn comes out as an upside-down
					// flip, so the top view mirrors the bottom one across their shared edge.
					mFlip.preScale(-1, 1);
					mFlip.postRotate(180);
					left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
					left.invalidate();
					right.invalidate();
					// Each move allocates two new bitmaps; this asks for the ones just replaced to
					// be collected.
					System.gc();
					}
					catch(Exception e)
					{
						
					}
					break;
				case MotionEvent.ACTION_UP:
					// Clearing prev makes the next gesture start from its own first position
					// instead of jumping by the distance from the last one.
					prev=0;
					break;
				}
				return true;
				
			}
		});
	}
	public MR7(Bitmap bmp,Context context,int ratio,RelativeLayout rl){

		super(context);
		this.bmp=bmp;
		// The joined bitmap replaces the static one, so the listener pans over the double-width
		// image; bmp must be non-null, as the result is dereferenced right after.
		this.bmp=joinImages(this.bmp);
		ctx=context;		
		addLinearLayout(rl);
		limit=this.bmp.getHeight()/2;
		this.rl=rl;
		// Starts the band a quarter of the height down, matching the y offset used below.
		this.incr=bmp.getHeight()/4;
		// The square test reads the original bitmap; a square source shows the whole joined image
		// and installs no listener.
		if(bmp.getHeight()==bmp.getWidth())
		{
			//symmetrical so no panning		

			right.setImageBitmap(flipBmp=Bitmap.createBitmap(this.bmp, 0, 0, this.bmp.getWidth() * 1, this.bmp.getHeight(), null, false));
			Matrix mFlip = new Matrix();
			mFlip.preScale(-1, 1);
			mFlip.postRotate(180);
			left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
		}
		else
		{
			right.setImageBitmap(flipBmp=Bitmap.createBitmap(this.bmp, 0, this.bmp.getHeight()/4, this.bmp.getWidth() * 1, this.bmp.getHeight()/2, null, false));
			Matrix mFlip = new Matrix();
			mFlip.preScale(-1, 1);
			mFlip.postRotate(180);
			left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
			right_onTouch();
		}
		left.invalidate();
		right.invalidate();
		}
	
	/**
	 * Draws the source at x 0 and its left-right mirror at x equal to the source width, on a new
	 * ARGB_8888 bitmap of the same height.
	 */
	private Bitmap joinImages(Bitmap combineImage) {
		
		if (combineImage != null) {
			int h;
			h = combineImage.getHeight();
			if (h<combineImage.getHeight())
				h = combineImage.getHeight();
			
			
			
			//code below to flip image left to right
	
			Matrix matrix2 = new Matrix();
	        
	        // scaling - this part is responsible for the flipping
	         matrix2.preScale(-1, 1);
	        
	        Bitmap mirroredBitmap = Bitmap.createBitmap(combineImage, 0, 0, combineImage.getWidth(), combineImage.getHeight(), matrix2, false);
	        
			
			Bitmap combined = Bitmap.createBitmap(combineImage.getWidth()+combineImage.getWidth(), h,Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(combined);
			
			canvas.drawBitmap(combineImage, 0f, 0f, null);
			canvas.drawBitmap(mirroredBitmap, combineImage.getWidth(), 0f, null);
			
			return combined;
		} else {
			return null;
		}
	}
	/**
	 * Needs the constructor to have run first: until then left and right are null and the catch
	 * swallows the failure. A null bitmap throws before the try.
	 */
	public static void Update(Bitmap updateBmp)
	{

		// The bitmap is used as given, without being joined to its mirror. The window keeps its
		// offset, within the new bitmap's limit.
		bmp=updateBmp;
		limit=bmp.getHeight()/2;
		if(incr>limit)
			incr=limit;
		try
		{
		right.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight()/2, null, false));
		Matrix mFlip = new Matrix();
		mFlip.preScale(-1, 1);
		mFlip.postRotate(180);
		left.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
		left.invalidate();
		right.invalidate();
		System.gc();
		}
		
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Left is added first, so it sits on top; both views have weight 1 of a sum of 2 and stretch
	 * their bitmap to fill half the layout.
	 */
	private void addLinearLayout(RelativeLayout rl) {
		
		LinearLayout ll= new LinearLayout(ctx);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ll.setWeightSum(2);
		ll.setLayoutParams(lp);
		right=new ImageView(ctx);
		
		LinearLayout.LayoutParams lpimgVw= new LinearLayout.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT,1);
		right.setScaleType(ImageView.ScaleType.FIT_XY);
		left=new ImageView(ctx);
		left.setScaleType(ImageView.ScaleType.FIT_XY);
		right.setLayoutParams(lpimgVw);
		left.setLayoutParams(lpimgVw);
		ll.addView(left);
		ll.addView(right);
		
		rl.addView(ll);
		
	}
}
