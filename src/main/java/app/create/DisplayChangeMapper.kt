/*
 * Wraps each timeline selection unchanged in a SelectPartAction.
 */
package app.create

import app.timeline.TimelineSelection

internal object DisplayChangeMapper : (TimelineSelection) -> VibeEditAction.SelectPartAction {
    override fun invoke(it: TimelineSelection) = VibeEditAction.SelectPartAction(it)
}
