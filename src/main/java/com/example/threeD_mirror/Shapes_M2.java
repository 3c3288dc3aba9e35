/*
 * Builds a four-cell mirror view: a row of four equal-width cells, each showing a vertical strip
 * one quarter of the source bitmap wide. The first and third cells show the strip flipped
 * left-to-right, and the second and fourth show it as cut. The constructor builds the cells, cuts
 * the first strip and installs a touch listener on the given RelativeLayout. Horizontal drags then
 * slide the strip across the bitmap, and Update swaps in a new bitmap; both recut all four cells.
 * The views, bitmaps and offsets are static, so the listener and Update act on the views of the
 * most recently built instance.
 */
package com.example.threeD_mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.miravio.mirrorphoto.R;

public class Shapes_M2 extends View {
	static ImageView cs, cs1, cs2, cs3 ;
	/**
	 * incr is the left edge, in pixels, of the strip cut from bmp, kept within 0..limit. prev is
	 * the last touch x, where 0 means the current drag has no earlier point yet.
	 */
	static int incr = 0 ,limit = 0, prev = 0;
	static LinearLayout left,right,left_one,right_one;
	LinearLayout relativeLayout;
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	Context ctx;

		/**
		 * addLinearLayout must run before the strips are added, since it creates the four cells.
		 * rl must be stored before right_onTouch, which reads the static field.
		 */
		@SuppressWarnings("deprecation")
		public Shapes_M2 (Bitmap bitmap, Context ctx, RelativeLayout rl,  LinearLayout.LayoutParams layoutParams) {
			super(ctx);
			Toast.makeText(ctx, "M1", 1000).show();
			
			this.bmp = bitmap;
			this.ctx = ctx;
			
			addLinearLayout(rl);
			
			// limit is the largest left edge that still fits a quarter-width strip. For a
			// 101-pixel bitmap it is 50 + 25 = 75, and 75 + 101/4 = 100 stays inside the width.
			limit = bmp.getWidth() / 2 + bmp.getWidth() / 4;
			this.rl = rl;

			incr = bmp.getWidth() / 4;
			
			// The first strip covers columns w/4 up to w/2, which matches the starting incr.
			Bitmap strip = Bitmap.createBitmap(bitmap,bitmap.getWidth() / 4, 0, bitmap.getWidth() / 4, bitmap.getHeight(), null, false);
			
			Matrix m = new Matrix();
			// Scaling x by -1 makes createBitmap produce the strip's mirror image.
			m.preScale(-1, 1);
			Bitmap mirroredStrip = Bitmap.createBitmap(strip, 0, 0, strip.getWidth(), strip.getHeight(), m, false);
			
			cs = new ImageView(ctx);
			cs2 = new ImageView(ctx);

			cs.setScaleType(ImageView.ScaleType.FIT_XY);
			cs2.setScaleType(ImageView.ScaleType.FIT_XY);
			
			cs.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
			cs2.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
			
			// Each cell also draws a foreground image over its strip background, stretched by
			// FIT_XY.
			cs.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.flip));
			cs2.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.flip));
			
			cs1 = new ImageView(ctx);
			cs3 = new ImageView(ctx);
			
			cs1.setScaleType(ImageView.ScaleType.FIT_XY);
			cs3.setScaleType(ImageView.ScaleType.FIT_XY);

			cs1.setBackgroundDrawable(new BitmapDrawable(strip));
			cs3.setBackgroundDrawable(new BitmapDrawable(strip));
			
			cs1.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.flip2));
			cs3.setImageBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.flip2));
			
			cs.setLayoutParams(layoutParams);
			cs1.setLayoutParams(layoutParams);
			cs2.setLayoutParams(layoutParams);
			cs3.setLayoutParams(layoutParams);
			
			// to set each image to the linear layout
			
			left.addView(cs);
			// Adding in the order left, right, left_one, right_one gives mirrored, plain,
			// mirrored, plain across the row.
			right.addView(cs1);
			left_one.addView(cs2);
			right_one.addView(cs3);
			
			left.invalidate();
			right.invalidate();
			
			right_onTouch();
		}
		
		public static void right_onTouch()
		{
			rl.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					
					// ACTION_DOWN changes nothing, but returning true for it keeps the move and up
					// events of the gesture coming to this listener.
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							break;
						
						case MotionEvent.ACTION_MOVE:
							
							if(prev!=0)
							{
								// Dragging left raises incr and moves the cut rightward in the
								// bitmap. With prev 200 and x 180, incr grows by 20, then is
								// clamped to 0..limit.
								incr+=(int) (prev-event.getX());
								
								if(incr<0)
									incr=0;
								
								if(incr>limit)
									incr=limit;
								
							}
							
							// prev is recorded even when it was 0, so the first move of a drag
							// only sets the start point and recuts at the unchanged incr.
							prev=(int) event.getX();
							
							try
							{
								// This repeats the constructor's cut and flip, now at incr. Any
								// exception is dropped, and the cells keep their previous strips.
								flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/4, bmp.getHeight(), null, false);

								   cs1.setBackgroundDrawable(new BitmapDrawable(flipBmp));
								   cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));
								   Matrix m = new Matrix();
									m.preScale(-1, 1);
									Bitmap dst = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), m, false);
							
									cs.setBackgroundDrawable( new BitmapDrawable(dst));
									cs2.setBackgroundDrawable( new BitmapDrawable(dst));									
							
							   left.invalidate();
							   right.invalidate();
							   
							   System.gc();
							}catch (Exception e) {
							}
						
							break;

						case MotionEvent.ACTION_UP:
							
							// Clearing prev stops the next drag from jumping by the distance
							// between gestures.
							prev=0;
							break;
						
					}
					return true;
					
				}
			});
			
		}

		/**
		 * Swaps in a new bitmap and recuts it at the current incr, within the new bitmap's limit.
		 */
		public static void Update(Bitmap cropbitmap) {
			bmp=cropbitmap;
			// cropbitmap must be non-null, since its width is read before the try. incr is clamped
			// only from above, because it never drops below 0.
			limit = bmp.getWidth() / 2 + bmp.getWidth() / 4;
			if(incr>limit)
				incr=limit;
			
			try
			{
				flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()*1/4, bmp.getHeight(), null, false);

				   cs1.setBackgroundDrawable(new BitmapDrawable(flipBmp));
				   cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));
				   Matrix m = new Matrix();
					m.preScale(-1, 1);
					Bitmap dst = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), m, false);
			
					cs.setBackgroundDrawable( new BitmapDrawable(dst));
					cs2.setBackgroundDrawable( new BitmapDrawable(dst));									
			
			   left.invalidate();
			   right.invalidate();
			   
			   System.gc();
			}catch (Exception e) {
			}
		
			
		}
		

		private void addLinearLayout(RelativeLayout rl) {
			
			// A weight sum of 4 with four children of weight 1 splits the row into equal quarters.
			LinearLayout lnrLayout = new LinearLayout(ctx);
			RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			lnrLayout.setOrientation(LinearLayout.HORIZONTAL);
			layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			lnrLayout.setWeightSum(4);
			lnrLayout.setLayoutParams(layoutParam);
			lnrLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

			

			// All four cells reuse this one LayoutParams object.
			LinearLayout.LayoutParams layoutParam_imgVw = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			
			left = new LinearLayout(ctx);
			left.setOrientation(LinearLayout.HORIZONTAL);
			left.setLayoutParams(layoutParam_imgVw);

			right =new LinearLayout(ctx);
			right.setOrientation(LinearLayout.HORIZONTAL);
			right.setLayoutParams(layoutParam_imgVw);

			left_one = new LinearLayout(ctx);
			left_one.setOrientation(LinearLayout.HORIZONTAL);
			left_one.setLayoutParams(layoutParam_imgVw);

			right_one =new LinearLayout(ctx);
			right_one.setOrientation(LinearLayout.HORIZONTAL);
			right_one.setLayoutParams(layoutParam_imgVw);

			// to add the child to the linear layout
			lnrLayout.addView(left);
			lnrLayout.addView(right);

			lnrLayout.addView(left_one);
			lnrLayout.addView(right_one);
			
			rl.addView(lnrLayout);
			
		}
}
