/*
 * Builds an editing screen on a bitmap taken from UserObject. The bitmap becomes the background of
 * a CollageViewMaker, and the user can layer stickers, typed text and a frame over it, mirror it,
 * and save the composed view as a PNG. Three bottom panels (the sticker grid, the text picker and
 * the frame strip) are toggled by one click listener and tracked by two boolean flags plus the
 * strip's visibility, and opening any one of them closes the other two. Stickers and text both
 * become bitmaps passed to photoSorter.loadImages, and the delete button is shown when that call
 * returns 1 and hidden when deleteSelectedImage returns 0. Saving snapshots the body layout on the
 * UI thread, writes the file in the background, then asks the media scanner to index it, may show
 * an interstitial ad and, on success, starts a send intent.
 */
package com.example.newjni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapters.FrameAdapters;
import com.example.adapters.GalleryStickerAdapter;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.mirror.utils.CollageViewMaker;
import com.mirror.utils.UserObject;
import com.miravio.mirrorphoto.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements OnClickListener itself only for the text picker controls (font samples, colour,
 * cancel, ok); the toolbar buttons use the separate onClick field, so the two switch statements
 * never share ids.
 */
public class StickerActivity extends Activity implements OnClickListener{
	ImageView back, sticker, frames, save, delete , text,flip;
	/**
	 * Frame overlay currently added to layout, or null before any frame has been chosen; it is
	 * kept so the next frame choice can remove it first.
	 */
	ImageView tempFrameImageView;
	RelativeLayout layout,body;

	GridView gridView_sticker;
	/**
	 * Five columns with 3 dp padding around and between them; InitilizeGridLayout converts the
	 * padding to pixels before using it.
	 */
	private static final int NUM_OF_COLUMNS = 5;

	// Gridview image padding
	private static final float GRID_PADDING = 3; // in dp

	/**
	 * Bitmap shown as the photoSorter background. The flip action replaces it with a mirrored
	 * copy, so each flip starts from the last result and two flips bring back the first
	 * orientation.
	 */
	Bitmap bDrawable;

	// image size
	private int columnWidth;
	Animation grow, shrink, anim_filter_in, anim_filter_out, anim_delete_in,
			anim_delete_out,anim_slide_in_bottom,anim_slide_out_bottom, anim_text_out, anim_text_in;
	/**
	 * These flags, not the views' visibility, are what the toggles and onBackPressed read, so
	 * every place that shows or hides the grid or the text picker must update its flag as well.
	 */
	private boolean isStickerVisibe = false;
	private boolean isTextStickerVisible;

	CollageViewMaker photoSorter;
	HorizontalListView hrz;
	LinearLayout text_picker_layout;
	private EditText editText;
	TextView txt_show_text, txt_color, txt_cancel, txt_ok;

	AdView adView;

	// Interstital Ad
	InterstitialAd interstitialAd;

	TextView f1, f2, f3, f4, f5, f6, f7, f8, f9, f10;
	TextView f11, f12, f13, f14, f15, f16, f17, f18, f19, f20;
	TextView f21, f22, f23, f24, f25, f26;

	Typeface typeface1, typeface2, typeface3, typeface4, typeface5, typeface6,
			typeface7, typeface8, typeface9, typeface10, typeface11,
			typeface12, typeface13, typeface14, typeface15, typeface16,
			typeface17, typeface18, typeface19, typeface20, typeface21,typeface22,
			typeface23, typeface24, typeface25, typeface26;
	/**
	 * Static, so the chosen colour is shared by every instance of this activity and stays set for
	 * as long as the process lives. Text is black until a colour is picked.
	 */
	private static int TEXT_COLOR = Color.BLACK;
	Bitmap sketchBmp;

	/**
	 * Type codes accepted by flip(Bitmap, int); any other value makes that method return null.
	 */
	private static final int FLIP_VERTICAL = 1;
	private static final int FLIP_HORIZONTAL = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the platform
		// rejects feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sticker_activity);
		// setFont runs first because it finds the text picker views and loads anim_slide_in_bottom
		// and anim_slide_out_bottom, which the sticker grid listener and the toggles below rely
		// on.
		setFont();
		back = (ImageView) findViewById(R.id.btnBack);
		text = (ImageView) findViewById(R.id.textImgvw);
		sticker = (ImageView) findViewById(R.id.sticker);
		save = (ImageView) findViewById(R.id.save);
		delete = (ImageButton) findViewById(R.id.delete);
		flip = (ImageView) findViewById(R.id.flip);
		frames = (ImageView) findViewById(R.id.frame);
		gridView_sticker = (GridView) findViewById(R.id.gridview_sticker);
		hrz = (HorizontalListView) findViewById(R.id.hrzFrames);
		hrz.setAdapter(new FrameAdapters(this));
		// The strip starts INVISIBLE; the frames toggle tests for VISIBLE, so the first tap on the
		// frames button opens it.
		hrz.setVisibility(View.INVISIBLE);

