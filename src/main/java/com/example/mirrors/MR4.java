package com.example.mirrors;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * MR3 with the upside-down band on top; the drag, Update and state are MR3's.
 */
public class MR4 extends MR3 {

    public MR4(Bitmap bmp, Context ctx, int ratio, RelativeLayout rl) {
        super(bmp, ctx, ratio, rl);
        LinearLayout ll = (LinearLayout) left.getParent();
        ll.removeView(left);
        ll.addView(left);
    }
}
