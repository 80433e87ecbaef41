/*
 * Composite control that pairs a VibeImageView showing the pattern with an IntenseView showing
 * intensity. Both are inflated from R.layout.view_motor and bound by ButterKnife. A tap advances
 * the pattern's frequency, updates the intensity background and reports the new frequency to the
 * listener. A long press starts the intensity rising, but only when the frequency is nonzero, and
 * the touch handler stops it on release or cancel. The increasingIntensity flag carries state from
 * the long-press handler to the touch handler, so a new intensity is reported only on a release
 * that ends such a long press.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.OnTouch;

import com.bradevik.android.R;

public class MotorView extends FrameLayout {

    @BindView(R.id.pattern)
    VibeImageView pattern;
    @BindView(R.id.intenses)
    IntenseView intense;

    private MotorViewListener mEventListener;
    /**
     * True from a long press that started the rise until the next release or cancel.
     */
    private boolean increasingIntensity;

    public void setEventListener(MotorViewListener eventListener) {
        mEventListener = eventListener;
    }

    public MotorView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public MotorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MotorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MotorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Inflating must come before binding, because the binder looks up R.id.pattern and
     * R.id.intenses among the inflated children and fails if they are absent. The context and
     * attrs arguments are not used.
     */
    private void init(Context context, AttributeSet attrs) {
        inflate(getContext(), R.layout.view_motor, this);
        ButterKnife.bind(this);
    }

    /**
     * The frequency changes first, so both the background and the value sent to the listener
     * reflect the new frequency.
     */
    @OnClick(R.id.pattern)
    public void motorOneClick() {
        pattern.changeFrequency();
        updatePatternBackground();
        if (mEventListener != null) {
            mEventListener.motorViewDidChangePattern(this, pattern.getFrequency());
        }
    }

    /**
     * Returning false at frequency 0 leaves the long press unconsumed, so Android still treats the
     * release as a click and the pattern advances instead.
     */
    @OnLongClick(R.id.pattern)
    public boolean longClick() {
        boolean eventConsumed = false;
        if(pattern.getFrequency() == 0) {
            eventConsumed = false;
        } else {
            intense.startIncreasing();
            increasingIntensity = true;
            eventConsumed = true;
        }
        return eventConsumed;
    }

    /**
     * Always returns false, so the view still runs its own touch handling, which is what detects
     * the click and the long press.
     */
    @OnTouch(R.id.pattern)
    public boolean onPatternTouch(View v, MotionEvent event) {
        switch(event.getAction())
        {
            case MotionEvent.ACTION_UP:
                intense.stopIncreasing();
                if (increasingIntensity && mEventListener != null) {
                    mEventListener.motorViewDidChangeIntensity(this, intense.getIntensity());
                }
                increasingIntensity = false;
                break;
            // A cancelled gesture stops the rise without reporting an intensity.
            case MotionEvent.ACTION_CANCEL:
                intense.stopIncreasing();
                increasingIntensity = false;
                break;
            default:
        }
        return false;
    }

    public int getIntensity() {
        return intense.getIntensity();
    }

    public int getPattern() {
        return pattern.getFrequency();
    }

    /**
     * Changes made from code update the background but do not call the listener.
     */
    public void setPattern(int[] array) {
        pattern.changePattern(array);
        updatePatternBackground();
    }

    public void setIntense(int intense) {
        this.intense.changeIntense(intense);
    }

    public void startIntensityAnimation() {
        if(pattern.getFrequency() != 0) {
            intense.addAnimation();
        }
    }

    private void updatePatternBackground() {
        if(pattern.getFrequency() == 0) {
            intense.showBackground(false);
        } else {
            intense.showBackground(true);
        }
    }

    public interface MotorViewListener {
        void motorViewDidChangePattern(MotorView v, int newVibe);

        void motorViewDidChangeIntensity(MotorView v, int newIntensity);
    }
}
