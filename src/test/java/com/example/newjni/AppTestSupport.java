package com.example.newjni;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;


/** Drives the app as a user does: gallery pick, clicks, list taps and drags. */
public class AppTestSupport {

	/** A photo whose every pixel tells where it came from: red = x, green = y. */
	public static Bitmap photo(int width, int height) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				bmp.setPixel(x, y, 0xff000000 | (x % 256) << 16 | (y % 256) << 8 | 0x40);
			}
		}
		return bmp;
	}

	/** Puts the photo in the gallery and returns its content Uri. */
	public static Uri writePhoto(Bitmap bmp, Bitmap.CompressFormat format) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo." + format.name().toLowerCase());
		Uri photo = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (OutputStream out = resolver.openOutputStream(photo)) {
			bmp.compress(format, 100, out);
		}
		return photo;
	}

	/** Starts the launcher and answers its gallery pick with the photo; returns the next intent. */
	public static Intent pickFromGallery(Uri photo) {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent pick = shadowOf(home).getNextStartedActivity();
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		assertTrue(home.isFinishing());
		return shadowOf(home).getNextStartedActivity();
	}

	/** MainActivity opened through the launcher on a photo of the given size. */
	public static ActivityController<MainActivity> openMain(int width, int height) throws Exception {
		Intent main = pickFromGallery(writePhoto(photo(width, height), Bitmap.CompressFormat.PNG));
		return Robolectric.buildActivity(MainActivity.class, main).setup();
	}

	public static void click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		idle();
	}

	/** A tap on the list item at position, as a finger gives it, after a drag that shows it. */
	public static void tapItem(HorizontalListView list, int position) {
		View item = list.getChildAt(position);
		assertNotNull("item " + position, item);
		int hidden = item.getRight() - list.getWidth();
		if (hidden > 0) {
			drag(list, list.getWidth() - 1, 1, list.getWidth() - 1 - hidden, 1);
		}
		float x = (item.getLeft() + item.getRight()) / 2f, y = item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A one-finger drag on the view from one point to another. */
	public static void drag(View view, float fromX, float fromY, float toX, float toY) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
					fromX + (toX - fromX) * i / 4, fromY + (toY - fromY) * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, toX, toY, 0));
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the background work the condition waits for is done. */
	public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue("background work finished", condition.getAsBoolean());
	}
}
