/*
 * Builds grayscale pencil-sketch bitmaps by combining Java-side desaturation with native routines
 * from the "mylib" library. Two entry points work off the calling thread. setSketchBmp queues an
 * AsyncTask whose result is stored in Sketch on the UI thread. getSimplePencilSketch starts a
 * plain thread that writes SimpleSketch. Both pipelines desaturate one copy of the input and make
 * a second copy that is desaturated, inverted and blurred, then pass both to a native blend. The
 * results are exposed only through those two static fields.
 */
package com.example.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.mirror.utils.Snippet;

public class Effects {

	public static Bitmap Sketch;
	// Written by getSimplePencilSketch's own thread; volatile publishes the finished bitmap to the
	// UI thread.
	public static volatile Bitmap SimpleSketch;
	
	/**
	 * Set Sketch
	 * */
	public static void setSketchBmp(Bitmap bmp){

		// The input is copied to a mutable ARGB_8888 bitmap before the task runs.
		new ApplyPencilSketch().execute(bmp.copy(Bitmap.Config.ARGB_8888, true));
	}
	/**
	 * Simple Pencil Sketch, computed on a background thread into SimpleSketch
	 * */
	public static void getSimplePencilSketch(final Bitmap bmp){ 
		Thread t = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
				// Each branch gets its own copy of bmp: one is only desaturated, the other is
				// desaturated, inverted and blurred by the native blur. The 5 is passed as the
				// radius argument.
				SimpleSketch =  applySimplePencilSketch(setSaturation(bmp.copy(Bitmap.Config.ARGB_8888, true)), setBlurredBmpSimplePencilSketch(bmp.copy(Bitmap.Config.ARGB_8888, true)), 5);
				
			}
		});
		t.start();
		
	}

	private static class ApplyPencilSketch extends AsyncTask<Bitmap, Void, Bitmap>{

		Bitmap bmp;
		@Override
		protected Bitmap doInBackground(Bitmap... prm) {
			
			this.bmp = prm[0].copy(Bitmap.Config.ARGB_8888, true);
			// Each branch gets its own copy of the input, so the two steps never draw into the
			// same bitmap. The blur here uses Snippet.GetBlurredBitmap at 18.
			return applyPencilSketch(setSaturation( prm[0].copy(Bitmap.Config.ARGB_8888, true)), setBlurredBmp(prm[0].copy(Bitmap.Config.ARGB_8888, true)));
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
		
			super.onPostExecute(result);
			// A null result leaves the previous Sketch in place.
			if(result != null){
				
				Sketch = result;
				
				System.gc();
			}
		}
	}

	/**
	 * Draws bmp through a color matrix with saturation 0 onto a new ARGB_8888 bitmap of the same
	 * size, so the result is grayscale and bmp itself is not drawn into.
	 */
	private static Bitmap setSaturation(Bitmap bmp) {
		synchronized (bmp) {
			ColorMatrix cm = new ColorMatrix();
			ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
			Paint p = new Paint();
			p.setColorFilter(f);
			Bitmap bitmap = Bitmap.createBitmap
					(bmp.getWidth(),
					bmp.getHeight(), 
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bitmap);

			cm.setSaturation(0);
			f = new ColorMatrixColorFilter(cm);
			p.setColorFilter(f);
			c.drawBitmap(bmp, 0, 0, p);
			return bitmap;
		}
	}
	/**
	 * Simple Pencil Sketch Blurred Bitmap
	 * */
	private static Bitmap setBlurredBmpSimplePencilSketch(Bitmap bmp) {
		
		synchronized (bmp) {
			Bitmap _bmp = setSaturation(bmp);
			Bitmap bmp2;
			synchronized (_bmp) {
				bmp2 = getInvertBmp(_bmp);
			}	
			// Blurs with the native applyBlurEffect, whereas setBlurredBmp blurs with Snippet.
			return applyBlurEffect(bmp2);
		}
		
	}

	private static Bitmap setBlurredBmp(Bitmap bmp) {
		synchronized (bmp) {
			Bitmap _bmp = setSaturation(bmp);
			Bitmap bmp2;
			synchronized (_bmp) {
				bmp2 = getInvertBmp(_bmp);
			}	
			return Snippet.GetBlurredBitmap(bmp2, 18);	
		}
	}
	
	/**
	 * These bind by JNI naming to functions in the library loaded below, so renaming a method or
	 * its class breaks the link.
	 */
	public static native Bitmap applyPencilSketch(Bitmap bmp, Bitmap blurredBmp);
	public static native Bitmap applyBlurEffect(Bitmap bmp);
	public static native Bitmap applySimplePencilSketch(Bitmap bmp, Bitmap blurredBmp,int radius);
	public static native Bitmap getApplySaturatedBmp(Bitmap bmp);
	public static native Bitmap getInvertBmp(Bitmap bmp);
	public static native Bitmap getSepiaBmp(Bitmap bmp);
	public static native Bitmap getTintBmp(Bitmap bmp,float value);
	public static native Bitmap getBooostBmp(Bitmap bmp,float r, float g, float b);
	public static native Bitmap getGammaFilter(Bitmap bmp);
	public static native Bitmap getFirstBlendedBmp(Bitmap bmp); 
	public static native Bitmap getSecBlendedBmp(Bitmap bmp); 
	public static native Bitmap getThirdBlendedBmp(Bitmap bmp); 
	public static native Bitmap getFourthBlendedBmp(Bitmap bmp); 
	public static native Bitmap getFifthBlendedBmp(Bitmap bmp); 
	public static native Bitmap getSixthBlendedBmp(Bitmap bmp);
	public static native Bitmap getBlockFilterBmp(Bitmap bmp);
	
	
	
	/**
	 * Runs when the class is first initialized, before any native method can be called. A missing
	 * library makes that initialization fail.
	 */
	static 
	{
		System.loadLibrary("mylib");
	}
}
