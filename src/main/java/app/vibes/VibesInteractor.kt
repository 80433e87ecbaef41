package app.vibes

import c7.n_2
import c7.u_2
import com.bradevik.android.vibes.pages.store.VibeViewItem

/**
 * Store and library vibes come both as streams and as current snapshot lists.
 */
interface VibesInteractor {
    fun observeStoreVibes(): n_2<VibeStateChange>
    fun observeLibraryVibes(): n_2<VibeStateChange>
    fun observeVibe(vibe: VibeViewItem): n_2<VibeStateChange>
    fun observeFavourites(): n_2<VibeStateChange>
    fun setFavourite(vibe: VibeViewItem, favourite: Boolean): u_2<VibeStateChange>
    fun getStoreVibes(): List<VibeViewItem>
    fun getLibraryVibes(): List<VibeViewItem>
}
