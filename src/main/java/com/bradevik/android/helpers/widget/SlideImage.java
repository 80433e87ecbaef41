/*
 * Slides an image across three equal slots of its parent and cross-fades its drawable on each
 * slide. init builds both layer orders once. slideToPosition picks the order by target slot: slot
 * 1 fades from the blue shape to the plain one, and every other slot fades back to blue.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.bradevik.android.R;

public class SlideImage extends ImageView {
    private static final int FRAMES_PER_SECOND = 60;
    /**
     * Cross-fade length in milliseconds, passed to startTransition.
     */
    private static final int DURATION = 200;
    private TransitionDrawable transitionDrawable;
    private Drawable[] drawables;
    private Drawable[] drawablesRevers;
    private int destinyPosition;

    public SlideImage(Context context) {
        super(context);
        init();
    }

    public SlideImage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SlideImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SlideImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void slideToPosition(int position) {
        destinyPosition = position;
        // The parent must already be laid out, or its width is 0 and every slot gives offset 0.
        // The offset uses integer math: slot 2 in a 300-pixel parent gives (2 * 300) / 3 = 200
        // pixels.
        int parentWidth = ((View) getParent()).getWidth();

        // The parent width is split into three slots
        animate().setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX((position * parentWidth) / 3)
                .start();
        // A new TransitionDrawable each call restarts the fade from its first layer; cross-fade
        // fades that layer out rather than drawing the second over it.
        if (destinyPosition == 1) {
            transitionDrawable = new TransitionDrawable(drawables);
            transitionDrawable.setCrossFadeEnabled(true);
            setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(DURATION);
        } else {
            transitionDrawable = new TransitionDrawable(drawablesRevers);
            transitionDrawable.setCrossFadeEnabled(true);
            setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(DURATION);
        }
    }

    private void init() {
        drawables = new Drawable[]{getResources().getDrawable(R.drawable.slide_shape_blue), getResources().getDrawable(R.drawable.slide_shape)};
        drawablesRevers = new Drawable[]{getResources().getDrawable(R.drawable.slide_shape), getResources().getDrawable(R.drawable.slide_shape_blue)};
    }
}
