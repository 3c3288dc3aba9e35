/*
 * Shows half the width of a bitmap beside a copy of it turned 180 degrees, inside a given
 * RelativeLayout. The constructor places two side-by-side ImageViews, shows a band starting a
 * quarter of the width in, and installs a touch listener. A horizontal drag slides the band across
 * the bitmap, and Update swaps the bitmap while keeping the offset. All fields but the context are
 * static and shared.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR9 extends View{

	static RelativeLayout rl;
	/**
	 * Largest x offset, half the width, so a half-width band still fits.
	 */
	static int limit=0;
	static Bitmap flipBmp=null,bmp=null;
	Context ctx;
	static ImageView left,right;
	/**
	 * Band's left edge in pixels, clamped to 0..limit.
	 */
	static int incr=0;
	/**
	 * Last touch X as a whole pixel; 0 means this gesture has none yet.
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
					if(prev!=0)
					{
					// Dragging left raises the offset: prev 300 and a move to 260 add 40 to incr.
					incr+=(int) (prev-event.getX());
					if(incr<0)
						incr=0;					
					if(incr>limit)
						incr=limit;
					}
					prev=(int) event.getX();
					// Failures while cutting or showing the band are dropped, keeping the old
					// images.
					try
					{
					// For a 600x400 bitmap, limit is 300 and the band starts at x 150, 300 wide
					// and full height.
					left.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth() * 1 / 2, bmp.getHeight(), null, false));
					Matrix mFlip = new Matrix();
					// A 180 degree turn alone flips the band both ways for the right view.
					mFlip.postRotate(180);
					right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
					left.invalidate();
					right.invalidate();
					System.gc();
					}
					catch(Exception e)
					{
						
					}
					break;
				case MotionEvent.ACTION_UP:
					// Reset so the next drag starts fresh rather than jumping.
					prev=0;
					break;
				}
				return true;
				
			}
		});
	}
	public MR9(Bitmap bmp,Context context,int ratio,RelativeLayout rl){

		super(context);
		this.bmp=bmp;
		ctx=context;		
		addLinearLayout(rl);
		limit=this.bmp.getWidth()/2;
		this.rl=rl;
		// Starts the band a quarter of the width in, matching the x offset below; bmp must be
		// non-null.
		this.incr=bmp.getWidth()/4;
			left.setImageBitmap(flipBmp=Bitmap.createBitmap(this.bmp, this.bmp.getWidth()/4, 0, this.bmp.getWidth() * 1 / 2, this.bmp.getHeight(), null, false));
			Matrix mFlip = new Matrix();
			mFlip.postRotate(180);
			right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
		left.invalidate();
		right.invalidate();
		right_onTouch();
		}
	
	/**
	 * Requires a prior construction, otherwise the null views make the try fail silently.
	 */
	public static void Update(Bitmap updateBmp)
	{

		// The window keeps its offset, within the new bitmap's limit.
		bmp=updateBmp;
		limit=bmp.getWidth()/2;
		if(incr>limit)
			incr=limit;
		try
		{
		left.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth() * 1 / 2, bmp.getHeight(), null, false));
		Matrix mFlip = new Matrix();
		mFlip.postRotate(180);
		right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
		left.invalidate();
		right.invalidate();
		System.gc();
		}
		
		catch(Exception e)
		{
			
		}
	}
	private void addLinearLayout(RelativeLayout rl) {
		
		LinearLayout ll= new LinearLayout(ctx);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		// Horizontal order: left is added first, so it is on the left.
		ll.setOrientation(LinearLayout.HORIZONTAL);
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
