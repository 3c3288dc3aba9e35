/*
 * Robolectric tests of StickerActivity, opened as MainActivity's Next opens it: the frame is
 * stored in UserObject and a JPEG of it is placed in the mirroredImage extra. open builds a
 * 320x320 frame with a LEFT half and a RIGHT half, so flips and removals show up by colour. Most
 * tests draw photoSorter into a bitmap and compare pixels with the middle pixel of a sticker
 * resource. They cover placing, dragging, pinching and deleting stickers, text stickers with a
 * font and a colour picker, frames from the hrz list, flip, save-and-share, and back handling.
 */
package com.example.newjni;

import static com.example.newjni.AppTestSupport.click;
import static com.example.newjni.AppTestSupport.drag;
import static com.example.newjni.AppTestSupport.idle;
import static com.example.newjni.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.adapters.GalleryStickerAdapter;
import com.mirror.utils.UserObject;
import com.miravio.mirrorphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerActivityTest {

	/**
	 * Two distinct opaque colours, one for each half of the test frame.
	 */
	private static final int LEFT = 0xff336699, RIGHT = 0xff996633;

	/** The sticker screen as MainActivity's Next opens it, on a frame with two coloured halves. */
	private static StickerActivity open() {
		Bitmap frame = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
		frame.eraseColor(LEFT);
		// Columns 160 to 319 become RIGHT, so the split is exactly at the middle.
		for (int x = 160; x < 320; x++) {
			for (int y = 0; y < 320; y++) {
				frame.setPixel(x, y, RIGHT);
			}
		}
		// The shared bitmap is set before the activity is built because the activity reads it
		// during setup, alongside the extra.
		new UserObject().setmBitmap(frame);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerActivity.class)
				.putExtra("mirroredImage", bytes.toByteArray());
		return Robolectric.buildActivity(StickerActivity.class, intent).setup().get();
	}

	private static Bitmap rendered(View view) {
		// Drawing into a bitmap of the view's size captures the background, the stickers and the
		// children exactly as the view displays them.
		Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(out));
		return out;
	}

	private static int stickerColor(int position) {
		// Uses the same resource ids the grid shows, and takes each sticker's centre pixel as its
		// identifying colour.
		Bitmap sticker = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
				GalleryStickerAdapter.rawImageIds[position]);
		return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
	}

	private static void chooseSticker(StickerActivity activity, int position) {
		click(activity, R.id.sticker);
		assertEquals(View.VISIBLE, activity.gridView_sticker.getVisibility());
		// Idling lets the grid lay out its children so that getChildAt(position) returns a view.
		idle();
		activity.gridView_sticker.performItemClick(activity.gridView_sticker.getChildAt(position), position, position);
		// Choosing a sticker hides the grid and shows the delete button.
		assertEquals(View.GONE, activity.gridView_sticker.getVisibility());
		assertEquals(View.VISIBLE, activity.delete.getVisibility());
	}

	private static MotionEvent touch(int action, float... xy) {
		// xy holds one (x, y) pair per pointer, and each pointer's id is its index.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Each pointer is sent with pressure and size 1, and the down and event times are 0.
		return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void stickersLandOnTheCollageAndAreSelectedDraggedResizedAndDeleted() {
		StickerActivity activity = open();
		View collage = activity.photoSorter;
		int x = collage.getWidth() / 2, y = collage.getHeight() / 2;
		// The collage's centre colour before any sticker is added, used later to detect that the
		// centre has been uncovered.
		int background = rendered(collage).getPixel(x, y);
		chooseSticker(activity, 0);
		// Each new sticker is placed at the centre and drawn on top of earlier ones.
		assertEquals(stickerColor(0), rendered(collage).getPixel(x, y));
		chooseSticker(activity, 1);
		assertEquals(stickerColor(1), rendered(collage).getPixel(x, y));

		// The touch selects the top sticker and moves it; then one on the first moves that one.
		drag(collage, x, y, x + 60, y);
		assertEquals(stickerColor(0), rendered(collage).getPixel(x, y));
		assertEquals(stickerColor(1), rendered(collage).getPixel(x + 60, y));
		// Only sticker 0 still covers x - 30, so this drag moves it 60 px left and uncovers the
		// centre.
		drag(collage, x - 30, y, x - 90, y);
		assertEquals(stickerColor(0), rendered(collage).getPixel(x - 60, y));
		assertEquals(background, rendered(collage).getPixel(x, y));

		// Two fingers spread from 20 to 60 pixels apart: the sticker triples its size.
		collage.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x - 70, y));
		collage.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 70, y, x - 50, y));
		collage.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 90, y, x - 30, y));
		// The pointer-up action carries pointer index 1 in its index bits, matching the earlier
		// pointer-down.
		collage.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 90, y, x - 30, y));
		collage.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 90, y));
		assertEquals(stickerColor(0), rendered(collage).getPixel(x, y));

		// Delete removes the selected, resized sticker but stays visible while one sticker
		// remains.
		click(activity, R.id.delete);
		assertEquals(View.VISIBLE, activity.delete.getVisibility());
		assertEquals(background, rendered(collage).getPixel(x, y));
		assertEquals(stickerColor(1), rendered(collage).getPixel(x + 60, y));
		click(activity, R.id.delete);
		assertEquals(View.GONE, activity.delete.getVisibility());
		// The second delete removes the last sticker and hides the button, so x + 60, in the
		// frame's right half, shows RIGHT again.
		assertEquals(RIGHT, rendered(collage).getPixel(x + 60, y));
	}

	private static boolean collageHas(StickerActivity activity, int color) {
		Bitmap collage = rendered(activity.photoSorter);
		// Reads every pixel and looks for an exact colour match anywhere in the collage.
		int[] pixels = new int[collage.getWidth() * collage.getHeight()];
		collage.getPixels(pixels, 0, collage.getWidth(), 0, 0, collage.getWidth(), collage.getHeight());
		return java.util.Arrays.stream(pixels).anyMatch(p -> p == color);
	}

	@Test
	public void typedTextInTheChosenFontAndPickedColourBecomesASticker() throws Exception {
		StickerActivity activity = open();
		click(activity, R.id.textLL);
		assertEquals(View.VISIBLE, activity.text_picker_layout.getVisibility());
		// OK with nothing typed closes the picker and adds no sticker.
		click(activity, R.id.txt_ok);
		AppTestSupport.await(() -> activity.text_picker_layout.getVisibility() == View.GONE);
		// The assertion accepts either GONE or INVISIBLE, as long as no sticker made delete
		// visible.
		assertNotEquals(View.VISIBLE, activity.delete.getVisibility());

		click(activity, R.id.textLL);
		((android.widget.EditText) activity.findViewById(R.id.txt_editText)).setText("Hi");
		// Typing updates the preview text at once.
		assertEquals("Hi", activity.txt_show_text.getText().toString());
		click(activity, R.id.txt_font3);
		// The third font button applies typeface3 to the preview.
		assertSame(activity.typeface3, activity.txt_show_text.getTypeface());
		// Before any colour is picked, the text comes out black.
		click(activity, R.id.txt_ok);
		AppTestSupport.await(() -> activity.text_picker_layout.getVisibility() == View.GONE);
		assertTrue(collageHas(activity, Color.BLACK));

		click(activity, R.id.textLL);

		click(activity, R.id.txt_text_color);
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View satVal = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewSatBri);
		// Dragging to the top-right corner of the saturation/brightness square picks full
		// saturation and brightness at the starting hue, which the next assertion shows is pure
		// red.
		drag(satVal, satVal.getWidth(), 0, satVal.getWidth(), 0);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		int color = activity.txt_show_text.getCurrentTextColor();
		assertEquals(0xffff0000, color);

		click(activity, R.id.txt_ok);
		// The delete button shows as soon as OK adds the text sticker, even before the picker has
		// finished closing.
		assertEquals(View.VISIBLE, activity.delete.getVisibility());
		AppTestSupport.await(() -> activity.text_picker_layout.getVisibility() == View.GONE);
		assertTrue(collageHas(activity, color));

		click(activity, R.id.textLL);
		// Cancel hides the picker at once, without any wait.
		click(activity, R.id.txt_cancel);
		assertEquals(View.GONE, activity.text_picker_layout.getVisibility());
	}

	private static Bitmap frameShown(StickerActivity activity) {
		ViewGroup layout = activity.layout;
		// The collage layout holds photoSorter and, at index 1, the frame ImageView, which is
		// sized to photoSorter's height.
		assertEquals(2, layout.getChildCount());
		ImageView frame = (ImageView) layout.getChildAt(1);
		assertEquals(activity.photoSorter.getHeight(), frame.getLayoutParams().height);
		return ((BitmapDrawable) frame.getDrawable()).getBitmap();
	}

	@Test
	public void aFrameOverlaysTheCollageAnotherReplacesItAndPositionZeroRemovesIt() {
		StickerActivity activity = open();
		click(activity, R.id.frameLL);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.framesVw).getVisibility());
		// There are 18 frame items, and position 0 means no frame.
		assertEquals(18, activity.hrz.getAdapter().getCount());
		tapItem(activity.hrz, 1);
		android.content.res.Resources res = activity.getResources();
		assertTrue(BitmapFactory.decodeResource(res, R.drawable.u16).sameAs(frameShown(activity)));
		tapItem(activity.hrz, 2);
		// A second frame replaces the first, since frameShown still finds exactly two children.
		assertTrue(BitmapFactory.decodeResource(res, R.drawable.u17).sameAs(frameShown(activity)));
		tapItem(activity.hrz, 0);
		// Position 0 removes the frame view and leaves only photoSorter.
		assertEquals(1, activity.layout.getChildCount());
	}

	@Test
	public void flipMirrorsTheBackgroundAndASecondFlipRestoresIt() {
		StickerActivity activity = open();
		click(activity, R.id.flipLL);
		Bitmap flipped = ((BitmapDrawable) activity.photoSorter.getBackground()).getBitmap();
		// A horizontal flip puts RIGHT at column 0 and LEFT at column 319.
		assertEquals(RIGHT, flipped.getPixel(0, 0));
		assertEquals(LEFT, flipped.getPixel(319, 0));
		// The flip control flips again and restores the original order.
		click(activity, R.id.flip);
		assertEquals(LEFT, ((BitmapDrawable) activity.photoSorter.getBackground()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void saveWritesAPngUnderMirrorPhotoScansItAndSharesIt() throws Exception {
		StickerActivity activity = open();
		click(activity, R.id.saveLL);
		// Saving finishes before the share Intent starts, so the test polls for it.
		AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The share Intent uses a file URI whose path is the saved PNG.
		assertEquals("file", stream.getScheme());
		String path = stream.getPath();
		File saved = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "Mirror Photo"), saved.getParentFile());
		assertTrue(path.endsWith(".png"));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The decode fills options with the stored MIME type and width.
		BitmapFactory.decodeFile(path, options);
		assertEquals("image/png", options.outMimeType);
		// The image is saved at the width of the body view.
		assertEquals(activity.body.getWidth(), options.outWidth);
		// The saved path must be passed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
	}

	@Test
	public void backClosesTheOpenPanelFirstThenAsksToExit() {
		StickerActivity activity = open();
		// stickerLL opens the sticker grid, and the next back press closes only the grid.
		click(activity, R.id.stickerLL);
		activity.onBackPressed();
		assertEquals(View.GONE, activity.gridView_sticker.getVisibility());
		click(activity, R.id.textImgvw);
		activity.onBackPressed();
		assertEquals(View.GONE, activity.text_picker_layout.getVisibility());
		// Two back presses each closed a panel, so the activity is still running.
		assertTrue(!activity.isFinishing());

		// With no panel open, back asks for confirmation, and the positive button finishes the
		// activity.
		activity.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
