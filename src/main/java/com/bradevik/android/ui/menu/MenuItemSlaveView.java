/*
 * Menu button image that rests at a home position at the top or bottom of the screen and follows
 * drag input passed in through the slave callbacks. setDockPoint decides, from the dock point's y
 * and the item type, whether the item counts as docked, and picks its drawable. setSlaveMove then
 * tracks the given position directly when docked, or a damped position near home when undocked.
 * Switching between those two states starts a short margin animation, and the animateToPoint flag
 * blocks further moves until it ends. centerImage must run first, once the view is attached,
 * because it sets the screen size and home margins that the move math reads.
 */
package com.bradevik.android.ui.menu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DimensionsHelper;

public class MenuItemSlaveView extends DragImageSlaveView {
    public static final int TYPE_TOP = 0;
    public static final int TYPE_BOTTOM = 1;

    /**
     * TYPE_TOP or TYPE_BOTTOM; read from XML, and stays TYPE_TOP when the one-argument constructor
     * is used.
     */
    private int itemType;
    /**
     * True when the last dock point lies in this item's half of the screen; set only by
     * setDockPoint.
     */
    private boolean docked;
    /**
     * Set while a margin animation runs; setSlaveMove and backToPointWithAnimation do nothing
     * meanwhile.
     */
    private boolean animateToPoint;
    /**
     * Docked state seen by the last setSlaveMove; a difference from docked triggers the transition
     * animation. It starts false like docked, so the first undocked move jumps without animating.
     */
    private boolean prevStatus;

    public MenuItemSlaveView(Context context) {
        super(context);
    }

