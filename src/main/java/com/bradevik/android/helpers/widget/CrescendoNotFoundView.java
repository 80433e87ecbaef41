/*
 * Shows a not-found result: it fades in a label and a content block, raises six circles into a
 * staggered column and turns a line view to 45 degrees. Every constructor inflates
 * crescendo_not_found_view into this layout and binds its views before any public call can use
 * them. animateCrescendoNotFound starts the fades, stops the line's running property animation,
 * then runs the circles and the line as one AnimatorSet that reports to the caller's listener.
 */
package com.bradevik.android.helpers.widget;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.ui.CustomTextView;

import java.util.List;

public class CrescendoNotFoundView extends LinearLayout {

    @BindView(R.id.line)
    ImageView line;
    @BindViews({R.id.first_circle, R.id.second_circle, R.id.third_circle, R.id.fourth_circle, R.id.fifth_circle, R.id.sixth_circle})
    List<ImageView> circlesNotFound;
    @BindView(R.id.cresendo_not_found_content)
    RelativeLayout cresendoNotFoundContent;
    @BindView(R.id.cresendo_not_found_text)
    CustomTextView cresendoNotFoundText;
    /**
     * Step between circles: 21 dp converted to pixels.
     */
    private float height;

    public CrescendoNotFoundView(Context context) {
        super(context);
        init();
    }

    public CrescendoNotFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrescendoNotFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CrescendoNotFoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.crescendo_not_found_view, this);
        ButterKnife.bind(this);
        height = DimensionsHelper.convertDpToPixel(21, getContext());

    }

    /**
     * Animate Crescendo not found result.
     */
    public void animateCrescendoNotFound(AnimatorListenerAdapter listener) {
        // Alpha goes to 0 first so the text visibly fades in; the content block is not reset and
        // fades from its current alpha.
        cresendoNotFoundText.setAlpha(0);
        cresendoNotFoundText.setVisibility(VISIBLE);
        cresendoNotFoundText.animate().alpha(1).setDuration(600).start();

        cresendoNotFoundContent.setVisibility(VISIBLE);
        cresendoNotFoundContent.animate().alpha(1).setDuration(600).start();

        // Stops any ViewPropertyAnimator work still running on the line before the set below
        // animates its rotation and alpha.
        line.animate().cancel();

        animationForCrescendoFound(listener);
    }

    private void animationForCrescendoFound(AnimatorListenerAdapter listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Circle i rises i steps after a delay of 50 ms times i, so the last circle finishes at
        // 850 ms. The line runs 1000 ms with no delay, so the set, and the listener's end
        // callback, finish at 1000 ms.
        animatorSet.playTogether(
                animateCircle(circlesNotFound.get(5), -height * 5, 250),
                animateCircle(circlesNotFound.get(4), -height * 4, 200),
                animateCircle(circlesNotFound.get(3), -height * 3, 150),
                animateCircle(circlesNotFound.get(2), -height * 2, 100),
                animateCircle(circlesNotFound.get(1), -height * 1, 50),
                animateCircle(circlesNotFound.get(0), -height * 0, 0),
                animateLine(line, 45)
        );
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    private ObjectAnimator animateCircle(View view, float transY, long delay) {
        PropertyValuesHolder holderTransY = PropertyValuesHolder.ofFloat("translationY", transY);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 1);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, holderTransY, holderAlpha);
        oa.setDuration(600);
        oa.setStartDelay(delay);
        return oa;
    }

    private ObjectAnimator animateLine(View view, int roatationY) {
        // Rotation is in degrees about the view's pivot; with one value it animates from the
        // current rotation, here to 45 when called with 45.
        PropertyValuesHolder holderTransY = PropertyValuesHolder.ofFloat(View.ROTATION, roatationY);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 1);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, holderTransY, holderAlpha);
        oa.setDuration(1000);
        return oa;
    }

}
