/*
 * Runs the photo editing screen. It decodes the image named in the launching intent, then shows it
 * in a square container through one mirror view or 3D shape view at a time. Each bottom button
 * installs a different adapter in the horizontal strip. One item-click listener checks which
 * adapter class is installed to decide whether a tap picks a mirror view, a colour effect, a 3D
 * shape or a frame aspect. Effects are always built from a copy of the untouched Original, while
 * bmp holds the version new views are built from. Next captures the framed result and passes it to
 * StickerActivity.
 */
package com.example.newjni;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.adapters.EffectsAdapter;
import com.example.adapters.HrzAdapter;
import com.example.adapters.Reso;
import com.example.adapters.ThreeD_adapter;
import com.example.effects.Effects;
import com.example.mirrors.MR1;
import com.example.mirrors.MR10;
import com.example.mirrors.MR11;
import com.example.mirrors.MR12;
import com.example.mirrors.MR13;
import com.example.mirrors.MR14;
import com.example.mirrors.MR15;
import com.example.mirrors.MR16;
import com.example.mirrors.MR17;
import com.example.mirrors.MR2;
import com.example.mirrors.MR3;
import com.example.mirrors.MR4;
import com.example.mirrors.MR5;
import com.example.mirrors.MR6;
import com.example.mirrors.MR7;
import com.example.mirrors.MR8;
import com.example.mirrors.MR9;
import com.example.threeD_mirror.Shapes_M1;
import com.example.threeD_mirror.Shapes_M10;
import com.example.threeD_mirror.Shapes_M11;
import com.example.threeD_mirror.Shapes_M12;
import com.example.threeD_mirror.Shapes_M13;
import com.example.threeD_mirror.Shapes_M14;
import com.example.threeD_mirror.Shapes_M2;
import com.example.threeD_mirror.Shapes_M3;
import com.example.threeD_mirror.Shapes_M4;
import com.example.threeD_mirror.Shapes_M5;
import com.example.threeD_mirror.Shapes_M6;
import com.example.threeD_mirror.Shapes_M7;
import com.example.threeD_mirror.Shapes_M8;
import com.example.threeD_mirror.Shapes_M9;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.mirror.utils.UserObject;
import com.miravio.mirrorphoto.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;

public class MainActivity extends Activity {

	/**
	 * Last aspect index picked in the Reso strip. It starts at 0 (square) and is reapplied when a
	 * 3D shape below position 12 is chosen.
	 */
	int resono;
	RelativeLayout imageViewRL;
	LinearLayout mirror;
	LinearLayout next;
	LinearLayout EffectsBtn;
	LinearLayout threeD;
	LinearLayout reso;
	HorizontalListView hrz;
	String path;
	/**
	 * Bitmap currently on show. Each effect replaces it, and every new mirror or shape view is
	 * constructed from it.
	 */
	Bitmap bmp;
	/**
	 * The mirror or shape view now in imageViewRL. Its class chooses which static Update receives
	 * effect results and whether the Reso strip may open.
	 */
	View v;
	/**
	 * Downsampled, EXIF-rotated decode of the picked file. The code only ever copies it, so
	 * effects never stack on each other.
	 */
	Bitmap Original;
	static {
		// Builds and discards one Effects instance when the MainActivity class is initialized,
		// which happens before any instance reaches onCreate.
		new Effects();
	}
	ImageView img;
	/**
	 * Display width in pixels. The container's height and every aspect size in setReso are derived
	 * from it.
	 */
	int width;
	int ratio;
	ImageView mirror_imgv;
	ImageView next_imgv;
	ImageView EffectsBtn_imgv;
	ImageView threeD_imgv;
	ImageView reso_imgv;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the framework throws because window features are
		// fixed once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		width = getWindowManager().getDefaultDisplay().getWidth();

		imageViewRL = (RelativeLayout) findViewById(R.id.imageViewRL);
		// Makes the picture container square by giving it the full screen width as its height.
		imageViewRL.getLayoutParams().height = width;

		hrz = (HorizontalListView) findViewById(R.id.hrzView);
		mirror = (LinearLayout) findViewById(R.id.mirrorLL);
		mirror_imgv = (ImageView) findViewById(R.id.Mirror);

		EffectsBtn = (LinearLayout) findViewById(R.id.EffectLL);
		EffectsBtn_imgv = (ImageView) findViewById(R.id.Effect);

