/*
 * Displays four side-by-side cells cut from one bitmap: the first two show a quarter-width strip
 * mirrored horizontally and the last two show it unmirrored. The constructor lays out the cells in
 * the given RelativeLayout and starts the strip at a quarter of the width. Update swaps the bitmap
 * and recuts, and the touch listener set by right_onTouch slides the strip as the user drags
 * sideways. The views, bitmaps and offsets are static, so both paths act on whichever instance was
 * constructed last.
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

public class Shapes_M4 extends View {
	static ImageView cs, cs1, cs2, cs3;
	/**
	 * incr is the strip's left edge in pixels, within 0..limit. prev holds the last touch x, and 0
	 * stands for no previous point in this drag.
	 */
	static int incr = 0, limit = 0, prev = 0;
	static LinearLayout left, right;
	/**
	 * These two containers are instance fields, reached afterwards only through the static cs2 and
	 * cs3 they hold.
	 */
	LinearLayout left_one, right_one, relativeLayout;
	static Bitmap bmp, flipBmp;
	static RelativeLayout rl;
	Context ctx;

	@SuppressWarnings("deprecation")
	public Shapes_M4(Bitmap bitmap, Context ctx, RelativeLayout rl,
			LinearLayout.LayoutParams layoutParams) {
		super(ctx);
		Toast.makeText(ctx, "M1", 1000).show();

		this.bmp = bitmap;
		this.ctx = ctx;

		// The four containers created here must exist before the ImageViews are added below.
		addLinearLayout(rl);
		

		// This keeps incr plus a quarter-width strip inside the bitmap. For width 400, limit is
		// 200 + 100 = 300, and 300 + 100 = 400.
		limit = bmp.getWidth() / 2 + bmp.getWidth() / 4;
		this.rl = rl;

		incr = bmp.getWidth() / 4;

		// The initial cut spans columns w/4 to w/2, in line with the starting incr.
		Bitmap strip = Bitmap.createBitmap(bitmap, bitmap.getWidth() / 4, 0,
				bitmap.getWidth() / 4, bitmap.getHeight(), null, false);

		Matrix m = new Matrix();
		m.preScale(-1, 1);
		Bitmap mirroredStrip = Bitmap.createBitmap(strip, 0, 0, strip.getWidth(),
				strip.getHeight(), m, false);

		cs = new ImageView(ctx);
		cs2 = new ImageView(ctx);

		cs.setScaleType(ImageView.ScaleType.FIT_XY);
		cs2.setScaleType(ImageView.ScaleType.FIT_XY);

		// cs and cs1 take the mirrored strip and cs2 and cs3 the plain one, so the row reads
		// mirrored, mirrored, plain, plain.
		cs.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
		cs2.setBackgroundDrawable(new BitmapDrawable(strip));

		cs.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip));
		cs2.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip));

		cs1 = new ImageView(ctx);
		cs3 = new ImageView(ctx);

		cs1.setBackgroundDrawable(new BitmapDrawable(mirroredStrip));
		cs3.setBackgroundDrawable(new BitmapDrawable(strip));

		cs1.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip2));
		cs3.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.flip2));

		// The scale type is set after the backgrounds here, which does not change their order in
		// the row.
		cs1.setScaleType(ImageView.ScaleType.FIT_XY);
		cs3.setScaleType(ImageView.ScaleType.FIT_XY);
		
		// All four ImageViews share the one LayoutParams object passed in.
		cs.setLayoutParams(layoutParams);
		cs1.setLayoutParams(layoutParams);
		cs2.setLayoutParams(layoutParams);
		cs3.setLayoutParams(layoutParams);

		// to set each image to the linear layout

		left.addView(cs);
		right.addView(cs1);
		left_one.addView(cs2);
		right_one.addView(cs3);

		left.invalidate();
		right.invalidate();

		right_onTouch();
	}

	/**
	 * Recuts the new bitmap at the current incr, within the new bitmap's limit.
	 */
	public static void Update(Bitmap cropbitmap) {
		bmp = cropbitmap;
		// cropbitmap must be non-null, because its width is read before the try. Only the upper
		// clamp is needed, as incr never goes below 0.
		limit = bmp.getWidth() / 2 + bmp.getWidth() / 4;
		if (incr > limit)
			incr = limit;

		try {
			flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth() * 1 / 4,
					bmp.getHeight(), null, false);
			Matrix m = new Matrix();
			m.preScale(-1, 1);
			Bitmap dst = Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(),
					flipBmp.getHeight(), m, false);

			// This keeps the constructor's mirrored, mirrored, plain, plain arrangement for the
			// new bitmap.
			cs.setBackgroundDrawable(new BitmapDrawable(dst));
			cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));

			cs1.setBackgroundDrawable(new BitmapDrawable(dst));
			cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));

			left.invalidate();
			right.invalidate();

			System.gc();
		} catch (Exception e) {
		}

	}
	public static void right_onTouch() {
		rl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Returning true for every event, ACTION_DOWN included, keeps the rest of the
				// gesture coming to this listener.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;

				case MotionEvent.ACTION_MOVE:

					if (prev != 0) {
						// A leftward drag moves the cut right. With prev 150 and x 100, incr rises
						// by 50 and is then capped at limit.
						incr += (int) (prev - event.getX());

						if (incr < 0)
							incr = 0;

						if (incr > limit)
							incr = limit;

					}

					// When prev was 0, this move only records the start point, and the strip is
					// recut at the unchanged incr.
					prev = (int) event.getX();

					try {
						// Exceptions from cutting or flipping are dropped, leaving the old
						// backgrounds in place.
						flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth() * 1 / 4,
								bmp.getHeight(), null, false);

						Matrix m = new Matrix();
						m.preScale(-1, 1);
						Bitmap dst = Bitmap.createBitmap(flipBmp, 0, 0,
								flipBmp.getWidth(), flipBmp.getHeight(), m, false);

						cs.setBackgroundDrawable(new BitmapDrawable(dst));
						cs2.setBackgroundDrawable(new BitmapDrawable(flipBmp));

						cs1.setBackgroundDrawable(new BitmapDrawable(dst));
						cs3.setBackgroundDrawable(new BitmapDrawable(flipBmp));

						left.invalidate();
						right.invalidate();

						System.gc();
					} catch (Exception e) {
					}

					break;

				case MotionEvent.ACTION_UP:

					// Zeroing prev stops the next drag from jumping by the gap between gestures.
					prev = 0;
					break;

				}
				return true;

			}
		});

	}

	private void addLinearLayout(RelativeLayout rl) {

		LinearLayout lnrLayout = new LinearLayout(ctx);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		lnrLayout.setOrientation(LinearLayout.HORIZONTAL);
		layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		// A weight sum of 4 over four weight-1 children makes each cell a quarter of the row.
		lnrLayout.setWeightSum(4);
		lnrLayout.setLayoutParams(layoutParam);
		lnrLayout.setBackgroundColor(getResources().getColor(android.R.color.white));

		

		LinearLayout.LayoutParams layoutParam_imgVw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		left = new LinearLayout(ctx);
		left.setOrientation(LinearLayout.HORIZONTAL);
		left.setLayoutParams(layoutParam_imgVw);

		right = new LinearLayout(ctx);
		right.setOrientation(LinearLayout.HORIZONTAL);
		right.setLayoutParams(layoutParam_imgVw);

		left_one = new LinearLayout(ctx);
		left_one.setOrientation(LinearLayout.HORIZONTAL);
		left_one.setLayoutParams(layoutParam_imgVw);

		right_one = new LinearLayout(ctx);
		right_one.setOrientation(LinearLayout.HORIZONTAL);
		right_one.setLayoutParams(layoutParam_imgVw);

		// to add the child to the linear layout
		lnrLayout.addView(left);
		lnrLayout.addView(right);

		lnrLayout.addView(left_one);
		lnrLayout.addView(right_one);

		// The row fills rl and is centred in it.
		rl.addView(lnrLayout);

	}
}
