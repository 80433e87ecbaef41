/*
 * A draggable menu image follows the finger using raw screen coordinates, stores its position in
 * RelativeLayout margins and drags a list of slave views along with it. On release it animates
 * back either to a center point or to a dock point. The dock point is chosen by the vertical band
 * of the screen the finger was in: bottom quarter, top quarter or the middle. A single custom
 * Animation interpolates the margins, steps the scale, adds rotation and drives the slaves and
 * callback events on every frame. The marginLeft and marginTop fields are shared state: touch
 * handling and updateGlobalMargin write them, and moveToPointWithAnimation reads them as the start
 * of each move.
 */
package com.bradevik.android.ui.menu;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import com.bradevik.android.R;
import com.bradevik.android.callbacks.ui.DragImageCallback;
import com.bradevik.android.helpers.PositionHelper;
import com.bradevik.android.helpers.animations.AnimationHelper;
import com.bradevik.android.helpers.resources.DimensionsHelper;

import java.util.ArrayList;
import java.util.List;

public class DragImageView extends BaseDragImage {

    /**
     * Dock identifiers sent to callbacks and returned by getDockPoint and getDockItem;
     * lastSelectedItem and lastUnselectedItem hold them too, with -1 meaning none.
     */
    public static final int DOCK_CENTER = 0;
    public static final int DOCK_TOP = 1;
    public static final int DOCK_BOTTOM = 2;

    /**
     * Offset between the finger and the view's margins, captured on ACTION_DOWN so that
     * ACTION_MOVE keeps the same grab point.
     */
    private int xDelta;
    private int yDelta;
    /**
     * True while the current touch still counts as a tap: ACTION_DOWN sets it with isClickInArea,
     * and ACTION_MOVE clears it once the image leaves the area.
     */
    private boolean click;

    private List<DragImageSlaveView> dragSlaves = new ArrayList<>();
    private DragImageCallback callback;
    /**
     * The distance percent is multiplied by this and subtracted from 0.5 in addDistanceScale.
     */
    private float maxExtraScaleFromCenter = 0.15f;

    /**
     * Target set by setDirectDockPoint; while it is non-null and not the center point, touches are
     * swallowed, and the animation end clears it.
     */
    private Point directDockPoint = null;

    /**
     * Dock id last reported as selected or unselected; resetting one to -1 lets the next event of
     * the other kind fire again.
     */
    private int lastSelectedItem = -1;
    private int lastUnselectedItem = -1;

    /**
     * Half the screen diagonal in pixels, the reference for getDistance; for 1080x1920 this is
     * sqrt(1166400+3686400)/2 ≈ 1101.
     */
    private double maxDistance;


    /**
     * Each constructor installs the no-op callback before anything can call it, then computes
     * maxDistance, which also sets screenHeight.
     */
    public DragImageView(Context context) {
        super(context);
        addDefaultCallback();
        maxDistance = getMaxDistance();
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addDefaultCallback();
        maxDistance = getMaxDistance();
    }

