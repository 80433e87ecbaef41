/*
 * Runs view animations of three kinds. Alpha fades use a custom Animation that writes the view's
 * alpha directly and sets its visibility when done; shakes are loaded from an XML resource;
 * scaling uses the view's property animator. The four show and hide overloads all delegate to one
 * private fade, with a target alpha of 1 or 0 and an optional listener.
 */
package com.bradevik.android.helpers.animations;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.bradevik.android.R;

public class AnimationHelper {

    /**
     * Fades from the view's current alpha, so a fade started mid-way continues from there.
     * Clearing first stops a running fade, so two fades never write alpha at once.
     */
    private static void baseAlphaAnimation(View view, int duration, int delay, float destinationOpacity,
                                           Animation.AnimationListener listener){
        //clear the animation
        view.clearAnimation();

        //get the current alpha value
        final float currentOpacity = view.getAlpha();

        //calculate the difference between the current and destination alpha
        final float deltaOpacity = destinationOpacity - currentOpacity;

        //construct an animation with delta alpha and the duration
        Animation fadeAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Writes the view's own alpha rather than the Transformation, so the value stays
                // after the animation ends. For example, fading from 0.2 to 1.0 gives 0.6 at time
                // 0.5.
                view.setAlpha(currentOpacity + (deltaOpacity * interpolatedTime));
            }
        };
        fadeAnimation.setDuration(duration);
        fadeAnimation.setStartOffset(delay);

        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (listener != null) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The caller's listener runs before the visibility change below.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
                // An exact comparison works because callers pass only 1.0f or 0.0f. Any other
                // target would end INVISIBLE.
                if (destinationOpacity == 1.0f) { //we are about to make our view visible
                    view.setVisibility(View.VISIBLE);
                } else { //we are about to make our view invisible
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (listener != null) {
                    listener.onAnimationRepeat(animation);
                }
            }
        });

        //start the animation
        view.startAnimation(fadeAnimation);
    }

    public static void showViewWithAnimation(View view, int duration, int delay)
    {
        baseAlphaAnimation(view, duration, delay, 1.0f, null);
    }

    public static void hideViewWithAnimation(View view, int duration, int delay)
    {
        baseAlphaAnimation(view, duration, delay, 0.0f, null);
    }

    public static void showViewWithAnimation(View view, int duration, int delay, Animation.AnimationListener listener)
    {
        baseAlphaAnimation(view, duration, delay, 1.0f, listener);
    }

    public static void hideViewWithAnimation(View view, int duration, int delay, Animation.AnimationListener listener)
    {
        baseAlphaAnimation(view, duration, delay, 0.0f, listener);
    }

    public static void shakeAnimation(Context context, View viewToAnimate){
        viewToAnimate.clearAnimation();
        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake_animation);
        viewToAnimate.startAnimation(shake);
    }

    /**
     * View.animate() returns the same animator each time, so both calls configure one animation
     * that scales X and Y together.
     */
    public static void scaleCrescendoItem(View viewToAnimate, int duration, float scale){
        viewToAnimate.animate().scaleX(scale).setDuration(duration);
        viewToAnimate.animate().scaleY(scale).setDuration(duration);
    }

    public static void scaleCrescendoItem(View viewToAnimate, int duration, float scale, Animator.AnimatorListener animatorListener){
        viewToAnimate.animate().scaleX(scale).setDuration(duration);
        // The listener stays on the view's animator for later animate() runs until it is replaced.
        viewToAnimate.animate().scaleY(scale).setDuration(duration).setListener(animatorListener);
    }

}
