/*
 * Shows an intensity indicator over a pulsing ring animation, with a translucent background layer
 * whose alpha follows the level. init starts the ring animation with a 48dp ring bitmap.
 * startIncreasing and stopIncreasing run a repeating Handler loop that steps the level through
 * changeIntensity. setIntensity stores the level, and normalize picks the matching indicator
 * image.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.CircleAnimation;
import com.bradevik.android.helpers.DimensionHelper;

public class IntenseView extends FrameLayout {

    /**
     * Gap between loop steps; the first step waits INIT_DELAY instead.
     */
    private static final long NORMAL_DELAY = 1000L;
    private static final long INIT_DELAY = 300;
    private static final int INTERVAL = 500;

    @BindView(R.id.intense_alpha)
    ImageView intenseAlpha;
    @BindView(R.id.intense)
    ImageView intense;
    @BindView(R.id.circle_animation)
    CircleAnimation circleAnimation;
    private Handler handler = new Handler();
    /**
     * Current level, 0 to 3 in the cases handled below; starts at 3.
     */
    private int intensity = 3;
    private boolean run;

    private Bitmap bitmap;
    /**
     * Runs one step and reposts itself only while run is set, so clearing run ends the loop after
     * the current step.
     */
    private Runnable intervalChange = new Runnable() {

        @Override
        public void run() {
            changeIntensity();
            if (run) {
                handler.postDelayed(this, NORMAL_DELAY);
            }
        }
    };

    public IntenseView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public IntenseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public IntenseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public IntenseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        inflate(getContext(), R.layout.circles_intense, this);
        ButterKnife.bind(this);
        int size = DimensionHelper.dpToPx(getContext(), 48);
        Bitmap bitmapSource = BitmapFactory.decodeResource(getResources(), R.drawable.ring_1);
        bitmap = Bitmap.createScaledBitmap(bitmapSource, size, size, true);
        bitmap.prepareToDraw();

        // Only the scaled 48dp copy is kept, so the decoded source is recycled right after
        // scaling.
        bitmapSource.recycle();

        circleAnimation.startAnimation(bitmap, 2000, 2);
    }

    public void addAnimation() {
        changeAnimation(1);
    }

    public void startIncreasing() {
        run = true;
        handler.postDelayed(intervalChange, INIT_DELAY);
        intense.setVisibility(VISIBLE);
    }

    public void stopIncreasing() {
        run = false;
        // Clearing run keeps a step that is already executing from reposting; removeCallbacks
        // drops the step still waiting.
        handler.removeCallbacks(intervalChange);

        intense.setVisibility(GONE);
    }

    public void showBackground(boolean show) {
        if (show) {
            intenseAlpha.setBackgroundResource(R.drawable.vibe_shape);
            // Alpha comes from the current level: 3 gives 1.0, 2 gives 0.7, 1 gives 0.4 and 0
            // gives 0.1.
            intenseAlpha.setAlpha(0.1f + (intensity * 0.3f));
        } else {
            intenseAlpha.setBackgroundResource(android.R.color.transparent);
            intenseAlpha.setAlpha(1.0f);
        }
    }

    public void changeIntensity() {
        float alpha = this.getIntensity();
        // The level cycles 3 to 2 to 1 to 0 and back to 3; any other value leaves it unchanged.
        if (alpha == 0.0f) {
            setIntensity(3);
        } else if (alpha == 3.0f) {
            setIntensity(2);
        } else if (alpha == 2.0f) {
            setIntensity(1);
        } else if (alpha == 1.0f) {
            setIntensity(0);
        }

        // alpha follows the intensity from before this step
        alpha = 0.1f + (alpha * 0.3f);

        // For example, stepping down from 3 sets alpha 1.0 while the image already shows level 2.
        intenseAlpha.setAlpha(alpha);
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
        normalize(intensity);
    }

    /**
     * Any value other than 0, 1 or 2, negatives included, shows the level-three image.
     */
    private void normalize(int intensity) {
        if (intensity == 0) {
            intense.setImageResource(R.drawable.intesity_zero);
        } else if (intensity == 1) {
            intense.setImageResource(R.drawable.intesity_one);
        } else if (intensity == 2) {
            intense.setImageResource(R.drawable.intesity_two);
        } else {
            intense.setImageResource(R.drawable.intesity_three);
        }
    }

    private void changeAnimation(float alpha) {
        circleAnimation.addAnimation();
    }

    /**
     * Sets the level and hides the indicator image, whereas startIncreasing shows it.
     */
    public void changeIntense(int intense) {
        setIntensity(intense);
        this.intense.setVisibility(GONE);
    }
}
