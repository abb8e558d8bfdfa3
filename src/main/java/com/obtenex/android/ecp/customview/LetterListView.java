package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obtenex.android.ecp.R;

/**
 * Vertical letter index bar. The letters come from the stringArrayId attribute (default
 * letter_list); touching reports down, the letter under the finger on each change, and up.
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void touchDown();

		void touchMove(String letter);

		void touchUp();
	}

	private String[] mLetters;
	private int mChoose = -1;
	private Paint mPaint = new Paint();
	private OnTouchingLetterChangedListener mListener;

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterListView);
		// If the attribute is absent, letter_list is used.
		int arrayId = a.getResourceId(R.styleable.LetterListView_stringArrayId, R.array.letter_list);
		a.recycle();
		mLetters = context.getResources().getStringArray(arrayId);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(context.getResources().getColor(R.color.contact_letter_color));
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice. For example, a height of 540 with 27 letters gives 20
		// px cells and 16 px text when the width is at least 20.
		float cell = (float) getHeight() / mLetters.length;
		mPaint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < mLetters.length; i++) {
			// The baseline sits at 0.8 of the cell.
			canvas.drawText(mLetters[i], getWidth() / 2f, cell * i + cell * 0.8f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a listener nothing is reported and the default handling applies.
		if (mListener == null) {
			return super.onTouchEvent(event);
		}
		// For example, y 95 in a 540 px view with 27 letters gives index 4. The clamp covers a
		// finger held above or below the view.
		int index = (int) (event.getY() / getHeight() * mLetters.length);
		index = Math.max(0, Math.min(mLetters.length - 1, index));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mListener.touchDown();
			mChoose = index;
			mListener.touchMove(mLetters[index]);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves report only when the letter changes.
			if (index != mChoose) {
				mChoose = index;
				mListener.touchMove(mLetters[index]);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			mListener.touchUp();
			break;
		}
		// Consuming the down event keeps the move and up events coming.
		return true;
	}
}
