/*
 * Builds a two-row mirror inside the given RelativeLayout and keeps it in step with drags and new
 * bitmaps. The constructor adds a vertical LinearLayout holding two equal-weight ImageViews, sets
 * limit to half the bitmap height and incr to a quarter of it, draws, then installs the touch
 * listener. The listener and Update change incr or bmp and then call setImages, which cuts a band
 * half the bitmap's height starting at row incr, shows it on top and shows its vertical flip
 * below. Because the fields are static, a newer instance takes over the views and state of an
 * earlier one.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Stacked mirror: the top view shows the centre half-height band of the bitmap, the bottom view
 * shows it upside down. A vertical drag moves the band. All state is static, as in MR12.
 */
public class MR3 extends View {

    static Bitmap bmp, flipBmp;
    static RelativeLayout rl;
    Context ctx;
    static ImageView left, right;
    /**
     * incr is the band's top row in bitmap pixels and limit is its largest allowed value; prev is
     * the last touch y, with 0 meaning no drag is under way.
     */
    static int incr = 0, limit = 0, prev = 0;

    public MR3(Bitmap bmp, Context ctx, int ratio, RelativeLayout rl) {
        super(ctx);
        MR3.bmp = bmp;
        this.ctx = ctx;
        // The views must exist before setImages runs, or it would hit null and its catch would
        // leave both views empty.
        addLinearLayout(rl);
        limit = bmp.getHeight() / 2;
        MR3.rl = rl;
        // For example, a 400-row bitmap gives limit 200 and incr 100, so the band covers rows 100
        // to 299, the middle half.
        incr = bmp.getHeight() / 4;
        setImages();
        right_onTouch();
    }

    public static void right_onTouch() {
        rl.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Dragging up raises incr; the band stays within 0..limit.
                        if (prev != 0) {
                            // For example, prev 500 and y 480 add 20 rows; touch pixels are used
                            // as bitmap rows without any scaling.
                            incr += (int) (prev - event.getY());
                            if (incr < 0) {
                                incr = 0;
                            }
                            if (incr > limit) {
                                incr = limit;
                            }
                        }
                        // Recorded on every move, so the first move of a drag only sets the
                        // reference point and the band does not jump.
                        prev = (int) event.getY();
                        setImages();
                        break;
                    case MotionEvent.ACTION_UP:
                        prev = 0;
                        break;
                }
                // Returning true keeps the listener receiving this gesture's later events.
                return true;
            }
        });
    }

    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        // A shorter bitmap lowers limit, so incr is clamped to keep the band inside it; for
        // example, limit falling to 150 pulls incr 180 down to 150.
        limit = bmp.getHeight() / 2;
        if (incr > limit) {
            incr = limit;
        }
        setImages();
    }

    /**
     * Cuts the band at incr. If it does not fit the bitmap, the exception is swallowed and the
     * old images stay.
     */
    private static void setImages() {
        try {
            // The band is always h/2 tall, so it fits whenever incr <= limit; for h = 401, incr
            // 200 plus 200 rows ends at row 399.
            flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth(), bmp.getHeight() / 2, null, false);
            left.setImageBitmap(flipBmp);
            Matrix matrix = new Matrix();
            // A y scale of -1 flips the band upside down; createBitmap places the flipped result
            // back at the origin.
            matrix.preScale(1.0f, -1.0f);
            right.setImageBitmap(Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false));
            left.invalidate();
            right.invalidate();
            System.gc();
        } catch (Exception e) {
        }
    }

    private void addLinearLayout(RelativeLayout rl) {
        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Weight sum 2 with weight 1 on each view splits the height into two equal halves, and
        // FIT_XY stretches each band to fill its half.
        ll.setWeightSum(2);
        ll.setLayoutParams(lp);

        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        left = new ImageView(ctx);
        left.setScaleType(ImageView.ScaleType.FIT_XY);
        left.setLayoutParams(lpimgVw);
        right = new ImageView(ctx);
        right.setScaleType(ImageView.ScaleType.FIT_XY);
        right.setLayoutParams(lpimgVw);

        ll.addView(left);
        ll.addView(right);
        rl.addView(ll);
    }
}
