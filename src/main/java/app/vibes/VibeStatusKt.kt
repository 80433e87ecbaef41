package app.vibes

import app.velvaren.VibeStatus
import com.bradevik.android.vibes.pages.store.VibeViewItem

// A vibe takes one slot when it is stopped or playing
fun getSlotCost(item: VibeViewItem): Int {
    // Any other status costs no slot and is left out of the fill count.
    return when (item.status) {
        VibeStatus.Stopped,
        VibeStatus.Playing -> 1
        else -> 0
    }
}
