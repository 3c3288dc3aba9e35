/*
 * Shows a slice of a bitmap beside its mirror image. The constructor inflates a layout with two
 * ImageViews, sets the half-width column as the first one's background and its horizontal mirror
 * as the second's, and centres the inflated view in the given RelativeLayout. Horizontal drags on
 * that RelativeLayout slide the column's offset and recut both images, and Update swaps in a new
 * source bitmap at the same offset. Bitmap, views and offset are static, so the constructor must
 * run before Update.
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

public class Shapes_M9 extends View {
	Activity ctx;
	/**
	 * limit is w/2, so the half-width column at offset incr stays inside the bitmap: for a
	 * 400-pixel image incr runs from 0 to 200 and the column ends at pixel 399 at most.
	 */
	static int limit;
	static int incr;
	static int prev = 0;
	static Bitmap bmp;
	static Bitmap flipBmp;
	static ImageView imageView;
	static ImageView imageView2;
	RelativeLayout rl;

	public Shapes_M9(Activity ctx, RelativeLayout rl, Bitmap bmp) {
		super(ctx);

		this.ctx = ctx;
		this.rl = rl;
		Shapes_M9.bmp = bmp;


		
		LayoutInflater mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View vi = mInflater.inflate(R.layout.toinflate, null);

		imageView = (ImageView) vi.findViewById(R.id.layoutimg_toinflate);
		imageView2 = (ImageView) vi.findViewById(R.id.layoutimg2_toinflate);

		limit = bmp.getWidth() / 2;

		incr = bmp.getWidth() / 4;

		// Starting at w/4 centres the column; this local shadows the static flipBmp.
		Bitmap flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0,
				bmp.getWidth() / 2, bmp.getHeight(), null, false);

		imageView.setBackgroundDrawable(new BitmapDrawable(flipBmp));

		Matrix matrix = new Matrix();
		matrix.preScale(-1, 1);
		Bitmap reFlipBmp = Bitmap.createBitmap(flipBmp, 0, 0,
				flipBmp.getWidth(), flipBmp.getHeight(), matrix, false);

		imageView2.setBackgroundDrawable(new BitmapDrawable(reFlipBmp));

		this.rl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:

					// shift the visible slice by the horizontal drag distance
					if (prev != 0) {
						incr += (int) (prev - event.getX());
						if (incr < 0)
							incr = 0;
						if (incr > limit)
							incr = limit;
					}
					// prev 0 means the first move of a gesture only records x; ACTION_UP sets it
					// back to 0.
					prev = (int) event.getX();

					// A failed cut leaves the previous images shown.
					try {

						// The qualified names are needed because the constructor's bmp parameter
						// shadows the static field, and the listener must read the bitmap that
						// Update replaces.
						imageView.setBackgroundDrawable(new BitmapDrawable(
								Shapes_M9.flipBmp = Bitmap.createBitmap(Shapes_M9.bmp, incr, 0,
										Shapes_M9.bmp.getWidth() * 1 / 2, Shapes_M9.bmp
												.getHeight(), null, false)));

						Matrix matrix = new Matrix();
						matrix.preScale(-1, 1);

						imageView2.setBackgroundDrawable(new BitmapDrawable(
								Bitmap
										.createBitmap(Shapes_M9.flipBmp, 0, 0, Shapes_M9.flipBmp
												.getWidth(), Shapes_M9.flipBmp
												.getHeight(), matrix, false)));
						imageView.invalidate();
						imageView2.invalidate();

						System.gc();
					} catch (Exception e) {
					}

					break;
				case MotionEvent.ACTION_UP:
					prev = 0;
					break;

				default:
					break;
				}
				return true;
			}
		});

		RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		lprl.addRule(RelativeLayout.CENTER_IN_PARENT);
		vi.setLayoutParams(lprl);
		this.rl.addView(vi);
	}

	/**
	 * Reuses the current incr, within the new bitmap's limit.
	 */
	public static void Update(Bitmap bmp2) {
		bmp = bmp2;
		limit = bmp.getWidth() / 2;
		// Clamps only from above, since incr is never negative.
		if (incr > limit)
			incr = limit;

		try {
			imageView.setBackgroundDrawable(new BitmapDrawable(flipBmp = Bitmap
					.createBitmap(bmp, incr, 0, bmp.getWidth() * 1 / 2, bmp
							.getHeight(), null, false)));

			Matrix matrix = new Matrix();
			matrix.preScale(-1, 1);

			imageView2.setBackgroundDrawable(new BitmapDrawable(Bitmap
					.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp
							.getHeight(), matrix, false)));
			imageView.invalidate();
			imageView2.invalidate();
			System.gc();
		} catch (Exception e) {

		}
	}
}
