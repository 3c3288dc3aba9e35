/*
 * Robolectric tests of the entry flow: a gallery photo opens MainActivity on the first mirror
 * effect in a square frame, and a cancelled pick finishes HomeActivity without starting anything.
 * AppTestSupport draws the photo, writes it to storage and returns the Intent that follows the
 * pick. Native graphics mode makes bitmaps compare by real pixels.
 */
package com.example.newjni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mirrors.MR1;
import com.miravio.mirrorphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {

	@Test
	public void pickedPhotoOpensInMr1InASquareFrame() throws Exception {
		Bitmap photo = AppTestSupport.photo(200, 300);
		// The pick result is turned into the Intent HomeActivity would start, and its component
		// must be MainActivity.
		Intent main = AppTestSupport.pickFromGallery(AppTestSupport.writePhoto(photo, Bitmap.CompressFormat.PNG));
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// sameAs compares every pixel, so the lossless 200x300 PNG must reach Original unscaled
		// and unrotated.
		assertTrue(photo.sameAs(activity.Original));
		assertTrue(activity.v instanceof MR1);
		RelativeLayout frame = (RelativeLayout) activity.findViewById(R.id.imageViewRL);
		// After setup has laid out the frame, equal sides show it is square even though the photo
		// is 2:3.
		assertEquals(frame.getWidth(), frame.getHeight());
		LinearLayout halves = (LinearLayout) frame.getChildAt(0);
		// MR1 puts its two mirrored halves in a LinearLayout that is the frame's first child.
		assertEquals(2, halves.getChildCount());
		assertEquals(View.VISIBLE, halves.getVisibility());
	}

	@Test
	public void cancelledPickClosesWithoutOpeningMain() {
		Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// HomeActivity starts the gallery pick during setup, so the first started activity is
		// ACTION_PICK on external images.
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

		// A RESULT_CANCELED with null data must finish home, and the null check that follows shows
		// no MainActivity Intent was queued.
		shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}
