/*
 * Builds a 2x2 mirror inside the given RelativeLayout and keeps it in step with horizontal drags
 * and new bitmaps. The constructor adds a vertical LinearLayout holding two horizontal rows of two
 * equal-weight ImageViews, sets limit to half the bitmap width and incr to a quarter of it, draws,
 * then installs the touch listener. The listener and Update change incr or bmp and then call
 * setImages, which cuts a slice half the width starting at column incr and fills all four views
 * from that slice through scaled. Because the fields are static, the latest instance owns the
 * views and state.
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
 * 2x2 mirror of MR1's half-width slice: top left the slice, top right its left-right mirror,
 * bottom left its upside-down mirror, bottom right the slice turned 180 degrees. A horizontal
 * drag moves the slice. All state is static, as in MR1.
 */
public class MR5 extends View {

    static Bitmap bmp, flipBmp;
    static RelativeLayout rl;
    Context ctx;
    static ImageView left, right, leftOne, rightOne;
    /**
     * incr is the slice's left column in bitmap pixels and limit is its largest allowed value;
     * prev is the last touch x, with 0 meaning no drag is under way.
     */
    static int incr = 0, limit = 0, prev = 0;

    public MR5(Bitmap bmp, Context ctx, int ratio, RelativeLayout rl) {
        super(ctx);
        MR5.bmp = bmp;
        this.ctx = ctx;
        addLinearLayout(rl);
        limit = bmp.getWidth() / 2;
        MR5.rl = rl;
        // For example, a 300-column bitmap gives limit 150 and incr 75, so the slice covers
        // columns 75 to 224, the middle half.
        incr = bmp.getWidth() / 4;
        setImages();
        right_onTouch();
    }

    public static void right_onTouch() {
        rl.setOnTouchListener(new RelativeLayout.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Dragging left raises incr; the slice stays within 0..limit.
                        if (prev != 0) {
                            // For example, prev 300 and x 260 add 40 columns; touch pixels are
                            // used as bitmap columns without any scaling.
                            incr += (int) (prev - event.getX());
                            if (incr < 0) {
                                incr = 0;
                            }
                            if (incr > limit) {
                                incr = limit;
                            }
                        }
                        // Recorded on every move, so the first move of a fresh drag only sets the
                        // reference point and moves nothing.
                        prev = (int) event.getX();
                        setImages();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Clearing prev makes the next drag measure from its own first point
                        // rather than from where this one ended.
                        prev = 0;
                        break;
                }
                return true;
            }
        });
    }

    public static void Update(Bitmap updateBmp) {
        bmp = updateBmp;
        // A narrower bitmap lowers limit, so incr is clamped to keep the slice inside the new
        // width; for example, width 200 turns incr 120 into 100.
        limit = bmp.getWidth() / 2;
        if (incr > limit) {
            incr = limit;
        }
        setImages();
    }

    /**
     * Cuts the slice at incr. If it does not fit the bitmap, the exception is swallowed and the
     * old images stay.
     */
    private static void setImages() {
        try {
            // incr <= limit guarantees incr + w/2 <= w; for width 301, incr 150 plus a 150-column
            // slice ends at column 299.
            flipBmp = Bitmap.createBitmap(bmp, incr, 0, bmp.getWidth() / 2, bmp.getHeight(), null, false);
            left.setImageBitmap(flipBmp);
            // The scale signs set the flip: (-1, 1) mirrors left to right, (1, -1) turns upside
            // down, and (-1, -1) does both, which equals a 180-degree turn.
            right.setImageBitmap(scaled(-1, 1));
            leftOne.setImageBitmap(scaled(1, -1));
            rightOne.setImageBitmap(scaled(-1, -1));
            left.invalidate();
            right.invalidate();
            System.gc();
        } catch (Exception e) {
        }
    }

    /**
     * Each call builds a new bitmap from the current flipBmp, so it must run after setImages has
     * made the new cut.
     */
    private static Bitmap scaled(float sx, float sy) {
        Matrix matrix = new Matrix();
        matrix.preScale(sx, sy);
        return Bitmap.createBitmap(flipBmp, 0, 0, flipBmp.getWidth(), flipBmp.getHeight(), matrix, false);
    }

    private void addLinearLayout(RelativeLayout rl) {
        LinearLayout ll = new LinearLayout(ctx);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ll.setOrientation(LinearLayout.VERTICAL);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Weight sum 2 on the column and on each row, with weight 1 on every child, gives four
        // equal quarters.
        ll.setWeightSum(2);
        ll.setLayoutParams(lp);

        LinearLayout.LayoutParams lpimgVw = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        left = new ImageView(ctx);
        right = new ImageView(ctx);
        leftOne = new ImageView(ctx);
        rightOne = new ImageView(ctx);
        LinearLayout ll_first = new LinearLayout(ctx);
        LinearLayout ll_sec = new LinearLayout(ctx);
        for (ImageView img : new ImageView[] { left, right, leftOne, rightOne }) {
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            img.setLayoutParams(lpimgVw);
        }
        for (LinearLayout row : new LinearLayout[] { ll_first, ll_sec }) {
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setWeightSum(2);
            // Rows reuse lpimgVw, so each row takes weight 1, which is half of the column's
            // height.
            row.setLayoutParams(lpimgVw);
            ll.addView(row);
        }
        // left and right fill the top row, and leftOne and rightOne the bottom row; MR6 relies on
        // this when it moves the column's first child.
        ll_first.addView(left);
        ll_first.addView(right);
        ll_sec.addView(leftOne);
        ll_sec.addView(rightOne);
        rl.addView(ll);
    }
}
