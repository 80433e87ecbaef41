/*
 * A full-screen view that draws a draggable menu logo, two label logos, circle indicators and a
 * device or play/pause image at the center, and turns touches into input for a DockController.
 * onSizeChanged builds the controller and its three trackers from the view size and sets
 * initialized; until then onDraw returns without drawing. Each onDraw advances the controller by
 * the time since the last frame, draws from its state and schedules the next animation frame, so
 * drawing keeps looping. Dock changes come back through onResult, which stores currentDockPoint;
 * that field decides what the center shows and which tap handler may fire.
 */
package com.bradevik.android.customviews.torrozo

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.dock.BottomLogoTracker
import app.dock.CirclesTracker
import app.dock.DockController
import app.dock.LogoTracker
import app.main.DeviceInfo
import app.state.ViewTapToConnect
import app.state.VibeLabelTab
import app.state.RunningState as BottomLogoLabel
import app.pipeline.ResultCallback
import app.pipeline.TapListener
import app.ui.logo.LogoLabelLayout
import app.ui.logo.LogoLabelPaints
import app.ui.util.decodeScaledBitmap
import app.ui.util.drawableToBitmap
import app.ui.util.localize
import app.torrozo.ConnectionState
import app.torrozo.TopDrawableState
import app.torrozo.TouchEventInput
import alrevo.CircleIndicatorRenderer
import alrevo.LabelledBitmapRenderer
import alrevo.SmallLogoRenderer
import alrevo.TopLogoRenderer
import com.bradevik.mvrxble.models.MvDevice
import com.bradevik.bradevik.R
import logging.DebugLog.log
import app.graphics.DockPoint
import app.graphics.Point

/**
 * Implements ResultCallback so the view itself can be handed to DockController in onSizeChanged as
 * the receiver of dock changes.
 */
class DraggableMenuView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attributeSet, defStyle), ResultCallback {
    init {
        log("DraggableMenuView init")
    }

    /**
     * One input object is reused every frame; onDraw overwrites its fields before each update
     * instead of allocating a new one.
     */
    private val timePassedInput = TouchEventInput.TimePassedInput()
    var currentDockPoint: DockPoint = DockPoint.MIDDLE
    /**
     * The timer starts counting at construction, so the first frame's elapsed time includes
     * everything since the view was created.
     */
    private val frameTimer = FrameTimer()
    private var initialized = false
    /**
     * Set when an ACTION_DOWN is accepted and cleared on UP or CANCEL; while it is set, a further
     * DOWN is rejected.
     */
    private var touchOnMenu = false
    /**
     * Pixel radius around a docked logo inside which a DOWN counts as a hit; both logo trackers
     * also receive it.
     */
    private val hitDistance = context.resources.getDimensionPixelSize(R.dimen.hit_distance)
    /**
     * The numerator is converted to Float, so this is a real ratio, e.g. 60 / 120 gives 0.5 rather
     * than 0; CirclesTracker receives it.
     */
    private val scale = (context.resources.getDimensionPixelSize(R.dimen.circles_smaller_value).toFloat() /
            context.resources.getDimensionPixelSize(R.dimen.circles_bigger_size))

    /**
     * These are display sizes, not view sizes: center drawing and the center tap point use them,
     * while the trackers use w and h from onSizeChanged.
     */
    private val screenWidth = context.resources.displayMetrics.widthPixels
    private val screenHeight = context.resources.displayMetrics.heightPixels

    private val labelPaints = LogoLabelPaints(context)
    private val labelLayout = LogoLabelLayout(context, screenWidth, screenHeight)
    /**
     * These two points position the labels of the two logo renderers declared below.
     */
    private val bottomLabelPoint = labelLayout.createBottomLabel()
    private val topLabelPoint = labelLayout.createTopLabel()

