/*
 * Wraps each timeline position unchanged in a MovePartAction.
 */
package app.create

import app.timeline.TimeLinePosition

internal object DeviceChangeMapper : (TimeLinePosition) -> VibeEditAction.MovePartAction {
    override fun invoke(it: TimeLinePosition) = VibeEditAction.MovePartAction(it)
}