		next = (LinearLayout) findViewById(R.id.nextLL);
		next_imgv = (ImageView) findViewById(R.id.btnNext);

		threeD = (LinearLayout) findViewById(R.id.threeDLL);
		threeD_imgv = (ImageView) findViewById(R.id.threeD);

		reso = (LinearLayout) findViewById(R.id.resoLL);
		reso_imgv = (ImageView) findViewById(R.id.reso);

		Intent in = getIntent();
		// Precondition: the starting intent carries extras with "IMAGE_PATH", or getExtras()
		// returns null and onCreate fails here.
		path = in.getExtras().getString("IMAGE_PATH");
		Original = CustomizeBitmap(path);
		// Mutable ARGB_8888 working copy, so later drawing or filtering never touches Original.
		bmp = Original.copy(Bitmap.Config.ARGB_8888, true);

		// Google Ads
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Each call gets its own copy, so nothing done to these bitmaps can reach Original.
		Effects.setSketchBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
		Effects.getSimplePencilSketch(Original.copy(Bitmap.Config.ARGB_8888, true));
		
		hrz.setAdapter(new HrzAdapter(this));
		hrz.setDividerWidth(2);
		hrz.setBackgroundColor(Color.BLACK);
		// Installs the single listener once. Later the buttons swap only the adapter, and the
		// listener branches on the adapter's class.
		Hrz_OnItemClickListener(hrz);

		// The screen opens in the first mirror mode, the same view the Mirror button and position
		// 0 of HrzAdapter create.
		v = new MR1(bmp, MainActivity.this, ratio, imageViewRL);
		imageViewRL.addView(v);
		imageViewRL.invalidate();

		mirror.setOnClickListener(onClick);
		mirror_imgv.setOnClickListener(onClick);

		EffectsBtn.setOnClickListener(onClick);
		EffectsBtn_imgv.setOnClickListener(onClick);

		next.setOnClickListener(onClick);
		next_imgv.setOnClickListener(onClick);

		reso.setOnClickListener(onClick);
		reso_imgv.setOnClickListener(onClick);

