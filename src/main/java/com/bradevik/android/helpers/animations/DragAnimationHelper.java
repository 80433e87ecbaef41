/*
 * Static factories for drag and blink effects. They build path animators that move a view's x and
 * y along a cubic curve or a vertical line, a custom fade for an ImageView, and circle views with
 * ViewPropertyObjectAnimator-built animators that fade, rotate and scale them. The circle methods
 * chain together: prepareBlinkCircle or prepareBlinkCircles creates an invisible view already
 * added to the container, and the matching prepareAnimator method builds its animator.
 * createSubscriptions then ties that animator's start, update and end events to showing and hiding
 * the view on the main thread. initImages supplies the four-drawable list that prepareBlinkCircles
 * cycles through by index, and no method keeps state between calls.
 */
package com.bradevik.android.helpers.animations;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;
import com.bradevik.android.animations.rx.RxValueAnimator;
import com.bradevik.android.helpers.resources.DimensionsHelper;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class DragAnimationHelper {

    /**
     * Builds a curve from the start point to (endPointX, endPointY). The start and control point
     * are given in dp and converted to pixels here, while the end point is used exactly as passed,
     * in pixels; the returned animator is not started.
     */
    public static ObjectAnimator prepareCubicPathAnimation(View view, float startPositionX, float startPositionY, float controlPoint1X,
                                                           float controlPoint1Y, final float endPointX, final float endPointY, int duration,
                                                           Context context, Interpolator interpolator) {

        float startPositionXPX = DimensionsHelper.convertDpToPixel(startPositionX, context);
        float startPositionYPX = DimensionsHelper.convertDpToPixel(startPositionY, context);

        Path path = new Path();
        path.moveTo(startPositionXPX, startPositionYPX);
        // The first control point equals the start point, so the curve bends only toward the
        // second control point before reaching the end.
        path.cubicTo(startPositionXPX, startPositionYPX, DimensionsHelper.convertDpToPixel(controlPoint1X, context), DimensionsHelper.convertDpToPixel(controlPoint1Y, context), endPointX, endPointY);
        // The two property names make the path's x and y coordinates drive the view's x and y
        // positions together, in the parent's coordinate space.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", "y", path);

        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Returns a 0-to-1 AlphaAnimation whose frames also rewrite the ImageView's image alpha; the
     * caller must start it on the view.
     */
    public static AlphaAnimation createAlphaAnimation(final ImageView view) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1) {

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The super call still applies the 0-to-1 alpha to the transformation, so the
                // image-alpha shape below is layered on top of a whole-view fade-in.
                super.applyTransformation(interpolatedTime, t);
                view.setVisibility(View.VISIBLE);
                // status runs from 0 to 200 over the animation. Below 40 the image alpha ramps up
                // as status*2 (0 to 78), from 40 to 119 it holds at 100, and then it falls as
                // 200-status back to 0. For example, interpolatedTime 0.3 gives status 60 and
                // alpha 100, and 0.9 gives 180 and alpha 20; image alpha uses a 0 to 255 scale, so
                // the peak is about 40 percent.
                int status = (int) (interpolatedTime * 2 * 100);
                if (status < 40) {
                    view.setImageAlpha(status * 2);
                } else if (status >= 40 && status < 120) {
                    view.setImageAlpha(100);
                } else {
                    view.setImageAlpha((200 - status));
                }
            }
        };

        return alphaAnimation;
    }

    /**
     * Creates a 50dp square, pinned 25dp from the top or bottom edge and centred horizontally, and
     * adds it invisible with alpha 0.8; the alignment rules only take effect if contentContainer
     * is a RelativeLayout.
     */
    public static View prepareBlinkCircle(boolean top, Context context, ViewGroup contentContainer) {
        View outerCircle;
        outerCircle = new View(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) DimensionsHelper.convertDpToPixel(50, context), (int) DimensionsHelper.convertDpToPixel(50, context));
        if (top) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(0, (int) DimensionsHelper.convertDpToPixel(25, context), 0, 0);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.setMargins(0, 0, 0, (int) DimensionsHelper.convertDpToPixel(25, context));
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        outerCircle.setLayoutParams(layoutParams);
        outerCircle.setAlpha(0.8f);
        outerCircle.setVisibility(View.INVISIBLE);
        outerCircle.setBackground(ContextCompat.getDrawable(context, R.drawable.vibration1));
        contentContainer.addView(outerCircle);
        return outerCircle;
    }

    /**
     * Builds a single 1200ms pass that fades the view out while rotating it to 30 degrees and
     * scaling it to 1.5 times; repeat count 0 means it plays once per start.
     */
    public static ValueAnimator prepareAnimatorForBlinkCircle(View view, Interpolator interpolator) {
        ValueAnimator valueAnimator = ViewPropertyObjectAnimator.animate(view)
                .setInterpolator(interpolator)
                .setDuration(1200)
                .alpha(0f)
                .rotation(30f)
                .scaleX(1.5f)
                .scaleY(1.5f)
                .get();
        valueAnimator.setRepeatCount(0);


        return valueAnimator;
    }

    /**
     * Appends three subscriptions to subs and returns that same list, so the caller holds them and
     * must unsubscribe them, for example with PulsingAnimationsHelper.cleanSubscriptions. Each
     * callback is moved to the Android main thread, where view visibility must be changed.
     */
    public static ArrayList<Subscription> createSubscriptions(final ValueAnimator valueAnimator, ArrayList<Subscription> subs, final View view) {
        // When the start observable emits, the emitted animator is started and the view is shown.
        subs.add(RxValueAnimator.start(valueAnimator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Animator>() {
                    @Override
                    public void call(Animator animator) {
                        try {
                            animator.start();
                            view.setVisibility(View.VISIBLE);
                        } catch (Exception ex) {

                        }

                    }
                }));

        // Each update emission asks the emitted animator to record its start values again via
        // setupStartValues.
        subs.add(RxValueAnimator.updates(valueAnimator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Animator>() {
                    @Override
                    public void call(final Animator animator) {
                        animator.setupStartValues();
                    }
                }));

        // When the end observable emits, the animator is ended and the view hidden again, so the
        // circle is invisible between runs.
        subs.add(RxValueAnimator.end(valueAnimator)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Animator>() {
                    @Override
                    public void call(Animator animator) {
                        try {
                            animator.end();
                            view.setVisibility(View.INVISIBLE);
                        } catch (Exception ex) {

                        }

                    }
                }));

        return subs;
    }

    /**
     * Creates a square circle of size dp centred within a FrameLayout container, and adds it
     * invisible with alpha 0.8.
     */
    public static View prepareBlinkCircles(Context context, ViewGroup contentContainer, int size, ArrayList<Drawable> drawables, int index) {
        View circle = new View(context);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams((int) DimensionsHelper.convertDpToPixel(size, context), (int) DimensionsHelper.convertDpToPixel(size, context));
        layout.gravity = Gravity.CENTER;
        circle.setLayoutParams(layout);
        circle.setAlpha(0.8f);
        circle.setVisibility(View.INVISIBLE);
        // Index picks the background cyclically from the first four drawables, so drawables needs
        // at least four entries and index must not be negative; with initImages, index 6 maps to
        // entry 2, circle2.
        if (index < 4)
            circle.setBackground(drawables.get(index));
        else
            circle.setBackground(drawables.get(index%4));
        contentContainer.addView(circle);
        return circle;
    }

    /**
     * Builds an endlessly restarting 1000ms fade that scales to 1.8 times with rotation held at 0.
     */
    public static ValueAnimator prepareAnimatorForBlinkCircles(View view, Interpolator interpolator, int index) {


        // The start delay of index*200ms (index 3 waits 600ms) applies only before the first
        // cycle, so repeating circles stay offset from each other by 200ms steps.
        ValueAnimator valueAnimator = ViewPropertyObjectAnimator.animate(view)
                .setInterpolator(interpolator)
                .setDuration(1000)
                .alpha(0f)
                .setStartDelay(index * 200)
                .rotation(0f)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .get();

        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);

        return valueAnimator;
    }

    /**
     * Order matters for prepareBlinkCircles: index 0 gets circle4, then circle1, circle2 and
     * circle3.
     */
    public static ArrayList<Drawable> initImages(Context context) {
        ArrayList<Drawable> drawables = new ArrayList<>();
        drawables.add(ContextCompat.getDrawable(context, R.drawable.circle4));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.circle1));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.circle2));
        drawables.add(ContextCompat.getDrawable(context, R.drawable.circle3));
        return drawables;
    }

    /**
     * Same curve shape as prepareCubicPathAnimation, but every coordinate, start and control point
     * included, is taken as pixels with no dp conversion.
     */
    public static ObjectAnimator prepareCubicPathForDragAnimation(View view, float startPositionX, float startPositionY, float controlPoint1X,
                                                           float controlPoint1Y, final float endPointX, final float endPointY, int duration,
                                                           Context context, Interpolator interpolator) {

        float startPositionXPX = startPositionX;
        float startPositionYPX = startPositionY;

        Path path = new Path();
        path.moveTo(startPositionXPX, startPositionYPX);
        path.cubicTo(startPositionXPX, startPositionYPX, controlPoint1X, controlPoint1Y, endPointX, endPointY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", "y", path);

        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }

    /**
     * Moves the view vertically from the start point toward endPointY; x stays at startPositionX
     * for the whole run.
     */
    public static ObjectAnimator prepareLinePathForMenuItemAnimation(View view, float startPositionX, float startPositionY, final float endPointX, final float endPointY, int duration, Interpolator interpolator) {

        float startPositionXPX = startPositionX;
        float startPositionYPX = startPositionY;

        Path path = new Path();
        path.moveTo(startPositionXPX, startPositionYPX);
        path.lineTo(startPositionXPX, endPointY);
        // Closing the path adds a segment back to the start, so within the duration the view
        // travels to endPointY and then returns to where it began.
        path.close();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", "y", path);

        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        return animator;
    }
}