    private val crescendoBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.crescendo_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_width),
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_height))

    private val tenutoBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.tenuto_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_width),
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_height))

    private val pocoBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.poco_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_width),
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_height))

    /**
     * This and the next three bitmaps use twice the base center dimensions, e.g. a 100 x 80 base
     * becomes 200 x 160.
     */
    private val legatoBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.legato_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_width) * 2,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_height) * 2)

    private val moltoBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.molto_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_width) * 2,
            resources.getDimensionPixelSize(R.dimen.center_crescendo_disconnected_height) * 2)

    private val tenutoMiniBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.tenutomini_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_width) * 2,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_height) * 2)

    private val remoteBitmap: Bitmap = context.drawableToBitmap(
            R.drawable.remote_disconnected_image_center,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_width) * 2,
            resources.getDimensionPixelSize(R.dimen.center_tenuto_disconnected_height) * 2)

    /**
     * Play and pause images are square, decoded at a single size each.
     */
    private val playBitmap = context.decodeScaledBitmap(
            R.drawable.play,
            resources.getDimensionPixelSize(R.dimen.center_play_button_size),
            resources.getDimensionPixelSize(R.dimen.center_play_button_size))

    private val pauseBitmap = context.decodeScaledBitmap(
            R.drawable.pause,
            resources.getDimensionPixelSize(R.dimen.center_pause_button_size),
            resources.getDimensionPixelSize(R.dimen.center_pause_button_size))

    private val centerTapGestureDetector = GestureDetector(context,
            TapListener(Point(screenWidth / 2f, screenHeight / 2f),
                    resources.getDimensionPixelSize(R.dimen.center_click_gesture_radius),
                    {
                        // The center tap only reaches the handler while docked in the middle, so
                        // tapping the center while docked elsewhere does nothing.
                        if (currentDockPoint == DockPoint.MIDDLE) onTappedHandler()
                    }))
    /**
     * Built in onSizeChanged because it needs the top logo position, which only exists once
     * mainTracker is created.
     */
    private lateinit var topTapGestureDetector: GestureDetector

    private val bitmapPaint = Paint()

    /**
     * Called by both tap detectors; the default does nothing until a caller replaces it.
     */
    var onTappedHandler: () -> Unit = { }
    var onDockPointChangedListener: ResultCallback? = null

    /**
     * Assigned in onSizeChanged; the initialized flag keeps onDraw and the menu handling from
     * reading it earlier.
     */
    private lateinit var mainTracker: DockController
    private val topLogoRenderer = TopLogoRenderer(context,
            labelInfo = LabelledBitmapRenderer.LabelInfo(
                    paint = labelPaints.createVioletPaint(),
                    positionX = bottomLabelPoint.x,
                    positionY = bottomLabelPoint.y,
                    text = localize(context, VibeLabelTab).toUpperCase()))
    private val smallLogoRenderer = SmallLogoRenderer(context,
            labelInfo = LabelledBitmapRenderer.LabelInfo(
                    paint = labelPaints.createBluePaint(),
                    positionX = topLabelPoint.x,
                    positionY = topLabelPoint.y,
                    text = localize(context, BottomLogoLabel).toUpperCase()))

    /**
     * Dividing by 1.5 gives more than half the logo size, e.g. 90 becomes 60 instead of 45, which
     * leaves a margin around the redraw rectangle in onDraw.
     */
    private val logoHalfSize = context.resources.getDimensionPixelSize(R.dimen.small_top_and_bottom_logo_size) / 1.5f
    private val circleIndicatorRenderer = CircleIndicatorRenderer(context)
    private val topDropPointPadding = resources.getDimension(R.dimen.top_drop_point_padding)
    private val bottomDropPointPadding = resources.getDimension(R.dimen.bottom_drop_point_padding)

    /**
     * LogoTracker reads this through a property reference and CirclesTracker through a lambda, so
     * assigning a new value is seen on their next update; DockController gets only the device
     * value at construction.
     */
    var deviceInfo: DeviceInfo = DeviceInfo()
    /**
     * Written by onDraw from the controller each frame and read back by CirclesTracker through
     * ::topLogoState.
     */
    var topLogoState: TopDrawableState.TopLogoState = TopDrawableState.TopLogoState.REGULAR

    /**
     * Centers on the screen, e.g. a 200-pixel-wide bitmap on a 1080-pixel screen is drawn from x =
     * 440.
     */
    private fun drawBitmapCentered(bitmap: Bitmap, canvas: Canvas) {
        canvas.drawBitmap(bitmap,
                (screenWidth - bitmap.width) / 2f,
                (screenHeight - bitmap.height) / 2f,
                bitmapPaint)
    }

    private fun drawCenterState(canvas: Canvas) {
        // Nothing is drawn at the center unless docked in the middle, and connection states other
        // than the three listed draw nothing.
        if (currentDockPoint != DockPoint.MIDDLE) return
        when (deviceInfo.connectionState) {
            ConnectionState.DISCONNECTED -> drawDeviceBitmap(deviceInfo.device, canvas)
            ConnectionState.CONNECTED_PLAYING -> drawBitmapCentered(pauseBitmap, canvas)
            ConnectionState.CONNECTED_PAUSED -> drawBitmapCentered(playBitmap, canvas)
            else -> { }
        }
    }
    private val tapToConnectLabel = localize(context, ViewTapToConnect).toUpperCase()
    private val labelPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.mv_white)
        typeface = ResourcesCompat.getFont(context, R.font.gotham_rounded_light)
    }

    private fun drawTapToConnect(canvas: Canvas) {
        if (deviceInfo.connectionState == ConnectionState.DISCONNECTED) {
            // The left edge is half the screen width minus half the label's measured width.
            val textX = (screenWidth / 2f) - (labelPaint.measureText(tapToConnectLabel) / 2f)
            when (currentDockPoint) {
                // In the middle the baseline sits 1.2 bitmap heights below the screen center, e.g.
                // center 1000 and height 200 give 1240; the shared paint's text size is set on
                // each draw.
                DockPoint.MIDDLE -> canvas.drawText(
                        tapToConnectLabel,
                            textX,
                            (screenHeight / 2f) + (crescendoBitmap.height * 1.2f),
                        labelPaint.apply {
                            textSize = context.resources.getDimensionPixelSize(R.dimen.tap_to_connect_font_size_big).toFloat()
                        })
                // Docked at the top, the baseline is 1.9 times the top padding, e.g. 100 gives
                // 190, with the smaller font size.
                DockPoint.TOP -> canvas.drawText(
                        tapToConnectLabel,
                            textX,
                            (topDropPointPadding * 1.9f),
                        labelPaint.apply {
                            textSize = context.resources.getDimensionPixelSize(R.dimen.tap_to_connect_font_size_small).toFloat()
                        })
                else -> null
            }
        }
    }

    /**
     * Several devices share one bitmap, and a device not listed draws nothing.
     */
    private fun drawDeviceBitmap(device: MvDevice, canvas: Canvas) {
        when (device) {
            MvDevice.TENUTO -> drawBitmapCentered(tenutoBitmap, canvas)
            MvDevice.CRESCENDO -> drawBitmapCentered(crescendoBitmap, canvas)
            MvDevice.POCO -> drawBitmapCentered(pocoBitmap, canvas)
            MvDevice.CRESCENDO_2 -> drawBitmapCentered(crescendoBitmap, canvas)
            MvDevice.TENUTO_2 -> drawBitmapCentered(tenutoBitmap, canvas)
            MvDevice.TENUTO_MINI -> drawBitmapCentered(tenutoMiniBitmap, canvas)
            MvDevice.LEGATO -> drawBitmapCentered(legatoBitmap, canvas)
            MvDevice.MOLTO -> drawBitmapCentered(moltoBitmap, canvas)
            MvDevice.REMOTE -> drawBitmapCentered(remoteBitmap, canvas)
            else -> { }
        }
    }

    // A new touch is taken while docked in the middle, or when it lands on the docked logo
    private fun isTouchOnMenu(event: MotionEvent): Boolean = when (event.action) {
        // A DOWN is accepted only when no gesture is in progress; in the middle any point hits, at
        // top or bottom the touch must be closer than hitDistance to that logo's current position,
        // e.g. 30 pixels away with a radius of 48 is a hit.
        MotionEvent.ACTION_DOWN -> {
            if (touchOnMenu) {
                false
            } else {
                touchOnMenu = when (mainTracker.value.dockPoint) {
                    DockPoint.MIDDLE -> true
                    DockPoint.BOTTOM -> mainTracker.value.bottomDrawableState.position.distanceTo(event.x, event.y) < hitDistance
                    DockPoint.TOP -> mainTracker.value.topDrawableState.position.distanceTo(event.x, event.y) < hitDistance

                }
                touchOnMenu
            }
        }
        // MOVE is passed on for every device except REMOTE; touchOnMenu is not consulted here.
        MotionEvent.ACTION_MOVE -> deviceInfo.device != MvDevice.REMOTE
        // UP and CANCEL are always passed on and clear the flag, so the next DOWN is tested
        // afresh.
        MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
            touchOnMenu = false
            true
        }
        else -> {
            false
        }
    }

    /**
     * Measures wall-clock time between calls, each call becoming the new base, e.g. calls at 1000
     * ms and 1016 ms return 0.016.
     */
    class FrameTimer {
        private var lastTime = System.currentTimeMillis()

        fun elapsedSeconds(): Float {
            val currentTime = System.currentTimeMillis()
            val elapsedMilliseconds = currentTime - lastTime
            lastTime = currentTime

            return elapsedMilliseconds / 1000f
        }
    }

    /**
     * Keeps the local copy of the dock point current before forwarding the change to the outside
     * listener.
     */
    override fun onResult(dockPoint: DockPoint) {
        this.currentDockPoint = dockPoint
        onDockPointChangedListener?.onResult(dockPoint)
    }

    override fun onDraw(canvas: Canvas) {
        if (!initialized) return
        // Time is advanced before drawing so every renderer draws the state for this frame.
        timePassedInput.seconds = frameTimer.elapsedSeconds()
        timePassedInput.isRemote = deviceInfo.device == MvDevice.REMOTE
        mainTracker.update(timePassedInput)

        val topState = mainTracker.value.topDrawableState
        circleIndicatorRenderer.drawState(canvas, mainTracker.value.circleState)
        // With a REMOTE device only the circles and center content are drawn, not the two logos.
        if (deviceInfo.device != MvDevice.REMOTE) {
            topLogoRenderer.drawState(canvas, topState)
            smallLogoRenderer.drawState(canvas, mainTracker.value.bottomDrawableState)
        }

        // Stored after the update so CirclesTracker reads this frame's top logo state on the next
        // update.
        topLogoState = topState.logoState as TopDrawableState.TopLogoState
        drawCenterState(canvas)
        drawTapToConnect(canvas)
        // Once the controller is ready, only a square of 2 * logoHalfSize around the circle is
        // redrawn, e.g. circle at (540, 960) with half size 60 gives 480, 900, 600, 1020;
        // otherwise the whole view is redrawn.
        if (mainTracker.isReady()) {
            (mainTracker.value.circleState.currentPosition)
                    .let {
                        postInvalidateOnAnimation((it.x - logoHalfSize).toInt(),
                                (it.y - logoHalfSize).toInt(),
                                (it.x + logoHalfSize).toInt(),
                                (it.y + logoHalfSize).toInt())
                    }
        } else {
            postInvalidateOnAnimation()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Dock targets: top sits the top padding below the top edge, bottom sits the bottom
        // padding above the bottom edge, center is the view middle.
        val topPoint = Point(w / 2f, topDropPointPadding)
        val bottomPoint = Point(w / 2f, h - bottomDropPointPadding)
        val centerPoint = Point(w / 2f, h / 2f)
        val circlePadding = resources.getDimensionPixelSize(R.dimen.circles_dispersion)
        // The fourth argument is the vertical span from each dock point to the center, e.g. h =
        // 2000 and top padding 100 give 1000 - 100 = 900.
        val topTracker = LogoTracker(topPoint, hitDistance, 0.80f, centerPoint.y - topPoint.y, ::deviceInfo)
        val bottomTracker = BottomLogoTracker(bottomPoint, hitDistance, 0.8f, bottomPoint.y - centerPoint.y)
        val circlesTracker = CirclesTracker(centerPoint, circlePadding, scale, { deviceInfo.connectionState }, ::topLogoState)

        // Starting from currentDockPoint keeps the present dock when the controller is rebuilt
        // after a size change.
        mainTracker = DockController(currentDockPoint,
                topTracker,
                bottomTracker,
                circlesTracker,
                topPoint,
                bottomPoint,
                centerPoint,
                this,
                Point(0f, 0f),
                Point(0f, bottomDropPointPadding - logoHalfSize),
                deviceInfo.device)

        // The top tap point is the top logo position at the time the controller is built, and the
        // handler only fires while docked at the top.
        topTapGestureDetector = GestureDetector(context,
                TapListener(mainTracker.value.topDrawableState.position,
                        resources.getDimensionPixelSize(R.dimen.center_click_gesture_radius),
                        { if (currentDockPoint == DockPoint.TOP) onTappedHandler() }))

        initialized = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Both detectors see every event before the initialized and hit checks, so taps are
        // detected even on events the menu ignores.
        centerTapGestureDetector.onTouchEvent(event)
        topTapGestureDetector.onTouchEvent(event)
        log(event.action.toString())
        if (!initialized) return false
        val shouldHandle = isTouchOnMenu(event)
        if (shouldHandle) {
            val point = Point(event.x, event.y)
            // CANCEL reaches the controller as an Up, the same input as a release.
            val input = when (event.action) {
                MotionEvent.ACTION_DOWN -> TouchEventInput.TouchEventInputDown(point)
                MotionEvent.ACTION_MOVE -> TouchEventInput.TouchEventInputMove(point)
                MotionEvent.ACTION_UP -> TouchEventInput.TouchEventInputUp(point)
                MotionEvent.ACTION_CANCEL -> TouchEventInput.TouchEventInputUp(point)
                else -> TouchEventInput.TouchEventInputDown(point)
            }
            mainTracker.update(input)

        }

        // Returning false for an ACTION_DOWN tells Android this view does not want the rest of
        // that gesture, so its later events are not delivered here.
        return shouldHandle
    }
}
