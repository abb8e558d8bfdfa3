/*
 * Slides one view out while another slides in, using a left or right pair of animations, and hides
 * the outgoing view once its animation ends. DisplayNextView is the listener on each animation: it
 * makes its view visible on start, sets the outgoing one to GONE on end, and runs the optional
 * ViewDealListener. performSlide gives that callback to just one of the two animations, so it
 * fires once per slide.
 */
package logic.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obtenex.android.ecp.R;

/**
 * Animation管理
 */
public class AnimationUtil {

    public interface ViewDealListener {
        public void dealView();
    }

    public static void performSlide(Context context,View currentView, final View nextView, final boolean isLeft,final ViewDealListener viewDealListener ) {
        Animation curAnimation = null;
        Animation nextAnimation = null;
        // In a left slide the callback rides on the outgoing animation; in a right slide it rides
        // on the incoming one, so it runs when that view's animation ends.
        if (isLeft) {
            curAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.im_emo_left_out);
            curAnimation.setAnimationListener(new DisplayNextView(
                    currentView, false,viewDealListener));
            nextAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.im_emo_left_in);
            nextAnimation.setAnimationListener(new DisplayNextView(
                    nextView, true,null));
        } else {
            curAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.im_emo_right_out);
            curAnimation.setAnimationListener(new DisplayNextView(
                    currentView, false,null));
            nextAnimation = AnimationUtils.loadAnimation(context,
                    R.anim.im_emo_right_in);
            nextAnimation.setAnimationListener(new DisplayNextView(
                    nextView, true,viewDealListener));
        }

        // The incoming view is shown before both animations start together, so it is visible from
        // the first frame.
        nextView.setVisibility(View.VISIBLE);
        currentView.startAnimation(curAnimation);
        nextView.startAnimation(nextAnimation);
    }

    private static final class DisplayNextView implements
            Animation.AnimationListener {

        private final boolean isWillShow;
        private final View view;

        private final ViewDealListener viewDealListener;

        private DisplayNextView(View view, boolean isWillShow,
        						ViewDealListener viewDealListener) {
            this.isWillShow = isWillShow;
            this.view = view;

            this.viewDealListener = viewDealListener;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only the outgoing view (isWillShow false) is hidden; GONE also frees its layout
            // space.
            if (!isWillShow) {
                view.setVisibility(View.GONE);
            }

            if (viewDealListener != null) {
                viewDealListener.dealView();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    }

}
