package com.mirror.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The sticker screen's collage: the background is the captured frame, and over it the stickers
 * it holds are drawn in the order added. A touch on a sticker selects it, a drag moves the
 * selected sticker and a two-finger pinch resizes it.
 */
public class CollageViewMaker extends View {

	private static class Sticker {
		Bitmap bmp;
		float x, y, scale = 1; // centre and size factor

		RectF bounds() {
			float w = bmp.getWidth() * scale / 2, h = bmp.getHeight() * scale / 2;
			return new RectF(x - w, y - h, x + w, y + h);
		}
	}

	private final ArrayList<Sticker> stickers = new ArrayList<Sticker>();
	private Sticker selected;
	private float lastX, lastY, startSpacing, startScale;
	private final Paint border = new Paint();

	public CollageViewMaker(Context context) {
		super(context);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
		border.setColor(Color.WHITE);
	}

	/** Adds a sticker, centred and selected; returns how many stickers there are now. */
	public int loadImages(Context context, Bitmap image) {
		selected = new Sticker();
		selected.bmp = image;
		selected.x = getWidth() / 2f;
		selected.y = getHeight() / 2f;
		stickers.add(selected);
		invalidate();
		return stickers.size();
	}

	/** Removes the selected sticker, selects the topmost one left and returns how many are left. */
	public int deleteSelectedImage() {
		stickers.remove(selected);
		selected = stickers.isEmpty() ? null : stickers.get(stickers.size() - 1);
		invalidate();
		return stickers.size();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Sticker s : stickers) {
			RectF bounds = s.bounds();
			canvas.drawBitmap(s.bmp, null, bounds, null);
			if (s == selected) {
				canvas.drawRect(bounds, border);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// The topmost sticker under the finger is selected.
			for (Sticker s : stickers) {
				if (s.bounds().contains(event.getX(), event.getY())) {
					selected = s;
				}
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startSpacing = spacing(event);
			startScale = selected == null ? 1 : selected.scale;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (selected != null) {
				if (event.getPointerCount() > 1) {
					selected.scale = startScale * spacing(event) / startSpacing;
				} else {
					selected.x += event.getX() - lastX;
					selected.y += event.getY() - lastY;
				}
				invalidate();
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
