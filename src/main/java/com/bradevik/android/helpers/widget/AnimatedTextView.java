/*
 * Text view that waits two seconds after startAnimation, shows the turn_on_cresendo string and
 * fades it out over 700 ms, then swaps in pair_crescendo and fades back in over 1000 ms. An Rx
 * timer on the main thread triggers the sequence, the animator field holds whichever fade is
 * current, and stopAnimation cancels the pending timer.
 */
package com.bradevik.android.helpers.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;

import com.bradevik.android.R;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;
import com.bradevik.android.ui.CustomTextView;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class AnimatedTextView extends CustomTextView {

  /**
   * Pending two-second timer, replaced on each startAnimation.
   */
  private Subscription subscription;
  ValueAnimator animator;

  public AnimatedTextView(Context context) {
    super(context);
    init();
  }

  public AnimatedTextView(Context context, final AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AnimatedTextView(Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
  }

  public void startAnimation() {
    // Stopping first keeps repeated calls from stacking timers.
    stopAnimation();
    subscription = Observable.timer(2, TimeUnit.SECONDS)
        .map(tick -> animator)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(valueAnimator -> {
          setText(getResources().getText(R.string.turn_on_cresendo));
          animator = hideTextAnimation();
          animator.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
              super.onAnimationEnd(animation);

              // Clears the finished hide animator's listeners before the field moves on to the
              // show animator.
              animator.removeAllListeners();
              setText(getResources().getText(R.string.pair_crescendo));
              animator = showTextAnimation();
              animator.addListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                }
              });
              animator.start();
            }
          });
          animator.start();
        });
  }

  /**
   * Only the timer is unsubscribed; a fade that has already started is left to run.
   */
  public void stopAnimation() {
    if (subscription != null) {
      subscription.unsubscribe();
    }
  }

  /**
   * Fades the whole view to alpha 0 over 700 ms; scale stays at 1, so only opacity changes.
   */
  @NonNull private ValueAnimator hideTextAnimation() {
    final ValueAnimator animator = ViewPropertyObjectAnimator.animate(this)
        .setInterpolator(new LinearOutSlowInInterpolator())
        .setDuration(700)
        .alpha(0f)
        .scaleX(1f)
        .scaleY(1f)
        .get();
    animator.setRepeatMode(ValueAnimator.RESTART);
    return animator;
  }

  /**
   * Counterpart of the hide fade: back to alpha 1 over 1000 ms.
   */
  @NonNull final ValueAnimator showTextAnimation() {
    final ValueAnimator animator = ViewPropertyObjectAnimator.animate(this)
        .setInterpolator(new LinearOutSlowInInterpolator())
        .setDuration(1000)
        .alpha(1f)
        .scaleX(1f)
        .scaleY(1f)
        .get();
    animator.setRepeatMode(ValueAnimator.RESTART);
    return animator;
  }
}