		layout = (RelativeLayout) findViewById(R.id.view);// parent is layout
		body=(RelativeLayout) findViewById(R.id.body);

		// This bitmap is both the starting background and the source that each flip mirrors.
		bDrawable = new UserObject().getmBitmap();

		grow = AnimationUtils.loadAnimation(this, R.anim.grow);
		shrink = AnimationUtils.loadAnimation(this, R.anim.shrink);
		anim_filter_in = AnimationUtils.loadAnimation(this,
				R.anim.slide_in_bottom_filter);
		anim_filter_out = AnimationUtils.loadAnimation(this,
				R.anim.slide_out_bottom_filter);
		anim_delete_in = AnimationUtils.loadAnimation(this,
				R.anim.anim_delete_slide_in);
		anim_delete_out = AnimationUtils.loadAnimation(this,
				R.anim.anim_delete_slide_out);
		anim_text_out=AnimationUtils.loadAnimation(this, R.anim.text_bottom_out);
		anim_text_in=AnimationUtils.loadAnimation(this, R.anim.text_bottom_in);

		photoSorter = new CollageViewMaker(this);
		photoSorter
				.setBackgroundDrawable(new BitmapDrawable(bDrawable));
		layout.addView(photoSorter);
		// Attaches the frame selection handler; it needs photoSorter to exist already, because it
		// sizes the overlay from photoSorter's height.
		hrsFrames_OnItemClickListener(hrz);
		// Look up the AdView as a resource and load a request.
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// Inilize Interstite Ad
		interstitialAd = new InterstitialAd(this);
		// The interstitial is requested once here; SaveImage.onPostExecute shows it only if it has
		// finished loading by then.
		interstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
		AdRequest adRequests = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequests);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
			}

			@Override
			public void onAdFailedToLoad(int error) {
			}
		});

		back.setOnClickListener(onClick);
		text.setOnClickListener(onClick);
		frames.setOnClickListener(onClick);
		sticker.setOnClickListener(onClick);
		save.setOnClickListener(onClick);
		flip.setOnClickListener(onClick);
		findViewById(R.id.backLL).setOnClickListener(onClick);
		findViewById(R.id.textLL).setOnClickListener(onClick);
		findViewById(R.id.frameLL).setOnClickListener(onClick);
		findViewById(R.id.stickerLL).setOnClickListener(onClick);
		findViewById(R.id.saveLL).setOnClickListener(onClick);
		findViewById(R.id.flipLL).setOnClickListener(onClick);

		delete.setOnClickListener(new View.OnClickListener() {
			
			
			@Override
			public void onClick(View v) {
				// When deleteSelectedImage returns 0 the delete button slides out and is hidden;
				// any other return value leaves it on screen.
				if(photoSorter.deleteSelectedImage()==0){
					
					delete.startAnimation(anim_delete_out);
					delete.bringToFront();
					delete.setVisibility(View.GONE);
				}
			}
		});
		// Create the grid list of Pics
		InitilizeGridLayout();
		gridView_sticker.setAdapter(new GalleryStickerAdapter(this, columnWidth));

		gridView_sticker
				.setOnItemClickListener(new GridView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes GalleryStickerAdapter.rawImageIds directly, so the
						// grid's items and that array have to stay in the same order.
						Bitmap selectedImage = BitmapFactory.decodeResource(
								getResources(),
								GalleryStickerAdapter.rawImageIds[position]);
						int imagesize=photoSorter.loadImages(StickerActivity.this,selectedImage);
						gridView_sticker.startAnimation(anim_slide_out_bottom);
						gridView_sticker.setVisibility(View.GONE);
						isStickerVisibe = false;
						// Only a return value of 1 reveals the delete button; any other value
						// leaves the button as it was.
						if(imagesize==1){
							delete.setVisibility(View.VISIBLE);
							delete.bringToFront();
							delete.startAnimation(anim_delete_in);
						}
					}
				});
	}

	/**
	 * Fits five equal columns into the screen width with padding on every side. Example: a 1080 px
	 * screen at density 3 gives padding 9 px, so columnWidth = (1080 − 6 × 9) / 5 = 1026 / 5 =
	 * 205.2, truncated to 205. NO_STRETCH keeps the columns at exactly that width instead of
	 * widening them to fill any remainder.
	 */
	private void InitilizeGridLayout() {
		Resources r = getResources();
		float padding = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, GRID_PADDING, r
						.getDisplayMetrics());

		columnWidth = (int) ((getScreenWidth() - ((NUM_OF_COLUMNS + 1) * padding)) / NUM_OF_COLUMNS);

		gridView_sticker.setNumColumns(NUM_OF_COLUMNS);
		gridView_sticker.setColumnWidth(columnWidth);
		gridView_sticker.setStretchMode(GridView.NO_STRETCH);
		gridView_sticker.setPadding((int) padding, (int) padding,
				(int) padding, (int) padding);
		gridView_sticker.setHorizontalSpacing((int) padding);
		gridView_sticker.setVerticalSpacing((int) padding);
	}

	/**
	 * Returns the screen width in pixels
	 * */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		Point point = new Point();
		// Display.getSize is missing on old API levels, where calling it throws NoSuchMethodError;
		// the fallback reads the deprecated getWidth and getHeight instead. Only the width is
		// returned.
		try {
			display.getSize(point);
		} catch (java.lang.NoSuchMethodError ignore) { // Older device
			point.x = display.getWidth();
			point.y = display.getHeight();
		}
		return point.x;
	}

	/**
	 * Binds the text picker. Each of the 26 sample TextViews gets its typeface from assets and
	 * this activity as click listener, so onClick(View) can copy that typeface onto the preview
	 * txt_show_text. The panel starts GONE, matching isTextStickerVisible's default of false.
	 */
	private void setFont() {
		text_picker_layout = (LinearLayout) findViewById(R.id.text_picker);
		text_picker_layout.setVisibility(View.GONE);
		
		anim_slide_in_bottom = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_bottom);
		anim_slide_out_bottom= AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.slide_out_bottom);
		txt_show_text = (TextView) findViewById(R.id.txt_showText);
		editText = (EditText) findViewById(R.id.txt_editText);
		txt_cancel = (TextView) findViewById(R.id.txt_cancel);
		txt_color = (TextView) findViewById(R.id.txt_text_color);
		txt_ok = (TextView) findViewById(R.id.txt_ok);

		f1 = (TextView) findViewById(R.id.txt_font1);
		f2 = (TextView) findViewById(R.id.txt_font2);
		f3 = (TextView) findViewById(R.id.txt_font3);
		f4 = (TextView) findViewById(R.id.txt_font4);
		f5 = (TextView) findViewById(R.id.txt_font5);
		f6 = (TextView) findViewById(R.id.txt_font6);
		f7 = (TextView) findViewById(R.id.txt_font7);
		f8 = (TextView) findViewById(R.id.txt_font8);
		f9 = (TextView) findViewById(R.id.txt_font9);
		f10 = (TextView) findViewById(R.id.txt_font10);
		f11 = (TextView) findViewById(R.id.txt_font11);
		f12 = (TextView) findViewById(R.id.txt_font12);
		f13 = (TextView) findViewById(R.id.txt_font13);
		f14 = (TextView) findViewById(R.id.txt_font14);
		f15 = (TextView) findViewById(R.id.txt_font15);
		f16 = (TextView) findViewById(R.id.txt_font16);
		f17 = (TextView) findViewById(R.id.txt_font17);
		f18 = (TextView) findViewById(R.id.txt_font18);
		f19 = (TextView) findViewById(R.id.txt_font19);
		f20 = (TextView) findViewById(R.id.txt_font20);
		f21 = (TextView) findViewById(R.id.txt_font21);
		f22 = (TextView) findViewById(R.id.txt_font22);
		f23 = (TextView) findViewById(R.id.txt_font23);
		f24 = (TextView) findViewById(R.id.txt_font24);
		f25 = (TextView) findViewById(R.id.txt_font25);
		f26 = (TextView) findViewById(R.id.txt_font26);

		// Asset paths are matched exactly, so each name and extension here, including the
		// upper-case extension for font11, has to match the file in assets/fonts.
		typeface1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
		typeface2 = Typeface.createFromAsset(getAssets(), "fonts/font2.otf");
		typeface3 = Typeface.createFromAsset(getAssets(), "fonts/font3.ttf");
		typeface4 = Typeface.createFromAsset(getAssets(), "fonts/font4.ttf");
		typeface5 = Typeface.createFromAsset(getAssets(), "fonts/font5.ttf");
		typeface6 = Typeface.createFromAsset(getAssets(), "fonts/font6.otf");
		typeface7 = Typeface.createFromAsset(getAssets(), "fonts/font7.ttf");
		typeface8 = Typeface.createFromAsset(getAssets(), "fonts/font8.ttf");
		typeface9 = Typeface.createFromAsset(getAssets(), "fonts/font9.ttf");
		typeface10 = Typeface.createFromAsset(getAssets(), "fonts/font10.ttf");

		typeface11 = Typeface.createFromAsset(getAssets(), "fonts/font11.TTF");
		typeface12 = Typeface.createFromAsset(getAssets(), "fonts/font12.ttf");
		typeface13 = Typeface.createFromAsset(getAssets(), "fonts/font13.ttf");
		typeface14 = Typeface.createFromAsset(getAssets(), "fonts/font14.ttf");
		typeface15 = Typeface.createFromAsset(getAssets(), "fonts/font15.ttf");
		typeface16 = Typeface.createFromAsset(getAssets(), "fonts/font16.ttf");
		typeface17 = Typeface.createFromAsset(getAssets(), "fonts/font17.ttf");
		typeface18 = Typeface.createFromAsset(getAssets(), "fonts/font18.ttf");
		typeface19 = Typeface.createFromAsset(getAssets(), "fonts/font19.ttf");
		typeface20 = Typeface.createFromAsset(getAssets(), "fonts/font20.ttf");

		typeface21 = Typeface.createFromAsset(getAssets(), "fonts/font21.ttf");
		typeface22 = Typeface.createFromAsset(getAssets(), "fonts/font22.ttf");
		typeface23 = Typeface.createFromAsset(getAssets(), "fonts/font23.ttf");
		typeface24 = Typeface.createFromAsset(getAssets(), "fonts/font24.ttf");
		typeface25 = Typeface.createFromAsset(getAssets(), "fonts/font25.ttf");
		typeface26 = Typeface.createFromAsset(getAssets(), "fonts/font26.ttf");

		f1.setTypeface(typeface1);
		f2.setTypeface(typeface2);
		f3.setTypeface(typeface3);
		f4.setTypeface(typeface4);
		f5.setTypeface(typeface5);
		f6.setTypeface(typeface6);
		f7.setTypeface(typeface7);
		f8.setTypeface(typeface8);
		f9.setTypeface(typeface9);
		f10.setTypeface(typeface10);
		f11.setTypeface(typeface11);
		f12.setTypeface(typeface12);
		f13.setTypeface(typeface13);
		f14.setTypeface(typeface14);
		f15.setTypeface(typeface15);
		f16.setTypeface(typeface16);
		f17.setTypeface(typeface17);
		f18.setTypeface(typeface18);
		f19.setTypeface(typeface19);
		f20.setTypeface(typeface20);
		f21.setTypeface(typeface21);
		f22.setTypeface(typeface22);
		f23.setTypeface(typeface23);
		f24.setTypeface(typeface24);
		f25.setTypeface(typeface25);
		f26.setTypeface(typeface26);

		f1.setOnClickListener(this);
		f2.setOnClickListener(this);
		f3.setOnClickListener(this);
		f4.setOnClickListener(this);
		f5.setOnClickListener(this);
		f6.setOnClickListener(this);
		f7.setOnClickListener(this);
		f8.setOnClickListener(this);
		f9.setOnClickListener(this);
		f10.setOnClickListener(this);
		f11.setOnClickListener(this);
		f12.setOnClickListener(this);
		f13.setOnClickListener(this);
		f14.setOnClickListener(this);
		f15.setOnClickListener(this);
		f16.setOnClickListener(this);
		f17.setOnClickListener(this);
		f18.setOnClickListener(this);
		f19.setOnClickListener(this);
		f20.setOnClickListener(this);
		f21.setOnClickListener(this);
		f22.setOnClickListener(this);
		f23.setOnClickListener(this);
		f24.setOnClickListener(this);
		f25.setOnClickListener(this);
		f26.setOnClickListener(this);
		txt_cancel.setOnClickListener(this);
		txt_color.setOnClickListener(this);
		txt_ok.setOnClickListener(this);

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			// Copies the whole edited text into the preview after each change; TextPickerTask
			// reads the preview, not the EditText, so this copy is what ends up in the sticker.
			@Override
			public void afterTextChanged(Editable s) {
				txt_show_text.setText(editText.getText().toString());
			}
		});
	}

	/**
	 * Installs the frame strip handler. At most one frame overlay exists at a time, because each
	 * selection removes the previous one before adding another.
	 */
	void hrsFrames_OnItemClickListener(HorizontalListView hrz) {

		hrz.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Removing first means a new choice replaces the old frame instead of stacking on
				// top of it.
				if (tempFrameImageView != null) {
					layout.removeView(tempFrameImageView);
				}
				// Position 0 means no frame. Positions 1 to 17 map to ar[position − 1]; for
				// example, position 1 gives u16 and position 4 gives u1.
				if (position != 0) {
					tempFrameImageView = new ImageView(StickerActivity.this);
					// The overlay takes photoSorter's current height and full width; FIT_XY then
					// stretches the frame image to exactly that box.
					tempFrameImageView
							.setLayoutParams(new ViewGroup.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									photoSorter.getHeight()));
					int[] ar = { R.drawable.u16, R.drawable.u17,
							R.drawable.u18, R.drawable.u1, R.drawable.u2,
							R.drawable.u3, R.drawable.u4, R.drawable.u5,
							R.drawable.u7, R.drawable.u8, R.drawable.u9,
							R.drawable.u10, R.drawable.u11, R.drawable.u12,
							R.drawable.u13, R.drawable.u14, R.drawable.u15 };
					Bitmap d = BitmapFactory.decodeResource(getResources(),
							ar[position - 1]);
					tempFrameImageView.setImageBitmap(d);
					tempFrameImageView.bringToFront();
					tempFrameImageView.setScaleType(ScaleType.FIT_XY);
					// Added after photoSorter, so the frame draws on top of the photo and the
					// stickers.
					layout.addView(tempFrameImageView);
				} else {
					if (tempFrameImageView != null) {
						layout.removeView(tempFrameImageView);
					}
				}

			}
		});
	}

	/** Click Listner **/
	OnClickListener onClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each toolbar action can be reached through both its icon and its surrounding
			// LinearLayout, hence the paired case labels.
			switch(v.getId()){
			case R.id.btnBack:
			case R.id.backLL:
				finish();
				break;
			case R.id.save:
			case R.id.saveLL:
				// Save always passes true, so a successful save continues into the send intent
				// rather than the toast.
				new SaveImage(true).execute();
				break;
			case R.id.frameLL:
			case R.id.frame:
				// The strip and its framesVw container open and close together; closing uses GONE,
				// so the space they took is released.
				RelativeLayout rl=(RelativeLayout)findViewById(R.id.framesVw);
				if (hrz.getVisibility() == View.VISIBLE) {
					hrz.setVisibility(View.GONE);
					rl.setVisibility(View.GONE);
				} else {
					hrz.setVisibility(View.VISIBLE);
					rl.setVisibility(View.VISIBLE);
					// Opening the frames closes the text picker and the sticker grid, so only one
					// bottom panel is open at a time.
					if (isTextStickerVisible) {
						text_picker_layout.startAnimation(anim_text_out);
						text_picker_layout.setVisibility(View.GONE);
						isTextStickerVisible = false;
					}
					if(isStickerVisibe){
						gridView_sticker.startAnimation(anim_slide_out_bottom);
						gridView_sticker.setVisibility(View.GONE);
						isStickerVisibe = false;
					}
				}
				break;
			case R.id.textLL:
			case R.id.textImgvw:
				if (isStickerVisibe) {
					gridView_sticker.startAnimation(anim_slide_out_bottom);
					gridView_sticker.setVisibility(View.GONE);
					isStickerVisibe = false;
				}
				// Opening the text picker only makes the strip INVISIBLE; the framesVw container
				// keeps whatever visibility it had.
				if (hrz.getVisibility() == View.VISIBLE) {
					hrz.setVisibility(View.INVISIBLE);
				}
				
				if (isTextStickerVisible) {
					text_picker_layout.startAnimation(anim_text_out);
					text_picker_layout.setVisibility(View.GONE);
					isTextStickerVisible = false;
				} else {

					text_picker_layout.setVisibility(View.VISIBLE);
					text_picker_layout.startAnimation(anim_text_in);
					isTextStickerVisible = true;
				}
				break;
			case R.id.stickerLL:
			case R.id.sticker:
				if (isTextStickerVisible) {
					text_picker_layout.startAnimation(anim_slide_out_bottom);
					text_picker_layout.setVisibility(View.GONE);
					isTextStickerVisible = false;
				}
				if (hrz.getVisibility() == View.VISIBLE) {
					hrz.setVisibility(View.INVISIBLE);
				}
				if (isStickerVisibe) {
					gridView_sticker.startAnimation(anim_slide_out_bottom);
					gridView_sticker.setVisibility(View.GONE);
					isStickerVisibe = false;
				} else {
					gridView_sticker.setVisibility(View.VISIBLE);
					gridView_sticker.startAnimation(anim_slide_in_bottom);
					isStickerVisibe = true;
				}
				break;
			case R.id.flipLL:
			case R.id.flip:
				
				// preScale(-1, 1) mirrors left to right while keeping the size, so an 800×600
				// bitmap gives an 800×600 mirror. Filtering is off because a scale of exactly −1
				// maps each pixel onto one pixel.
				Matrix matrix = new Matrix();
				matrix.preScale(-1, 1);
				bDrawable = Bitmap. createBitmap(bDrawable, 0, 0, bDrawable.getWidth(),
				bDrawable.getHeight(), matrix, false);
				
				// Only the background is replaced; this code does not touch the stickers or the
				// frame overlay.
				photoSorter.setBackgroundDrawable(new BitmapDrawable(bDrawable));
				break;
			}
		
 
		}
	};

	/**
	 * Async task for Saving the Image
	 */
	class SaveImage extends AsyncTask<Void, Void, Void> {
		/**
		 * isSaved becomes true only when compress reports success; isShare picks between the send
		 * intent and the toast in onPostExecute.
		 */
		boolean isSaved = false;
		Bitmap bmp = null;
		boolean isShare = false;
		String fileName = null;
		/**
		 * The field initializer shows the dialog as soon as the task object is built, on the
		 * click's UI thread and before execute; onPostExecute dismisses it.
		 */
		private ProgressDialog dialog = ProgressDialog.show(StickerActivity.this,
				"Saving Pic", "Image is saving to SD Card", true);

		public SaveImage(boolean b) {
			this.isShare = b;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				// The snapshot is taken in onPreExecute because drawing caches must be read on the
				// UI thread. The RGB_565 copy outlives destroyDrawingCache and has no alpha
				// channel. If anything throws, bmp stays null, doInBackground then fails inside
				// its try, and isSaved stays false. The finally clause turns both caches off on
				// either path.
				photoSorter.setDrawingCacheEnabled(true);
				body.setDrawingCacheEnabled(true);
				bmp = body.getDrawingCache(true).copy(Bitmap.Config.RGB_565, false);
				body.destroyDrawingCache();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				photoSorter.setDrawingCacheEnabled(false);
				body.setDrawingCacheEnabled(false);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			FileOutputStream out = null;
			// Files go into a "Mirror Photo" folder at the root of external storage, which is
			// created on first use.
			File dir = new File(Environment.getExternalStorageDirectory()
					.toString() + "/Mirror Photo");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			try {
				// The name is the current time as year_month_day_hour_minute_second plus ".png",
				// so the name changes with each second.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy_MM_dd_HH_mm_ss");
				Date now = new Date();
				fileName = dir.getAbsolutePath() + "/" + formatter.format(now)
						+ ".png";
			} catch (Exception e) {
			}

			try {
				out = new FileOutputStream(fileName);
				// PNG is lossless, so the quality value 90 is ignored by the encoder.
				isSaved = bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Catching Throwable also covers out still being null when the FileOutputStream
				// constructor failed.
				try {
					out.close();
				} catch (Throwable ignore) {
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The order is: dismiss the progress dialog, hand the file to the media scanner, show
			// the interstitial if ready, then share or toast.
			dialog.dismiss();
			updateMedia(fileName);
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			// The send intent starts only for a share whose file was saved. The toast appears only
			// for a non-share save that reported success.
			if (isShare && isSaved) {
				Uri bmpUri = Uri.fromFile(new File(fileName));
				Intent emailIntent1 = new Intent(Intent.ACTION_SEND);
				emailIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				emailIntent1.putExtra(Intent.EXTRA_STREAM, bmpUri);
				emailIntent1.setType("image/png");
				startActivity(emailIntent1);
			} else if (isSaved) {
				Toast.makeText(getApplicationContext(),
						 "Picture Is Saved!",	1000).show();
			}
		}
	}
	
	/**
	 * Renders the preview text into a bitmap and adds it as a sticker. All the work happens in
	 * onPreExecute on the UI thread, because it touches views and photoSorter. doInBackground does
	 * nothing, and onPostExecute closes the picker only after the sticker has been added.
	 */
	class TextPickerTask extends  AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The sticker uses a 50 px anti-aliased paint, the current TEXT_COLOR and the
			// preview's typeface, so it matches the font the user last picked.
			Paint textPaint = new Paint();
			textPaint.setTextSize(50);
			textPaint.setColor(TEXT_COLOR);
			textPaint.setTypeface(txt_show_text.getTypeface());
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

			String text = txt_show_text.getText().toString();
			// With nothing typed there is no sticker to make; the picker still closes.
			if (text.length() == 0) {
				return;
			}

			// The bitmap is sized to fit the text tightly. Example: a width of 212.3 rounds to
			// 212, an ascent of −46.4 gives a baseline of (int)(46.9) = 46, and a descent of 12.2
			// gives a height of (int)(46 + 12.2 + 0.5) = 58. Drawing at y = baseline keeps the
			// ascenders inside the top edge.
			int width_paint = (int) (textPaint.measureText(text) + 0.5f);
			float baseline = (int) (-textPaint.ascent() + 0.5f);
			int height_paint = (int) (baseline + textPaint.descent() + 0.5f);

			Bitmap image = Bitmap.createBitmap(width_paint, height_paint,
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			canvas.drawText(text, 0, baseline, textPaint);

			// As with the grid stickers, a return value of 1 brings in the delete button.
			int size = photoSorter.loadImages(StickerActivity.this,image);
			if (size == 1) {
				delete.setVisibility(View.VISIBLE);
				delete.bringToFront();
				delete.startAnimation(anim_delete_in);
			}
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			text_picker_layout.startAnimation(anim_text_out);
			text_picker_layout.setVisibility(View.GONE);
			isTextStickerVisible = false;
		}
			
	}

	@Override
	public void onClick(View v) {
		// Handles only the text picker. A font sample sets the preview's typeface, and the colour,
		// cancel and ok controls open the colour dialog, close the panel or turn the text into a
		// sticker.
		switch (v.getId()) {
		case R.id.txt_font1:
			txt_show_text.setTypeface(typeface1);
			break;
		case R.id.txt_font2:
			txt_show_text.setTypeface(typeface2);
			break;
		case R.id.txt_font3:
			txt_show_text.setTypeface(typeface3);
			break;
		case R.id.txt_font4:
			txt_show_text.setTypeface(typeface4);
			break;
		case R.id.txt_font5:
			txt_show_text.setTypeface(typeface5);
			break;
		case R.id.txt_font6:
			txt_show_text.setTypeface(typeface6);
			break;
		case R.id.txt_font7:
			txt_show_text.setTypeface(typeface7);
			break;
		case R.id.txt_font8:
			txt_show_text.setTypeface(typeface8);
			break;
		case R.id.txt_font9:
			txt_show_text.setTypeface(typeface9);
			break;
		case R.id.txt_font10:
			txt_show_text.setTypeface(typeface10);
			break;
		case R.id.txt_font11:
			txt_show_text.setTypeface(typeface11);
			break;
		case R.id.txt_font12:
			txt_show_text.setTypeface(typeface12);
			break;
		case R.id.txt_font13:
			txt_show_text.setTypeface(typeface13);
			break;
		case R.id.txt_font14:
			txt_show_text.setTypeface(typeface14);
			break;
		case R.id.txt_font15:
			txt_show_text.setTypeface(typeface15);
			break;
		case R.id.txt_font16:
			txt_show_text.setTypeface(typeface16);
			break;
		case R.id.txt_font17:
			txt_show_text.setTypeface(typeface17);
			break;
		case R.id.txt_font18:
			txt_show_text.setTypeface(typeface18);
			break;
		case R.id.txt_font19:
			txt_show_text.setTypeface(typeface19);
			break;
		case R.id.txt_font20:
			txt_show_text.setTypeface(typeface20);
			break;
		case R.id.txt_font21:
			txt_show_text.setTypeface(typeface21);
			break;
		case R.id.txt_font22:
			txt_show_text.setTypeface(typeface22);
			break;
		case R.id.txt_font23:
			txt_show_text.setTypeface(typeface23);
			break;
		case R.id.txt_font24:
			txt_show_text.setTypeface(typeface24);
			break;
		case R.id.txt_font25:
			txt_show_text.setTypeface(typeface25);
			break;
		case R.id.txt_font26:
			txt_show_text.setTypeface(typeface26);
			break;

		case R.id.txt_text_color:

			// The dialog opens on the current TEXT_COLOR. onOk stores the chosen colour in the
			// static field, so later stickers use it, and applies it to the preview; cancelling
			// keeps both unchanged.
			AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, TEXT_COLOR,
					new AmbilWarnaDialog.OnAmbilWarnaListener() {
						@Override
						public void onOk(AmbilWarnaDialog dialog, int color) {
							TEXT_COLOR = color;
							txt_show_text.setTextColor(color);
						}

						@Override
						public void onCancel(AmbilWarnaDialog dialog) {
							// nothing
						}

					});
			dialog.show();

			break;
		case R.id.txt_cancel:
			
			text_picker_layout.startAnimation(anim_text_out);
			text_picker_layout.setVisibility(View.GONE);
			isTextStickerVisible = false;
			break;
		case R.id.txt_ok:
			// The picker closes in TextPickerTask.onPostExecute, so no hiding is done here.
			new TextPickerTask().execute();
			
			break;
		}
	}

	/**
	 * Asks the media scanner to index the saved file
	 */
	private void updateMedia(String filepath) {
		// Null MIME types let the scanner infer the type from the file extension; no completion
		// callback is registered.
		MediaScannerConnection.scanFile(this,
				new String[] { filepath }, null, null);
	}
	/** function to back  */
	@Override
	public void onBackPressed() {
		// Back first closes an open text picker, otherwise an open sticker grid, and only then
		// asks whether to exit; the frame strip is not considered here.
		if (isTextStickerVisible) {
			text_picker_layout.startAnimation(anim_delete_out);
			text_picker_layout.setVisibility(View.GONE);
			isTextStickerVisible = false;
		}
		else if(isStickerVisibe){
			gridView_sticker.startAnimation(anim_slide_out_bottom);
			gridView_sticker.setVisibility(View.GONE);
			isStickerVisibe = false;
		}
		else{
		// Exiting needs confirmation: Cancel does nothing, and Ok finishes the activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setMessage("Do you want to exit?");
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int arg1) {
					}
				});
		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int arg1) {
						finish();
					}
				});
		builder.show();
		}
	}
	
	/**
	 * Returns a new bitmap mirrored vertically or horizontally according to type, with filtering
	 * on, or null for any other type code.
	 */
	public Bitmap flip(Bitmap src, int type) {
	    // create new matrix object
	    Matrix matrix = new Matrix();
	    // if vertical
	    if(type == FLIP_VERTICAL) {
	        // y = y * -1
	        matrix.preScale(1.0f, -1.0f);
	    }// if horizonal
	    else if(type == FLIP_HORIZONTAL) {
	        // x = x * -1
	        matrix.preScale(-1.0f, 1.0f);
	    // unknown type
	    } else {
	        return null;
	    }

	    // return transformed image
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// The banner ad is resumed and paused along with the activity's own lifecycle.
		adView.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		adView.pause();
	}

	@Override
	public void onStart() {
		super.onStart();
		// activityStart and activityStop are called as a pair from onStart and onStop, so
		// analytics sees when each visit to this screen starts and ends.
		EasyTracker.getInstance(getApplicationContext()).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getApplicationContext()).activityStop(this);
	}

	// Instance State
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saves the intent's "mirroredImage" bytes under "imageArray", so the image can be rebuilt
		// after the activity is recreated.
		final Intent intent = getIntent();
		byte[] imgA = intent.getByteArrayExtra("mirroredImage");
	
		outState.putByteArray("imageArray",imgA);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// This runs after onCreate and onStart, so the background has already been set from
		// UserObject; the decoded bitmap replaces bDrawable and is what the next flip mirrors.
		byte[] imageArray = savedInstanceState.getByteArray("imageArray");
		bDrawable = BitmapFactory.decodeByteArray(imageArray, 0,
				imageArray.length);
	}
}
