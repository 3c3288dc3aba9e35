/*
 * Robolectric tests of the colour effects, pencil sketches and blurs, run with native graphics so
 * the pixel values are real. Two tests drive the app through AppTestSupport: they open
 * MainActivity on a generated photo, tap positions in the effects list, and compare bmp and the
 * mirror views with the Effects functions applied to a copy of Original. One waits for the
 * sketches made at start-up. The rest call Effects and Snippet directly on small filled bitmaps
 * and check exact pixels.
 */
package com.example.newjni;

import static com.example.newjni.AppTestSupport.click;
import static com.example.newjni.AppTestSupport.openMain;
import static com.example.newjni.AppTestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.adapters.EffectsAdapter;
import com.example.effects.Effects;
import com.mirror.utils.Snippet;
import com.miravio.mirrorphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.UnaryOperator;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

	/** The effect of each position of the Effects list. */
	private static final List<UnaryOperator<Bitmap>> EFFECTS = Arrays.asList(b -> b,
			Effects::getApplySaturatedBmp, Effects::getSepiaBmp, Effects::getGammaFilter,
			b -> Effects.getTintBmp(b, 27), b -> Effects.getTintBmp(b, 164), b -> Effects.getTintBmp(b, 193),
			b -> Effects.getBooostBmp(b, -0.6f, 0.4f, 3.4f), b -> Effects.getBooostBmp(b, 0.4f, 0.4f, 1.4f),
			Effects::getFirstBlendedBmp, Effects::getSecBlendedBmp, Effects::getThirdBlendedBmp,
			Effects::getFourthBlendedBmp, Effects::getFifthBlendedBmp, Effects::getSixthBlendedBmp);

	@Test
	public void eachEffectRecoloursTheOriginalAndTheMirrorShowsIt() throws Exception {
		MainActivity activity = openMain(200, 300).get();
		click(activity, R.id.Effect);
		// The Effect button swaps the adapter of the shared hrz list; its 15 items line up with
		// the 15 entries of EFFECTS.
		assertSame(EffectsAdapter.class, activity.hrz.getAdapter().getClass());
		assertEquals(15, activity.hrz.getAdapter().getCount());
		// The first ImageView inside the first child of imageViewRL.
		ImageView left = (ImageView) ((ViewGroup) activity.imageViewRL.getChildAt(0)).getChildAt(0);
		Set<Integer> looks = new HashSet<Integer>();
		// Backwards, so the last one shown is position 0, which restores the photo.
		for (int pos = 14; pos >= 0; pos--) {
			tapItem(activity.hrz, pos);
			// The effect runs on a mutable copy so that Original stays unchanged even when an
			// effect writes into its input, as getInvertBmp does.
			Bitmap expected = EFFECTS.get(pos).apply(activity.Original.copy(Bitmap.Config.ARGB_8888, true));
			assertTrue("effect " + pos, expected.sameAs(activity.bmp));
			Bitmap shown = ((BitmapDrawable) left.getDrawable()).getBitmap();
			// Column 0 of the view must hold column 50 of bmp, so the view's bitmap starts 50
			// columns in; row 10 is the same row in both.
			assertEquals(activity.bmp.getPixel(50, 10), shown.getPixel(0, 10));
			// One sample pixel per effect; 15 distinct values mean no two positions give the same
			// colour at that point.
			looks.add(activity.bmp.getPixel(50, 10));
		}
		assertEquals(15, looks.size());
		// sameAs compares size, config and every pixel, so position 0 must bring back exactly the
		// original photo.
		assertTrue(activity.bmp.sameAs(activity.Original));
	}

	@Test
	public void anEffectOnASquarePhotoKeepsTheWholePhotoInTheTiledMirrors() throws Exception {
		MainActivity activity = openMain(300, 300).get();
		// Each round reopens the mirror list, picks position 12, 15 or 16, then applies effect 1,
		// saturation, from the effects list.
		for (int pos : new int[] { 12, 15, 16 }) {
			click(activity, R.id.mirrorLL);
			tapItem(activity.hrz, pos);
			click(activity, R.id.Effect);
			tapItem(activity.hrz, 1);
			View tile = activity.imageViewRL.getChildAt(0);
			// Follows first children down to the first image of the tiling.
			while (tile instanceof ViewGroup) {
				tile = ((ViewGroup) tile).getChildAt(0);
			}
			Bitmap shown = ((BitmapDrawable) ((ImageView) tile).getDrawable()).getBitmap();
			// On a square photo the first tile must show the whole effected bitmap, not a crop of
			// it.
			assertTrue("MR" + (pos + 1), activity.bmp.sameAs(shown));
		}
	}

	@Test
	public void pencilSketchesAreMadeInTheBackgroundAtStart() throws Exception {
		// The sketches are static, so clearing them first shows this start-up made them rather
		// than an earlier test.
		Effects.Sketch = null;
		Effects.SimpleSketch = null;
		MainActivity activity = openMain(200, 300).get();
		// await idles the main looper up to 500 times, sleeping 10 ms each time, until both
		// sketches exist.
		AppTestSupport.await(() -> Effects.Sketch != null && Effects.SimpleSketch != null);
		assertEquals(activity.Original.getWidth(), Effects.Sketch.getWidth());
		assertEquals(activity.Original.getHeight(), Effects.SimpleSketch.getHeight());
	}

	private static Bitmap filled(int color) {
		Bitmap bmp = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		return bmp;
	}

	private static void assertColor(int expected, Bitmap bmp) {
		// Hex strings make a failure show each colour channel readably.
		assertEquals(Integer.toHexString(expected), Integer.toHexString(bmp.getPixel(1, 1)));
	}

	@Test
	public void colourEffectsGiveTheirPixelsInPlaceAndKeepAlpha() {
		Bitmap given = filled(0xff0a141e);
		// getInvertBmp returns its own input, changed: each channel becomes 255 minus itself, so
		// 0a141e turns into f5ebe1, and alpha stays ff.
		assertSame(given, Effects.getInvertBmp(given));
		assertColor(0xfff5ebe1, given);
		assertColor(0xff00ffff, Effects.getTintBmp(filled(0xffff0000), 180));
		assertColor(0xff28ffdc, Effects.getBooostBmp(filled(0xff64c832), -0.6f, 0.4f, 3.4f));
		assertColor(0xff87785e, Effects.getSepiaBmp(filled(0xff646464)));
		assertColor(0xff6f6f6f, Effects.getGammaFilter(filled(0xff404040)));
		assertColor(0xfff25252, Effects.getApplySaturatedBmp(filled(0xffc86464)));
		assertColor(0xff593100, Effects.getFirstBlendedBmp(filled(0xff000000)));
		// Half-transparent white keeps its alpha of 0x80 through sepia.
		assertEquals(0x80, Effects.getSepiaBmp(filled(0x80ffffff)).getPixel(0, 0) >>> 24);

		Set<Integer> blends = new HashSet<Integer>();
		// Positions 9 to 14 are the six blends; each must give a different colour on mid-grey.
		for (UnaryOperator<Bitmap> blend : EFFECTS.subList(9, 15)) {
			blends.add(blend.apply(filled(0xff808080)).getPixel(0, 0));
		}
		assertEquals(6, blends.size());
	}

	@Test
	public void pencilSketchDodgesTheGreyWithTheBlurredInverse() {
		// White and black stay as they are, whatever the second bitmap holds.
		assertColor(0xffffffff, Effects.applyPencilSketch(filled(0xffffffff), filled(0xff808080)));
		assertColor(0xff000000, Effects.applyPencilSketch(filled(0xff000000), filled(0xff808080)));
		// This works as a dodge: 100 * 255 / (255 - 0) keeps 0x64 against black, while 100 * 255 /
		// (255 - 155) reaches 255, so 0x9b drives the result to white.
		assertColor(0xff646464, Effects.applyPencilSketch(filled(0xff646464), filled(0xff000000)));
		assertColor(0xffffffff, Effects.applyPencilSketch(filled(0xff646464), filled(0xff9b9b9b)));
		// The simple sketch blurs the second bitmap first: one white pixel spreads to grey.
		Bitmap dot = filled(0xff000000);
		dot.setPixel(1, 1, 0xffffffff);
		assertColor(0xff5a5a5a, Effects.applySimplePencilSketch(filled(0xff505050), dot, 1));
	}

	@Test
	public void blursSpreadOnePixelOverItsNeighbours() {
		Bitmap dot = Bitmap.createBitmap(9, 9, Bitmap.Config.ARGB_8888);
		dot.eraseColor(0xff000000);
		dot.setPixel(4, 4, 0xffffffff);
		// Radius 2 averages 5 pixels per pass, so the dot's 255 becomes 51 after the x pass and 10
		// (0x0a) after the y pass; (6, 2) lies within 2 of the dot on both axes and gets the same
		// value, while (7, 4) is 3 columns away and stays black.
		Bitmap blurred = Snippet.GetBlurredBitmap(dot, 2);
		assertNotSame(dot, blurred);
		assertEquals(0xff0a0a0a, blurred.getPixel(4, 4));
		assertEquals(0xff0a0a0a, blurred.getPixel(6, 2));
		assertEquals(0xff000000, blurred.getPixel(7, 4));
		// The source is untouched, because GetBlurredBitmap writes its result into a new bitmap.
		assertEquals(0xffffffff, dot.getPixel(4, 4));

		// applyBlurEffect changes dot itself; the checks need only the centre dimmed and equal to
		// the corner pixel (0, 0).
		Effects.applyBlurEffect(dot);
		assertTrue((dot.getPixel(4, 4) & 0xff) < 0xff);
		assertEquals(dot.getPixel(4, 4), dot.getPixel(0, 0));
	}
}
