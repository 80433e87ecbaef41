/*
 * Page mode: browsing the list, or showing details for one vibe.
 */
package app.velvaren

import com.bradevik.android.vibes.pages.store.VibeViewItem

sealed class ViewType {
    object Browse : ViewType()
    data class Details(val vibeViewItem: VibeViewItem) : ViewType()
}
