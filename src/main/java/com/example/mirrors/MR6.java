package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * MR5 with its two rows swapped; the drag, Update and state are MR5's.
 */
public class MR6 extends MR5 {

    public MR6(Bitmap bmp, Context ctx, int ratio, RelativeLayout rl) {
        super(bmp, ctx, ratio, rl);
        LinearLayout ll = (LinearLayout) left.getParent().getParent();
        View top = ll.getChildAt(0);
        ll.removeView(top);
        ll.addView(top);
    }
}
