/*
 * A square image view that shows one of seven pattern icons, keyed 0 to 6, with the current key
 * held in frequency. The attribute constructors read frequency and intensity from the
 * VibeImageView styleable and show the matching icon. changeFrequency cycles through the keys, and
 * changePattern maps a pattern array to a key through PatternUtils. Intensity is only stored and
 * returned.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.SparseArray;

import com.bradevik.android.R;
import com.bradevik.android.helpers.PatternUtils;

public class VibeImageView extends AppCompatImageView {
    private int frequency;
    private int intensity;
    private SparseArray<Integer> frequencies;

    /**
     * This constructor only builds the icon map, so no icon is set until changeFrequency or
     * changePattern runs.
     */
    public VibeImageView(Context context) {
        super(context);
        frequencies = frequencyStates();
    }

    public VibeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public VibeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public int getIntensity() {
        return intensity;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VibeImageView, 0, 0);
        frequencies = frequencyStates();

        try {
            // Index 0 is frequency and index 1 is intensity; each defaults to 0 when absent.
            frequency = typedArray.getInteger(0, 0);
            intensity = typedArray.getInteger(1, 0);
        } finally {
            typedArray.recycle();
        }
        // Runs after recycle, using the value already copied into the field.
        updateFrequency(frequency);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is forced to the measured width, so a 120 by 80 measure becomes 120 by 120.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Keep the view square
        if (width != height)
            setMeasuredDimension(width, width);
    }

    public void changeFrequency() {
        int position = getFrequency();
        // Wraps after the last key: 6 goes to 0, and any other value goes up by one, so 2 becomes
        // 3.
        if (position == 6) {
            updateFrequency(0);
        } else {
            position++;
            updateFrequency(position);
        }
    }

    public void changePattern(int[] pattern) {
        int newFrequency = PatternUtils.patternId(pattern);
        updateFrequency(newFrequency);
    }

    private void updateFrequency(int frequency) {
        // SparseArray.get returns an Integer that is unboxed here, so the key must be one of the
        // seven stored.
        setImageResource(frequencies.get(frequency));
        setFrequency(frequency);
    }

    /**
     * Keys 0 to 6 map to drawables; key 0 uses a transparent shape, so nothing visible is drawn.
     */
    private SparseArray<Integer> frequencyStates() {
        SparseArray<Integer> frequencyMap = new SparseArray<>();
        frequencyMap.put(0, R.drawable.transparent_shape);
        frequencyMap.put(1, R.drawable.ic_fast_pulse);
        frequencyMap.put(2, R.drawable.ic_ramp);
        frequencyMap.put(3, R.drawable.ic_smooth_rise);
        frequencyMap.put(4, R.drawable.ic_half_sine);
        frequencyMap.put(5, R.drawable.ic_shot_and_pulse);
        frequencyMap.put(6, R.drawable.ic_shot_and_ramp);
        return frequencyMap;
    }
}
