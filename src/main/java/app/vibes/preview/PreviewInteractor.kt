/*
 * Declares the three actions the preview presenter turns into state changes: selecting a vibe,
 * deleting one, and clearing.
 */
package app.vibes.preview

import io.reactivex.Observable

import com.bradevik.android.vibes.pages.store.VibeViewItem

interface PreviewInteractor {
    fun selectVibe(vibe: VibeViewItem) : Observable<VibesPreviewPartialChanges>
    fun deleteVibe(vibe: VibeViewItem) : Observable<VibesPreviewPartialChanges>
    fun clear(): Observable<VibesPreviewPartialChanges>
}
