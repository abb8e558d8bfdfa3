package com.obtenex.android.ecp.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obtenex.android.ecp.R;

/**
 * ListView with a hidden pull_to_refresh_header on top. Pulling the list down at its top by the
 * header's height and releasing shows the progress and calls onRefresh once, until
 * onRefreshComplete; removeHeaderView() ends pulling for good.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface TouchListener {
		void touch();
	}

	private View mHeader;
	private View mImage;
	private View mProgress;
	private int mHeaderHeight;
	private float mStartY = -1;
	private boolean mRefreshing;
	private OnRefreshListener mRefreshListener;
	private TouchListener mTouchListener;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mImage = mHeader.findViewById(R.id.pull_to_refresh_image);
		mProgress = mHeader.findViewById(R.id.pull_to_refresh_progress);
		mProgress.setVisibility(View.GONE);
		// A spec of 0 is UNSPECIFIED in both directions, so the header reports its natural height
		// before any layout.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		// A negative top padding equal to its height hides the header above the first row.
		setHeaderTop(-mHeaderHeight);
		addHeaderView(mHeader, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/** Called on every touch down on the list. */
	public void setListener(TouchListener listener) {
		mTouchListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
		// After removeHeaderView, only the refreshing flag is reset.
		if (mHeader != null) {
			mProgress.setVisibility(View.GONE);
			mImage.setVisibility(View.VISIBLE);
			setHeaderTop(-mHeaderHeight);
		}
	}

	/** Removes the pull header: there is nothing more to load. */
	public void removeHeaderView() {
		if (mHeader != null) {
			removeHeaderView(mHeader);
			mHeader = null;
		}
	}

	private void setHeaderTop(int top) {
		mHeader.setPadding(mHeader.getPaddingLeft(), top, mHeader.getPaddingRight(), mHeader.getPaddingBottom());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mTouchListener != null) {
				mTouchListener.touch();
			}
			// A pull counts only from the top of the list; -1 means there is no start point yet.
			mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mHeader != null && !mRefreshing && getFirstVisiblePosition() == 0) {
				// If the list reached its top during this move, the pull is measured from here.
				if (mStartY < 0) {
					mStartY = ev.getY();
				}
				// The header follows at half the finger's distance. For example, with a 60 px
				// header, a 200 px drag gives pull 100 and top 40; the top is capped at 60.
				int pull = (int) (ev.getY() - mStartY) / 2;
				if (pull > 0) {
					setHeaderTop(Math.min(pull - mHeaderHeight, mHeaderHeight));
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			if (mHeader != null && !mRefreshing) {
				// A top of 0 or more means the finger went at least twice the header height.
				// Without a refresh listener the header just hides again.
				if (mHeader.getPaddingTop() >= 0 && mRefreshListener != null) {
					mRefreshing = true;
					setHeaderTop(0);
					mImage.setVisibility(View.GONE);
					mProgress.setVisibility(View.VISIBLE);
					mRefreshListener.onRefresh();
				} else {
					setHeaderTop(-mHeaderHeight);
				}
			}
			break;
		}
		// Every event still reaches ListView, so scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
