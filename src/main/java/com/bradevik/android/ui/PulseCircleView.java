/*
 * Circular view whose background is chosen from an XML attribute or through
 * setBackgroundColor(boolean). turnOnMotorRotation makes it spin without end until removeAnimation
 * stops it. The animator is kept in a field so that removeAnimation can reach the one most
 * recently started.
 */
package com.bradevik.android.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bradevik.android.R;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;

public class PulseCircleView extends View {
    private int backgroundColor;
    private ValueAnimator valueAnimator;

    public PulseCircleView(Context context) {
        super(context);
    }

    public PulseCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(attrs);
    }

    public PulseCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(attrs);
    }

    /**
     * The public overload chooses by flag alone, regardless of the XML attribute: true gives
     * circle_inside and false gives pink_motor.
     */
    public void setBackgroundColor(boolean isCrystalCut) {
        if (isCrystalCut) {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_inside));
        } else {
            setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pink_motor));
        }
    }

    private void setBackgroundColor(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PulseCircleView);
        backgroundColor = typedArray.getInt(0, 0);
        // A value of 0, which is also the default when the attribute is missing, leaves the
        // background from the layout untouched, as does a negative value. Value 1 gives
        // pink_motor, 2 gives circle_inside, and any other positive value falls back to
        // pink_motor.
        if (backgroundColor > 0) {
            switch (backgroundColor) {
                case 1:
                    setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pink_motor));
                    break;
                case 2:
                    setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_inside));
                    break;
                default:
                    setBackground(ContextCompat.getDrawable(getContext(), R.drawable.pink_motor));
                    break;
            }
        }
        typedArray.recycle();
    }

    public void turnOnMotorRotation(int index) {
        valueAnimator = ViewPropertyObjectAnimator
                .animate(this)
                .setInterpolator(new LinearInterpolator())
                .setDuration((index * 200) + 7000)
                .rotation(360).get();
        // The linear interpolator keeps the speed constant, and RESTART with INFINITE begins every
        // repeat again from the start value.
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();

    }

    public void removeAnimation() {
        // Does nothing if turnOnMotorRotation was never called. Update listeners are removed
        // first, so end() and cancel() below no longer feed values to the view through them.
        if (valueAnimator != null) {
            valueAnimator.removeAllUpdateListeners();
            valueAnimator.end();
            valueAnimator.cancel();
            removeCallbacks(null);
        }
    }
}
