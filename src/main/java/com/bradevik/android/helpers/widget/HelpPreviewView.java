/*
 * Plays a one-shot help hint. It fades in an animation area and a text, lifts two circles one
 * after the other, holds for five seconds, fades out, then resets and signals on a relay. showHelp
 * starts the cycle, and the end of the text fade-in calls hideHelp. The end of the fade-out
 * restores the circles and counters and publishes true through helpHiddenAnimation. isActive stays
 * true for the whole cycle, so showHelp calls made before the reset do nothing.
 */
package com.bradevik.android.helpers.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.jakewharton.rxrelay.PublishRelay;
import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.ui.CustomTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class HelpPreviewView extends RelativeLayout {

    /**
     * The binding order makes index 0 circle_big and index 1 circle_small; animateCircles walks
     * from index 1 down to 0.
     */
    @BindViews({R.id.circle_big, R.id.circle_small})
    List<View> circlesNotFound;
    @BindView(R.id.animation_content)
    RelativeLayout animationContent;
    @BindView(R.id.text)
    CustomTextView text;

    private Handler handler;
    boolean isActive;

    /**
     * counter is the next circle index to animate, and heightCounter is how many circle heights to
     * lift that circle; the reset after hiding restores both to these start values.
     */
    int counter = 1;
    int heightCounter = 0;
    float height;

    PublishRelay<Boolean> helpHidePublish = PublishRelay.create();
    private Runnable runnable;

    public HelpPreviewView(Context context) {
        super(context);
        init();
    }

    public HelpPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HelpPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HelpPreviewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.help_live_preview_view, this);
        ButterKnife.bind(this);

        // One lift step: 28dp converted to pixels.
        height = DimensionsHelper.convertDpToPixel(28, getContext());

        handler = new Handler();
    }


    public void showHelp() {
        if (!isActive) {
            isActive = true;
            animationContent.setVisibility(VISIBLE);
            text.setVisibility(VISIBLE);
            animationContent
                    .animate()
                    .alpha(1)
                    .setDuration(600)
                    .start();

            text.animate()
                    .alpha(1)
                    .setDuration(600)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            hideHelp();
                        }
                    })
                    .start();

            animateCircles();
        }
    }

    public void hideHelp() {

        // The timer is scheduled on the main thread, so the fade-out and reset below touch the
        // views on the UI thread.
        Observable.timer(5, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    animationContent.animate().alpha(0).setDuration(200).start();
                    text.animate()
                            .alpha(0)
                            .setDuration(200)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    isActive = false;
                                    // Puts the circles back in their start positions (big at 0,
                                    // small one step lower, both invisible), so the next showHelp
                                    // animates them from the same place.
                                    circlesNotFound.get(0).setTranslationY(0);
                                    circlesNotFound.get(1).setTranslationY(height);
                                    circlesNotFound.get(0).setAlpha(0);
                                    circlesNotFound.get(1).setAlpha(0);
                                    counter = 1;
                                    heightCounter = 0;
                                    // Tells subscribers of helpHiddenAnimation that the whole
                                    // cycle has ended.
                                    helpHidePublish.call(true);
                                }
                            })
                            .start();

                });
    }

    public Observable<Boolean> helpHiddenAnimation() {
        return helpHidePublish;
    }

    /**
     * Runs the next animateCircles step 50 ms later on the Handler created in init, which staggers
     * the two circles.
     */
    private void animationForCresendoNotFound() {
        runnable = new Runnable() {
            @Override
            public void run() {
                animateCircles();
            }
        };
        handler.postDelayed(runnable, 50);
    }

    private void animateCircles() {
        // Trace: with counter 1 and heightCounter 0, circle_small moves to translationY 0. Fifty
        // ms later, counter 0 and heightCounter 1 lift circle_big to -height. counter then becomes
        // -1 and the chain stops.
        if (counter >= 0 && circlesNotFound != null) {
            circlesNotFound.get(counter)
                    .animate()
                    .translationY(-height * heightCounter)
                    .alpha(1)
                    .setDuration(600)
                    .start();
            counter--;
            heightCounter++;
            animationForCresendoNotFound();
        }
    }

}
