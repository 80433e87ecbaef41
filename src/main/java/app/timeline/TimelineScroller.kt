package app.timeline

import android.content.Context
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.widget.OverScroller
import com.bradevik.android.customviews.timeline.TimelineView

/**
 * Scrolls the timeline horizontally for view. The current offset is read from
 * drawer.scrollPosition, and flings and drags may pass either edge by overscrollDistance.
 */
class TimelineScroller(context: Context, viewWidth: Int, maxScrollX: Int,
                       private val drawer: TimeLineView,
                       private val view: TimelineView)
{
    /* State */
    private var maxScrollX = 0
    private var overscrollDistance = 0
    private var flinging = false

    private var lastX = 0f
    private var velocityTracker : VelocityTracker? = null
    private var activePointerId = -1
    private val scroller = OverScroller(context)

    /* Constants */
    private val INVALID_POINTER_ID = -1
    private val MIN_FLING_VELOCITY = ViewConfiguration.get(context).scaledMinimumFlingVelocity

    /**
     * Constructor will set maximum possible scroll position
     * @param maxScrollX : set maximum possible scroll position
     */
    init
    {
        this.maxScrollX = maxScrollX
        // A quarter of the width. For a 1080 px view, the content may run up to 270 px past either
        // edge.
        this.overscrollDistance = viewWidth / 4
    }

    /**
     * Method will start scrolling animation
     * @param velocity : start velocity of scrolling
     */
    private fun startFling(velocity: Int)
    {
        this.onFlingStart()
        // The fling range is widened by overscrollDistance on both ends. With maxScrollX 2000 and
        // overscroll 270, the fling may stop anywhere in -270..2270.
        this.scroller.fling(
            this.drawer.scrollPosition,
            0,
            velocity,
            0,
            -this.overscrollDistance,
            this.maxScrollX + this.overscrollDistance,
            0,
            0
        )

        // Invalidating triggers the first computeScroll, which steps the animation.
        this.view.invalidate()
    }

    /**
     * The handler for the animation start
     */
    private fun onFlingStart()
    {
        this.flinging = true
    }

    /**
     * The handler for the animation end
     */
    private fun onFlingEnd()
    {
        this.flinging = false
    }

    /**
     * The rubber-band effect at the edges requires the view to be redrawn
     * after the scroller has had a chance to make small adjustments
     * @return true if a spring-back animation was started, false otherwise
     */
    fun trySpringBack() : Boolean
    {
        // Starts a return into 0..maxScrollX only when the position lies outside it. The y range
        // is fixed at 0.
        return this.scroller.springBack(
            this.drawer.scrollPosition,
            0,
            0,
            this.maxScrollX,
            0,
            0
        )
    }

    /**
     * Computing scrolling position if there is animation in the progress
     */
    fun computeScroll()
    {
        // True while the scroller's animation is still running
        if (this.scroller.computeScrollOffset())
        {
            val origX = this.drawer.scrollPosition
            val currX = this.scroller.currX

            // Move to the recommended position
            if (origX != currX)
            {
                // Only the delta is passed. isTouchEvent is false because this movement comes from
                // the animation.
                this.view.overScrollBy(
                    currX - origX,
                    0,
                    origX,
                    0,
                    this.maxScrollX,
                    0,
                    this.overscrollDistance,
                    0,
                    false
                )
            }

            // Check if animation finishes
            if (this.scroller.isFinished)
            {
                this.onFlingEnd()
            }

            // postInvalidate keeps computeScroll running every frame until the scroller finishes.
            this.view.postInvalidate()
        }
        // There isn't fling in the progress (was maybe scrolling)
        else if (!this.flinging)
        {
            // Try to finish actions
            if (this.trySpringBack()){ this.view.invalidate() }
        }
    }

    /**
     * @param event : event with X-axis finger location
     */
    fun onTouchEvent(event: MotionEvent) : Boolean
    {
        // Make an initialization if not
        if (this.velocityTracker == null) { this.velocityTracker = VelocityTracker.obtain() }

        // Add the click location to calc the velocity
        this.velocityTracker?.addMovement(event)

        // What was action
        when(event.action and MotionEvent.ACTION_MASK)
        {
            // Touch on the screen
            MotionEvent.ACTION_DOWN ->
            {
                // Stop fling only if there is any fling in the progress
                if (!this.scroller.isFinished){ this.scroller.abortAnimation() }

                // Get current event location
                this.lastX = event.x
                // Only the first pointer is tracked. Once it is gone, findPointerIndex returns -1
                // and moves are ignored.
                this.activePointerId = event.getPointerId(0)

                // Set state
                this.onFlingStart()
            }

            // Finger is moving on the screen horizontally (from the timeline view)
            MotionEvent.ACTION_MOVE ->
            {
                // Get active finger index
                val activePointerIndex = event.findPointerIndex(this.activePointerId)

                // Active pointer in the screen
                if (activePointerIndex >= 0)
                {
                    val x = event.getX(activePointerIndex)
                    // The delta is lastX - x, so moving the finger left scrolls toward higher
                    // positions. toInt truncates toward zero, e.g. a 3.7 px move scrolls 3 px.
                    this.view.overScrollBy(
                        (this.lastX - x).toInt(),
                        0,
                        this.drawer.scrollPosition,
                        0,
                        this.maxScrollX,
                        0,
                        this.overscrollDistance,
                        0,
                        true
                    )

                    // Remember the last location
                    this.lastX = x
                    this.view.invalidate()
                }
            }

            // Finger is lifted up
            MotionEvent.ACTION_UP ->
            {
                // Units of 1000 give pixels per second, the same unit as the scaled minimum fling
                // velocity.
                this.velocityTracker?.computeCurrentVelocity(1000)
                // The velocity is negated when passed to startFling, so a finger moving right
                // flings toward lower scroll positions.
                val initialVelocity = this.velocityTracker?.xVelocity?.toInt()

                // If the velocity is fast enough, fling this animation
                if (initialVelocity != null && Math.abs(initialVelocity) > this.MIN_FLING_VELOCITY)
                {
                    // Start fling
                    this.startFling(-initialVelocity)
                }
                // Finish animation
                else
                {
                    // Try to finish actions
                    if (this.trySpringBack()) { this.view.invalidate() }

                    // End animation
                    this.onFlingEnd()
                }

                // Recycle and nullify to start with new
                this.velocityTracker?.recycle()
                // The tracker is recycled after each gesture, and the next event obtains a fresh
                // one.
                this.velocityTracker = null
                this.activePointerId = this.INVALID_POINTER_ID
            }

            // Touching is canceled (the activity is minimized eg.)
            MotionEvent.ACTION_CANCEL ->
            {
                // Try to finish actions
                if (this.trySpringBack()) { this.view.invalidate() }

                // Nullify the finger ID
                this.activePointerId = this.INVALID_POINTER_ID
            }
        }
        return true
    }

    /**
     * Method will do smooth scroll to new position
     * @param newX : new X location
     */
    fun smoothScrollTo(newX: Int)
    {
        val curX = this.drawer.scrollPosition
        val dx = newX - curX
        // Runs with OverScroller's default duration and is stepped by computeScroll like a fling.
        this.scroller.startScroll(curX, 0, dx, 0)
        this.view.invalidate()
    }

    /**
     * Method will set actual maximum possible scrolling position
     * @param maxScrollX : new max location of scrolling
     */
    fun setMaxScrollX(maxScrollX: Int)
    {
        // A fling already running keeps the bounds it started with. Each of its steps is still
        // clamped by overScrollBy against this new value.
        this.maxScrollX = maxScrollX
    }
}
