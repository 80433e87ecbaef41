package app.create

import app.timeline.TimelineSelection
import app.create.VibeEditAction as CreatePartialChanges

/**
 * Turns each timeline selection into a select action, passed to map as a function.
 */
internal object DisplayChangeMapper : (TimelineSelection) -> CreatePartialChanges.SelectPartAction {
    override fun invoke(it: TimelineSelection) = CreatePartialChanges.SelectPartAction(it)
}
