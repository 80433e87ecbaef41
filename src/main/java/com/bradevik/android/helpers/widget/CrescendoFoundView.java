/*
 * Shows a found result: it fades in a text label and a content block while six stacked circles
 * rise into a staggered column. Every constructor inflates the crescendo_found_view layout into
 * this layout and binds its views, so the fields are set before any public call.
 * animateCrescendoFound starts the two fades and hands the caller's listener to an AnimatorSet
 * that moves the circles, so the listener hears the set's events and not the fades'.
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

public class CrescendoFoundView extends LinearLayout {

    @BindViews({R.id.first_circle, R.id.second_circle, R.id.third_circle, R.id.fourth_circle, R.id.fifth_circle, R.id.sixth_circle})
    List<ImageView> circlesNotFound;
    @BindView(R.id.cresendo_not_found_content)
    RelativeLayout cresendoNotFoundContent;
    @BindView(R.id.cresendo_not_found_text)
    CustomTextView cresendoNotFoundText;
    /**
     * Vertical step between circles: 24 dp converted to pixels, set once in init.
     */
    private float height;

    public CrescendoFoundView(Context context) {
        super(context);
        init();
    }

    public CrescendoFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CrescendoFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CrescendoFoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.crescendo_found_view, this);
        ButterKnife.bind(this);
        height = DimensionsHelper.convertDpToPixel(24, getContext());
    }

    public void animateCrescendoFound(AnimatorListenerAdapter listener) {
        // Alpha is zeroed before showing so the text fades in from invisible; the content block
        // gets no such reset and fades from whatever alpha it already holds.
        cresendoNotFoundText.setAlpha(0);
        cresendoNotFoundText.setVisibility(VISIBLE);
        cresendoNotFoundText.animate().alpha(1).setDuration(600).start();

        cresendoNotFoundContent.setVisibility(VISIBLE);
        cresendoNotFoundContent.animate().alpha(1).setDuration(600).start();
        animationForCrescendoFound(listener);
    }

    private void animationForCrescendoFound(AnimatorListenerAdapter listener) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Circle i rises i steps after a delay of 50 ms times i, so the top circle arrives last.
        // With a step of 48 px, the sixth circle ends at -240 px, starting at 250 ms and ending at
        // 850 ms, which is when the set ends and the listener's end callback runs.
        animatorSet.playTogether(
                animateCircle(circlesNotFound.get(5), -height * 5, 250),
                animateCircle(circlesNotFound.get(4), -height * 4, 200),
                animateCircle(circlesNotFound.get(3), -height * 3, 150),
                animateCircle(circlesNotFound.get(2), -height * 2, 100),
                animateCircle(circlesNotFound.get(1), -height * 1, 50),
                animateCircle(circlesNotFound.get(0), -height * 0, 0)
        );
        animatorSet.addListener(listener);
        animatorSet.start();
    }

    private ObjectAnimator animateCircle(View view, float transY, long delay) {
        // With one value each, the animator starts from the view's current translation and alpha.
        PropertyValuesHolder holderTransY = PropertyValuesHolder.ofFloat("translationY", transY);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 1);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, holderTransY, holderAlpha);
        oa.setDuration(600);
        oa.setStartDelay(delay);
        return oa;
    }
}
