/*
 * Composite layout that, on startAnimationParing, fades in its animation container, starts the
 * AnimatedTextView and moves the two bound circles into place one after another. animateCircles
 * animates the circle at index counter, then schedules itself 50 ms later through the handler
 * until counter drops below 0. counter and heightCounter are the state shared across these posts,
 * and each start resets them. Trace: with counter 1, circle_small animates with translationY 0;
 * with counter 0, circle_big moves up by one height; the third run finds counter -1 and stops.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DimensionsHelper;

import java.util.List;

public class PairingView extends RelativeLayout {

    private Handler handler;
    private Runnable runnable;

    @BindViews({R.id.circle_big, R.id.circle_small})
    List<View> circlesNotFound;
    @BindView(R.id.animation_content)
    RelativeLayout animationContent;
    @BindView(R.id.paring_text)
    AnimatedTextView paringText;

    private int counter = 1;
    private int heightCounter = 0;

    /**
     * 28 dp in pixels, the vertical step between circles.
     */
    private float height;

    public PairingView(Context context) {
        super(context);
        init();
    }

    public PairingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PairingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PairingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.pairing_view, this);
        ButterKnife.bind(this);
        height = DimensionsHelper.convertDpToPixel(28, getContext());
        // new Handler() uses the looper of the thread that builds the view, so the delayed steps
        // run on that thread.
        handler = new Handler();
    }

    public void startAnimationParing() {
        animationContent.setVisibility(VISIBLE);
        animationContent.animate().alpha(1).setDuration(600).start();
        counter = 1;
        heightCounter = 0;
        animateCircles();
        paringText.startAnimation();
    }

    private void animationForCresendoNotFound() {
        runnable = () -> animateCircles();
        handler.postDelayed(runnable, 50);
    }


    private void animateCircles() {
        // The null check covers circlesNotFound having been cleared by unbinding.
        if (counter >= 0 && circlesNotFound != null) {
            circlesNotFound.get(counter).animate().translationY(-height * heightCounter).alpha(1).setDuration(600).start();
            counter--;
            heightCounter++;
            animationForCresendoNotFound();
        }
    }
}
