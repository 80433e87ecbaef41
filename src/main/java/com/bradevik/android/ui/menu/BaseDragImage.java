/*
 * Places a 165 dp square image at a randomly nudged spot near the centre of the display once it is
 * attached, records that spot and two dock points above and below it, and sets the image spinning
 * forever. onAttachedToWindow calls centerImage before computing the dock points, because those
 * points read the centerX and screenHeight values that centerImage sets. centerImage installs
 * RelativeLayout layout parameters, which DragImageSlaveView casts back when it moves the view.
 * Subclasses read the protected center, margin, screen and dock fields.
 */
package com.bradevik.android.ui.menu;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bradevik.android.helpers.resources.DimensionsHelper;

import java.util.Random;

/**
 * Base class for counting and setting values to views.
 * The slave view extends this class.
 *
 */
public class BaseDragImage extends ImageView {

    /**
     * Animation type codes for startAnimation(int). Only TYPE_ROTATE builds an animation there;
     * any other value just clears the running one.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_SCALE = 1;
    public static final int TYPE_ROTATE = 2;
    public static final int TYPE_ALL = 3;
    public static final int TYPE_SPECIAL = 4;
    public static final int TYPE_MOVE_TO_POINT = 5;

    //Position without touches
    protected int centerX;
    protected int centerY;

    //View position in parent view
    protected int marginLeft;
    protected int marginTop;

    //Screen parameters
    protected int screenHeight;
    protected int screenWight;
    /**
     * A value of -1 in both coordinates marks the dock point as unset, and DragImageSlaveView then
     * falls back to centerX and centerY.
     */
    protected Point dockPoint = new Point(-1, -1);


    protected Point dockTopPoint = new Point(0, 0);
    protected Point dockBottomPoint = new Point(0, 0);
    protected Point dockCenterPoint= new Point(-1, -1);


    /**
     * Base duration in milliseconds of the slave's animated move, lengthened for each counter
     * step.
     */
    protected int backToCenterSpeed = 1500;

    public BaseDragImage(Context context) {
        super(context);
    }

    public BaseDragImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDragImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        centerImage();

        // The top dock sits 30 dp above the parent's top edge and the bottom dock 140 dp above the
        // display height, both at the centred x.
        dockTopPoint = new Point(centerX, -(int) DimensionsHelper.convertDpToPixel(30f, getContext()));
        dockBottomPoint = new Point(centerX, screenHeight - (int) DimensionsHelper.convertDpToPixel(140f, getContext()));

        startAnimation(TYPE_ROTATE);
    }

    public void startAnimation(int animationType) {
        // Cleared first so that a new type replaces any running animation rather than running
        // alongside it.
        clearAnimation();

        Animation animation = null;
        switch (animationType) {
            case TYPE_ROTATE:
                animation = rotateAnimation(360, randDuration(), Animation.RESTART, Animation.INFINITE);
                break;
        }
        if (animation != null)
            startAnimation(animation);
    }

    protected RotateAnimation rotateAnimation(int degrees, int rotateDuration, int repeatMode, int repeatCount) {
        // Pivots at half the view's own width and height so the image spins in place; the linear
        // interpolator keeps the speed constant across the infinite repeats.
        RotateAnimation rotate = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(rotateDuration);
        rotate.setRepeatMode(repeatMode);
        rotate.setRepeatCount(repeatCount);
        Interpolator interpolator = new LinearInterpolator();
        rotate.setInterpolator(interpolator);
        return rotate;
    }

    /**
     * Picks a duration between a lower bound of 8000–8999 ms and an upper bound of 18000–18999 ms.
     * For example, bounds of 8500 and 18200 with fraction 0.5 give 8500 + 0.5 * 9700 = 13350 ms,
     * so separate images spin at different speeds.
     */
    protected int randDuration() {
        Random rand = new Random();
        int min_value = 8000 + rand.nextInt(1000);
        int max_value = 18000 + rand.nextInt(1000);

        float fraction = rand.nextFloat();
        fraction *= 1;

        float result = min_value + fraction * (max_value - min_value);

        return (int) result;
    }

    public void centerImage() {
        Point point = new Point();
        // getDisplay is only available while the view is attached, so this must run after
        // attachment, as onAttachedToWindow does.
        getDisplay().getSize(point);

        int dimensions_logo = (int) DimensionsHelper.convertDpToPixel(165f, getContext());

        Random rand = new Random();

        // Margin that centres the 165 dp square, nudged by -12 to 12 px horizontally and -7 to 7
        // px vertically.
        centerX = (point.x / 2) - (dimensions_logo / 2) + (rand.nextInt(25) - 12);
        centerY = (point.y / 2) - (dimensions_logo / 2) + (rand.nextInt(15) - 7);

        dockCenterPoint = new Point(centerX, centerY);

        screenHeight = point.y;
        screenWight = point.x;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(dimensions_logo, dimensions_logo);
        layoutParams.leftMargin = centerX;
        layoutParams.topMargin = centerY;

        // Starting margins kept for subclasses; at this point they equal the centre point.
        marginLeft = centerX;
        marginTop = centerY;

        setLayoutParams(layoutParams);
        invalidate();
    }

    public int getCenterX() {
        return centerX;
    }

    /**
     * Changes only the stored value that moveToPointWithAnimation uses as its fallback target, not
     * the current layout.
     */
    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public Point getDockTopPoint() {
        return dockTopPoint;
    }

    public Point getDockBottomPoint() {
        return dockBottomPoint;
    }

    public Point getDockCenterPoint() {
        return dockCenterPoint;
    }
}
