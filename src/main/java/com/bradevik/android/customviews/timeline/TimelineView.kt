/*
 * Draws a scrollable timeline of vibe parts and turns touches into scrolling, part selection and
 * scroll-stop events. A TimeLineView does the drawing and hit testing, and a TimelineScroller does
 * the scrolling. Both are rebuilt on every size change, so methods that use them only work after
 * the first layout. The parts and the device are cached so each new drawer can be given them.
 * Every touch goes through the scroller, the lift listener and the gesture detector in that order,
 * and the results leave through Rx subjects.
 */
package com.bradevik.android.customviews.timeline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat
import app.vibes.motor.MotorPattern2
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.mvrxble.models.MvDevice
import common.DeviceHelper
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import app.timeline.TimeLineView
import app.timeline.TimelineScroller
import app.timeline.TimelineSelection
import java.util.concurrent.TimeUnit

class TimelineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * This subject and vibePatternChangeSubject are passed to the drawer on every onDraw, so the
     * drawer is what feeds them.
     */
    private val circleWithPatternSubject: Subject<Array<MotorPattern2>> = PublishSubject.create()
    /**
     * It starts as NotSelected, so a new subscriber gets the current selection at once. Every
     * touch pushes NotSelected again, but distinctUntilChanged lets only the first one through
     * after a selection.
     */
    private val partSelectedSubject: Subject<TimelineSelection> =
        BehaviorSubject.createDefault<TimelineSelection>(TimelineSelection.NotSelected)
    private val onScrollSubject: Subject<Any> = PublishSubject.create()
    private val vibePatternChangeSubject: Subject<Array<CreatedVibePartPatterns>> = PublishSubject.create()

    var selectedPartObservable: Observable<TimelineSelection> = partSelectedSubject.distinctUntilChanged()

    /**
     * This emits only after 500 ms with no newer event, so two finger lifts 300 ms apart produce
     * one emission.
     */
    var onScrollObservable: Observable<Any> = onScrollSubject.debounce(500, TimeUnit.MILLISECONDS)
    var circleWithPatternChangedObservable: Observable<Array<MotorPattern2>> = circleWithPatternSubject
    /**
     * Arrays compare by reference, so an array with the same contents in a new instance still
     * passes.
     */
    var vibePatternChangeObservable: Observable<Array<CreatedVibePartPatterns>> =
        vibePatternChangeSubject.distinctUntilChanged()

    private var tagsData: List<CreatedVibePart>? = null
    private var device: MvDevice? = null
    private lateinit var drawer: TimeLineView
    private lateinit var touchDelegate: TimelineScroller

    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.OnGestureListener {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // A null result means the tap hit no part; the tap is still reported as consumed.
            val tag = drawer.findOffsetAt(e.x, e.y)
            if (tag != null) {
                touchDelegate.smoothScrollTo(tag.partCenterOffset)
                partSelectedSubject.onNext(TimelineSelection.Selected(tag.partIndex))
            }
            return true
        }

        override fun onDown(e: MotionEvent): Boolean {
            return false
        }

        override fun onFling(
            e1: MotionEvent,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            return false
        }

        override fun onLongPress(e: MotionEvent) {
        }

        override fun onShowPress(e: MotionEvent) {
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            return false
        }
    })

    // Reports a scroll once the finger is lifted, as long as there is content
    private val touchListener = OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP) {
            if (drawer.contentWidth > 0) {
                onScrollSubject.onNext(Any())
            }
        }
        true
    }

    init {
        // This default gives the drawer a motor count even if setDevice is never called.
        device = MvDevice.CRESCENDO
        overScrollMode = View.OVER_SCROLL_ALWAYS
    }

    override fun computeScroll() {
        if (isInEditMode) return
        touchDelegate.computeScroll()
    }

    fun isScrolledToEnd(): Boolean {
        // The end is reached when the offset meets or passes the content width.
        return drawer.scrollOffset >= drawer.contentWidth
    }

    fun scrollBackIfNeeded(): Boolean {
        if (drawer.scrollOffset >= drawer.contentWidth) {
            return false
        }
        // The return value is true only when a step was taken and a redraw was requested.
        drawer.advanceScroll()
        invalidate()
        return true
    }

    val currentTimeInSeconds: Int get() {
        // The drawer's milliseconds are truncated, so 2999 ms gives 2.
        return TimeUnit.MILLISECONDS.toSeconds(drawer.totalTime).toInt()
    }

    val currentTimeLinePartAndCircleIndex: CreatedVibePartDataAtOffset? get() {
        return drawer.currentOffset
    }

    fun resetScroll() {
        // There is no invalidate here, so the reset shows on the next draw.
        drawer.scrollOffset = 0f
    }

    // Rebuilds only when a different list instance is passed
    fun setData(data: List<CreatedVibePart>) {
        if (data !== tagsData) {
            // Before the first size change the data is only stored; onSizeChanged hands it to the
            // new drawer.
            if (!::drawer.isInitialized) { tagsData = data; return }
            drawer.setParts(data)
            // The scroller's limit must follow the new content width, or scrolling would stop at
            // the old one.
            touchDelegate.setMaxScrollX(drawer.contentWidth)
            tagsData = data
            invalidate()
        }
    }

    fun setDevice(mvDevice: MvDevice) {
        device = mvDevice
        // If the drawer does not exist yet, onSizeChanged applies the count from the stored
        // device.
        if (::drawer.isInitialized) drawer.motorCount = DeviceHelper.motorCount(mvDevice)
    }

    override fun onDraw(canvas: Canvas?) {
        canvas?.apply {
            drawer.draw(this, circleWithPatternSubject, vibePatternChangeSubject)
        }
    }

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        // View's own onOverScrolled does nothing, so the view's scrollX never changes; the drawer
        // applies the offset when it draws.
        drawer.scrollOffset = scrollX.toFloat()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The drawer and the scroller are created only here, on every size change. The data and
        // device set before it are kept and handed to the new drawer.
        drawer = TimeLineView(context, w, h)
        device?.let { drawer.motorCount = DeviceHelper.motorCount(it) }
        tagsData?.let { drawer.setParts(it) }
        touchDelegate = TimelineScroller(context, w, drawer.contentWidth, drawer, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // This must come before the gesture detector, so that a tap on a part can select it again
        // later within the same event.
        partSelectedSubject.onNext(TimelineSelection.NotSelected)
        touchDelegate.onTouchEvent(event)
        touchListener.onTouch(this, event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * View declares overScrollBy as protected; making it public lets other classes call it on this
     * view.
     */
    public override fun overScrollBy(
        deltaX: Int,
        deltaY: Int,
        scrollX: Int,
        scrollY: Int,
        scrollRangeX: Int,
        scrollRangeY: Int,
        maxOverScrollX: Int,
        maxOverScrollY: Int,
        isTouchEvent: Boolean
    ): Boolean {
        return super.overScrollBy(
            deltaX,
            deltaY,
            scrollX,
            scrollY,
            scrollRangeX,
            scrollRangeY,
            maxOverScrollX,
            maxOverScrollY,
            isTouchEvent
        )
    }

    fun setOffsetToLastCircleInPartAtIndex(index: Int) {
        // Unlike setData, this does not call invalidate itself.
        drawer.scrollToPart(index)
    }
}
