/*
 * Crops a half-width strip of a bitmap that a horizontal drag slides across it, showing the plain
 * crop in imageView2 and its left-right mirror in imageView, the reverse of Shapes_M11's
 * assignment on the same inflated layout. The constructor shows the centre half first and
 * registers a listener on the parent layout; each move recrops from the static bitmap so a later
 * Update carries into dragging. All state is static, so the most recently constructed instance
 * owns the views that Update and every listener draw into.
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

public class Shapes_M12 extends View {

	Activity ctx;
	RelativeLayout rl;
	/**
	 * Static and read by the listener as Shapes_M12.bmp, so a bitmap set by Update is the one
	 * later drags crop.
	 */
	static Bitmap bmp;
	static ImageView imageView; // to flip image
	static ImageView imageView2;
	static Bitmap flipBmp;
	/**
	 * Strip offset in bitmap pixels; limit, width/2, is the largest value that keeps a
	 * getWidth()/2 strip inside the bitmap.
	 */
	static int incr = 0;
	/**
	 * Touch x of the previous move event, or 0 before the first one of a drag.
	 */
	static int prev = 0;
	static int limit;

	public Shapes_M12(final Activity ctx,RelativeLayout rl,final Bitmap bmp) {
		super(ctx);
		this.ctx = ctx;
		this.rl = rl;
		this.bmp = bmp;

		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.toinflate2, null);

		imageView = (ImageView) v
				.findViewById(R.id.layoutimg_toinflate);
		imageView2 = (ImageView) v
				.findViewById(R.id.layoutimg2_toinflate);
		
		limit = bmp.getWidth()/2;
		// For width 1000 the strip starts at column 250 with limit 500, covering columns 250..749.
		incr =  bmp.getWidth()/4;
		Bitmap x = Bitmap.createBitmap(bmp, bmp.getWidth()/4, 0, 
				bmp.getWidth()/2,
				bmp.getHeight(), null, false);
		imageView2.setBackgroundDrawable(new BitmapDrawable(x));
		Matrix m = new Matrix();
		// Negative x scale mirrors the crop horizontally before it goes into imageView.
		m.preScale(-1, 1); 
		Bitmap srcBitmap2 = Bitmap.createBitmap(x, 0, 0, 
				x.getWidth(), 
				x.getHeight(), m, false);
		imageView.setBackgroundDrawable(new BitmapDrawable(srcBitmap2));

		rl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch(event.getAction())
				{

				// Resetting prev makes the next drag begin by recording its position rather than
				// moving by a stale difference.
				case MotionEvent.ACTION_UP:
					prev = 0;
					break;
				case MotionEvent.ACTION_MOVE:
						if (prev != 0) {

							// Moving left by 40 px raises the offset by 40, shifting the strip
							// toward the bitmap's right edge, then clamped to 0..limit.
							incr += (int) (prev - event.getX());
							if (incr < 0) {
								incr = 0;
							}
							if (incr > limit) {
								incr = limit;
							}
						}

						prev = (int) event.getX();

						// Exceptions from cropping are swallowed, so both views keep their last
						// images.
						try{
							imageView2
							.setBackgroundDrawable(new BitmapDrawable(
									flipBmp=Bitmap.createBitmap(Shapes_M12.bmp, incr , 0, 
									Shapes_M12.bmp.getWidth()*1/2, 
									Shapes_M12.bmp.getHeight(), null, false)));
							Matrix m = new Matrix();
							m.preScale(-1, 1);

							imageView
							.setBackgroundDrawable(new BitmapDrawable(
									Bitmap.createBitmap(flipBmp, 0, 0, 
											flipBmp.getWidth(), 
											flipBmp.getHeight(), m, false)));
							imageView.invalidate();
							imageView2.invalidate();
							System.gc();
						}catch(Exception e)
						{
						}
						break;


				}
				// Consuming every event keeps later move events of the gesture arriving here.
				return true;
			}
		});
		RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);  
		lprl.addRule(RelativeLayout.CENTER_IN_PARENT);
		v.setLayoutParams(lprl);
		rl.addView(v);
	}




	/**
	 * Needs a constructor call first for the views. The stored offset is kept within the new
	 * bitmap's limit.
	 */
	public static void Update(Bitmap b){

		bmp = b;
		// Only the upper bound needs recomputing, since the offset is never negative.
		limit = bmp.getWidth()/2;
		if (incr > limit) {
			incr = limit;
		}
		
		try{
			imageView2
			.setBackgroundDrawable(new BitmapDrawable(flipBmp=Bitmap.createBitmap(bmp, incr , 0, 
			bmp.getWidth()*1/2, 
			bmp.getHeight(), null, false)));
			
			Matrix m = new Matrix();
			m.preScale(-1, 1);
			
			imageView
			.setBackgroundDrawable(new BitmapDrawable(
			Bitmap.createBitmap(flipBmp, 0, 0, 
					flipBmp.getWidth(), 
					flipBmp.getHeight(), m, false)));
			imageView2.invalidate();
			imageView.invalidate();
			System.gc();
			
		}catch(Exception e)
		{}
	}


}
