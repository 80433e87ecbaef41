/*
 * View that plays one pulse at a time. After a start delay it scales both axes from 0.5 to the
 * given end scale, rotates a full turn and fades alpha from 1 to 0, all together. It shows itself
 * when the set starts and hides with GONE when it ends. Starting again cancels the previous set,
 * and detaching from the window stops it. The duration field comes from the first
 * R.styleable.PulseView attribute, defaulting to 0, and is only exposed by getDuration;
 * startAnimation uses its own duration parameter.
 */
package com.bradevik.android.helpers.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.android.R;

public class PulseView extends View {
    private AnimatorSet animSetXY;
    private int duration;

    public PulseView(Context context) {
        super(context);
        init(null);
    }

    public PulseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PulseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public PulseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    public int getDuration() {
        return duration;
    }

    public void startAnimation(float endScale, long startDelay, long duration) {
        if (animSetXY != null) {
            // Cancelling also ends the old set, whose listener sets GONE; the new set's start
            // listener makes the view visible again.
            animSetXY.cancel();
        }
        // Alpha 0 keeps the view blank until the fade animator applies its starting value of 1.
        setAlpha(0f);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(this, "scaleX", 0.5f, endScale);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(this, "scaleY", 0.5f, endScale);
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(this, "rotation", 0, 360);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);

        rotateAnim.setDuration(duration/2);
        animSetXY = new AnimatorSet();
        animSetXY.setDuration(duration);
        animSetXY.playTogether(animatorX, animatorY, rotateAnim, alphaAnim);
        animSetXY.setStartDelay(startDelay);

        animSetXY.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                super.onAnimationEnd(animation);
            }
        });
        animSetXY.start();
    }

    /**
     * Hides the view even when nothing was running.
     */
    public void stopAnimation() {
        if (animSetXY != null) {
            animSetXY.cancel();
        }
        setVisibility(GONE);
    }

    public boolean isAnimationRunning() {
        return animSetXY != null && animSetXY.isRunning();
    }

    private void init(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.PulseView, 0, 0 );
        try {
            // Index 0 is the first attribute of R.styleable.PulseView. The recycle in the finally
            // block returns the array even if reading fails.
            duration = a.getInteger(0 ,0);
        } finally {
            a.recycle();
        }
    }
}
