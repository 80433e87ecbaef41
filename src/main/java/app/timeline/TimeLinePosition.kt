/*
 * Immutable value pairing partIndex with circleIndex, compared by data-class equality.
 */
package app.timeline

data class TimeLinePosition(val partIndex: Int, val circleIndex: Int)
