/*
 * Implements an editable note in which each handwritten glyph is a one-character placeholder
 * carrying an ImageSpan. The cursor is tracked through onSelectionChanged, and the insert and
 * delete methods keep it moving even when an edit triggers no selection callback. getMaxLines
 * computes a line height from density and a line limit from the measured height. insert undoes a
 * glyph that pushes past that limit. getBitmap renders the note for export, cropped to its text
 * when the background is the default. A background image can be fitted and centred on white, and
 * OnNoteViewListener is told whether finger input should be active and whether setting the
 * background worked.
 */
package com.obdenix.android.jeanth.fg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NoteView extends EditText {
	
	/**
	 * With bg_default, getBitmap crops to the written lines; any other type snapshots the whole
	 * view.
	 */
	private FG.BackgroundType mBackgroudType = FG.BackgroundType.bg_default;
	/**
	 * list is temp saved the data
	 */
	private List<Map<String,Object>> mList = null;
	/**
	 * The EditText provide auto wrap, mLines is maybe change
	 */
	private int mLines = 0;
	/**
	 * Temp data for compute
	 */
	private int mLineHeight = 58;
	/**
	 * This stays 0 until getMaxLines runs, and insert compares the line count against it, so
	 * getMaxLines must be called first.
	 */
	private int mMaxLines = 0;
	/**
	 * Size taken from onMeasure
	 */
	public int mDisplayWidth;
	public int mDisplayHeight;
	/**
	 * Get the display's density
	 */
	public float mDensity = 1F;
	/**
	 * The cursor can move, but the notedrawoverlayview is still in the parent's top_left
	 * mCursorX and mCursorY are maybe change
	 */
	public float mCursorX = 0;
	/**
	 * mCursorX keeps the largest cursor x seen so far and is never reduced; getBitmap uses it as
	 * the crop width.
	 */
	public float mCursorY = 0;
	/**
	 * Get the current cursor' position
	 */
	public static int  mCursorStart = 0;
	/**
	 * These fields are static, so every NoteView instance shares one cursor position.
	 */
	public static int  mCursorEnd = 0;
	/**
	 * listen if the position change
	 */
	private boolean hasChanged = false;
	
	private OnNoteViewListener onNoteViewListener;
	
	private Context context;
	
	public NoteView(Context context) {
		super(context);
		this.context = context;
		mList = new ArrayList<Map<String,Object>>();
	}
	
	public NoteView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		mList = new ArrayList<Map<String,Object>>();
	}
	
	protected void onSelectionChanged(int selStart, int selEnd) {
		mCursorStart = selStart;
		mCursorEnd = selEnd;
		super.onSelectionChanged(selStart, selEnd);
		// The flag is set only after the fields and the superclass are updated.
		hasChanged = true;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mDisplayWidth = MeasureSpec.getSize(widthMeasureSpec);
        mDisplayHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * This needs a layout, so it can only be called once the view has been laid out. The ascent is
	 * negative, so baseline plus ascent gives the top of the cursor's line.
	 */
	public float[] getCursorCoordinate(){
		int mCurosr = mCursorStart;
		Layout layout = getLayout();
		int line = layout.getLineForOffset(mCurosr);
		int baseline = layout.getLineBaseline(line);
		int ascent = layout.getLineAscent(line);
		float x = layout.getPrimaryHorizontal(mCurosr);
		mCursorY = baseline + ascent;
		if (x > mCursorX) {
			mCursorX = x;
		}
		float[] coor = new float[]{x, mCursorY};
		return coor;
	}
	
	public void delete() {
		// This removes the character before the cursor together with any selection. At offset 0
		// nothing is deleted, and the listener is told to stop finger input.
		if (mCursorStart > 0) {
	        hasChanged = false;
	        getText().delete(mCursorStart - 1, mCursorEnd);
	        if(!hasChanged){
	        	onSelectionChanged(mCursorStart - 1, mCursorEnd -1);
	        }
	        getCursorCoordinate();
	        return;
		}
		onNoteViewListener.onSendFinger(false);
	}
	
	public void insert(Bitmap bitmap, int mOffset) {
		onNoteViewListener.onSendFinger(true);
		// One placeholder character per image makes each glyph a single character for cursor moves
		// and deletes.
		SpannableString ss = new SpannableString("a");  
	    ImageSpan is = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);  
	    ss.setSpan(is, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    hasChanged = false;
	    getText().insert(mOffset, ss);
	    // update cursor
	    if(!hasChanged){
	    	onSelectionChanged(mCursorStart + ss.length(), mCursorEnd + ss.length());
	    }
	    getCursorCoordinate();
	    // Going over the limit calls delete, which removes the character just before the advanced
	    // cursor, that is, this glyph.
	    if(getLines() > mMaxLines){
	    	delete();
	    }
	}
	
	public void insertSpace() {
		onNoteViewListener.onSendFinger(true);
		SpannableString ss = new SpannableString("a");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), CR.drawable.fingergraffiti_space);
		ImageSpan is = new ImageSpan(bitmap, ImageSpan.ALIGN_BOTTOM);  
	    ss.setSpan(is, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    hasChanged = false;
	    // Unlike insert, the space goes in at the current cursor rather than at a given offset.
	    getText().insert(mCursorStart, ss); 
	    // update cursor
	    if(!hasChanged){
	    	onSelectionChanged(mCursorStart + ss.length(), mCursorEnd + ss.length());
	    }
	    if(getLines() > mMaxLines){
	    	delete();
	    }
	}
	
	public void insertEnter() {
		onNoteViewListener.onSendFinger(true);
		String enter = "\n";
		hasChanged = false;   
	    // The newline is inserted first, so the enter marker lands at the start of the new line.
	    getText().insert(mCursorStart, enter);
	    // update cursor
	    if(!hasChanged){
	    	onSelectionChanged(mCursorStart + enter.length(), mCursorEnd + enter.length());
	    }
	    
		SpannableString ss = new SpannableString("a");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), CR.drawable.fingergraffiti_enter);
		// The marker is scaled to 4 px less than the line height and keeps its width.
		Bitmap b = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), mLineHeight - 4, true);
		if (b != bitmap) {
			bitmap.recycle();
		}
		ImageSpan is = new ImageSpan(b, ImageSpan.ALIGN_BOTTOM);  
	    ss.setSpan(is, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
	    hasChanged = false;
	    getText().insert(mCursorStart, ss); 
	    // update cursor
	    if(!hasChanged){
	    	onSelectionChanged(mCursorStart + ss.length(), mCursorEnd + ss.length());
	    }
	}
	
	public int getMaxLines() {
		mDensity = getResources().getDisplayMetrics().density;
		float _density = mDensity * mDensity;
		if (mDensity > 1.2F) {
			_density = mDensity * (mDensity - 0.2F);
		}
		// At density 2 the factor is 3.6, giving a line height of 12 + 144 = 156, so an 800 px
		// tall view gets 5 lines. At density 1 the line height is 52.
		mLineHeight = (int) (12 + 40 * _density);
		mMaxLines = mDisplayHeight / mLineHeight;
		return mMaxLines;
	}
	
	public int getLines() {
		mLines = getLineCount();
		return mLines;
	}
	
	public void restore(){
		// This pops the most recent saved entry and reinserts its text at its saved start; on a
		// null or empty list nothing happens.
		if (mList != null && mList.size() > 0) {
			int index = mList.size() - 1;
			Map<String, Object> map = mList.get(index);
			SpannableString ss = (SpannableString)map.get("text");
			int position = ((Integer)map.get("selStart")).intValue();
			getText().insert(position, ss); 
			mList.remove(index);
		}
	}
	
	public void setBackgroundBitmap(Bitmap local) {
		onNoteViewListener.onSendFinger(true);
		Bitmap bitmap = null;
		try {
			int imageWidth = local.getWidth();
			int imageHeight = local.getHeight();
			float scaleWidth = ((float)getWidth()) / imageWidth;
			float scaleHeight = ((float)getHeight()) / imageHeight;
			// When a side matches the view exactly, it is scaled to one pixel less. For example, a
			// view of 1080x1920 with an image of 2160x1920 gives scales 0.5 and 1919/1920, and the
			// smaller one, 0.5, is used.
			if (getWidth() == local.getWidth()) {
				scaleWidth = ((float)(getWidth() - 1)) / local.getWidth();
			}
			if (getHeight() == local.getHeight()) {
				scaleHeight = ((float)(getHeight() - 1)) / local.getHeight();
			}
			float scaleSize = 1F;
			if (scaleWidth < scaleHeight) {
				scaleSize = scaleWidth;
			} else {
				scaleSize = scaleHeight;
			}
			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// 设置缩放比例
			matrix.postScale(scaleSize, scaleSize);
			// 建立新的bitmap，其内容是对原bitmap的缩放后的图
			Bitmap bm = Bitmap.createBitmap(local, 0, 0, imageWidth, imageHeight, matrix, true);
			// The caller's bitmap is recycled here and must not be used afterwards.
			local.recycle();
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(bitmap);
			cv.drawColor(Color.WHITE);
			// The fitted image is centred over a white fill the size of the view.
			cv.drawBitmap(bm, (bitmap.getWidth() - bm.getWidth()) / 2F, (bitmap.getHeight() - bm.getHeight()) / 2F, null);
			bm.recycle();
			Drawable d = new BitmapDrawable(bitmap);
			setBackgroundDrawable(d);
			onNoteViewListener.onNoteViewBackground(true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			onNoteViewListener.onNoteViewBackground(false);
		} catch (Exception e) {
			e.printStackTrace();
			onNoteViewListener.onNoteViewBackground(false);
		} finally {
			System.gc();
		}
	}
	
	public Bitmap getBitmap() {
		Bitmap bitmap = null;
		if(mBackgroudType==FG.BackgroundType.bg_default){
			// Height is the line count times mLineHeight, and width is the widest cursor x plus 10
			// × density. For example, 3 lines at 156 px give a 468 px tall bitmap.
			final int mLines = getLines();
			int lineHeight = mLineHeight;
			final int mHeight = mLines * lineHeight;
			// With no lines, a 30 px tall strip across the full width is drawn instead.
			if (mHeight == 0) {
				bitmap = Bitmap.createBitmap(getWidth(), 30, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				draw(canvas);
			} else {
				bitmap = Bitmap.createBitmap((int)(mCursorX + 10F * mDensity), mHeight, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				draw(canvas);
			}
		}else{
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			draw(canvas);
		}

		return bitmap;
	}

	
	public void setBackgroudType(FG.BackgroundType type){
		mBackgroudType = type;
	}
	
	protected void addOnNoteViewListener(OnNoteViewListener onNoteViewListener) {
		this.onNoteViewListener = onNoteViewListener;
	}

	public void onDestroy() {
		// This turns finger input off and drops the saved entries, after which restore does
		// nothing.
		onNoteViewListener.onSendFinger(false);
		if (mList != null) {
			mList.clear();
			mList = null;
		}
	}
	
	interface OnNoteViewListener {
		void onSendFinger(boolean canFinger); 
		void onNoteViewBackground(boolean success);
	}
}
