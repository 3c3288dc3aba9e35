/*
 * Shows a draggable vertical slice of a bitmap as four side-by-side panels inside the given
 * RelativeLayout. The constructor builds the panel row, cuts a quarter-width column from the
 * bitmap, and puts its mirrored copy in the first two panels and the plain copy in the last two,
 * each under a drawable overlay. Horizontal drags move the column's offset and recut all four
 * panels, and Update swaps in a new source bitmap. Views, bitmap and offset are static and shared
 * by every instance, so the constructor must run before right_onTouch or Update.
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
import android.widget.Toast;

import com.miravio.mirrorphoto.R;

public class Shapes_M8 extends View {
	Context ctx;

	static LinearLayout left;
	static LinearLayout right;
	LinearLayout right_one, left_one;
	/**
	 * incr is the left edge, in source pixels, of the quarter-width column; limit is its largest
	 * allowed value, so the column never runs past the bitmap's right edge.
	 */
	static int incr = 0;
	static int limit = 0;
	static Bitmap bmp;
	static Bitmap flipBmp;
	static ImageView cs,cs2,cs1,cs3;
	/**
	 * Last touch x; 0 means no drag is in progress, so the next move only records a position.
	 */
	static int prev = 0;
	static RelativeLayout rl = null;

	public Shapes_M8(Bitmap bmp, Context ctx, RelativeLayout rl,
			LinearLayout.LayoutParams lp) {
		super(ctx);

		Toast.makeText(ctx, "M1", 1000).show();

		this.bmp = bmp;
		this.ctx = ctx;

		addLinearLayout(rl);

		// For a 400-pixel-wide bitmap, limit = 200 + 100 = 300 and the column is 100 wide, so the
		// last offset covers pixels 300 to 399.
		limit = bmp.getWidth() / 2 + (bmp.getWidth() / 4);

		this.rl = rl;

		incr = bmp.getWidth() / 4;

		// The column starts at the second quarter of the image; this local shadows the static
		// flipBmp, which stays unset until the first drag or Update.
		Bitmap flipBmp = Bitmap.createBitmap(bmp, bmp.getWidth() / 4, 0,
				bmp.getWidth() / 4, bmp.getHeight(), null, false);

		Matrix matrix = new Matrix();

		// A negative x scale makes the copy a horizontal mirror of the column.
		matrix.preScale(-1, 1);

		Bitmap mirroredStrip = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(),
				flipBmp.getHeight(), matrix, false);

		cs = new ImageView(ctx);
		cs2 = new ImageView(ctx);
		cs.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
		cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));
		// The decoded drawables sit in front of the strip backgrounds, and FIT_XY stretches them
		// to fill each panel.
		cs.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip2));
		cs2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip2));

		cs.setScaleType(ImageView.ScaleType.FIT_XY);
		cs2.setScaleType(ImageView.ScaleType.FIT_XY);
		cs1 = new ImageView(ctx);
		cs3 = new ImageView(ctx);
		cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
		cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));
		cs1.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip));
		cs3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip));

		cs1.setScaleType(ImageView.ScaleType.FIT_XY);
		cs3.setScaleType(ImageView.ScaleType.FIT_XY);
		
		cs.setLayoutParams(lp);
		cs1.setLayoutParams(lp);
		cs2.setLayoutParams(lp);
		cs3.setLayoutParams(lp);
		
		// Panels appear left to right in the order addLinearLayout added them, so the mirrored
		// strips fill the first two quarters.
		left.addView(cs);
		right.addView(cs1);
		left_one.addView(cs2);
		right_one.addView(cs3);
		
		left.invalidate();
		right.invalidate();

		right_onTouch();
	}

	public static void right_onTouch() {
		rl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:

					// shift the visible slice by the horizontal drag distance
					if (prev != 0) {
						// Moving the finger left raises incr: with prev 200 and x 180, incr goes
						// from 100 to 120 and is then clamped into 0..limit.
						incr += (int) (prev - event.getX());
						if (incr < 0)
							incr = 0;
						if (incr > limit)
							incr = limit;
					}
					prev = (int) event.getX();

					try {

						// Any exception while cutting leaves the previous strips on screen.
						flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp
								.getWidth() * 1 / 4, bmp.getHeight(), null,
								false);

						Matrix matrix = new Matrix();

						matrix.preScale(-1, 1);

						Bitmap mirroredStrip = Bitmap.createBitmap(flipBmp, 0, 0,
								flipBmp.getWidth(), flipBmp.getHeight(),
								matrix, false);

						cs.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
						cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));
						cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
						cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));

						left.invalidate();
						right.invalidate();

						System.gc();

					} catch (Exception e) {

					}

					break;

				// Resetting prev on release stops the next gesture from jumping by the gap between
				// the two touches.
				case MotionEvent.ACTION_UP:

					prev = 0;

					break;
				}

				return true;
			}
		});
	}

	/**
	 * Keeps the current incr, within the new bitmap's limit, so the new bitmap is cut at the same
	 * offset where it fits.
	 */
	public static void Update(Bitmap bmp2) {
		bmp = bmp2;
		limit = bmp.getWidth() / 2 + (bmp.getWidth() / 4);
		// Only the upper bound is reapplied, since incr is already non-negative.
		if (incr > limit)
			incr = limit;
		
		try {
			
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth()
    				* 1/4, bmp.getHeight(), null, false);

			Matrix matrix = new Matrix();

			matrix.preScale(-1, 1);

			Bitmap mirroredStrip = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(),
					flipBmp.getHeight(), matrix, false);

			cs.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
			cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));

			cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
			cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));

			left.invalidate();
			right.invalidate();

			System.gc();
		} catch (Exception e) {
		}
	}

	/**
	 * Builds a full-size, centred horizontal row with weight sum 4 and four children of weight 1,
	 * so each panel takes a quarter of the width; the children go into the fields the constructor
	 * fills.
	 */
	private void addLinearLayout(RelativeLayout rl) {
		LinearLayout lv = new LinearLayout(ctx);

		RelativeLayout.LayoutParams lprl = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		lv.setOrientation(LinearLayout.HORIZONTAL);
		lprl.addRule(RelativeLayout.CENTER_IN_PARENT);
		lv.setWeightSum(4f);
		lv.setLayoutParams(lprl);
		lv.setBackgroundColor(Color.WHITE);

		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT, 1.0f);
		left = new LinearLayout(ctx);
		left.setOrientation(LinearLayout.HORIZONTAL);
		left.setLayoutParams(lps);

		right = new LinearLayout(ctx);
		right.setOrientation(LinearLayout.HORIZONTAL);
		right.setLayoutParams(lps);

		left_one = new LinearLayout(ctx);
		left_one.setOrientation(LinearLayout.HORIZONTAL);
		left_one.setLayoutParams(lps);

		right_one = new LinearLayout(ctx);
		right_one.setOrientation(LinearLayout.HORIZONTAL);
		right_one.setLayoutParams(lps);

		lv.addView(left);
		lv.addView(right);
		lv.addView(left_one);
		lv.addView(right_one);

		rl.addView(lv);
	}
}
