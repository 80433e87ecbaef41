/*
 * Describes a paged response with a total count, untyped next and previous values, and Result
 * items.
 */
package com.bradevik.android.data.firmware

data class FirmwareModel(
    val count: Int,
    val next: Any?,
    val previous: Any?,
    val results: List<Result> = listOf()
)
