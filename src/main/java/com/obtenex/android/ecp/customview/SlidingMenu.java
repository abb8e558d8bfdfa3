/*
 * Lays its children side by side and scrolls the whole content horizontally to reveal or hide a
 * menu of width mMenuWidth. A GestureDetector turns horizontal flings into snapToScree calls, and
 * onInterceptTouchEvent closes an open menu on a move or up event. snapToScree flips isShowMenu,
 * starts a Scroller animation and notifies the optional callback; computeScroll then applies the
 * scroller's position on each frame. The scroll distance comes from mMenuWidth, which stays 0
 * until setMenuWidth is called.
 */
package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * SlidingMenu layout
 * 
 */
public class SlidingMenu extends ViewGroup {
    /**
     * True while the menu is open or opening; it changes when the animation starts, not when it
     * ends.
     */
    private boolean isShowMenu = false;
    private Scroller mScroller;

    private LayoutOvershootInterpolator mScrollInterpolator;
    private int mMenuWidth;

    private GestureDetector mGDetector;
    private SlidingMenuCallBack callBack;

    public void setMenuWidth(int menuWidth) {
        this.mMenuWidth= menuWidth;
    }
    public void setCallBack(SlidingMenuCallBack callBack) {
        this.callBack = callBack;
    }
    public boolean isShowMenu(){
        return isShowMenu;
    }

    /**
     * Forces both dimensions to fill the parent whatever the caller passed, and does so by
     * changing the caller's params object.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        params.height = ViewGroup.LayoutParams.FILL_PARENT;
        params.width = ViewGroup.LayoutParams.FILL_PARENT;
        super.setLayoutParams(params);
    }

    public SlidingMenu(Context context) {
        super(context);
        initWorkspace();
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWorkspace();
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWorkspace();
    }

    private void initWorkspace() {
        setHapticFeedbackEnabled(false);
        Context context = getContext();
        mScrollInterpolator = new LayoutOvershootInterpolator();
        mScroller = new Scroller(context, mScrollInterpolator);

        mGDetector = new GestureDetector(getContext(), new SlidingMenuOnGestureListener());
    }

    private class SlidingMenuOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Opens on a rightward fling of more than 50 px in x with under 100 px drift in y while
         * closed, and closes on a leftward one of the same size while open; a down at x 10 and an
         * up at x 80 gives +70, which opens a closed menu.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            boolean ret = false;
            // e1 is null when a child took the gesture's down, which the detector then missed.
            if (e1 == null) {
                return false;
            }
            // 计算拖动的幅度
            float offSetInX = e2.getX() - e1.getX();
            float offSetInY = e2.getY() - e1.getY();
            // 左拉
            if (offSetInX > 50f && !isShowMenu && Math.abs(offSetInY) < 100 ) {
                ret = true;
                snapToScree(true, true);
            }
            // 右拉
            else if (offSetInX < -50f && isShowMenu && Math.abs(offSetInY) < 100) {
                ret = true;
                snapToScree(false, true);
            }
            return ret;
        }

        /**
         * Drags are not tracked, so only flings move the menu.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        /**
         * Returns true so the detector keeps the rest of the gesture and can report a fling.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_MOVE) {
                System.out.println("");
            }
            return true;
        }
    };

    /**
     * 根据不同情况布局
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places children left to right from x 0 at their measured sizes and skips GONE ones;
        // widths 300 and 720 put the second child at 300 to 1020.
        int childLeft = 0;
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {

            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /**
     * The detector sees every event first, and its true result for the down keeps later events
     * coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || handled;
    }

    /**
     * While the menu is open, a move or up is intercepted and closes it, so children get no touch
     * from it; otherwise the ViewGroup default decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = true;
        if (ev.getAction() == MotionEvent.ACTION_MOVE && isShowMenu) {
            // 如果正在显示菜单
            snapToScree(false, true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if(isShowMenu){
                snapToScree(false, true);
            } else {
                intercept = super.onInterceptTouchEvent(ev);
            }
        } else {
            intercept = super.onInterceptTouchEvent(ev);
        }
        return intercept;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs on each frame while the scroller animates; scrollTo's postInvalidate asks for the next
     * frame until computeScrollOffset returns false.
     */
    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured with the same specs as this layout.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    void MoveView(float xStep) {
        int currentScreenX = 0;
        if (isShowMenu) {
            currentScreenX = 0;
        } else {
            currentScreenX = mMenuWidth;
        }

        int distance = (int) (currentScreenX + xStep);
        if (distance > mMenuWidth || distance < 0) {
            return;
        } else {

        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        postInvalidate();
    }

    /**
     * Stops any running animation first, so a new snap starts from its fixed start point rather
     * than the current scroll. Opening scrolls from 0 to -mMenuWidth and closing from -mMenuWidth
     * back to 0 over 500 ms; a negative scroll x shifts the content right. immediate sets the
     * curve's tension to 1, otherwise it is 0, and a call matching the current state only changes
     * the tension.
     */
    public void snapToScree(boolean showMenu, boolean immediate) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        if (immediate) {
            // Set accelaration distance == 1;
            mScrollInterpolator.setDistance(1);
        } else {
            mScrollInterpolator.disableSettle();
        }

        int animDuration = 500;

        if (showMenu != this.isShowMenu) {
            if (showMenu) {
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    focusChild.clearFocus();
                }
                this.isShowMenu = true;
                mScroller.startScroll(0, 0, -mMenuWidth, 0, animDuration);

            } else {
                View focusChild = getFocusedChild();
                if (focusChild != null) {
                    focusChild.clearFocus();
                }
                this.isShowMenu = false;
                mScroller.startScroll(-mMenuWidth, 0, mMenuWidth, 0, animDuration);
            }
            invalidate();
            // The callback fires when the animation starts, not when it finishes.
            if (callBack != null) {
                if (showMenu) {
                    callBack.ShowMenu();
                } else {
                    callBack.GoneMenu();
                }
            }
        }
    }

    public interface SlidingMenuCallBack {
        void ShowMenu();

        void GoneMenu();
    }

    /**
     * With tension k the curve is f(t) = (t-1)^2((k+1)(t-1)+k)+1, going from 0 at t 0 to 1 at t 1.
     * With k 1, f(0.5) = 1 and f(0.7) is about 1.036, an overshoot; with k 0, f(0.5) = 0.875 and
     * it never passes 1.
     */
    private static class LayoutOvershootInterpolator implements Interpolator {
        private static final float DEFAULT_TENSION = 1.0f;
        private float mTension = DEFAULT_TENSION;

        public LayoutOvershootInterpolator() {
        }

        public void setDistance(int distance) {
            // Tension is 1 divided by distance, or 1 for zero or negative; snapToScree passes 1,
            // giving tension 1.
            mTension = distance > 0 ? DEFAULT_TENSION / distance : DEFAULT_TENSION;
        }

        public void disableSettle() {
            mTension = 0.f;
        }

        public float getInterpolation(float t) {
            // _o(t) = t * t * ((tension + 1) * t + tension)
            // o(t) = _o(t - 1) + 1
            t -= 1.0f;
            return t * t * ((mTension + 1) * t + mTension) + 1.0f;
        }
    }
}
