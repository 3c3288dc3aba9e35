package com.example.threeD_mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Shapes_M2's strips on screen as original, mirrored, mirrored, original: its first two
 * containers change places. The drag, Update and state are Shapes_M2's.
 */
public class Shapes_M1 extends Shapes_M2 {

	public Shapes_M1(Bitmap bitmap, Context ctx, RelativeLayout rl, LinearLayout.LayoutParams layoutParams) {
		super(bitmap, ctx, rl, layoutParams);
		LinearLayout strips = (LinearLayout) left.getParent();
		strips.removeView(left);
		strips.addView(left, 1);
	}
}
