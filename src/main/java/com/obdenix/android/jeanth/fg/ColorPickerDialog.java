package com.obdenix.android.jeanth.fg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Colour wheel: touching the ring sets the colour of the centre disc, tapping the disc picks it.
 * The reported colorType is the palette index passed in when the colour was left unchanged, and
 * -1 (a colour off the palette) otherwise.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void onColorChanged(int color, int colorType);
	}

	private OnColorChangedListener mListener;
	private int mInitColor;
	private int mColorIndex;
	/** Side of the square wheel: two thirds of the smaller side of the drawing area. */
	private int mSize;

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int width, int height,
			int initColor, int colorIndex) {
		super(context);
		mListener = listener;
		mInitColor = initColor;
		mColorIndex = colorIndex;
		// Integer arithmetic, so a 720 x 1280 area gives a 480 pixel wheel.
		mSize = Math.min(width, height) * 2 / 3;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ColorPickerView(getContext()));
	}

	/** colorType for a picked colour: unchanged keeps the palette index, anything else is -1. */
	static int colorType(int color, int initColor, int colorIndex) {
		return color == initColor ? colorIndex : -1;
	}

	private class ColorPickerView extends View {
		/**
		 * With null positions the colours are spaced evenly round the ring. It starts and ends on
		 * red so there is no seam at angle 0.
		 */
		private final int[] mColors = { 0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
				0xFFFFFF00, 0xFFFF0000 };
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private Paint mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ColorPickerView(Context context) {
			super(context);
			// The gradient is centred on (0, 0), which is why onDraw translates the canvas to the
			// middle first.
			mPaint.setShader(new SweepGradient(0, 0, mColors, null));
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(mSize / 8f);
			mCenterPaint.setColor(mInitColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(mSize, mSize);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Pulls the circle in by half the stroke so the whole ring stays inside the square.
			float r = mSize / 2f - mPaint.getStrokeWidth() / 2;
			canvas.translate(mSize / 2f, mSize / 2f);
			canvas.drawOval(new RectF(-r, -r, r, r), mPaint);
			canvas.drawCircle(0, 0, mSize / 6f, mCenterPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - mSize / 2f;
			float y = event.getY() - mSize / 2f;
			// The disc radius, mSize / 6, is well inside the ring's inner edge at 3/8 of mSize. A
			// touch in the gap between them still sets a colour.
			boolean inCenter = Math.sqrt(x * x + y * y) <= mSize / 6f;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!inCenter) {
					// The angle runs clockwise from the positive x axis because y grows downward,
					// which is also how the sweep gradient runs. A touch straight below the centre
					// gives 0.25, halfway from magenta to blue: 0xFF8000FF.
					float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
					// atan2 gives -0.5..0.5 of a turn here; negative values are shifted by a whole
					// turn into 0..1.
					if (unit < 0) {
						unit += 1;
					}
					mCenterPaint.setColor(interpColor(unit));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Lifting off outside the disc keeps the dialog open. Only a release inside it
				// reports the colour and dismisses.
				if (inCenter) {
					int color = mCenterPaint.getColor();
					mListener.onColorChanged(color, colorType(color, mInitColor, mColorIndex));
					dismiss();
				}
				break;
			}
			return true;
		}

		private int interpColor(float unit) {
			float p = unit * (mColors.length - 1);
			// Float rounding of a tiny negative angle can make unit exactly 1.0. This clamps it to
			// the last segment, where p becomes 1, so i + 1 stays inside the array.
			int i = Math.min((int) p, mColors.length - 2);
			p -= i;
			int c0 = mColors[i];
			int c1 = mColors[i + 1];
			return Color.argb(ave(Color.alpha(c0), Color.alpha(c1), p), ave(Color.red(c0), Color.red(c1), p),
					ave(Color.green(c0), Color.green(c1), p), ave(Color.blue(c0), Color.blue(c1), p));
		}

		private int ave(int s, int d, float p) {
			// The step is rounded: halfway from 255 to 0 gives 255 + round(-127.5) = 128.
			return s + Math.round(p * (d - s));
		}
	}
}
