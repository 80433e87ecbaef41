package app.torrozo

import app.pipeline.Input
import app.graphics.Point

sealed class TouchEventInput : Input {
    data class TouchEventInputUp(val pointData: Point) : TouchEventInput()
    data class TouchEventInputMove(val pointData: Point) : TouchEventInput()
    data class TouchEventInputDown(val pointData: Point) : TouchEventInput()
    /**
     * A time tick, not a touch; seconds defaults to 0 and isRemote to false.
     */
    data class TimePassedInput(var seconds: Float = 0.0F, var isRemote: Boolean = false) :
        TouchEventInput()
}
