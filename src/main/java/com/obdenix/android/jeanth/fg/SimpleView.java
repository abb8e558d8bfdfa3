/*
 * Shows a preview line in the current stroke colour and width, for example beside controls that
 * change them. Colour and width can come from XML attributes, and the setters apply on the next
 * draw.
 */
package com.obdenix.android.jeanth.fg;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SimpleView extends View {
    
    private Paint mPaint;
    private int mPaintColor = Color.BLACK;
    /**
     * The size attribute is read through getDimension, so an XML value arrives already converted
     * to pixels.
     */
    private float mPaintWidth = 1;
    private int mWidth = 0;
    private int mHeight = 0;
    
    public SimpleView(Context context) {
        super(context);
        
        // Get a paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mPaintColor);
    }
    
    public SimpleView(Context context, AttributeSet attrs){
        super(context, attrs);
        
        TypedArray a = context.obtainStyledAttributes(attrs, CR.styleable.FingerGraffiti_SimpleView);
        mPaintColor = a.getColor(CR.styleable.FingerGraffiti_SimpleView_color, mPaintColor);
        mPaintWidth = a.getDimension(CR.styleable.FingerGraffiti_SimpleView_size, mPaintWidth);
        // Get a paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(mPaintColor);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Width and colour are set each draw, so setPaintWidth and setPaintColor apply on the
        // next invalidate.
        mPaint.setStrokeWidth(mPaintWidth);
        mPaint.setColor(mPaintColor);
        // The line runs at mid-height from 100 px left of centre to 80 px right of it, so it is
        // always 180 px long: with a width of 400 it goes from x = 100 to x = 280.
        canvas.drawLine((mWidth - 200) / 2, mHeight / 2, mWidth / 2 + 80, mHeight / 2, mPaint);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    public int getPaintColor() {
        return mPaintColor;
    }

    /**
     * The setters do not invalidate, so the caller must request a redraw to see the change.
     */
    public void setPaintColor(int mPaintColor) {
        this.mPaintColor = mPaintColor;
    }

    public float getPaintWidth() {
        return mPaintWidth;
    }

    public void setPaintWidth(float mPaintWidth) {
        this.mPaintWidth = mPaintWidth;
    }
    
}
