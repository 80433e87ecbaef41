package app.create

import app.timeline.TimeLinePosition
import app.create.VibeEditAction as CreatePartialChanges

/**
 * Turns each timeline position from the view into a move action for the reducer.
 */
internal object DeviceChangeMapper : (TimeLinePosition) -> CreatePartialChanges.MovePartAction {
    override fun invoke(it: TimeLinePosition) = CreatePartialChanges.MovePartAction(it)
}
