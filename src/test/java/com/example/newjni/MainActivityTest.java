/*
 * Robolectric tests that drive MainActivity through AppTestSupport's openMain, click, tapItem and
 * drag helpers on a generated 200x300 photo. They check which adapter each toolbar button puts
 * into the shared list hrz and which view class each item puts into activity.v. They also cover
 * how the list scrolls, how drags pan the photo window in MR3, MR5, MR9 and Shapes_M9, and how
 * Reso items size imageViewRL. A last group checks that Next renders the frame into UserObject for
 * StickerActivity. By the pixel assertions, a photo pixel's green channel gives its row and its
 * red channel its column.
 */
package com.example.newjni;

import static com.example.newjni.AppTestSupport.click;
import static com.example.newjni.AppTestSupport.drag;
import static com.example.newjni.AppTestSupport.openMain;
import static com.example.newjni.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.adapters.HrzAdapter;
import com.example.adapters.Reso;
import com.example.adapters.ThreeD_adapter;
import com.example.mirrors.MR9;
import com.example.threeD_mirror.Shapes_M9;
import com.mirror.utils.UserObject;
import com.miravio.mirrorphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Consumer;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	@Test
	public void mirrorListShowsEachMrClass() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.mirrorLL);
		assertSame(HrzAdapter.class, activity.hrz.getAdapter().getClass());
		// The list has 17 items, and the loop maps position pos to class MR(pos+1), so the list
		// order must follow the class numbers.
		assertEquals(17, activity.hrz.getAdapter().getCount());
		for (int pos = 0; pos < 17; pos++) {
			tapItem(activity.hrz, pos);
			assertEquals("com.example.mirrors.MR" + (pos + 1), activity.v.getClass().getName());
		}
	}

	@Test
	public void threeDListShowsShapesM1FirstThenEachShapesClass() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.threeD);
		// Pressing the 3D button alone already shows Shapes_M1, before any item is tapped.
		assertEquals("com.example.threeD_mirror.Shapes_M1", activity.v.getClass().getName());
		assertSame(ThreeD_adapter.class, activity.hrz.getAdapter().getClass());
		assertEquals(14, activity.hrz.getAdapter().getCount());
		for (int pos = 0; pos < 14; pos++) {
			tapItem(activity.hrz, pos);
			assertEquals("com.example.threeD_mirror.Shapes_M" + (pos + 1), activity.v.getClass().getName());
		}
	}

	@Test
	public void listScrollsByDragWithinItsEndsAndANewAdapterStartsAtTheFirstItem() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		HorizontalListView list = activity.hrz;
		// A drag of 2300 px to the left goes far past the end, and the list must clamp so the last
		// of the 17 children ends exactly at its right edge.
		drag(list, 300, 10, -2000, 10);
		View last = list.getChildAt(16);
		assertEquals(list.getWidth(), last.getRight());
		// In this list each item sits 2 px after the one before it.
		assertEquals(list.getChildAt(15).getRight() + 2, last.getLeft());
		drag(list, 0, 10, 40, 10);
		// From the clamped end, a 40 px drag to the right shifts the last item by 40, so its right
		// edge becomes width + 40.
		assertEquals(list.getWidth() + 40, last.getRight());
		// A 3000 px drag to the right clamps at the start, leaving the first child at left 0.
		drag(list, 0, 10, 3000, 10);
		assertEquals(0, list.getChildAt(0).getLeft());

		// The list is scrolled left before the adapter changes, so the check below shows that a
		// new adapter resets the scroll to the first item.
		drag(list, 300, 10, 0, 10);
		click(activity, R.id.Effect);
		assertEquals(0, list.getChildAt(0).getLeft());
		// The Effect adapter spaces items 12 px apart, and each item fills the list's height.
		assertEquals(list.getChildAt(0).getRight() + 12, list.getChildAt(1).getLeft());
		assertEquals(list.getHeight(), list.getChildAt(0).getHeight());
	}

	/** The bitmap shown by the image view at index of the frame's mirror layout. */
	private static Bitmap shown(MainActivity activity, int row, int column) {
		// imageViewRL's first child is the mirror layout. Its children are rows, and a row that is
		// a ViewGroup holds the columns. A row that is a single view ignores column.
		ViewGroup layout = (ViewGroup) activity.imageViewRL.getChildAt(0);
		View cell = layout.getChildAt(row);
		if (cell instanceof ViewGroup) {
			cell = ((ViewGroup) cell).getChildAt(column);
		}
		// The cast requires the cell to be an ImageView whose drawable is a BitmapDrawable.
		return ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
	}

	private static int green(int color) {
		// Takes bits 8 to 15 of an ARGB int, e.g. 0xff004b00 gives 0x4b = 75.
		return (color >> 8) & 0xff;
	}

	private static int red(int color) {
		return (color >> 16) & 0xff;
	}

	@Test
	public void dragOnMr3MovesTheBandAndStopsAtThePhotoEdges() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.mirrorLL);
		// Position 2 selects MR3.
		tapItem(activity.hrz, 2);
		// The 150-row band starts at row 75; the bottom view is it upside down.
		assertEquals(75, green(shown(activity, 0, 0).getPixel(0, 0)));
		// Because the bottom view is flipped, its last row, 149, shows the band's first row, 75.
		assertEquals(75, green(shown(activity, 1, 0).getPixel(0, 149)));

		// The first move only records where the drag starts; the next three pan by 30 rows.
		drag(activity.imageViewRL, 50, 200, 50, 160);
		// The band's top row moves from 75 to 105, so an upward drag moves the band down the
		// photo.
		assertEquals(105, green(shown(activity, 0, 0).getPixel(0, 0)));
		drag(activity.imageViewRL, 50, 300, 50, 0);
		// The pan stops at row 150, which is 300 rows less the 150-row band: the last start that
		// keeps the band inside the photo.
		assertEquals(150, green(shown(activity, 0, 0).getPixel(0, 0)));
		drag(activity.imageViewRL, 50, 0, 50, 300);
		// A long downward drag stops at row 0.
		assertEquals(0, green(shown(activity, 0, 0).getPixel(0, 0)));
	}

	@Test
	public void dragOnMr5MovesTheSliceInAllFourMirrorsAndStopsAtThePhotoEdges() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.mirrorLL);
		// Position 4 selects MR5.
		tapItem(activity.hrz, 4);
		drag(activity.imageViewRL, 100, 50, 80, 50);
		// The 100-column slice moved from column 50 to 65.
		int corner = shown(activity, 0, 0).getPixel(0, 0);
		// A 20 px drag to the left moved the slice 15 columns to the right, from 50 to 65. Green 0
		// is row 0.
		assertEquals(65, red(corner));
		assertEquals(0, green(corner));
		// The other three cells mirror the slice horizontally, vertically or both, so the same
		// pixel appears at the matching corner of each 100x300 image.
		assertEquals(corner, shown(activity, 0, 1).getPixel(99, 0));
		assertEquals(corner, shown(activity, 1, 0).getPixel(0, 299));
		assertEquals(corner, shown(activity, 1, 1).getPixel(99, 299));

		drag(activity.imageViewRL, 300, 50, 0, 50);
		// The slice stops at column 100, which is the 200-column photo less the 100-column slice.
		assertEquals(100, red(shown(activity, 0, 0).getPixel(0, 0)));
		drag(activity.imageViewRL, 0, 50, 300, 50);
		// A long drag to the right stops at column 0.
		assertEquals(0, red(shown(activity, 0, 0).getPixel(0, 0)));
	}

	/** Drags the window to its right end, then updates to a narrower and to a wider photo. */
	private static void assertWindowFitsEachNewWidth(MainActivity activity, Consumer<Bitmap> update,
			Supplier<Bitmap> shown) {
		// For the 200-wide photo the right end puts the window at column 100.
		drag(activity.imageViewRL, 300, 50, 0, 50);
		assertEquals(100, red(shown.get().getPixel(0, 0)));
		update.accept(AppTestSupport.photo(100, 300));
		// Per these numbers the window is half the photo's width: 100 columns become 50, and the
		// window stays at the right end, column 50.
		assertEquals(50, shown.get().getWidth());
		assertEquals(50, red(shown.get().getPixel(0, 0)));
		update.accept(AppTestSupport.photo(400, 300));
		drag(activity.imageViewRL, 300, 50, 0, 50);
		// With a 400-wide photo the window is 200 wide, so the right end is column 200.
		assertEquals(200, red(shown.get().getPixel(0, 0)));
	}

	@Test
	public void updateToANarrowerOrWiderPhotoKeepsTheDraggedWindowInsideIt() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.mirrorLL);
		// Position 8 selects MR9, and MR9's static Update is passed as the photo updater.
		tapItem(activity.hrz, 8);
		assertWindowFitsEachNewWidth(activity, MR9::Update, () -> shown(activity, 0, 0));
		click(activity, R.id.threeD);
		tapItem(activity.hrz, 8);
		// In Shapes_M9 the slice is the background of the inflated layoutimg_toinflate view, not
		// an ImageView's drawable.
		View slice = activity.findViewById(R.id.layoutimg_toinflate);
		assertWindowFitsEachNewWidth(activity, Shapes_M9::Update,
				() -> ((BitmapDrawable) slice.getBackground()).getBitmap());
	}

	@Test
	public void resoItemResizesTheFrameButIsNotOfferedUnderShapesM13() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.resoLL);
		assertSame(Reso.class, activity.hrz.getAdapter().getClass());
		assertEquals(11, activity.hrz.getAdapter().getCount());
		tapItem(activity.hrz, 1);
		// Item 1 gives a 3:5 portrait frame; for a width of 500 that is 300 by 500.
		assertEquals(activity.width * 3 / 5, activity.imageViewRL.getLayoutParams().width);
		assertEquals(activity.width, activity.imageViewRL.getLayoutParams().height);
		tapItem(activity.hrz, 10);
		assertEquals(activity.width, activity.imageViewRL.getLayoutParams().width);
		// Item 10 gives a 25:16 landscape frame; for a width of 500 that is 500 by 320.
		assertEquals(activity.width * 16 / 25, activity.imageViewRL.getLayoutParams().height);
		// Resizing must leave the mirror view attached to imageViewRL.
		assertTrue(activity.v.getParent() == activity.imageViewRL);

		click(activity, R.id.threeD);
		// Position 12 selects Shapes_M13, which sets the frame's height to the full width.
		tapItem(activity.hrz, 12);
		assertEquals(activity.width, activity.imageViewRL.getLayoutParams().height);
		// Reopening the resolution panel under Shapes_M13 keeps ThreeD_adapter in place, so Reso
		// is not offered there.
		click(activity, R.id.reso);
		click(activity, R.id.resoLL);
		assertSame(ThreeD_adapter.class, activity.hrz.getAdapter().getClass());
	}

	@Test
	public void nextOpensTheStickerScreenWithTheFrameThatSurvivesRecreation() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.resoLL);
		// Item 1 narrows the frame to 3:5 before Next.
		tapItem(activity.hrz, 1);
		click(activity, R.id.btnNext);
		// StickerActivity may start only after other queued work, so the test polls instead of
		// checking at once.
		AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
		View upper = activity.findViewById(R.id.imageViewRL_upper);
		// A new UserObject returns the bitmap Next stored, so this handoff is shared across
		// instances.
		Bitmap frame = new UserObject().getmBitmap();
		assertEquals(upper.getWidth(), frame.getWidth());
		assertEquals(upper.getHeight(), frame.getHeight());
		// The narrowed photo leaves the frame's sides to its white background.
		assertEquals(Color.WHITE, frame.getPixel(0, frame.getHeight() / 2));

		ActivityController<StickerActivity> sticker = Robolectric.buildActivity(StickerActivity.class, next).setup();
		// StickerActivity uses the very bitmap object that was handed off.
		assertSame(frame, sticker.get().bDrawable);
		// After recreation the bitmap may be a different object, so only its size is compared.
		sticker.recreate();
		Bitmap restored = sticker.get().bDrawable;
		assertEquals(frame.getWidth(), restored.getWidth());
		assertEquals(frame.getHeight(), restored.getHeight());
		// Running the rest of the lifecycle checks that teardown does not fail.
		sticker.pause().stop().destroy();
	}

	@Test
	public void photoIsTurnedByItsExifOrientationAndDecodedAtAReducedSize() throws Exception {
		Uri photo = AppTestSupport.writePhoto(AppTestSupport.photo(1200, 800), Bitmap.CompressFormat.JPEG);
		Intent main = AppTestSupport.pickFromGallery(photo);
		ExifInterface exif = new ExifInterface(main.getStringExtra("IMAGE_PATH"));
		// The orientation is written into the file at the IMAGE_PATH extra, which is the path
		// MainActivity loads.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// The 1200x800 JPEG is turned by 90 degrees to 800x1200 and decoded at half size, giving
		// 400x600.
		assertEquals(400, activity.Original.getWidth());
		assertEquals(600, activity.Original.getHeight());
	}
}
