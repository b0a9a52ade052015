/*
 * Builds view animations that slide a view in or out along either axis, or fade it. Each factory
 * method creates a TranslateAnimation or AlphaAnimation measured relative to the view's own size
 * and passes it through applyParams. applyParams sets the duration, keeps the final frame,
 * installs a decelerate interpolator and attaches the optional listener. The two side slide-ins
 * then replace that interpolator with an overshoot one, so the order of those two calls matters.
 */
package cn.zendarel.pk.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import cn.zendarel.pk.view.ui.AnimationListenerAdapter;

public class AnimationFactory {

    /**
     * Starts one full own width to the left (-1.0) and ends at the normal position; e.g. a 300 px
     * wide view begins at x = -300 and moves to 0.
     */
    public static Animation slideInFromLeft(long duration, AnimationListenerAdapter l) {
        TranslateAnimation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        applyParams(inFromLeft, l, duration);
        // Set after applyParams so it overrides the DecelerateInterpolator; a tension of 1.5 makes
        // the view pass its end point slightly and spring back.
        inFromLeft.setInterpolator(new OvershootInterpolator(1.5f));
        return inFromLeft;
    }

    /**
     * Fill-after keeps the view at the last frame, e.g. off-screen after a slide-out, instead of
     * snapping back; a null listener is simply not attached.
     */
    private static void applyParams(Animation animation,
            AnimationListenerAdapter l, long duration) {
        animation.setDuration(duration);
        animation.setFillAfter(true);
        animation.setInterpolator(new DecelerateInterpolator());
        if (l != null) {
            animation.setAnimationListener(l);
        }
    }

    /**
     * Moves from the normal position to one own width left, and fill-after leaves it there.
     */
    public static Animation slideOutToLeft(long duration, AnimationListenerAdapter l) {
        TranslateAnimation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        applyParams(inFromLeft, l, duration);
        return inFromLeft;
    }

    /**
     * Mirror of slideInFromLeft: starts one own width to the right (+1.0) and overshoots into
     * place.
     */
    public static Animation slideInFromRight(long duration, AnimationListenerAdapter l) {
        TranslateAnimation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0f);
        applyParams(inFromRight, l, duration);
        inFromRight.setInterpolator(new OvershootInterpolator(1.5f));
        return inFromRight;
    }


    /**
     * Ends one own width to the right, so with fill-after the view stays out of its slot.
     */
    public static Animation slideOutToRight(long duration, AnimationListenerAdapter l) {
        TranslateAnimation outToRight = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        applyParams(outToRight, l, duration);
        return outToRight;
    }

    /**
     * Starts one own height below its slot and rises into place with the decelerate curve, without
     * overshoot.
     */
    public static Animation slideInFromBottom(long duration, AnimationListenerAdapter l) {
        TranslateAnimation inFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0f);
        applyParams(inFromBottom, l, duration);
        return inFromBottom;
    }

    /**
     * Only the Y delta changes, from 0 to one own height, so the view drops straight down.
     */
    public static Animation slideOutToBottom(long duration, AnimationListenerAdapter l) {
        TranslateAnimation outToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        applyParams(outToBottom, l, duration);
        return outToBottom;
    }

    /**
     * Alpha goes from 0 to 1; fill-after holds full opacity after the end.
     */
    public static Animation fadeIn(long duration, AnimationListenerAdapter l) {
        AlphaAnimation inAnim = new AlphaAnimation(0.0f, 1.0f);
        applyParams(inAnim, l, duration);
        return inAnim;
    }

    /**
     * Fill-after holds alpha 0 afterwards, but the view's visibility is unchanged and it still
     * takes layout space.
     */
    public static Animation fadeOut(long duration, AnimationListenerAdapter l) {
        AlphaAnimation outAnim = new AlphaAnimation(1.0f, 0.0f);
        applyParams(outAnim, l, duration);
        return outAnim;
    }
}
