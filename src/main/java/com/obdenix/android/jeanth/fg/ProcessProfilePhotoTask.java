package com.obdenix.android.jeanth.fg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import java.io.File;

/**
 * Decodes a picked or captured photo off the UI thread, halving its size until neither side is
 * larger than the longer side of the screen. The caller overrides onPostExecute.
 */
public class ProcessProfilePhotoTask extends AsyncTask<File, Void, Bitmap> {

	@Override
	protected Bitmap doInBackground(File... files) {
		String path = files[0].getAbsolutePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// This pass decodes bounds only: it fills outWidth and outHeight without allocating
		// pixels.
		BitmapFactory.decodeFile(path, options);
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		options.inSampleSize = sampleSize(options.outWidth, options.outHeight, Math.max(dm.widthPixels, dm.heightPixels));
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The smallest power of two that brings both sides down to max or less. */
	static int sampleSize(int width, int height, int max) {
		int sample = 1;
		// Example: 4000 x 3000 with max 1920 gives 4, so the decode is 1000 x 750. A failed bounds
		// decode leaves the sides at -1 and gives 1.
		while (width / sample > max || height / sample > max) {
			sample *= 2;
		}
		return sample;
	}
}
