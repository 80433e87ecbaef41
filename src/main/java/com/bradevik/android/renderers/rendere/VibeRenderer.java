/*
 * Draws one VibeSegment as a circle inside a frame. render() derives an opacity from the segment's
 * intensities, chooses a filled or half-filled circle and sets its width to 18 dp. addFrame() then
 * picks the frame drawable and padding by whether the segment is single, a start, an end or in the
 * middle. The helper methods read the current content and root view, so they work only after
 * content is set and the views are bound.
 */
package com.bradevik.android.renderers.rendere;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.helpers.Patterns;
import com.bradevik.android.models.VibeSegment;
import com.bradevik.android.renderers.Renderer;

import java.util.List;

public class VibeRenderer extends Renderer<VibeSegment> {
    @BindView(R.id.vibe_container)
    FrameLayout vibeContainer;
    @BindView(R.id.vibe)
    ImageView vibe;

    @BindView(R.id.vibe_frame)
    View vibeFrame;

    public VibeRenderer(int layoutId) {
        super(layoutId);
    }

    @Override
    public void render() {
        float alpha = calculateVibeOpacity((getContent()).getIntensity());
        // Both branches set the same width; only the drawable differs. Zero opacity gets
        // circle_fill_half.
        if (alpha == 0) {
            vibe.setLayoutParams(vibeParams());
            vibe.setImageResource(R.drawable.circle_fill_half);
        } else {
            vibe.setLayoutParams(vibeParams());
            vibe.setImageResource(R.drawable.circle_fill);
        }

        vibe.setAlpha(alpha);
        addFrame();
    }

    private void addFrame() {
        // isSingle is checked first, so a segment also flagged as start or end still gets the
        // single frame.
        if (getContent().isSingle()) {
            vibeFrame.setBackgroundResource(R.drawable.ic_segment_single);
            vibe.setPadding(unitConverter(0), 0, 0, 0);
        } else if (getContent().isStartVibe()) {
            // A start segment gets 1 dp of left padding, an end segment 1 dp of right padding, and
            // a middle segment none. Padding is set in every branch, so older values are always
            // overwritten.
            vibe.setPadding(unitConverter(1), 0, 0, 0);
            vibeFrame.setBackgroundResource(R.drawable.ic_left_circle_square);
        } else if (getContent().isEndVibe()) {
            vibe.setPadding(0, 0, unitConverter(1), 0);
            vibeFrame.setBackgroundResource(R.drawable.ic_right_circle_square);
        } else {
            vibe.setPadding(0, 0, 0, 0);
            vibeFrame.setBackgroundResource(R.drawable.ic_two_square);
        }
    }

    private ViewGroup.LayoutParams vibeParams() {
        // Changes the view's existing LayoutParams object in place and returns it for
        // setLayoutParams, which makes the view apply the new width.
        ViewGroup.LayoutParams params = vibe.getLayoutParams();
        params.width = unitConverter(18);
        return params;
    }

    private int unitConverter(int unit) {
        // Converts dp to pixels with the display metrics and truncates to int. For example, 18 dp
        // at density 2.0 gives 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, unit, getRootView().getContext().getResources().getDisplayMetrics());
    }

    /**
     * Sums the intensity at each index whose viblet at the same index differs from
     * Patterns.patternZero, then divides by 18. For example, intensities [6, 3, 9] with the second
     * viblet equal to patternZero give (6 + 9) / 18 ≈ 0.83.
     */
    public float calculateVibeOpacity(List<Integer> motors) {
        float motorCount = 0;
        for (int i = 0; i < getContent().getIntensity().size(); i++) {
            if (!getContent().getViblets().get(i).equals(Patterns.patternZero)) {
                motorCount = motorCount + getContent().getIntensity().get(i);
            }
        }
        return motorCount / 18;
    }
}