    public DragImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addDefaultCallback();
        maxDistance = getMaxDistance();
    }


    @Override
    protected void onAttachedToWindow() {
        // Reports onMenuReady once the view is attached to a window.
        super.onAttachedToWindow();
        callback.onMenuReady();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view doesn't consume events; an enabled one consumes every event.
        if (!isEnabled()) {
            return false;
        }
        // An automatic move to a non-center dock is still running, so the touch is consumed and
        // ignored.
        if (directDockPoint != null && !directDockPoint.equals(dockCenterPoint.x, dockCenterPoint.y)) {
            return true;
        }
        // A pending move to the center point is dropped here, so endDirectMoveAnimation won't
        // report an auto move for it.
        directDockPoint = null;

        int X = (int) event.getRawX();
        int Y = (int) event.getRawY();

        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Centers the image horizontally on the finger, with the finger 10dp below the
                // image's center; for a width of 200 and X of 500, marginLeft is 400.
                marginLeft = X - getWidth() / 2;
                marginTop = Y - (getHeight() / 2 + (int) DimensionsHelper.convertDpToPixel(10, getContext()));
                // The tap test compares the new margins with centerX and centerY, using a 55dp
                // tolerance.
                click = isClickInArea(55);
                xDelta = X - marginLeft;
                yDelta = Y - marginTop;
                // Uses the old topMargin, before it is overwritten, so the unselect event refers
                // to where the image was.
                checkUnselectedItem(layoutParams.topMargin);
                layoutParams.leftMargin = marginLeft;
                layoutParams.topMargin = marginTop;
                // Right and bottom margins are set to -250 here and on every position update.
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                setLayoutParams(layoutParams);
                invalidate();
                // Slaves lose their animations, take this view's rotation and snap to the new
                // spot, then the image shrinks in place, since moveToPoint is false so only the
                // scale step runs.
                clearSlaveAnimation();
                resetSlaveRotation(getRotation());
                moveSlavesViewNoDelay(marginLeft, marginTop);
                moveToPointWithAnimation(this, centerX, centerY, false, false, backToCenterSpeed);
                callback.onMenuTouch();
                callback.onMenuItemScaled();
                break;
            case MotionEvent.ACTION_UP:
                // A tap is reported before the return animation starts.
                if (click) {
                    click = false;
                    callback.onImageClick();
                }
                if (directDockPoint == null) {
                    // Both coordinates negative is the "no dock" value that detectScreenPosition
                    // stores as (-1,-1); that case grows back at the center, and any other case
                    // keeps the small scale at the dock.
                    if (dockPoint.x < 0 && dockPoint.y < 0) {
                        moveToPointWithAnimation(this, centerX, centerY, true, true, backToCenterSpeed);
                    } else {
                        moveToPointWithAnimation(this, dockPoint.x, dockPoint.y, false, true, backToCenterSpeed);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int imageSize = getWidth();
                int moveCenterX = X - imageSize / 2;
                // The tap-area check uses this finger-derived position, offset 20dp upward, rather
                // than the margins.
                int moveCenterY = Y - (imageSize / 2 + (int) DimensionsHelper.convertDpToPixel(20, getContext()));
                // The dock band is updated from the raw finger Y before the margins move.
                detectScreenPosition(Y);
                marginLeft = X - xDelta;
                marginTop = Y - yDelta;
                if (isOutOfClickArea(55, moveCenterX, moveCenterY)) {
                    click = false;
                }
                layoutParams.leftMargin = X - xDelta;
                layoutParams.topMargin = Y - yDelta;
                layoutParams.rightMargin = -250;
                layoutParams.bottomMargin = -250;
                setLayoutParams(layoutParams);
                // Order per move: distance scale, then the callback, then the slaves, each of
                // which gets its list index.
                addDistanceScale(marginLeft, marginTop);
                callback.onMove(marginLeft, marginTop, false);
                moveSlavesView(marginLeft, marginTop);
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Same target choice as ACTION_UP, but the start margins are read from the given view's layout
     * params.
     */
    public void moveToPointInAnimation(View view) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        marginLeft = layoutParams.leftMargin;
        marginTop = layoutParams.topMargin;
        if (dockPoint.x < 0 && dockPoint.y < 0) {
            moveToPointWithAnimation(view, centerX, centerY, true, true, backToCenterSpeed);
        } else {
            moveToPointWithAnimation(view, dockPoint.x, dockPoint.y, false, true, backToCenterSpeed);
        }
    }


    /**
     * Bands by y: above 75% of screenHeight is bottom, below 25% is top, and the rest is center.
     * With screenHeight 2000, y 1600 gives bottom, y 400 gives top and y 1000 gives center. A
     * change and its callback only happen when dockPoint.y differs, so moving within one band
     * emits a single event.
     */
    private void detectScreenPosition(int y) {
        if (y > screenHeight * 0.75) {
            if (dockPoint.y != dockBottomPoint.y) {
                setDockPoint(dockBottomPoint);
                callback.onDockPointChanged(DOCK_BOTTOM, dockBottomPoint);
            }
        } else if (y < screenHeight * 0.25) {
            if (dockPoint.y != dockTopPoint.y) {
                setDockPoint(dockTopPoint);
                callback.onDockPointChanged(DOCK_TOP, dockTopPoint);
            }
        } else {
            if (dockPoint.y != -1) {
                setDockPoint(new Point(-1, -1));
                callback.onDockPointChanged(DOCK_CENTER, new Point(-1, -1));
            }
        }
    }

    public Point getDirectDockPoint() {
        return directDockPoint;
    }

    public void setDirectDockPoint(Point directDockPoint) {
        // Margins are synced from the layout params first, because the animation measures its
        // delta from them; the argument must be non-null.
        updateGlobalMargin(this);
        this.directDockPoint = directDockPoint;
        updateSlaveDockPoints(directDockPoint);
        // The image grows only when the target equals dockCenterPoint; afterwards the dock item of
        // the current dockPoint is reported as unselected.
        moveToPointWithAnimation(this, directDockPoint.x, directDockPoint.y, directDockPoint.equals(dockCenterPoint.x, dockCenterPoint.y), true, backToCenterSpeed);
        callback.onMenuItemUnselected(getDockItem());
    }


    /**
     * True only when marginLeft and marginTop both lie strictly within tabArea dp of centerX and
     * centerY; it tests the margins, not the image's center.
     */
    private boolean isClickInArea(int tabArea) {
        return centerX - (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) < marginLeft &&
                centerX + (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) > marginLeft &&
                centerY - (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) < marginTop &&
                centerY + (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) > marginTop;
    }

    /**
     * True when x or y is farther than tabArea dp from the center on either axis; a value exactly
     * on the edge counts as neither in nor out.
     */
    private boolean isOutOfClickArea(int tabArea, int x, int y) {
        return centerX + (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) < x ||
                centerX - (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) > x ||
                centerY + (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) < y ||
                centerY - (int) DimensionsHelper.convertDpToPixel(tabArea, getContext()) > y;
    }

    /**
     * Same 25%/75% thresholds as detectScreenPosition, without changing any state.
     */
    private int getDockPoint(int y) {
        return y > screenHeight * 0.75 ? DOCK_BOTTOM :
                (y < screenHeight * (0.25) ? DOCK_TOP : DOCK_CENTER);
    }

    /**
     * Matches dockPoint.y against the bottom dock first, then the top; anything else, including
     * (-1,-1), is center.
     */
    public int getDockItem() {
        return (dockPoint.y == dockBottomPoint.y ? DOCK_BOTTOM :
                (dockPoint.y == dockTopPoint.y ? DOCK_TOP : DOCK_CENTER));
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
        // Slaves and the callback receive the scale the view actually holds after the call.
        scaleSlavesView(getScaleX());
        callback.onScale(scale);
    }

    public void setDockPoint(Point dockPoint) {
        this.dockPoint = dockPoint;
        // All slaves receive the same Point instance.
        updateSlaveDockPoints(dockPoint);
    }


    public DragImageCallback getCallback() {
        return callback;
    }

    public void setCallback(DragImageCallback callback) {
        this.callback = callback;
    }

    public void setDragSlaves(List<DragImageSlaveView> dragSlaves) {
        // The list is stored as given, and every slave helper iterates it directly;
        // showDisconnectedViews indexes slaves 0 to 2.
        this.dragSlaves = dragSlaves;
    }

    private void updateSlaveDockPoints(Point dockPoint) {
        for (DragImageSlaveView view : dragSlaves) {
            view.setDockPoint(dockPoint);
        }
    }

    private void clearSlaveAnimation() {
        for (DragImageSlaveView view : dragSlaves) {
            view.clearAnimation();
        }
    }

    private void moveSlavesView(int x, int y) {
        for (int i = 0; i < dragSlaves.size(); i++) {
            dragSlaves.get(i).setSlaveMove(x, y, i);
        }
    }

    private void moveSlavesViewNoDelay(int x, int y) {
        for (DragImageSlaveView slaveView : dragSlaves) {
            slaveView.setSlaveMove(x, y);
        }
    }

    private void scaleSlavesView(float scale) {
        for (DragImageSlaveView view : dragSlaves) {
            view.setSlaveScale(scale);
        }
    }

    private void resetSlaveRotation(float rotation) {
        for (DragImageSlaveView view : dragSlaves) {
            view.setSlaveRotation(rotation);
        }
    }

    private void rotateSlavesView(float rotation) {
        // Each slave gets the base rotation plus 20 degrees times its 1-based position; with a
        // base of 10, three slaves get 30, 50 and 70.
        int counter = 0;
        for (DragImageSlaveView view : dragSlaves) {
            view.setSlaveRotation(rotation + ++counter * 20);
        }
    }

    private void startRotationAnimations(int animationId) {
        for (DragImageSlaveView view : dragSlaves) {
            // Only visible slaves are restarted.
            if (view.getVisibility() == View.VISIBLE)
                view.startAnimation(animationId);
        }
    }


    private void startBackAnimation(final int marginLeft, final int marginTop) {
        int counter = 0;
        for (DragImageSlaveView view : dragSlaves) {
            // Each slave gets the shared start margins and its 1-based position.
            view.moveToPointWithAnimation(marginLeft, marginTop, ++counter);
        }
    }

    private void moveToPointWithAnimation(final View view, final int x, final int y, final boolean grow, final boolean moveToPoint, int speed) {
        // The delta is captured once, so marginLeft and marginTop must hold the start position
        // when this is called; speed is the duration in milliseconds.
        final int moveX = x - marginLeft;
        final int moveY = y - marginTop;

        // Any real movement clears lastSelectedItem, so the upcoming selection is reported even
        // when it matches the previous one.
        if (moveX != 0 || moveY != 0) {
            lastSelectedItem = -1;
        }
        if (moveToPoint) {
            startBackAnimation(marginLeft, marginTop);
        }
        final Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Scale changes by 0.05 per frame, not by interpolated time, so the total change
                // depends on the frame count; growth stops at 1, and shrinking stops once the
                // scale is no longer above 0.5.
                if ((grow && view.getScaleX() < 1) || (!grow && view.getScaleX() > 0.5)) {
                    view.setScaleX(view.getScaleX() + (grow ? 0.05f : -0.05f));
                    view.setScaleY(view.getScaleY() + (grow ? 0.05f : -0.05f));
                    callback.onScale(view.getScaleX());
                    scaleSlavesView(view.getScaleX());
                }
                if (moveToPoint) {
                    callback.onStartBackAnimation();
                    // Margins are interpolated from the captured start: a start of 100 with moveX
                    // 300 at interpolated time 0.5 gives 250.
                    int[] margins = updateLayoutParams(moveX, moveY, interpolatedTime);
                    // Rotation grows by 0.5 degrees per frame, and the slaves fan out from it.
                    view.setRotation(view.getRotation() + 0.5f);
                    addDistanceScale(margins[0], margins[1]);
                    callback.onMove(margins[0], margins[1], true);
                    callback.onRotation(view.getRotation());
                    rotateSlavesView(view.getRotation());
                    // The dock id comes from the target y, not from the current position.
                    int dockPointId = getDockPoint(y);
                    // A normal return reports selection on its first frame; a direct move reports
                    // it only within 5dp of the target, and then re-detects the band from the
                    // current top margin.
                    if (directDockPoint == null) {
                        updateActualMenuStatus(dockPointId, y, dockPoint);
                    }
                    if (PositionHelper.getDistance(margins[0], margins[1], x, y) < DimensionsHelper.convertDpToPixel(5, getContext())) {
                        updateActualMenuStatus(dockPointId, y, dockPoint);
                        if (directDockPoint != null) {
                            detectScreenPosition(margins[1]);
                        }
                    }
                }
            }
        };
        animation.setDuration(speed);
        Interpolator inter = new DecelerateInterpolator(2.5f);
        animation.setInterpolator(inter);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears any direct move first. For real moves it then copies the stopped position
                // into marginLeft and marginTop for the next move, and restarts animation 2 on
                // this view, its visible slaves and the callback.
                endDirectMoveAnimation();
                if (moveToPoint) {
                    updateGlobalMargin(DragImageView.this);
                    resumeMenuItemsAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private void updateActualMenuStatus(int dockPointId, int y, Point dockPoint) {
        // lastSelectedItem suppresses repeats, and clearing lastUnselectedItem lets the next press
        // report an unselect again.
        if (dockPointId != lastSelectedItem) {
            lastSelectedItem = dockPointId;
            lastUnselectedItem = -1;
            detectScreenPosition(y);
            callback.onMenuItemSelected(dockPointId, dockPoint);
        }
    }

    private void checkUnselectedItem(int y) {
        int detectPoint = getDockPoint(y);
        // Mirrors updateActualMenuStatus: an unselect fires once per dock id until a selection
        // resets it.
        if (lastUnselectedItem != detectPoint) {
            lastUnselectedItem = detectPoint;
            lastSelectedItem = -1;
            callback.onMenuItemUnselected(detectPoint);
        }
    }

    private void endDirectMoveAnimation() {
        if (directDockPoint != null) {
            // The auto-move report uses the band of the target's y.
            callback.onMenuItemAutoMove(getDockPoint(directDockPoint.y));
            directDockPoint = null;
        }
    }

    private void resumeMenuItemsAnimation() {
        startAnimation(2);
        startRotationAnimations(2);
        callback.onStartAnimation(2);
    }

    private int[] updateLayoutParams(int moveX, int moveY, float interpolatedTime) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        // Values are truncated to int, and the returned array holds exactly the margins that were
        // applied.
        layoutParams.leftMargin = (int) (marginLeft + moveX * interpolatedTime);
        layoutParams.topMargin = (int) (marginTop + moveY * interpolatedTime);
        layoutParams.rightMargin = -250;
        layoutParams.bottomMargin = -250;
        setLayoutParams(layoutParams);
        return new int[]{layoutParams.leftMargin, layoutParams.topMargin};
    }

    private void addDistanceScale(int moveX, int moveY) {
        float percentDistance;
        // Only applies during a direct move or when docked away from center. The scale can only
        // shrink: it is set only when the new value is lower and the current scale is at most 0.5.
        // Margins are used as the point measured from the center.
        if (directDockPoint != null || getDockItem() != DOCK_CENTER) {
            percentDistance = getDistance(moveX, moveY);
            float newScale = 0.5f - (maxExtraScaleFromCenter * (percentDistance));
            if (getScaleX() > newScale && getScaleX() <= 0.5)
                setScale(0.5f - (maxExtraScaleFromCenter * (percentDistance)));
        }
    }

    public void removeColors() {
        // The main image and the first three slaves get circle1, while slaves past index 2 are
        // hidden with an 800ms animation.
        setImageDrawable(getContext().getDrawable(R.drawable.circle1));
        removeSlaveColor();
    }

    public void showAllViews() {
        // Does nothing when disabled; visibility switches at once, and alpha fades to 1 over
        // 900ms.
        if (isEnabled()) {
            setVisibility(View.VISIBLE);
            animate().alpha(1f).setDuration(900);
            for (View v : dragSlaves) {
                v.setVisibility(VISIBLE);
                v.animate().alpha(1f).setDuration(900);
            }
        }
    }

    public void hideAllViews() {
        // Visibility switches to GONE at once, while alpha animates to 0 over 900ms.
        setVisibility(GONE);
        animate().alpha(0f).setDuration(900);
        for (View v : dragSlaves) {
            v.setVisibility(GONE);
            v.animate().alpha(0f).setDuration(900);
        }
    }

    public void showDisconnectedViews() {
        if (isEnabled()) {
            setVisibility(View.VISIBLE);
            animate().alpha(1f).setDuration(600);
            // Shows only the first three slaves, so the list must hold at least three.
            for (int i = 0; i < 3; i++) {
                dragSlaves.get(i).setVisibility(VISIBLE);
                dragSlaves.get(i).animate().alpha(1f).setDuration(600);
            }
        }
    }


    private void removeSlaveColor() {
        for (int i = 0; i < dragSlaves.size(); i++) {
            if (i > 2) {
                dragSlaves.get(i).clearAnimation();
                AnimationHelper.hideViewWithAnimation(dragSlaves.get(i), 800, 0);
            } else {
                dragSlaves.get(i).setImageDrawable(getContext().getDrawable(R.drawable.circle1));
            }
        }
    }

    public void addColors() {
        // The main image takes the first drawable and slave i takes drawable i+1, so at most seven
        // slaves are colored; each colored slave snaps to this view's current margins.
        int[] drawables = new int[]{R.drawable.dot_1, R.drawable.dot_2, R.drawable.dot_3, R.drawable.dot_4, R.drawable.menu_circle_fill, R.drawable.dot_6, R.drawable.dot_7, R.drawable.dot_8};
        setImageDrawable(getContext().getDrawable(drawables[0]));
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        for (int i = 0; i < drawables.length - 1 && i < dragSlaves.size(); i++) {
            dragSlaves.get(i).setImageDrawable(getContext().getDrawable(drawables[i + 1]));
            dragSlaves.get(i).setSlaveMove(layoutParams.leftMargin, layoutParams.topMargin);
        }
    }

    private float getDistance(int x, int y) {
        return PositionHelper.getDistancePercent(centerX, centerY, x, y, (float) maxDistance);
    }

    /**
     * Also stores the display height in screenHeight, which the 25%/75% band thresholds use.
     */
    private double getMaxDistance() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        this.screenHeight = screenHeight;
        return Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2)) / 2;
    }

    /**
     * Copies the view's current margins into the global margins
     */
    private void updateGlobalMargin(View view) {
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        marginLeft = layoutParams.leftMargin;
        marginTop = layoutParams.topMargin;
    }

    /**
     * Every method is a no-op, so callbacks can be invoked safely before setCallback supplies a
     * real one.
     */
    private void addDefaultCallback() {
        callback = new DragImageCallback() {
            @Override
            public void onMenuItemAutoMove(int dockItem) {

            }

            @Override
            public void onMove(int x, int y, boolean backToCenterAnimation) {

            }

            @Override
            public void onDockPointChanged(int dockItem, Point dockPoint) {

            }

            @Override
            public void onScale(float scale) {

            }

            @Override
            public void onRotation(float angle) {

            }

            @Override
            public void onStartBackAnimation() {

            }

            @Override
            public void onMenuItemSelected(int dockItem, Point dockPoint) {

            }

            @Override
            public void onMenuItemUnselected(int dockItem) {

            }

            @Override
            public void onMenuItemScaled() {

            }

            @Override
            public void onMenuTouch() {

            }

            @Override
            public void onStartAnimation(int animationId) {

            }

            @Override
            public void onImageClick() {

            }

            @Override
            public void onMenuReady() {

            }
        };
    }


}
