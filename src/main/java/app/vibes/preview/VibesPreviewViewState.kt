/*
 * Holds the vibe shown in preview and whether the preview should close.
 */
package app.vibes.preview

import app.velvaren.VibeStatus

import com.bradevik.android.vibes.pages.store.VibeViewItem

data class VibesPreviewViewState(
        val vibe: VibeViewItem = VibeViewItem("", "", VibeStatus.Idle, emptyList(), emptyList()),
        val closeFragment: Boolean = false
)
