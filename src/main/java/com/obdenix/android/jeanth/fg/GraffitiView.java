/*
 * A freehand drawing view: touches build a smoothed path that onDraw previews over a solid color
 * or a background bitmap, and each finished stroke is baked into the off-screen mBitmap through
 * mCanvas. Each non-eraser stroke is recorded as a path, width and color map in mListBack. back()
 * moves the newest entry to mListRecovery and replays the rest, restore() draws it back, and
 * repeat() repaints the background plus all recorded strokes. A 600 ms handler callback (run)
 * commits the stroke when the finger pauses mid-gesture. onSizeChanged must run before drawing
 * because it creates the bitmap, and the listener must be set before touches, background changes
 * or eraserAll, since those call it.
 */
package com.obdenix.android.jeanth.fg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

import com.obdenix.android.jeanth.fg.FG.BackgroundType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraffitiView extends View implements Runnable {
	/**
	 * Minimum movement in x or y, in pixels, before a move extends the path; getBitmap also adds
	 * it as padding.
	 */
	private static final float TOUCH_TOLERANCE = 4;
	private static final int min_size = 40;
	/**
	 * Size from the last onSizeChanged; init and eraserAll size their bitmaps from it.
	 */
	private class Screen {
		private int width;
		private int height;

		public Screen(int width, int height) {
			this.width = width;
			this.height = height;
		}

		@Override
		public String toString() {
			return "(" + width + "," + height + ")";
		}
	}
	public int mWidth;
	public int mHeight;
	private Bitmap mBitmap;
	private Bitmap mBackgroudBitmap;
	private Canvas mCanvas;
	/**
	 * mPath is the live stroke and is reset after each commit, so mTempPath is the copy kept in
	 * history; mPath2 collects every committed stroke so getBitmap can measure the drawing's
	 * bounds.
	 */
	private Path mPath;
	private Path mTempPath;
	private Path mPath2;
	private Paint mBitmapPaint;
	private Paint mPaint;
	private int mBackgroudColor = Color.WHITE;
	private int mPaintColor = Color.BLACK;
	private int mPaintWidth = 9;
	private int mEraserWidth = mPaintWidth;
	private boolean mEraser = false;
	/**
	 * Becomes true once the current gesture has moved past the tolerance; only then is a stroke
	 * recorded.
	 */
	private boolean mIsAdd = false;
	private BackgroundType mBackgroudType = BackgroundType.bg_color;
	public Screen mScreen;
	/**
	 * Undo and redo stacks; each map holds the keys path, width and color.
	 */
	public List<Map<String, Object>> mListBack;
	public List<Map<String, Object>> mListRecovery;
	private float mX, mY;
	private Context mContext;
	private float mDensity = 1;
	private OnGrafftiListener onGrafftiViewListener;
	/**
	 * Created on the constructing thread, so run() is posted back to that thread.
	 */
	private Handler handler = new Handler();
	public GraffitiView(Context context) {
		super(context);
		mContext = context;

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mPaintWidth);

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mPath = new Path();
		mPath2 = new Path();
		mListBack = new ArrayList<Map<String,Object>>();
		mListRecovery = new ArrayList<Map<String,Object>>();
	} 
	public GraffitiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true); 
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(mPaintWidth);

		mBitmapPaint = new Paint(Paint.DITHER_FLAG);

		mPath = new Path();
		mPath2 = new Path();
		mListBack = new ArrayList<Map<String,Object>>();
		mListRecovery = new ArrayList<Map<String,Object>>();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth= w;
		mHeight= h;
		mDensity= this.getResources().getDisplayMetrics().density;
		mScreen = new Screen(w, h);
		// init only creates the bitmap when none exists, so a later resize keeps the old bitmap at
		// its old size.
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Color and width are reset every frame because back, restore and repeat change them to
		// replay recorded strokes.
		mPaint.setColor(mPaintColor);
		mPaint.setStrokeWidth(mPaintWidth);
		if(mBackgroudType==BackgroundType.bg_color){
			if(mEraser){
				mPaint.setStrokeWidth(mEraserWidth);
				// DST_OUT removes destination pixels instead of adding color; touch_up commits the
				// stroke into mBitmap with this paint, leaving transparent holes there.
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			}else{
				mPaint.setXfermode(null);
			}
			// Layers from bottom to top: background, committed strokes, live stroke.
			canvas.drawColor(mBackgroudColor);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			canvas.drawPath(mPath, mPaint);
		}else if(mBackgroudType==BackgroundType.bg_bitmap){
			if(mEraser){
				mPaint.setStrokeWidth(mEraserWidth);
				mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
			}else{
				mPaint.setXfermode(null);
			}
			// In bitmap mode nothing at all is drawn while no background bitmap is set.
			if(mBackgroudBitmap!=null){
				canvas.drawColor(Color.WHITE);
				// Centers the background horizontally; for example, a 1080-wide canvas and a
				// 900-wide bitmap give an offset of (1080-900)/2 = 90.
				float backgroudBitmapWidth = (mCanvas.getWidth()- mBackgroudBitmap.getWidth()) / 2.0f;
				canvas.drawBitmap(mBackgroudBitmap, backgroudBitmapWidth, 0, mBitmapPaint);
				canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				canvas.drawPath(mPath, mPaint);
			}
		}
	}

	private void init() {
		if (mBitmap == null) {
			mBitmap = Bitmap.createBitmap(mScreen.width, mScreen.height,Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap); 
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new path for each gesture, because the previous one may now be held by a history
			// entry.
			mTempPath = new Path();
			touch_start(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move(x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP: 
			touch_up();
			invalidate();
			break;
		}
		return true;
	}

	private void touch_start(float x, float y) {
		mIsAdd = false;
		mPath.reset();
		mPath.moveTo(x, y);
		mTempPath.moveTo(x, y);

		mX = x;
		mY = y;
	}

	private void touch_move(float x, float y) {
		// Each move cancels the pending pause callback and reposts it below, so run fires only
		// after 600 ms with no move events.
		handler.removeCallbacks(this);
		float dx = Math.abs(x - mX);
		float dy = Math.abs(y - mY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			mIsAdd = true;
			//Send signs have images
			onGrafftiViewListener.onSendGraffiti(true);
			 
			// Curves to the midpoint using the previous point as the control point; for example,
			// previous (10,10) and new (20,14) give quadTo(10,10,15,12).
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mTempPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
		}
		handler.postDelayed(this, 600);
	}

	private void touch_up() {
		handler.removeCallbacks(this);
		// Ends at the last point that passed the tolerance.
		mPath.lineTo(mX, mY);
		mTempPath.lineTo(mX, mY);

		// 画到画布上
		mCanvas.drawPath(mPath, mPaint);  

		// Eraser strokes are never recorded, so back, restore and repeat do not replay them.
		if(!mEraser){
			if(mIsAdd){
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("path", mTempPath);
				map.put("width", mPaintWidth);
				map.put("color", mPaintColor);				
				mListBack.add(map);
			}
		}
		// A tap that never passes the tolerance is still drawn into mBitmap, but it stays out of
		// the history and mPath2.
		if(mIsAdd){
			mPath2.addPath(mPath);
		}
		mPath.reset();	
	}
	/**
	 * 设置橡皮檫
	 */
	public void setEraser(boolean eraser){
		this.mEraser = eraser;
		this.invalidate();
	}
	/**
	 * 设置橡皮檫宽度
	 */
	public void setEraserWidth(int w){
		mEraserWidth = w;
		this.invalidate();
	}
	/**
	 * 橡皮檫
	 */
	public void eraserAll(){
		// The listener is told there is no image before the reset starts.
		onGrafftiViewListener.onSendGraffiti(false);
		// mScreen is null before the first layout, so the view is then only invalidated.
		if (mScreen != null) {
			mPath.reset();
			mPath2.reset();
			mListBack.clear();
			mListRecovery.clear();
			mBackgroudType = BackgroundType.bg_color;
			mBackgroudColor = Color.WHITE;
			try {
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
				}
				if (mBackgroudBitmap != null && !mBackgroudBitmap.isRecycled()) {
					mBackgroudBitmap.recycle();
				}
				mBitmap = null;
				mBackgroudBitmap = null;
				System.gc();
				// Both bitmaps are recreated at screen size; the background bitmap stays blank and
				// is not shown, because the type is now bg_color.
				mBitmap = Bitmap.createBitmap(mScreen.width, mScreen.height,Bitmap.Config.ARGB_8888);
				mBackgroudBitmap = Bitmap.createBitmap(mScreen.width, mScreen.height,Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap); 
				mCanvas.drawColor(mBackgroudColor);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		invalidate(); 
	}

	/**
	 * 后退
	 */
	public void back(){
		if(mListBack != null && mListBack.size()>0){
			int pos =  mListBack.size() - 1;
			// Moves the newest stroke to the redo stack.
			mListRecovery.add(mListBack.get(pos));
			mListBack.remove(pos);

			// The background is painted into mBitmap itself, covering every committed pixel, and
			// the remaining strokes are replayed on top.
			if(mBackgroudType == BackgroundType.bg_color){
				mCanvas.drawColor(mBackgroudColor);
				mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);  
			}else if(mBackgroudType == BackgroundType.bg_bitmap){
				if(mBackgroudBitmap!=null){
					mCanvas.drawColor(Color.WHITE);
					float backgroudBitmapWidth = (mCanvas.getWidth()- mBackgroudBitmap.getWidth()) / 2.0f;
					mCanvas.drawBitmap(mBackgroudBitmap, backgroudBitmapWidth, 0, mBitmapPaint);
					mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
				}
			}

			// size is now pos, so the loop covers exactly the remaining entries; with 3 strokes,
			// pos is 2 and indexes 0 and 1 are replayed.
			for(int i=0;i<pos;i++){
				Map<String,Object> map = mListBack.get(i);
				Path p = (Path)map.get("path");
				int width = (Integer)map.get("width");
				int color = (Integer) map.get("color");
				mPaint.setColor(color);
				mPaint.setStrokeWidth(width);
				mPaint.setXfermode(null);
				mCanvas.drawPath(p, mPaint);
			}
			this.invalidate();
		}

	}
	/**
	 * 前进
	 */
	public void restore(){
		// Takes the newest redo entry, pushes it back onto mListBack and draws only that path on
		// top of the current bitmap.
		if(mListRecovery.size()>0){
			int pos =  mListRecovery.size() - 1;
			Map<String,Object> map = mListRecovery.get(pos);
			mListBack.add(map);
			Path p = (Path)map.get("path");
			int width = (Integer)map.get("width");
			int color = (Integer)map.get("color");
			mPaint.setColor(color);
			mPaint.setStrokeWidth(width);
			mPaint.setXfermode(null);		

			mCanvas.drawPath(p, mPaint);   	  
			this.invalidate();

			mListRecovery.remove(pos);
		}
	}

	/**
	 * 设置画笔尺寸
	 * @param width
	 */
	public void setPaintWidth(int width){
		mPaintWidth = width;
		invalidate();
	}

	public int getPaintWidth(){
		return mPaintWidth;
	}
	/**
	 * 设置画笔颜色
	 * @param color
	 */
	public void setPaintColor(int color){
		mPaintColor = color;
		mPaint.setColor(mPaintColor);
		this.invalidate();
	}

	public int getPaintColor(){
		return mPaintColor;
	}
	/**
	 * 设置画布的背景颜色
	 * @param color
	 */
	@Override
	public void setBackgroundColor(int color){
		onGrafftiViewListener.onSendGraffiti(true);
		mBackgroudType = BackgroundType.bg_color;
		mBackgroudColor = color;		
		repeat();
		invalidate(); 
	}

	public int getBackgroundColor(){
		return mBackgroudColor;
	}
	/**
	 * 设置画布的背景位图
	 * @param bitmap
	 */
	public void setBackgroudBitmap(Bitmap bitmap){    
		onGrafftiViewListener.onSendGraffiti(true);
		try{
			Matrix matrix = new Matrix(); 
			// Fits the bitmap inside the canvas with the smaller factor, keeping the aspect ratio;
			// 2160x2880 into 1080x1920 gives 0.5 and 0.667, so 0.5 and a 1080x1440 result. A
			// matching side uses size-1, so 1080 gives 1079/1080.
			float scaleX = (float)mCanvas.getWidth()/ bitmap.getWidth();   
			float scaleY = (float)mCanvas.getHeight()/ bitmap.getHeight();    
			if(mCanvas.getWidth() == bitmap.getWidth()){
				scaleX = (float)(mCanvas.getWidth()-1)/ bitmap.getWidth();
			}
			if(mCanvas.getHeight() == bitmap.getHeight()){
				scaleY = (float)(mCanvas.getHeight()-1)/ bitmap.getHeight();
			}    
			scaleX = scaleX < scaleY ? scaleX : scaleY;
			scaleY = scaleX;
			matrix.postScale(scaleX, scaleY);   
			mBackgroudBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); 

			mBackgroudType = BackgroundType.bg_bitmap;

			// The caller's bitmap is recycled, so the caller must not use it afterwards.
			bitmap.recycle();   
			repeat();
			invalidate();
		}catch(OutOfMemoryError err){
			err.printStackTrace();
			onGrafftiViewListener.onGraffitiViewBackground(false);
		}catch(Exception e){
			e.printStackTrace();
			onGrafftiViewListener.onGraffitiViewBackground(false);
		}
	}

	/**
	 * Rebuilds mBitmap by painting the background into it and then replaying every recorded
	 * stroke; in bitmap mode mBackgroudBitmap must be non-null.
	 */
	public void repeat(){
		if(mBackgroudType == BackgroundType.bg_color){
			mCanvas.drawColor(mBackgroudColor);
			mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint); 
		}else{
			mCanvas.drawColor(Color.WHITE);
			float backgroudBitmapWidth = (mCanvas.getWidth()- mBackgroudBitmap.getWidth()) / 2.0f;
			mCanvas.drawBitmap(mBackgroudBitmap, backgroudBitmapWidth, 0, mBitmapPaint);
			mCanvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}

		if(mListBack != null && mListBack.size()>0){
			for(int i=0;i<mListBack.size();i++){
				Map<String,Object> map = mListBack.get(i);
				Path p = (Path)map.get("path");
				int width = (Integer)map.get("width");
				int color = (Integer) map.get("color");
				mPaint.setColor(color);
				mPaint.setStrokeWidth(width);
				mPaint.setXfermode(null);
				mCanvas.drawPath(p, mPaint); 
			}
		}
	}


	/**
	 * In color mode the export is cropped to the bounds of the committed strokes plus padding:
	 * bounds of 100x50 with width 9 give ceil(100+9+4)=113 by 63. In bitmap mode it is the full
	 * view size.
	 */
	public Bitmap getBitmap(){
		int w=0;
		int h=0;
		RectF rectf=null;
		if(mBackgroudType == BackgroundType.bg_color){
			// mPath is usually empty here, because touch_up resets it.
			mPath2.addPath(mPath);
			rectf=new RectF();
			mPath2.computeBounds(rectf, true);
			w = (int) FloatMath.ceil(rectf.width() + mPaintWidth + TOUCH_TOLERANCE);
			h = (int) FloatMath.ceil(rectf.height() + mPaintWidth + TOUCH_TOLERANCE);
		}else if(mBackgroudType == BackgroundType.bg_bitmap){
			w = mWidth;
			h = mHeight;
		}

		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		if(mBackgroudType == BackgroundType.bg_color){
			// Integer division: width 9 gives 9/2+2 = 6, so the left and top edges of the bounds
			// land 6 pixels in.
			float x = mPaintWidth/2+2;
			canvas.drawColor(mBackgroudColor);
			canvas.translate(-rectf.left+x, -rectf.top+x);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
		}else if(mBackgroudType == BackgroundType.bg_bitmap){
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(mBackgroudBitmap, 0, 0, mBitmapPaint);
			canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
			mBackgroudBitmap.recycle();
			mBackgroudBitmap = null;
		}
		// After this returns the view holds no backing bitmap until eraserAll creates a new one.
		mBitmap.recycle();
		mBitmap = null;
		return bitmap;
	}
	
	protected void addGraffitiViewListener(OnGrafftiListener onGrafftiViewListener){
		this.onGrafftiViewListener = onGrafftiViewListener;
	}
	
	/**
	 * Reports whether a background bitmap was applied and whether the drawing has content.
	 */
	interface OnGrafftiListener{
		public void onGraffitiViewBackground(boolean success);
		public void onSendGraffiti(boolean hasImage);
	}
	
/**
 * Runs on the handler after a 600 ms pause. It commits the in-progress stroke like touch_up(), but
 * then starts a new segment at the last point.
 */
@Override
public void run() {
	// There is nothing to commit when no move has passed the tolerance since the gesture started
	// or since the last commit.
	if(!mIsAdd){
		return;
	}
	mCanvas.drawPath(mPath, mPaint);  
	if(!mEraser){			
		Map<String,Object> map=new HashMap<String,Object>();
		map.put("path", mTempPath);
		map.put("width", mPaintWidth);
		map.put("color", mPaintColor);				
		mListBack.add(map);
	}		
	mPath2.addPath(mPath);
	mIsAdd = false;
	mPath.reset();
	mPath.moveTo(mX, mY);
	// A new path, because the old one is now owned by the history entry just added.
	mTempPath = new Path();
	mTempPath.moveTo(mX, mY);
}
}
