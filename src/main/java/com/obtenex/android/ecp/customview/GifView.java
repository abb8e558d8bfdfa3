package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obtenex.android.ecp.R;

/**
 * ImageView that plays a GIF (resource or file) as a Movie. With setImageStyle(false) it shows the
 * still image only; a bitmap is always still.
 */
public class GifView extends ImageView {

	private Movie mMovie;
	private long mMovieStart;
	private boolean mAnimated = true;

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GifView);
		// The src attribute is read here so a GIF set in XML also goes through setImageResource
		// and is decoded as a Movie.
		int src = a.getResourceId(R.styleable.GifView_android_src, 0);
		a.recycle();
		if (src != 0) {
			setImageResource(src);
		}
	}

	/** true: play GIFs set afterwards; false: show them still. */
	public void setImageStyle(boolean animated) {
		mAnimated = animated;
		if (!animated) {
			// Dropping the decoded movie stops the current image animating at once.
			mMovie = null;
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mMovie = (mAnimated && resId != 0) ? Movie.decodeStream(getResources().openRawResource(resId)) : null;
		// 0 means not started, so the new movie plays from its first frame.
		mMovieStart = 0;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		mMovie = null;
	}

	public void setImageFilePath(String path) {
		super.setImageBitmap(BitmapFactory.decodeFile(path));
		mMovie = mAnimated ? Movie.decodeFile(path) : null;
		mMovieStart = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A movie with no duration draws as a plain image; this also prevents a modulo by zero
		// below.
		if (mMovie == null || mMovie.duration() <= 0) {
			super.onDraw(canvas);
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		// For example, a 1000 ms movie 2500 ms after its start shows the frame at 500 ms.
		mMovie.setTime((int) ((now - mMovieStart) % mMovie.duration()));
		// Fits the movie inside the view at the top-left corner. For example, a 200x100 view and a
		// 100x100 movie give min(2, 1) = 1.
		float scale = Math.min((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
		canvas.save();
		canvas.scale(scale, scale);
		mMovie.draw(canvas, 0, 0);
		canvas.restore();
		// Requests the next frame, so the view redraws continuously while a movie is set.
		invalidate();
	}
}
