/*
 * Slides a title-bar ViewFlipper between its search button and a search box.
 * startQueryBoxAnimation moves forward with right-in/left-out animations, and
 * closeQueryBoxAnimation moves back with left-in/right-out ones. Both replace the flipper's in and
 * out animations before switching, so each call overrides what the other installed. Flipping stops
 * when the relevant animation ends, and closing also hides the soft keyboard as it begins. A null
 * flipper makes either method do nothing.
 */
package logic.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewFlipper;

import com.obtenex.android.ecp.R;

public class ContactUtils {
	/**
	 * 弹回标题栏中搜索按钮的动画
	 * 
	 * @param mViewFlipper
	 */
	public static void closeQueryBoxAnimation(final Context context,
			final ViewFlipper mViewFlipper) {
		Animation mClosePushInAnimation = null;
		Animation mClosePushOutAnimation = null;
		if (null != mViewFlipper) {
			mClosePushInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.contact_search_left_in);
			mClosePushOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.contact_search_right_out);
			mClosePushInAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
					// The context is cast to Activity here, so closing must be called with an
					// Activity context; the keyboard is hidden only when some view has focus and
					// has a window token.
					if (((Activity) context).getCurrentFocus() != null
							&& ((Activity) context).getCurrentFocus()
									.getWindowToken() != null) {
						((InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(((Activity) context)
										.getCurrentFocus().getWindowToken(), 2);
					}
				}

				public void onAnimationRepeat(Animation animation) {

				}

				public void onAnimationEnd(Animation animation) {
					// Stopping once the returning view has slid in keeps the flipper from
					// advancing past the previous child.
					mViewFlipper.stopFlipping();
				}
			});
			mViewFlipper.setInAnimation(mClosePushInAnimation);
			mViewFlipper.setOutAnimation(mClosePushOutAnimation);
			mViewFlipper.showPrevious();
		}
	}

	/**
	 * 标题栏中搜索按钮动画
	 * 
	 * @param mViewFlipper
	 */
	public static void startQueryBoxAnimation(Context context,
			final ViewFlipper mViewFlipper, View searchView) {
		Animation mPushInAnimation = null;
		Animation mPushOutAnimation = null;
		if (null != mViewFlipper) {
			// Flipping is started before the switch and stopped in the out animation's end
			// callback below, so the flipper settles on the next child.
			mViewFlipper.startFlipping();
			mPushInAnimation = AnimationUtils.loadAnimation(context,
					R.anim.contact_search_right_in);
			mPushOutAnimation = AnimationUtils.loadAnimation(context,
					R.anim.contact_search_left_out);
			mPushOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					mViewFlipper.stopFlipping();
				}
			});
			mViewFlipper.setInAnimation(mPushInAnimation);
			mViewFlipper.setOutAnimation(mPushOutAnimation);
			// A search view that is GONE is made visible before showNext so that it appears as it
			// slides in.
			if (null != searchView && View.GONE == searchView.getVisibility()) {
				searchView.setVisibility(View.VISIBLE);
			}
			mViewFlipper.showNext();
		}
	}
}
