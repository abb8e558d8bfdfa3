/*
 * Captures finger handwriting and turns each pause in writing into a small bitmap. Touch events
 * build a smoothed stroke in mPath, which onDraw paints live over an offscreen bitmap. When the
 * finger lifts, the stroke is drawn into that bitmap and added to mTempPath. If no new stroke
 * starts within the fade-off delay, or the finger rests that long mid-stroke, FadeOffRunnable
 * scales all collected strokes into a bitmap for OnNoteDrawListener. A stroke that stays very
 * small is instead replayed to OnTouchListener as a tap. onMeasure must run before the first
 * touch, because it creates the bitmap and canvas the strokes are committed to.
 */
package com.obdenix.android.jeanth.fg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class NoteDrawOverlayView extends View {
    
	private Context mContext;
	
	private Canvas mCanvas;
	/**
	 * mPath holds only the stroke in progress. mTempPath gathers every finished stroke since the
	 * last clear, and the fade-off scales it into the output bitmap.
	 */
	private Path mPath;
	private Path mTempPath;
	private Paint mPaint;
	private Paint mBitmapPaint;
	/**
	 * The offscreen layer holds the strokes committed so far. init recreates it at the measured
	 * size, which also wipes it.
	 */
	private Bitmap mBitmap;
	
	private int mPaintColor = Color.BLACK;
	private float mPaintWidth;
	/**
	 * This is the idle time in milliseconds before the collected strokes are turned into a bitmap.
	 */
	private long mFadeOff = 600;
	/**
	 * The first runnable is posted on lift and cancelled by the next down, so quick successive
	 * strokes join one glyph. The second is reposted on every move, so it only fires if the finger
	 * stays down without moving for mFadeOff.
	 */
	private FadeOffRunnable mFadeOffRunnable = new FadeOffRunnable();
	private FadeOffRunnable mFadeOffRunnable2 = new FadeOffRunnable();
	
	/**
	 * This holds the latest event seen, and the tap path of the fade-off reads its coordinates.
	 */
	private MotionEvent mMotionEvent;
	private OnNoteDrawListener mOnNoteDrawListener;
	private OnTouchListener mOnTouchListener;
	
	private int mWidth;
	private int mHeight;
	private Screen mScreen;
	private float mDensity = 1F;
	private float mFontSize;
	
	private float mX;
    private float mY;
    /**
     * A move shorter than this many pixels on both axes is ignored.
     */
    private static final float TOUCH_TOLERANCE = 4;
    /**
     * This is true only between a down and its up, so an up without a matching down commits
     * nothing.
     */
    private boolean mTouchUp = false;
	
	public NoteDrawOverlayView(Context context) {
		super(context);
		mContext = context;
		// Get a drawpath
		mPath = new Path();
		mTempPath = new Path();
		// Get a paint
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setXfermode(null);
		// Get a paint2
		mBitmapPaint = new Paint(Paint.DITHER_FLAG);
	}
	
	public NoteDrawOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
        // Get a paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setXfermode(null);
        // Get a paint2
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Get a drawpath
        mPath = new Path();
        mTempPath = new Path();
	}
	
	public NoteDrawOverlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setXfermode(null);
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPath = new Path();
        mTempPath = new Path();
	}
	
	/**
	 * Runs when the measured size changes and on eraserAll, so the offscreen bitmap is recycled and
	 * recreated at the measured size each time; mScreen must already be set.
	 */
	private void init(){
		// Density is read here so that the defaults below scale correctly. A width or font size
		// set before the first measure was scaled with density 1 and is kept, because only a zero
		// value triggers a default.
		mDensity = getResources().getDisplayMetrics().density;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		mBitmap = null; 
		// A new bitmap starts transparent, so this step also erases every committed stroke.
		mBitmap = Bitmap.createBitmap(mScreen.widthPixels, mScreen.heightPixels, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		if (mPaintWidth == 0) {
			setPaintWidth(12);
		}
		if (mFontSize == 0) {
			setFontSize(40);
		}
	}
	
	@Override
    protected void onDraw(Canvas canvas) {
		// Colour and width are applied on each frame, so the setters take effect on the next
		// invalidate; touch_up and the fade-off draw with this same paint.
		mPaint.setColor(mPaintColor);
		mPaint.setStrokeWidth(mPaintWidth);
		// draw bitmap
		canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
		// draw path
		canvas.drawPath(mPath, mPaint);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The bitmap is rebuilt only on the first measure or when the size changes, so a same-size
        // measure pass keeps the drawing.
        if (mBitmap == null || width != mWidth || height != mHeight) {
            mWidth = width;
            mHeight = height;
            mScreen = new Screen(mWidth, mHeight);
            init();
        }
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mMotionEvent = event;
		
		float x = event.getX();
		float y = event.getY();
		
		mMotionEvent.setLocation(x, y);

		switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	mTouchUp = true;
            touch_start(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            touch_move(x, y);
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            if (mTouchUp)
            {
                touch_up();
                invalidate();
            }
            mTouchUp = false;
            break;
        }
		
		// Returning true for every event keeps the move and up events of the gesture coming to
		// this view.
		return true;
	}
	
	// when touch the screen for the first time
		private void touch_start(float x, float y) {
			// Cancelling the pending fade-off lets the new stroke join the strokes still collected
			// in mTempPath.
			removeCallbacks(mFadeOffRunnable);
			mOnNoteDrawListener.onNoteDrawStarted();
			
			// Reset the path
			mPath.reset();
			// Set start point
			mPath.moveTo(x, y);
			mX = x;
	        mY = y;
		}
		
		private void touch_move(float x, float y) {
			removeCallbacks(mFadeOffRunnable2);
			
			float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);
            // For example, with the last point at (100,100), a move to (102,103) is skipped, while
            // a move to (106,101) is added.
            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
            {
                // continue to draw path
            	if (mPath.isEmpty()) {
            		mPath.moveTo(mX, mY);
            	}
            	// The previous point serves as the control point and the midpoint as the end,
            	// which smooths the curve between raw samples.
            	mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                mX = x;
                mY = y;
            }
            postDelayed(mFadeOffRunnable2, mFadeOff);
		}
		
		private void touch_up() {
			removeCallbacks(mFadeOffRunnable2);
			if (mPath.isEmpty()) {
				mPath.moveTo(mX, mY);
			}
			// The stroke ends at the last accepted point, so a plain tap still leaves a dot from
			// the round cap.
			mPath.lineTo(mX, mY);
            // commit the path to our offscreen
			mCanvas.drawPath(mPath, mPaint);
            // kill this so we don't double draw
			mTempPath.addPath(mPath);
			mPath.reset();
			// run fadeoff
			postDelayed(mFadeOffRunnable, mFadeOff);
		}
	
	public void eraserAll() {
		mPath.reset();
		mTempPath.reset();
		init();
		invalidate();
		System.gc();
	}
	
	// scree info
	private class Screen {
		int widthPixels;
		int heightPixels;
		
		public Screen(int widthPixels, int heightPixels) {
			this.widthPixels = widthPixels;
			this.heightPixels = heightPixels;
		}
		
		public String toString() {
			return "(" + this.widthPixels + "," + this.heightPixels + ")";
		}
	}
	
	private class FadeOffRunnable implements Runnable {
        @Override
        public void run() {
        	// When mFadeOffRunnable2 fired mid-stroke, the unfinished stroke is moved into the
        	// collection here.
        	mTempPath.addPath(mPath);
        	mPath.reset();
            // calculate the size of the path
        	RectF bounds = new RectF();
        	mTempPath.computeBounds(bounds, true);
            // enlarge bounds by strokeWidth / 2
        	float offset = mPaintWidth / 2;
        	bounds.left -= offset;
        	bounds.top -= offset;
        	bounds.right += offset;
        	bounds.bottom += offset;
            // create a bitmap which is large enough to contain the scaled path
        	float dx = bounds.width();
        	float dy = bounds.height();
        	// The ratio maps the larger of the stroke height and the view width onto the font
        	// size. At density 2 with font size 144, view width 1080 and stroke height 300: max =
        	// 1080, _density = 1.7, ratio = 144 / 1080 * 1.7 ≈ 0.227.
        	float max = Math.max(dy, mWidth);
        	float _density = 1F;
        	if (mDensity > 1.3F) {
        		_density = mDensity - 0.3F;
        	}
        	float ratio = mFontSize / max * _density;
        	// a tiny stroke is treated as a tap and passed on to the touch listener
        	if (bounds.width() < 30 * mDensity && bounds.height() < 30 * mDensity) {
        		float ox;
    			float oy;
    			ox = mMotionEvent.getX();
    			oy = mMotionEvent.getY();
        		// The synthetic tap is placed 30 px above and 10 px left of the last event, but
        		// only where the coordinate is large enough to allow the shift.
        		if (oy > 30) {
        			oy -= 30;
        		}
        		if (ox > 10) {
        			ox -= 10;
        		}
        		MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, ox, oy, 0);
        		MotionEvent events = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, ox, oy, 0);
        		mOnTouchListener.onTouch(event);
        		mOnTouchListener.onTouch(events);
        		// Clearing after the tap leaves no ink from it on screen.
        		eraserAll();
        		return;
        	}
        	dx = dx * ratio;
            Bitmap bitmap = null;
            
            try {
            	// Width is the scaled stroke width plus a margin of 10 × density. Height is font
            	// size × density, whatever the stroke height. With the numbers above and a 600 px
            	// wide stroke, the bitmap is 156 by 288.
            	bitmap = Bitmap.createBitmap((int) (dx + 10 * mDensity),(int) (mFontSize * mDensity), Bitmap.Config.ARGB_8888);
            	Canvas canvas = new Canvas(bitmap);
                // move the path into 0,0
            	mTempPath.offset(-bounds.left, -bounds.top);
                // scale the canvas to draw it smaller
            	canvas.scale(ratio, ratio);
                // draw the path
            	canvas.drawPath(mTempPath, mPaint);
                
                // callback notText
            	if (mOnNoteDrawListener != null) {
            		mOnNoteDrawListener.onNoteDrawEnded(bitmap);
            	}
            } catch (OutOfMemoryError error) {
            	error.printStackTrace();
            } finally {
            	 // force a redraw
            	eraserAll();
			}
        }
    }
	
	public int getPaintColor() {
		return mPaintColor;
	}
	public void setPaintColor(int mPaintColor) {
		this.mPaintColor = mPaintColor;
	}
	public float getPaintWidth() {
		return mPaintWidth;
	}
	/**
	 * The width is scaled by density squared, or by density × (density − 0.2) above 1.2. For
	 * example, 12 becomes 12 at density 1 and 43.2 at density 2.
	 */
	public void setPaintWidth(float mPaintWidth) {
		float _density = mDensity * mDensity;
		if (mDensity > 1.2F) {
			_density = mDensity * (mDensity - 0.2F);
		}
		this.mPaintWidth = mPaintWidth * _density;
	}
	public long getFadeOff() {
		return mFadeOff;
	}
	public void setFadeOff(long mFadeOff) {
		this.mFadeOff = mFadeOff;
	}
	
	public float getFontSize() {
		return mFontSize;
	}

	/**
	 * This uses the same scaling as the paint width, so 40 at density 2 becomes 144.
	 */
	public void setFontSize(float mFontSize) {
		float _density = mDensity * mDensity;
		if (mDensity > 1.2F) {
			_density = mDensity * (mDensity - 0.2F);
		}
		this.mFontSize = mFontSize * _density;
	}
	
	/**
	 * Both listeners must be set before the first touch, because touch_start and the tap path call
	 * them without a null check.
	 */
	public void addOnNoteDrawListener(OnNoteDrawListener onNoteDrawListener, OnTouchListener mOnTouchListener) {
		this.mOnNoteDrawListener = onNoteDrawListener;
		this.mOnTouchListener = mOnTouchListener;
	}
	
	/**
	 * Only the draw listener is cleared; the touch listener stays in place.
	 */
	public void removeOnNoteDrawListener() {
		this.mOnNoteDrawListener = null;
	}
	
	/**
	 * Each axis is scaled on its own, so the aspect ratio is not kept: 200x100 scaled to 100x100
	 * uses factors 0.5 and 1.0.
	 */
	public Bitmap zoomImage(Bitmap bgimage, int newWidth, int newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算缩放比例
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 设置缩放比例
		matrix.postScale(scaleWidth, scaleHeight);
		// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}
	
	public interface OnNoteDrawListener {
		// On notetext finished
		void onNoteDrawEnded(Bitmap bmp);
		
		// On notetext started
		void onNoteDrawStarted();
	} 
	
	public interface OnTouchListener{
		// when notedrawoverlayview fadeoff
		boolean onTouch(MotionEvent e); 
	}
}
