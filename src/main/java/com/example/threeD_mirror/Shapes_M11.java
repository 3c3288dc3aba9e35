/*
 * Shows a half-width vertical strip of a bitmap in one image view and its left-right mirror in a
 * second view, both from an inflated layout centred in the given RelativeLayout. The constructor
 * starts the strip at the centre of the bitmap and puts a touch listener on the parent, and each
 * drag step shifts the strip's offset and recrops both views. The bitmap, views, offset and bounds
 * are static, so Update and every instance's listener act on the views of whichever instance was
 * constructed last.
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

public class Shapes_M11 extends View {

	Activity ctx;
	RelativeLayout rl;
	/**
	 * Static, so a bitmap passed to Update is also what later drags crop, since the listener reads
	 * Shapes_M11.bmp.
	 */
	static Bitmap bmp;
	static ImageView imageView;
	static ImageView imageView2; // to flip image
	/**
	 * Last unmirrored crop; the mirrored copy is made from it rather than cropped from bmp again.
	 */
	static Bitmap flipBmp;
	/**
	 * Left edge of the strip in bitmap pixels, kept within 0..limit.
	 */
	static int incr = 0;
	/**
	 * Last touch x of the current drag; 0 means no earlier sample, so a touch exactly at x 0 also
	 * counts as a fresh start.
	 */
	static int prev = 0;
	/**
	 * Largest offset: a strip of getWidth()/2 starting at limit still fits, e.g. width 801 gives
	 * limit 400 and columns 400..799.
	 */
	static int limit;

	public Shapes_M11(final Activity ctx,RelativeLayout rl,final Bitmap bmp) {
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

		// Width 800 gives limit 400 and a start offset of 200, so the first strip covers columns
		// 200..599, the centre half.
		limit = bmp.getWidth()/2;
		incr =  bmp.getWidth()/4;
		Bitmap x = Bitmap.createBitmap(bmp,bmp.getWidth()/4,0,
				bmp.getWidth()/2,
				bmp.getHeight(), null, false);
		imageView.setBackgroundDrawable(new BitmapDrawable(x));
		Matrix m = new Matrix();
		m.preScale(-1, 1); // to flip
		// The -1 x scale is applied to the whole crop, so the second view gets the crop reversed
		// left to right.
		Bitmap srcBitmap2 = Bitmap.createBitmap(x, 0, 0,
				x.getWidth(),
				x.getHeight(), m, false);
		imageView2.setBackgroundDrawable(new BitmapDrawable(srcBitmap2));

		rl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch(event.getAction())
				{

				case MotionEvent.ACTION_MOVE:
						// Dragging left (x decreasing) raises the offset and moves the strip
						// right: x going from 300 to 250 adds 50.
						if (prev != 0) {

							incr += (int) (prev - event.getX());
							if (incr < 0) {
								incr = 0;
							}
							if (incr > limit) {
								incr = limit;
							}
						}

						prev = (int) event.getX();

						// Any failure while cropping is swallowed and leaves the previous images
						// shown.
						try{
							imageView
							.setBackgroundDrawable(new BitmapDrawable(
									flipBmp=Bitmap.createBitmap(Shapes_M11.bmp,incr,0,
									Shapes_M11.bmp.getWidth()*1/2,
									Shapes_M11.bmp.getHeight(), null, false)));
							Matrix m = new Matrix();
							m.preScale(-1, 1);

							imageView2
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

				// Clearing prev stops the next drag from jumping by the distance between the last
				// and the new touch.
				case MotionEvent.ACTION_UP:
					prev = 0;
					break;


				}
				// Returning true for every event keeps the rest of each gesture coming to this
				// listener.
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
	 * Applies the current offset, within the new bitmap's limit, to a new bitmap on the views of
	 * the most recent instance.
	 */
	public static void Update(Bitmap b){

		bmp = b;
		// A narrower new bitmap lowers limit, and the offset is pulled down with it so the strip
		// still fits.
		limit = bmp.getWidth()/2;
		if (incr > limit) {
			incr = limit;
		}

		try{
			imageView
			.setBackgroundDrawable(new BitmapDrawable(flipBmp=Bitmap.createBitmap(bmp,incr,0,
			bmp.getWidth()*1/2,
			bmp.getHeight(), null, false)));

			Matrix m = new Matrix();
			m.preScale(-1, 1);

			imageView2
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
	}


}
