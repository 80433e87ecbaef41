package com.bradevik.android.animations.rx;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;

import rx.Observable;

public class RxAnimator {


    /**
     * Public so that RxValueAnimator can extend it. Every member is static.
     */
    public RxAnimator() {
        // Empty constructor for base class
    }

    // ANIMATION
    /**
     * <code>start</code> represents a observable wrapper for an {@link Animator}'s start event.
     *
     */
    public static Observable<Animator> start(final Animator animation) {
        // Observable.create runs the OnSubscribe again for each subscriber. Nothing is attached to
        // the animator until something subscribes.
        return Observable.create(new AnimatorListenerOnSubscribe(animation, AnimationEvent.START));

    }

    /**
     * <code>end</code> represents a observable wrapper for an {@link Animator}'s end event.
     *
     */
    public static Observable<Animator> end(final Animator animation) {
        return Observable.create(new AnimatorListenerOnSubscribe(animation, AnimationEvent.END));

    }
    /**
     * <code>cancel</code> represents a observable wrapper for an {@link Animator}'s cancel event.<br>
     *
     */
    public static Observable<Animator> cancel(final Animator animation) {
        return Observable.create(new AnimatorListenerOnSubscribe(animation, AnimationEvent.CANCEL));

    }

    /**
     * <code>repeat</code> represents a observable wrapper for an {@link Animator}'s repeat event.<br>
     *
     */
    public static Observable<Animator> repeat(final Animator animation) {
        return Observable.create(new AnimatorListenerOnSubscribe(animation, AnimationEvent.REPEAT));
    }

    /**
     * <code>pause</code> represents a observable wrapper for an {@link Animator}'s pause event.<br>
     *
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Observable<Animator> pause(final Animator animation) {
        // Pause listeners exist only from API 19. @TargetApi silences lint but adds no runtime
        // check, so callers must test Build.VERSION.SDK_INT first.
        return Observable.create(new AnimatorPauseListenerOnSubscribe(animation, AnimationEvent.PAUSE));
    }

    /**
     * <code>resume</code> represents a observable wrapper for an {@link Animator}'s resume event.<br>
     *
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static Observable<Animator> resume(final Animator animation) {
        // Needs API 19, the same as pause.
        return Observable.create(new AnimatorPauseListenerOnSubscribe(animation, AnimationEvent.RESUME));
    }


}
