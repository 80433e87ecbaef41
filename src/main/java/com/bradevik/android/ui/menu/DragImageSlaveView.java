/*
 * Moves, scales and rotates a follower image in response to calls from another view, and animates
 * it back to a dock point. The immediate setters do nothing while the view is GONE. The counter
 * overloads stagger timing, so followers given increasing counters trail one after another.
 * Position is expressed as RelativeLayout margins, so the view must carry the
 * RelativeLayout.LayoutParams installed by centerImage.
 */
package com.bradevik.android.ui.menu;

import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Class for animation for slave view.
 *
 */
public class DragImageSlaveView extends BaseDragImage {
    /**
     * Created on the constructing thread, so delayed moves run on that thread's looper.
     */
    private Handler handler = new Handler();

    public DragImageSlaveView(Context context) {
        super(context);
    }

    public DragImageSlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragImageSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing a point with both coordinates negative sends moveToPointWithAnimation back to the
     * centre instead.
     */
    public void setDockPoint(Point dockPoint) {
        this.dockPoint = dockPoint;
    }


    public void setSlaveScale(float scaleFactor) {
        if (getVisibility() != GONE) {
            setScaleX(scaleFactor);
            setScaleY(scaleFactor);
        }
    }

    public void setSlaveRotation(float angle) {
        if (getVisibility() != GONE) {
            setRotation(angle);
            invalidate();
        }
    }

    /**
     * Sets the top-left margins directly, with the same -250 right and bottom margins that the
     * animated move uses.
     */
    public void setSlaveMove(int x, int y) {
        if (getVisibility() != GONE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            layoutParams.rightMargin = -250;
            layoutParams.bottomMargin = -250;
            setLayoutParams(layoutParams);
            invalidate();
        }
    }

    /**
     * Delays the move by (counter + 1) * 10 ms, for example 30 ms for counter 2.
     */
    public void setSlaveMove(int x, int y, int counter) {
        if (getVisibility() != GONE) {
            handler.postDelayed(() -> setSlaveMove(x, y), (counter + 1) * 10);
        }
    }

    /**
     * Animates the margins from (bounceX, bounceY) to the dock point. Unlike the immediate
     * setters, this also skips the view while it is INVISIBLE.
     */
    public void moveToPointWithAnimation(int bounceX, int bounceY, int counter) {
        if (getVisibility() == GONE || getVisibility() == INVISIBLE)
            return;
        Random rand = new Random();
        // Jitter of -7 to 6 px, subtracted from the target x only.
        int rand_val = (rand.nextInt(14) - 7);

        int dockX = dockPoint.x;
        int dockY = dockPoint.y;
        // Only when both coordinates are negative does the centre replace the dock point; a single
        // negative coordinate is used as it is.
        if (dockPoint.x < 0 && dockPoint.y < 0) {
            dockX = centerX;
            dockY = centerY;
        }

        // Distance to travel. With bounceX 300, dockX 400 and rand_val 3, moveX is 97 and the view
        // ends at x = 397.
        final int moveX = (dockX - rand_val) - bounceX;
        final int moveY = dockY - bounceY;

        // These locals shadow the inherited fields, which this animation leaves unchanged.
        final int marginLeft = bounceX;
        final int marginTop = bounceY;

        Animation animation = new Animation() {
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.leftMargin = (int) (marginLeft + moveX * interpolatedTime);
                layoutParams.topMargin = (int) (marginTop + moveY * interpolatedTime);
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;

                setLayoutParams(layoutParams);
                invalidate();
            }
        };
        // Higher counters move more slowly and start later: counter 2 gives 1500 + 300 = 1800 ms
        // after a 15 ms offset.
        animation.setDuration((backToCenterSpeed + (counter * 150)));
        // A factor of 2.5 front-loads the motion, so the view slows sharply as it nears the dock.
        Interpolator interpolator = new DecelerateInterpolator(2.5f);
        animation.setInterpolator(interpolator);
        animation.setStartOffset((counter + 1) * 5);
        startAnimation(animation);
    }
}
