/*
 * Supplies store and library vibes, tags, downloads and favourite changes, either as
 * VibeStateChange streams or as plain lists.
 */
package app.vibes

import io.reactivex.Observable
import io.reactivex.Single
import com.bradevik.android.vibes.pages.store.VibeViewItem

interface VibesInteractor {
    fun observeStoreVibes(): Observable<VibeStateChange>
    fun observeLibraryVibes(): Observable<VibeStateChange>
    fun downloadVibe(vibe: VibeViewItem): Observable<VibeStateChange>
    fun observeTags(): Observable<VibeStateChange>
    /**
     * Returns a single VibeStateChange rather than a stream.
     */
    fun setFavourite(vibe: VibeViewItem, favourite: Boolean): Single<VibeStateChange>
    fun getStoreVibes(): List<VibeViewItem>
    fun getLibraryVibes(): List<VibeViewItem>
}