		threeD.setOnClickListener(onClick);
		threeD_imgv.setOnClickListener(onClick);
	}

	/**
	 * Shared by each button and its icon, so tapping either the LinearLayout or the ImageView
	 * inside it does the same thing.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			System.gc();
			switch (view.getId()) {

			case R.id.nextLL:
			case R.id.btnNext:

				new ImageExtractorAsynck().execute();
				break;

			case R.id.mirrorLL:
			case R.id.Mirror:

				// Returns to mirror mode by restoring the mirror strip and rebuilding MR1 from the
				// current bmp. Any effect applied so far is kept because bmp is reused.
				hrz.setBackgroundColor(Color.BLACK);
				hrz.setAdapter(new HrzAdapter(getApplicationContext()));
				hrz.setDividerWidth(2);

				System.gc();
				imageViewRL.removeAllViews();
				v = new MR1(bmp, MainActivity.this, ratio, imageViewRL);
				imageViewRL.invalidate();

				break;

			case R.id.threeDLL:
			case R.id.threeD:

				hrz.setAdapter(new ThreeD_adapter(getApplicationContext()));
				hrz.setDividerWidth(22);
				hrz.setBackgroundColor(Color.BLACK);

				imageViewRL.removeAllViews();
				// Full-size params handed to Shapes_M1, as in the 3D branch of the item listener.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

				System.gc();
				v = new Shapes_M1(bmp, MainActivity.this, imageViewRL, lp);
				imageViewRL.invalidate();

				break;

			case R.id.EffectLL:
			case R.id.Effect:

				hrz.setBackgroundColor(Color.BLACK);
				// Only the strip changes here. The current view stays until an effect is tapped,
				// and that result is pushed into it through Update.
				hrz.setAdapter(new EffectsAdapter(MainActivity.this));
				hrz.setDividerWidth(12);
				break;

			case R.id.resoLL:

				// The aspect strip is offered only when the view is not Shapes_M13 or Shapes_M14.
				// Those two are the 3D shapes the item listener always forces to a square frame.
				if(v.getClass()!=Shapes_M14.class && v.getClass()!=Shapes_M13.class){
					hrz.setBackgroundColor(Color.WHITE);
					hrz.setAdapter(new Reso(getApplicationContext()));
					hrz.setDividerWidth(8);
					Toast.makeText(MainActivity.this, "Pressing",1000).show();
				}                                                        
				break;
			// Same behaviour as the resoLL case, for a tap on the icon itself.
			case R.id.reso:
				if(v.getClass()!=Shapes_M14.class && v.getClass()!=Shapes_M13.class){
					hrz.setBackgroundColor(Color.WHITE);
					hrz.setAdapter(new Reso(getApplicationContext()));
					hrz.setDividerWidth(8);
					Toast.makeText(MainActivity.this, "Pressing",1000).show();
				}
			}
		}
	};

	/**
	 * Resizes the container to one of eleven aspects and records pos in resono. Integer arithmetic
	 * multiplies before dividing. For example, with width 720, case 1 gives 720 by 432 and case 9
	 * gives 720 by 460 (11520/25 truncated). Removing and re-adding v, then invalidating both the
	 * container and its parent, makes the new size take effect. Any other pos changes only resono.
	 */
	void setReso(int pos){
		RelativeLayout main = (RelativeLayout)findViewById(R.id.imageViewRL_upper);
		resono = pos;
		switch(pos)
		{
					// Square: width by width.
					case 0:
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					// Odd cases keep the full height and narrow the width. The even case that
					// follows applies the same fraction to the height instead.
					case 1:
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width*3/5;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 2:
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.getLayoutParams().height=width*3/5;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 3:
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width*4/7;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 4: 
						imageViewRL.getLayoutParams().height=width*4/7;
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 5: 
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width*5/8;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 6: 
						imageViewRL.getLayoutParams().height=width*5/8;
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 7: 
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width*7/12;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 8: 
						imageViewRL.getLayoutParams().height=width*7/12;
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 9: 
						imageViewRL.getLayoutParams().height=width;
						 imageViewRL.getLayoutParams().width=width*16/25;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
					case 10: 
						imageViewRL.getLayoutParams().height=width*16/25;
						 imageViewRL.getLayoutParams().width=width;
						 imageViewRL.removeView(v);
						 imageViewRL.addView(v);
						 imageViewRL.refreshDrawableState();
						 imageViewRL.invalidate();
						 main.refreshDrawableState();
						 main.invalidate();
						 break;
		}
	}

	public void Hrz_OnItemClickListener(final HorizontalListView hrv) {
		hrv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Exact class comparisons, so a subclass of any of these adapters would match no
				// branch and the tap would do nothing.
				if (hrv.getAdapter().getClass() == HrzAdapter.class) {

					// The old mirror view is removed before the new one is built from bmp.
					// Positions 0 to 16 map in order to MR1 to MR17.
					imageViewRL.removeAllViews();
					imageViewRL.invalidate();
					imageViewRL.refreshDrawableState();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					switch (pos) { 
					case 0:
						System.gc();
						v = new MR1(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;

					case 1:
						System.gc();
						v = new MR2(bmp, MainActivity.this,
								ratio, imageViewRL);
						imageViewRL.invalidate();
						break;

					case 2:
						System.gc();
						v = new MR3(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;

					case 3:
						System.gc();
						v = new MR4(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;

					case 4:
						System.gc();
						v = new MR5(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 5:
						System.gc();
						v = new MR6(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 6:
						System.gc();
						v = new MR7(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 7:
						System.gc();
						v = new MR8(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 8:
						System.gc();
						v = new MR9(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 9:
						System.gc();
						v = new MR10(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 10:
						System.gc();
						v = new MR11(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 11:
						System.gc();
						v = new MR12(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
					
					case 12:
						System.gc();
						v = new MR13(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
					
					case 13:
						System.gc();
						v = new MR14(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
					
					case 14:
						System.gc();
						v = new MR15(bmp, MainActivity.this, ratio,
								imageViewRL);
						imageViewRL.invalidate();
						break;
						
					case 15:
						System.gc();
						v = new MR16(bmp, MainActivity.this,
								ratio, imageViewRL);
						imageViewRL.invalidate();
						break;

					case 16:
						// Only this position refreshes the outgoing view's drawable state before
						// it is replaced.
						System.gc();
						v.refreshDrawableState();
						v = new MR17(bmp, MainActivity.this,
								ratio, imageViewRL);
						imageViewRL.invalidate();
						break;

					}
				} else if (hrv.getAdapter().getClass() == EffectsAdapter.class) {
					switch (pos) {
					case 0:
						// Restores the unfiltered picture. Every other case also starts from a
						// fresh copy of Original, so choosing a second effect replaces the first
						// instead of adding to it.
						bmp = Original.copy(Bitmap.Config.ARGB_8888, true);
						// Pushes the new bitmap into the current view class. The mirror or shape
						// view itself is not rebuilt.
						Update(bmp);

						break;

					case 1:
						System.gc();
						bmp = Effects.getApplySaturatedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;

					case 2:
						System.gc();
						bmp = Effects.getSepiaBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;

					case 3:
						System.gc();
						bmp = Effects.getGammaFilter(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;

					case 4:
						System.gc();
						bmp = Effects.getTintBmp(Original.copy(Bitmap.Config.ARGB_8888, true), 27);
						Update(bmp);
						break;

					case 5:
						System.gc();
						bmp = Effects.getTintBmp(Original.copy(Bitmap.Config.ARGB_8888, true), 164);
						Update(bmp);
						break;

					case 6:
						System.gc();
						bmp = Effects.getTintBmp(Original.copy(Bitmap.Config.ARGB_8888, true), 193);
						Update(bmp);
						break;

					case 7:
						System.gc();
						bmp = Effects.getBooostBmp(Original.copy(Bitmap.Config.ARGB_8888, true), -0.6f, 0.4f, 3.4f);
						Update(bmp);
						break;

					case 8:
						System.gc();
						bmp = Effects.getBooostBmp(Original.copy(Bitmap.Config.ARGB_8888, true), 0.4f, 0.4f, 1.4f);
						Update(bmp);
						break;

					case 9:
						System.gc();
						bmp = Effects.getFirstBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;

					case 10:
						System.gc();
						bmp = Effects.getSecBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;

					case 11:
						System.gc();
						bmp = Effects.getThirdBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;
						
					case 12:
						System.gc();
						bmp = Effects.getFourthBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;
						
					case 13:
						System.gc();
						bmp = Effects.getFifthBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;
						
					case 14:
						System.gc();
						bmp = Effects.getSixthBlendedBmp(Original.copy(Bitmap.Config.ARGB_8888, true));
						Update(bmp);
						break;
					}
				} else if (hrv.getAdapter().getClass() == ThreeD_adapter.class) {

					imageViewRL.removeAllViews();
					imageViewRL.invalidate();
					imageViewRL.refreshDrawableState();
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);
					// Outer container, refreshed together with imageViewRL after a resize.
					RelativeLayout main = (RelativeLayout)findViewById(R.id.imageViewRL_upper);
					// The container is sized before the switch below builds the new shape view.
					// Positions 0 to 11 reuse the last aspect chosen, and positions 12 and 13
					// (Shapes_M13, Shapes_M14) get a square frame.
					if(pos<12)
					{
						setReso(resono);
					}
					else{
						imageViewRL.getLayoutParams().height=width;
						imageViewRL.getLayoutParams().width=width;
						imageViewRL.removeView(v);
						imageViewRL.addView(v);
						imageViewRL.refreshDrawableState();
						imageViewRL.invalidate();
						main.refreshDrawableState();
						main.invalidate();
					}
					switch (pos) {
					case 0:
						// Clears whatever setReso re-added above, so only the new shape view
						// remains.
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M1(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 1:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M2(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 2:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M3(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 3:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M4(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 4:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M5(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 5:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M6(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 6:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M7(bmp, MainActivity.this, imageViewRL,
								lp);
						break;
					case 7:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M8(bmp, MainActivity.this, imageViewRL,
								lp);
						break;

					case 8:
						imageViewRL.removeAllViews();
						System.gc();
						// From this position on, the shape constructors take the context,
						// container and bitmap in a different order and receive no layout params.
						v = new Shapes_M9(MainActivity.this, imageViewRL, bmp);
						break;
						
					case 9:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M10(MainActivity.this,imageViewRL,bmp);
						break;
						
					case 10:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M11(MainActivity.this,imageViewRL,bmp);
						break;

					case 11:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M12(MainActivity.this,imageViewRL,bmp);
						break;
						
					case 12:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M13(MainActivity.this,imageViewRL,bmp);
						break;
						
					case 13:
						imageViewRL.removeAllViews();
						System.gc();
						v = new Shapes_M14(MainActivity.this,imageViewRL,bmp);
						break;
					}
				}
				else if(hrv.getAdapter().getClass()== Reso.class)
				{   
					// In the aspect strip, the tapped position is the setReso case index.
					setReso(pos);
				}
			}
			});
	}

	// Calls the static Update(Bitmap) of the current view's class through reflection
	private void Update(Bitmap bmp) {
		try {

			// getMethod finds only public methods, including inherited ones. Any lookup or
			// invocation failure is caught and printed, leaving the display as it was.
			Class<?> viewClass = v.getClass();
			Method method = viewClass.getMethod("Update", Bitmap.class);
			method.invoke(null, bmp);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the largest power of two that keeps both halved dimensions above the request. For a
	 * 2000 by 3000 image with request 182 by 256, halves are 1000 and 1500: sample 2 gives 500 and
	 * 750, 4 gives 250 and 375, 8 gives 125 and 187, which fails, so 8 is returned. An image no
	 * bigger than the request on both sides gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight, width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2, halfWidth = width / 2;
			while (halfHeight / inSampleSize > reqHeight
					&& halfWidth / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Decodes the file at a reduced size and rotates it upright. An EXIF read failure is printed
	 * and leaves the angle at 0. Orientations other than the three plain rotations, including
	 * flipped ones, also stay unrotated.
	 */
	public Bitmap CustomizeBitmap(String path) {
		Matrix m = new Matrix();
		int angle = 0;
		try {
			File fil = new File(path);
			ExifInterface ex = new ExifInterface(fil.getAbsolutePath());
			int orientation = ex.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The rotation is applied after decoding, by createBitmap below, so the sample size is
		// calculated on the stored, unrotated dimensions.
		m.postRotate(angle);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only outWidth and outHeight without allocating pixels. The second
		// decode below uses the sample size worked out from them.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, 182, 256);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		// Produces a new bitmap through the rotation matrix with filtering off. When angle is 90
		// or 270, width and height are swapped in the result.
		return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m,
				false);
	}

	/**
	 * Captures the finished frame for the sticker screen. The capture is posted to the UI thread,
	 * and onPostExecute then reads the stored copy and starts StickerActivity.
	 */
	class ImageExtractorAsynck extends AsyncTask<Void, Void, Void> {
		protected Void doInBackground(Void... params) {
			final RelativeLayout imageViewRLUpper = (RelativeLayout) findViewById(R.id.imageViewRL_upper);
			// The views are drawn on the UI thread, after the white background is set.
			MainActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					
					// The background is set first so transparent parts of the frame are white in
					// the captured image.
					imageViewRLUpper.setBackgroundColor(Color.WHITE);
					imageViewRLUpper.setDrawingCacheEnabled(true);
					imageViewRLUpper.setDrawingCacheQuality(100);
					UserObject user = new UserObject();
					// The drawing-cache bitmap is copied because disabling the cache on the next
					// line destroys it.
					user.setmBitmap(imageViewRLUpper.getDrawingCache(true).copy(
							Bitmap.Config.ARGB_8888, true));
					imageViewRLUpper.setDrawingCacheEnabled(false);
				}
			});
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			Intent i = new Intent(MainActivity.this, StickerActivity.class);
			// The captured frame also travels as "mirroredImage" bytes, from which a recreated
			// StickerActivity restores it.
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			// Reads the stored capture back through a new UserObject and encodes it as JPEG at
			// quality 90.
			new UserObject().getmBitmap().compress(Bitmap.CompressFormat.JPEG, 90, frame);
			i.putExtra("mirroredImage", frame.toByteArray());
			// The capture was posted to the UI thread before doInBackground returned, so it has run,
			// and the copy is stored, before onPostExecute runs there.
			startActivity(i);
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Pauses the banner together with the activity. onResume resumes it.
		adView.pause();
	}
	@Override
	public void onResume()
	{
		super.onResume();
		adView.resume();
	}
	
	@Override public void onStart() {   
		super.onStart();   
		// Paired with activityStop in onStop, so analytics record the time the screen is visible.
		EasyTracker.getInstance(getApplicationContext()).activityStart(MainActivity.this);
	}   
	@Override public void onStop() {   
		super.onStop();    
		EasyTracker.getInstance(getApplicationContext()).activityStop(MainActivity.this);
	}
}
