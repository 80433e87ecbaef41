package com.bradevik.android.animations.rx;

import android.animation.ValueAnimator;

import rx.Observable;

/**
 * Inherits the Animator event wrappers and adds updates, which works only on a ValueAnimator.
 */
public class RxValueAnimator extends RxAnimator{
    /**
     * <code>updates</code> represents a observable wrapper for an {@link ValueAnimator}'s update event.<br>
     *
     */
    public static Observable<ValueAnimator> updates(final ValueAnimator animation) {
        return Observable.create(new ValueAnimatorUpdateListenerOnSubscribe(animation));
    }
}
