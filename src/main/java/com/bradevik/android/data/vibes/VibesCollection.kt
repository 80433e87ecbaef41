/*
 * Immutable holder for a list of vibes, empty by default.
 */
package com.bradevik.android.data.vibes

data class VibesCollection(val data: List<VibeModel> = emptyList())
