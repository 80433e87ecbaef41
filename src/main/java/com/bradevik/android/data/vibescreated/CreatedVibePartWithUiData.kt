/*
 * Pairs a created vibe part with its start and end offsets and times.
 */
package com.bradevik.android.data.vibescreated

data class CreatedVibePartWithUiData(
    val data: CreatedVibePart,
    val startOffset: Float,
    val endOffset: Float,
    val startTime: Long,
    val endTime: Long
)
