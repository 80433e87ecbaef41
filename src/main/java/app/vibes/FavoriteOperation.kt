/*
 * Pairs a vibe with the favourite flag that a view emits for it.
 */
package app.vibes

import com.bradevik.android.vibes.pages.store.VibeViewItem

data class FavoriteOperation(
    val vibe: VibeViewItem,
    val favorite: Boolean
)
