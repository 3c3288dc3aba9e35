/*
 * Tiles the middle half-height band of a bitmap into a grid of three rows by two columns inside a
 * caller-supplied RelativeLayout, with all six cells always showing the same band. A vertical drag
 * on the layout slides the band through the bitmap, and Update swaps the source bitmap while
 * keeping the current offset where it fits. The constructor builds the grid first, then shows the
 * centred band, then registers the listener. Every field but ctx is static, so the listener and
 * Update drive the views of the last constructed instance and need a constructor to have run.
 */
package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class MR14 extends View {

    static Bitmap bmp,  flipBmp;
    static RelativeLayout rl;
    Context ctx;
    /**
     * Six cells, two per row; each one gets the same flipBmp on every update.
     */
    static ImageView left,
            leftOne,
            right,
            rightOne,
            third,
            thirdone;
    /**
     * incr is the band's top row in bmp, held within 0..limit; prev is the last touch y, and 0
     * marks that no drag is under way.
     */
    static int incr = 0, limit = 0, prev = 0;

    public MR14(Bitmap bmp, Context ctx, int ratio, RelativeLayout rl) {
        super(ctx);
        this.bmp = bmp;
        this.ctx = ctx;
        // Creates all six views, so it runs before any setImageBitmap call.
        addLinearLayout(rl);
        limit = (bmp.getHeight() / 2);
        this.rl = rl;
        // Centred start: a height of 900 gives limit 450, incr 225 and a band of rows 225..674.
        incr = bmp.getHeight() / 4;
        flipBmp = Bitmap.createBitmap(bmp, 0, bmp.getHeight() / 4, bmp.getWidth() * 1, bmp.getHeight() / 2, null, false);
        left.setImageBitmap(flipBmp);
        leftOne.setImageBitmap(flipBmp);

        right.setImageBitmap(flipBmp);
        rightOne.setImageBitmap(flipBmp);
        third.setImageBitmap(flipBmp);
        thirdone.setImageBitmap(flipBmp);
        left.invalidate();
        right.invalidate();

        // Relies on rl having been assigned above, since the listener is attached to that field.
        right_onTouch();
    }

    public static void right_onTouch() {
        rl.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:

                        // Only a move with an earlier position shifts the band. Dragging up 40 px
                        // from y 700 to y 660 adds 40 to incr, dragging down subtracts, and the
                        // result is clamped to 0..limit so the crop stays inside the bitmap.
                        if (prev != 0) {
                            incr += (int) ((prev - event.getY()));
                            if (incr < 0) {
                                incr = 0;
                            }
                            if (incr > limit) {
                                incr = limit;
                            }
                        }
                        prev = (int) event.getY();
                        // Any exception from cropping is swallowed, and the cells keep their last
                        // image.
                        try {
                            flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight() / 2, null, false);
                            left.setImageBitmap(flipBmp);
                            leftOne.setImageBitmap(flipBmp);

                            right.setImageBitmap(flipBmp);
                            rightOne.setImageBitmap(flipBmp);
                            third.setImageBitmap(flipBmp);
                            thirdone.setImageBitmap(flipBmp);

                            left.invalidate();
                            right.invalidate();
                            System.gc();
                        } catch (Exception e) { }
                        break;
                    case MotionEvent.ACTION_UP:
                        prev = 0;
                        break;
                }
                // Returning true consumes the event, so the later moves of the same gesture still
                // reach this listener.
                return true; // processed
            }
        });

    }

    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        limit = (bmp.getHeight() / 2);
        // A shorter bitmap lowers limit, so incr is pulled down to it; the lower bound cannot be
        // broken here because incr is never negative.
        if (incr > limit) {
            incr = limit;
        }
        try {
            flipBmp = Bitmap.createBitmap(bmp, 0, incr, bmp.getWidth() * 1, bmp.getHeight() / 2, null, false);
            left.setImageBitmap(flipBmp);
            leftOne.setImageBitmap(flipBmp);

            right.setImageBitmap(flipBmp);
            rightOne.setImageBitmap(flipBmp);
            third.setImageBitmap(flipBmp);
            thirdone.setImageBitmap(flipBmp);

            left.invalidate();
            right.invalidate();
            System.gc();
        } catch (Exception e) {
        }
    }

    private void addLinearLayout(RelativeLayout rl) {

        // The outer vertical column has a weight sum of 3, and each of its three rows weighs 1, so
        // each row takes a third of the height.
        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setWeightSum(3);
        ll.setLayoutParams(lp);

        // One weight-1 params object shared by all six cells and all three rows.
        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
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
        right.setLayoutParams(lpimgVw);
        left.setLayoutParams(lpimgVw);
        rightOne.setLayoutParams(lpimgVw);
        leftOne.setLayoutParams(lpimgVw);
        third.setLayoutParams(lpimgVw);
        thirdone.setLayoutParams(lpimgVw);
        
        // Each row is horizontal with a weight sum of 2, so its two cells split its width in half.
        LinearLayout ll_first = new LinearLayout(ctx);
        ll_first.setOrientation(LinearLayout.HORIZONTAL);
        ll_first.setWeightSum(2);
        ll_first.setLayoutParams(lp);

        LinearLayout ll_sec = new LinearLayout(ctx);
        ll_sec.setOrientation(LinearLayout.HORIZONTAL);
        ll_sec.setWeightSum(2);
        ll_sec.setLayoutParams(lp);
        
        LinearLayout ll_third = new LinearLayout(ctx);
        ll_third.setOrientation(LinearLayout.HORIZONTAL);
        ll_third.setWeightSum(2);
        ll_third.setLayoutParams(lp);

        // Rows from top to bottom: right and rightOne, left and leftOne, third and thirdone.
        ll_first.addView(right);
        ll_first.addView(rightOne);
        ll_sec.addView(left);
        ll_sec.addView(leftOne);
        ll_third.addView(third);
        ll_third.addView(thirdone);
        // These calls replace the RelativeLayout params set above, so the rows take their weighted
        // share inside ll.
        ll_first.setLayoutParams(lpimgVw);
        ll_sec.setLayoutParams(lpimgVw);
        ll_third.setLayoutParams(lpimgVw);

        ll.addView(ll_first);
        ll.addView(ll_sec);
        ll.addView(ll_third);
        rl.addView(ll);
    }
}