    public MenuItemSlaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getFromAttributes(context, attrs);
    }

    public MenuItemSlaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getFromAttributes(context, attrs);
    }

    private void getFromAttributes(Context context, AttributeSet attrs) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MenuItemSlaveViewAttr);
        try {
            if (attributes != null) {
                // Index 0 of the styleable; a missing value defaults to TYPE_TOP.
                itemType = attributes.getInt(0, 0);
            }
        } finally {
            if (attributes != null) {
                attributes.recycle();
            }
            invalidate();
        }
    }

    public void setDockPoint(Point point, boolean isDeviceConnected) {
        setDockPoint(point, isDeviceConnected, false);
    }

    public void setDockPoint(Point point, boolean isDeviceConnected, boolean isPlaying) {
        dockPoint = point;
        if (itemType == TYPE_TOP) {
            // A y of -1 means no dock point. Example with screenHeight 2000: y 800 docks a top
            // item, y 1200 docks a bottom item, and y 1000 docks neither.
            docked = point.y != -1 && point.y < screenHeight / 2;
        } else {
            docked = point.y != -1 && point.y > screenHeight / 2;
        }
        updateBackground(isDeviceConnected, isPlaying);
    }

    /**
     * Chooses the drawable from item type, docked state and, when docked, connection state; only a
     * docked top item with a connected device looks at isPlaying.
     */
    private void updateBackground(boolean isDeviceConnected, boolean isPlaying) {
        if (itemType == TYPE_TOP) {
            if (docked) {
                if (isDeviceConnected) {
                    if (isPlaying) {
                        setImageDrawable(getContext().getDrawable(R.drawable.play_live));
                    } else {
                        setImageDrawable(getContext().getDrawable(R.drawable.pause_live));
                    }
                } else {
                    setImageDrawable(getContext().getDrawable(R.drawable.toy_connect));
                }
            } else {
                setImageDrawable(getContext().getDrawable(R.drawable.top_logo));
            }
        } else {
            if (docked) {
                if (isDeviceConnected) {
                    setImageDrawable(getContext().getDrawable(R.drawable.fill_blue));
                } else {
                    setImageDrawable(getContext().getDrawable(R.drawable.bottom_fill_logo));
                }
            } else {
                setImageDrawable(getContext().getDrawable(R.drawable.bottom_logo));
            }
        }
    }

    @Override
    public void setSlaveScale(float scale) {
        // GONE items ignore scale and rotation updates.
        if (getVisibility() != GONE) {
            setScaleX(scale);
            setScaleY(scale);
        }
    }

    @Override
    public void setSlaveRotation(float angle) {
        if (getVisibility() != GONE) {
            setRotation(angle);
            invalidate();
        }
    }

    @Override
    public void setSlaveMove(int x, int y) {
        // Ignored while an animation is moving the view, so drag updates cannot fight the animated
        // margins.
        if (getVisibility() != GONE && !animateToPoint) {
            RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
            if (docked) {
                if (prevStatus != docked) {
                    prevStatus = docked;
                    // Entering the docked state animates from the current margins to the target
                    // instead of jumping, and the margin write below is then skipped because
                    // animateToPoint is now true; if the view is INVISIBLE no animation starts and
                    // the margins are set at once.
                    moveToPointWithAnimation(rl.leftMargin, rl.topMargin, x, y);
                }
                if (!animateToPoint) {
                    rl.leftMargin = x;
                    rl.topMargin = y;
                }
            } else {
                // Undocked, the item moves only partway: x goes halfway from centerX toward the
                // input, and y moves opposite to the input around a line at half the screen height
                // minus half the 165dp size. Example: centerX 400 and x 600 give newX 500; with
                // screenHeight 2000, 165dp as 330px and y 435, the offset is (1000 - 165 - 435) /
                // 2 * 0.9 = 180, so newY is centerY + 180.
                int newY = centerY + (int) (((screenHeight / 2 - DimensionsHelper.convertDpToPixel(165, getContext()) / 2f) - y) / 2f * 0.9f);
                int newX = centerX + (x - centerX) / 2;
                if (prevStatus != docked) {
                    prevStatus = docked;
                    moveToPointWithAnimation(rl.leftMargin, rl.topMargin, newX, newY);
                }
                if (!animateToPoint) {
                    rl.leftMargin = newX;
                    rl.topMargin = newY;
                }
            }
            // Negative right and bottom margins let the box extend past the parent's edges; each
            // margin update reapplies them.
            rl.rightMargin = -250;
            rl.bottomMargin = -250;
            setLayoutParams(rl);
            invalidate();
        }
    }

    @Override
    public void startAnimation(int type) {
    }

    @Override
    public void centerImage() {
        Point point = new Point();
        getDisplay().getSize(point);
        // Home position places a 165dp square centred horizontally; getDisplay() is null until the
        // view is attached, so this must run after attachment.
        int maxSize = (int) DimensionsHelper.convertDpToPixel(165, getContext());
        screenHeight = point.y;
        screenWight = point.x;
        centerX = point.x / 2 - maxSize / 2;
        if (itemType == TYPE_TOP) {
            // The top item sits 30dp above the top edge and the bottom item 140dp above the bottom
            // edge; any other itemType leaves centerY unchanged.
            centerY = -(int) DimensionsHelper.convertDpToPixel(30, getContext());
        } else if (itemType == TYPE_BOTTOM) {
            centerY = screenHeight - (int) DimensionsHelper.convertDpToPixel(140, getContext());
        }

        RelativeLayout.LayoutParams rel = new RelativeLayout.LayoutParams(maxSize, maxSize);
        rel.leftMargin = centerX;
        rel.topMargin = centerY;
        rel.bottomMargin = -250;
        rel.rightMargin = -250;

        marginLeft = centerX;
        marginTop = centerY;
        // Starts at 40% scale; setSlaveScale changes it later.
        setScaleX(0.4f);
        setScaleY(0.4f);
        setLayoutParams(rel);
        invalidate();
    }

    public void backToPointWithAnimation() {
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
        // Skipped while an animation runs or when the view is already at home.
        if (!animateToPoint) {
            if (rl.leftMargin != centerX || rl.topMargin != centerY) {
                moveToPointWithAnimation(rl.leftMargin, rl.topMargin, centerX, centerY);
            }
        }
    }

    public void moveToPointWithAnimation(final int leftMargin, final int topMargin, final int x, final int y) {
        // Only VISIBLE views animate; otherwise animateToPoint stays false and nothing moves.
        if (getVisibility() != GONE && getVisibility() != INVISIBLE) {
            animateToPoint = true;
            final int moveX = x - leftMargin;
            final int moveY = y - topMargin;
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) getLayoutParams();
                    // Linear interpolation from start to target margins; for example, leftMargin
                    // 100 with x 300 gives 200 at interpolatedTime 0.5.
                    rl.leftMargin = (int) (leftMargin + moveX * interpolatedTime);
                    rl.topMargin = (int) (topMargin + moveY * interpolatedTime);
                    rl.rightMargin = -250;
                    rl.bottomMargin = -250;
                    setLayoutParams(rl);
                    invalidate();
                }
            };
            a.setDuration(100);
            Interpolator inter = new LinearInterpolator();
            a.setInterpolator(inter);
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clears the flag so setSlaveMove and backToPointWithAnimation act again; the
                    // margins stay at the target.
                    animateToPoint = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            startAnimation(a);
        }
    }
}
