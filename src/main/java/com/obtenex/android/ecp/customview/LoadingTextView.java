package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that appends mLaodPointString 0 to mLoadPointSize times in a loop, on the main looper,
 * after the text captured at start().
 */
public class LoadingTextView extends TextView {

	/**
	 * delay millli seconds between each cahnge loading size
	 */
	private int mDelayMillis = 500;

	/**
	 * loading size that show in the control
	 */
	private int mLoadPointSize = 3;

	/**
	 * loading string
	 */
	private String mLaodPointString = " .";

	private UpdataRunnable mUpdataRunnable;

	private Handler mHandler;

	private String mTextContext = "";

	public LoadingTextView(Context context) {
		super(context);
	}

	public LoadingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Lazy method for getting a handler
	 */
	private Handler getUpdataHandler() {
		if (mHandler == null) {
			mHandler = new Handler(Looper.getMainLooper());
		}
		return mHandler;
	}

	/**
	 * start to display loading animation
	 */
	public void start() {
		// Stopping first puts back the previous text, so the text captured next never includes
		// dots from an earlier run.
		stop();
		if (getText() != null) {
			mTextContext = getText().toString();
		} else {
			mTextContext = "";
		}
		mUpdataRunnable = new UpdataRunnable();
		getUpdataHandler().post(mUpdataRunnable);
	}

	/**
	 * stop the animation
	 */
	public void stop() {
		// Text is put back only when an animation is running, so calling stop on an idle view
		// leaves setText calls untouched.
		if (mUpdataRunnable != null) {
			getUpdataHandler().removeCallbacks(mUpdataRunnable);
			mUpdataRunnable = null;
			setText(mTextContext);
		}
	}

	/**
	 * set delay time(millli seconds)
	 */
	public void setmDelayMillis(int millli) {
		mDelayMillis = millli;
	}

	/**
	 * set loading size that show in the animation
	 */
	public void setmLoadPointSize(int loadPonitSize) {
		mLoadPointSize = loadPonitSize;
	}

	/**
	 * set loading string
	 */
	public void setmLaodPointString(String laodPointString) {
		mLaodPointString = laodPointString;
	}

	/**
	 * With the defaults, each 500 ms step shows the text with 0, 1, 2 and then 3 copies of " ."
	 * before going back to 0.
	 */
	private class UpdataRunnable implements Runnable {

		int i = 0;

		@Override
		public void run() {
			String dataString = mTextContext;
			for (int j = 0; j < i; j++) {
				dataString += mLaodPointString;
			}
			setText(dataString);
			i++;
			if (i > mLoadPointSize) {
				i = 0;
			}
			// The runnable schedules itself again forever; only stop() removing it ends the loop.
			getUpdataHandler().postDelayed(this, mDelayMillis);
		}
	}
}
