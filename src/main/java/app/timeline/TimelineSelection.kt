package app.timeline

/**
 * A timeline has either no selection or one selected index.
 */
sealed class TimelineSelection {
    object Unselected : TimelineSelection()
    data class Selected(val index: Int) : TimelineSelection()
}
