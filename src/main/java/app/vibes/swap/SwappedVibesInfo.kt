/*
 * Vibe list with the from and to positions of a swap.
 */
package app.vibes.swap

import com.bradevik.android.data.vibes.VibeModel

data class SwappedVibesInfo(val vibes: List<VibeModel>, val fromPosition: Int, val toPosition: Int)
