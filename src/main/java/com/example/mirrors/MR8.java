/*
 * Shows a bitmap as a four-way mirror inside a given RelativeLayout, with the roles of the two
 * halves swapped against the sibling variant. The joined image puts the left-right mirror first
 * and the source second. The top view (left) shows a half-height band, and the bottom view (right)
 * shows that band upside down. A vertical drag on the layout slides the band for non-square input,
 * and Update replaces the bitmap. All fields except the context are static and shared by the
 * listener, Update and the latest instance.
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

public class MR8 extends View{
	static RelativeLayout rl;
	/**
	 * Upper bound for incr, half the height of the bitmap being shown.
	 */
	static int limit=0;
	static Bitmap flipBmp=null,bmp=null;
	Context ctx;
	static ImageView left,right;
	/**
	 * Band's top edge in pixels, clamped to 0..limit.
	 */
	static int incr=0;
	/**
	 * Previous touch Y in whole pixels; 0 marks a gesture with no position yet.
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
					// Without a recorded position there is no delta, so the first move event only
					// seeds prev.
					if(prev!=0)
					{
					// Moving the finger up by 30 pixels adds 30 to incr, moving the band down the
					// source image.
					incr+=(int) (prev-event.getY());
					if(incr<0)
						incr=0;					
					if(incr>limit)
						incr=limit;
					}
					prev=(int) event.getY();
					// Exceptions while building or showing the band are ignored, so the old images
					// remain.
					try
					{
					// The top view gets the band: full width, half the height, starting at incr;
					// with height 300 and incr 75 it covers y 75 to 225.
					left.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight()/2, null, false));
					Matrix mFlip = new Matrix();
					// Mirroring left-right and then turning 180 degrees leaves a pure vertical
					// flip for the bottom view.
					mFlip.preScale(-1, 1);
					mFlip.postRotate(180);
					right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
					left.invalidate();
					right.invalidate();
					// Two bitmaps are created on every move, so a collection is requested for the
					// replaced ones.
					System.gc();
					}
					catch(Exception e)
					{
						
					}
					break;
				case MotionEvent.ACTION_UP:
					// Reset so the next drag does not add the gap between the last finger position
					// and the new one.
					prev=0;
					break;
				}
				// Consuming every event keeps the later move events of the drag coming to this
				// listener.
				return true;
				
			}
		});
	}
	public MR8(Bitmap bmp,Context context,int ratio,RelativeLayout rl){

		super(context);
		this.bmp=bmp;
		// bmp must be non-null: the joined image is read on the next lines.
		this.bmp=joinImages(this.bmp);
		ctx=context;		
		addLinearLayout(rl);
		limit=this.bmp.getHeight()/2;
		this.rl=rl;
		// Uses the original height, equal to the joined height, so the band starts a quarter of
		// the way down.
		this.incr=bmp.getHeight()/4;
		// A square original shows the full joined image in both views with no panning listener.
		if(bmp.getHeight()==bmp.getWidth())
		{
			//symmetrical so no panning

			left.setImageBitmap(flipBmp=Bitmap.createBitmap(this.bmp, 0, 0, this.bmp.getWidth() * 1, this.bmp.getHeight(), null, false));
			Matrix mFlip = new Matrix();
			mFlip.preScale(-1, 1);
			mFlip.postRotate(180);
			right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
		}
		else
		{
			left.setImageBitmap(flipBmp=Bitmap.createBitmap(this.bmp, 0, this.bmp.getHeight()/4, this.bmp.getWidth() * 1, this.bmp.getHeight()/2, null, false));
			Matrix mFlip = new Matrix();
			mFlip.preScale(-1, 1);
			mFlip.postRotate(180);
			right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), mFlip, false));
			right_onTouch();
		}
		left.invalidate();
		right.invalidate();
		}
	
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
			
			// Mirror first, source second, so the source's own right edge ends up on the outer
			// side.
			canvas.drawBitmap(mirroredBitmap, 0f, 0f, null);
			canvas.drawBitmap(combineImage, mirroredBitmap.getWidth(), 0f, null);
			
			return combined;
		} else {
			return null;
		}
	}
	/**
	 * Fails quietly inside the try if no instance has built the views yet; a null argument throws
	 * at the limit line.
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
		left.setImageBitmap(flipBmp=Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight()/2, null, false));
		Matrix mFlip = new Matrix();
		mFlip.preScale(-1, 1);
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
	/**
	 * Vertical layout filling rl, with two equal halves stretching their bitmaps; left is added
	 * first and is the top one.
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
