/*
 * Tiles one horizontal band of a bitmap, half its height, across a three-by-three grid of
 * stretched image views, and lets a vertical drag slide the band up or down. The constructor
 * builds the grid inside the given RelativeLayout, crops the first band and, for a non-square
 * bitmap only, hooks the drag listener to that layout. Update swaps in a new bitmap later. The
 * views, bitmap, offset and limit are static, so every instance shares them.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR16 extends View{
	
	/**
	 * Nine tiles, all showing the same crop: the right views form the top row, the left views the
	 * middle row and the third views the bottom row.
	 */
	static ImageView right;
	static ImageView rightOne;
	
	static ImageView left;
	static ImageView leftOne;
	
	static ImageView third;
	static ImageView thirdone;
	
	static ImageView rightTwo;
	static ImageView leftTwo;
	static ImageView thirdTwo;
	
	static int incr = 0;
	static Bitmap bmp;
	static Bitmap flipBmp;
	/**
	 * Half the bitmap height; since the band is also half the height, any offset up to this fits,
	 * e.g. height 801 gives limit 400 and band rows 400 to 799.
	 */
	static int limit = 0;
	static RelativeLayout rl;
	/**
	 * Last touch y of the current drag, or 0 when no point has been seen yet, so the first move
	 * only records where the finger is.
	 */
	static int prev = 0;
	Context ctx;
	
	/**
	 * addLinearLayout must run before any tile is filled, and rl must be stored before
	 * right_onTouch reads it. The first offset centres the band: height 800 gives limit 400,
	 * offset 200 and rows 200 to 599.
	 */
	public MR16(Bitmap _bmp,Context context,int incrCount,RelativeLayout rl){

		super(context);
		bmp =_bmp;
		ctx= context;
		addLinearLayout(rl);
		limit = bmp.getHeight()/2;
		this.rl = rl;
		incr=bmp.getHeight()/4;
		// A square bitmap is shown whole in every tile and no drag listener is installed for it.
		if(_bmp.getHeight()==_bmp.getWidth())
		{
			flipBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth()*1,bmp.getHeight(), null, false);
			left.setImageBitmap(flipBmp);
			leftOne.setImageBitmap(flipBmp);
			right.setImageBitmap(flipBmp);
			rightOne.setImageBitmap(flipBmp);
			third.setImageBitmap(flipBmp);
			thirdone.setImageBitmap(flipBmp);
			rightTwo.setImageBitmap(flipBmp);
			leftTwo.setImageBitmap(flipBmp);
			thirdTwo.setImageBitmap(flipBmp);
		}
		else
		{
			flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight()/4, bmp.getWidth()*1,bmp.getHeight()/2, null, false);
			left.setImageBitmap(flipBmp);
			leftOne.setImageBitmap(flipBmp);
			right.setImageBitmap(flipBmp);
			rightOne.setImageBitmap(flipBmp);
			third.setImageBitmap(flipBmp);
			thirdone.setImageBitmap(flipBmp);
			rightTwo.setImageBitmap(flipBmp);
			leftTwo.setImageBitmap(flipBmp);
			thirdTwo.setImageBitmap(flipBmp);
			right_onTouch();
		}
		
		left.invalidate();
		right.invalidate();
	}
	
	/**
	 * Setting the listener on the shared layout replaces any listener set on it before.
	 */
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
						// Moving up lowers y and raises the offset, so the band moves down the
						// bitmap: prev 500 and y 450 turn offset 200 into 250, rows 250 to 649.
						incr = incr + (int)(prev-event.getY());
						if(incr<0)
							incr = 0;
						if(incr>limit)
							incr = limit;
					}
					prev = (int) event.getY();
					try
					{
						// Any exception from cropping or filling the tiles is swallowed, leaving
						// the previous band on screen.
						flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth()*1,bmp.getHeight()/2, null, false);
						left.setImageBitmap(flipBmp);
						leftOne.setImageBitmap(flipBmp);
						right.setImageBitmap(flipBmp);
						rightOne.setImageBitmap(flipBmp);
						third.setImageBitmap(flipBmp);
						thirdone.setImageBitmap(flipBmp);
						rightTwo.setImageBitmap(flipBmp);
						leftTwo.setImageBitmap(flipBmp);
						thirdTwo.setImageBitmap(flipBmp);
						left.invalidate();
						right.invalidate();
						System.gc();
					}
					catch(Exception e)
					{
						
					}
					break;
				case MotionEvent.ACTION_UP:
					// Clearing prev keeps the next drag from jumping by the distance between the
					// two gestures.
					prev = 0;
					break;
				}
				return true;
			}
		});
	}
	/**
	 * The band keeps its offset, within the new bitmap's limit. If no instance has built the views
	 * yet, the exception is swallowed.
	 */
	public static void Update(Bitmap _bmp)
	{
		bmp = _bmp;
		// A square bitmap is shown whole, as the constructor shows it.
		boolean square = bmp.getHeight()==bmp.getWidth();
		limit = bmp.getHeight()/2;
		if(incr>limit)
			incr = limit;
		try
		{
			// Update never installs the drag listener, so a bitmap first shown as a square stays
			// still after being replaced here.
			flipBmp = Bitmap.createBitmap(bmp, 0, square ? 0 : incr, bmp.getWidth()*1,square ? bmp.getHeight() : bmp.getHeight()/2, null, false);
			left.setImageBitmap(flipBmp);
			leftOne.setImageBitmap(flipBmp);
			right.setImageBitmap(flipBmp);
			rightOne.setImageBitmap(flipBmp);
			third.setImageBitmap(flipBmp);
			thirdone.setImageBitmap(flipBmp);
			rightTwo.setImageBitmap(flipBmp);
			leftTwo.setImageBitmap(flipBmp);
			thirdTwo.setImageBitmap(flipBmp);
			left.invalidate();
			right.invalidate();
			System.gc();
		}
		catch(Exception e)
		{
			
		}
	}
	/**
	 * Builds a vertical column of three horizontal rows of three tiles; every row and tile has
	 * weight 1 against a sum of 3, so each takes an equal third.
	 */
	private void addLinearLayout(RelativeLayout rl)
	{    
		//LinearLayout 
		LinearLayout ll = new LinearLayout(ctx);
		
		//Parent View
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		ll.setOrientation(LinearLayout.VERTICAL); 
		
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);	
		ll.setWeightSum(3);
		ll.setLayoutParams(lp);
		
		//ImageView
		LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT,1);
		
		right = new ImageView(ctx);
		right.setScaleType(ImageView.ScaleType.FIT_XY);
		rightOne = new ImageView(ctx);
		rightOne.setScaleType(ImageView.ScaleType.FIT_XY);
		
		left = new ImageView(ctx);
		left.setScaleType(ImageView.ScaleType.FIT_XY);
		leftOne = new ImageView(ctx);
		leftOne.setScaleType(ImageView.ScaleType.FIT_XY);
		
		third = new ImageView(ctx);
		third.setScaleType(ImageView.ScaleType.FIT_XY);
		thirdone = new ImageView(ctx);
		thirdone.setScaleType(ImageView.ScaleType.FIT_XY);
		
		rightTwo = new ImageView(ctx);
		rightTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		leftTwo = new ImageView(ctx);
		leftTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		thirdTwo = new ImageView(ctx);
		thirdTwo.setScaleType(ImageView.ScaleType.FIT_XY);
		
		right.setLayoutParams(lpimgVw);
		left.setLayoutParams(lpimgVw);
		rightOne.setLayoutParams(lpimgVw);
		leftOne.setLayoutParams(lpimgVw);
		third.setLayoutParams(lpimgVw);
		thirdone.setLayoutParams(lpimgVw);
		
		rightTwo.setLayoutParams(lpimgVw);
		leftTwo.setLayoutParams(lpimgVw);
		thirdTwo.setLayoutParams(lpimgVw);
		
		LinearLayout ll_first = new LinearLayout(ctx);
		ll_first.setOrientation(LinearLayout.HORIZONTAL);
		ll_first.setWeightSum(3);
		ll_first.setLayoutParams(lp);
		
		LinearLayout ll_sec = new LinearLayout(ctx);
		ll_sec.setOrientation(LinearLayout.HORIZONTAL);
		ll_sec.setWeightSum(3);
		ll_sec.setLayoutParams(lp);	
		
		LinearLayout ll_third = new LinearLayout(ctx);
		ll_third.setOrientation(LinearLayout.HORIZONTAL);
		ll_third.setWeightSum(3);
		ll_third.setLayoutParams(lp);
		
		ll_first.addView(right);
		ll_first.addView(rightOne);
		ll_first.addView(rightTwo);
		
		ll_sec.addView(left);
		ll_sec.addView(leftOne);
		ll_sec.addView(leftTwo);
		
		ll_third.addView(third);
		ll_third.addView(thirdone);
		ll_third.addView(thirdTwo);
		
		// The rows sit inside a LinearLayout, so the RelativeLayout params set on them above are
		// replaced by the weighted ones here.
		ll_first.setLayoutParams(lpimgVw);
		ll_sec.setLayoutParams(lpimgVw); 
		ll_third.setLayoutParams(lpimgVw); 
		
		ll.addView(ll_first);
		ll.addView(ll_sec);
		ll.addView(ll_third);
		
		rl.addView(ll);
	}
	
	}
