package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.obtenex.android.ecp.R;

/**
 * Launcher-style pager: each child fills one screen, screens sit side by side and a swipe snaps to
 * the next or previous one. The first screen shown is the defaultScreen attribute (0 if absent).
 */
public class WorkSpace extends ViewGroup {

	public interface OnLastScreenMoveLeftListener {
		void onLastScreenMoveLeft();
	}

	public interface onPageChangedListener {
		void onPageChanged(int fromPage, int toPage);
	}

	/** A fling faster than this (px/s) turns the page whatever the distance. */
	private static final int SNAP_VELOCITY = 600;

	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private int mTouchSlop;
	private int mCurScreen;
	private float mLastMotionX;
	private float mDownX;
	private boolean mDragging;
	private OnLastScreenMoveLeftListener mLastScreenListener;
	private onPageChangedListener mPageChangedListener;

	public WorkSpace(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Workspace);
		// This is only the starting screen; no clamping happens until the first snap.
		mCurScreen = a.getInt(R.styleable.Workspace_defaultScreen, 0);
		a.recycle();
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public int getCurScreen() {
		return mCurScreen;
	}

	public void setOnLastScreenMoveLeftListener(OnLastScreenMoveLeftListener listener) {
		mLastScreenListener = listener;
	}

	public void setOnPageChangedListener(onPageChangedListener listener) {
		mPageChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Every child is given exactly the pager's own size.
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			// Child i sits at x = i * width. For example, with width 480, screen 2 spans 960 to
			// 1440.
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Scroll is reset only when the bounds change, so a resize keeps the current screen in
		// view.
		if (changed) {
			scrollTo(mCurScreen * width, 0);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame scrolls to the Scroller's position and asks for the next frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			mDownX = ev.getX();
			// A touch during a running snap is taken at once, so the user can catch a moving page.
			mDragging = !mScroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// mLastMotionX moves only once slop is crossed, so this measures from the down point
			// in x alone; vertical gestures stay with the child.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				mDragging = true;
				mLastMotionX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		}
		// True hands the rest of the gesture to onTouchEvent.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The tracker lives from the first event to up or cancel.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastMotionX = x;
			mDownX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, 3 children of width 480 give a range of 0 to 960, with no overscroll
			// past either end.
			int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
			int scrollX = (int) (getScrollX() + mLastMotionX - x);
			scrollTo(Math.max(0, Math.min(maxScroll, scrollX)), 0);
			mLastMotionX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 1000 gives px/s, the unit of SNAP_VELOCITY.
			mVelocityTracker.computeCurrentVelocity(1000);
			float velocityX = mVelocityTracker.getXVelocity();
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			boolean last = mCurScreen == getChildCount() - 1;
			// moving the finger left on the last screen asks to leave the pager
			if (last && mLastScreenListener != null
					&& (velocityX < -SNAP_VELOCITY || mDownX - x > getWidth() / 3)) {
				snapToScreen(mCurScreen);
				mLastScreenListener.onLastScreenMoveLeft();
			} else if (velocityX > SNAP_VELOCITY && mCurScreen > 0) {
				snapToScreen(mCurScreen - 1);
			} else if (velocityX < -SNAP_VELOCITY && !last) {
				snapToScreen(mCurScreen + 1);
			} else {
				// The nearest screen wins. For example, scrollX 700 at width 480 gives (700 + 240)
				// / 480 = 1. The max guards a width of 0.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			break;
		}
		return true;
	}

	private void snapToScreen(int whichScreen) {
		// With no children the bound is -1, and the outer max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		// The listener fires only on a real change, before the animation starts.
		if (whichScreen != mCurScreen) {
			int from = mCurScreen;
			mCurScreen = whichScreen;
			if (mPageChangedListener != null) {
				mPageChangedListener.onPageChanged(from, whichScreen);
			}
		}
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration in ms equals the distance in px, so 480 px takes 480 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
		invalidate();
	}
}
