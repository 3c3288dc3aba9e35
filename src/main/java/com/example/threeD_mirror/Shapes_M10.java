package com.example.threeD_mirror;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shapes_M9 with its two views swapped: the mirror on the left, the plain crop on the right. The
 * drag, Update and state are Shapes_M9's.
 */
public class Shapes_M10 extends Shapes_M9 {

	public Shapes_M10(Activity ctx, RelativeLayout rl, Bitmap bmp) {
		super(ctx, rl, bmp);
		ViewGroup pair = (ViewGroup) imageView.getParent();
		pair.removeView(imageView);
		pair.addView(imageView);
	}
}
