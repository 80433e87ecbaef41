/*
 * Drives DockController with touch events and fixed time ticks for a 360 by 1200 view. It checks
 * where the circles dock, which dock points are reported and what the top logo shows. The device
 * info and logo state are vars read through lambdas, so a test changes them and one tick picks up
 * the change.
 */
package app.dock

import app.graphics.DockPoint
import app.graphics.Point
import app.main.DeviceInfo
import app.pipeline.ResultCallback
import app.torrozo.ConnectionState
import app.torrozo.TopDrawableState.TopLogoState
import app.torrozo.TouchEventInput.TimePassedInput
import app.torrozo.TouchEventInput.TouchEventInputDown
import app.torrozo.TouchEventInput.TouchEventInputMove
import app.torrozo.TouchEventInput.TouchEventInputUp
import com.bradevik.mvrxble.models.MvDevice
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DockControllerTest {
    /**
     * The logos and the circles all sit at x 180, the middle of the width. The logo trackers get
     * center.y - top.y = 520 and bottom.y - center.y = 520.
     */
    private val top = Point(180f, 80f)
    private val bottom = Point(180f, 1120f)
    private val center = Point(180f, 600f)
    private val reported = mutableListOf<DockPoint>()
    private var deviceInfo = DeviceInfo(MvDevice.CRESCENDO, ConnectionState.DISCONNECTED)
    private var topLogoState = TopLogoState.REGULAR

    // Joined as DraggableMenuView.onSizeChanged joins it, for a 360 x 1200 view.
    private val dock = DockController(DockPoint.MIDDLE,
            LogoTracker(top, 40, 0.8f, center.y - top.y, { deviceInfo }),
            BottomLogoTracker(bottom, 40, 0.8f, bottom.y - center.y),
            CirclesTracker(center, 20, 0.5f, { deviceInfo.connectionState }, { topLogoState }),
            top, bottom, center,
            object : ResultCallback {
                override fun onResult(value: DockPoint) {
                    reported += value
                }
            },
            Point(0f, 0f), Point(0f, 40f), MvDevice.CRESCENDO)

    /**
     * 40 ticks of 0.05 add up to 2.0 of simulated time, which is enough in these tests for the
     * motion to settle.
     */
    private fun frames(n: Int = 40) = repeat(n) { dock.update(TimePassedInput(0.05f)) }

    /**
     * Pressing on the circles' current position makes each drag start from wherever the last one
     * docked.
     */
    private fun drag(to: Point) {
        dock.update(TouchEventInputDown(dock.value.circleState.currentPosition))
        dock.update(TouchEventInputMove(to))
        frames()
        dock.update(TouchEventInputUp(to))
        frames()
    }

    @Test
    fun dragsDockTheCirclesAtTopBottomOrMiddle() {
        // y 100 is 20 from the top logo at 80, so releasing there docks at TOP. y 1100 is likewise
        // 20 from the bottom logo and docks at BOTTOM.
        drag(Point(180f, 100f))
        assertEquals(DockPoint.TOP, dock.value.dockPoint)

        drag(Point(180f, 1100f))
        assertEquals(DockPoint.BOTTOM, dock.value.dockPoint)

        // A short drag reaches no logo: the circles go back to the middle.
        drag(Point(180f, 450f))
        assertEquals(DockPoint.MIDDLE, dock.value.dockPoint)
        // A second short drag ends where the circles already are, so no new dock point is
        // reported.
        drag(Point(180f, 450f))
        assertEquals(listOf(DockPoint.TOP, DockPoint.BOTTOM, DockPoint.MIDDLE), reported)
    }

    @Test
    fun dockedAtTopTheLogoShowsTheDeviceState() {
        drag(Point(180f, 100f))
        assertEquals(TopLogoState.CRESCENDO_DISCONNECTED, dock.value.topDrawableState.logoState)

        deviceInfo = DeviceInfo(MvDevice.TENUTO, ConnectionState.DISCONNECTED)
        // One frame is enough for the new device in deviceInfo to show in the logo.
        frames(1)
        assertEquals(TopLogoState.TENUTO_DISCONNECTED, dock.value.topDrawableState.logoState)

        // Playing shows the pause button, paused the play button.
        deviceInfo = DeviceInfo(MvDevice.TENUTO, ConnectionState.CONNECTED_PLAYING)
        frames(1)
        assertEquals(TopLogoState.PAUSED, dock.value.topDrawableState.logoState)
        deviceInfo = DeviceInfo(MvDevice.TENUTO, ConnectionState.CONNECTED_PAUSED)
        frames(1)
        assertEquals(TopLogoState.PLAYING, dock.value.topDrawableState.logoState)
    }

    @Test
    fun remoteTicksMoveOnlyTheCircles() {
        dock.update(TouchEventInputDown(center))
        dock.update(TouchEventInputMove(Point(180f, 100f)))
        // The same 40 ticks as frames(), but marked as remote.
        repeat(40) { dock.update(TimePassedInput(0.05f, isRemote = true)) }
        dock.update(TouchEventInputUp(Point(180f, 100f)))
        frames()
        // The logos never saw the circles, so no logo was hit and the dock stays in the middle.
        assertEquals(DockPoint.MIDDLE, dock.value.dockPoint)
        assertEquals(emptyList<DockPoint>(), reported)
    }
}
