/*
 * Either no timeline selection, or a selection holding an index.
 */
package app.timeline

sealed class TimelineSelection {
    object NotSelected : TimelineSelection()
    data class Selected(val index: Int) : TimelineSelection()
}
