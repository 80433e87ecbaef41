/*
 * Mosby view contract for the vibes screen: each observe method exposes one stream of user
 * intents, and render draws a VibesViewState.
 */
package app.vibes

import app.ui.tags.TagClickData
import io.reactivex.Observable
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.hannesdorfmann.mosby3.mvp.MvpView

interface VibesView : MvpView {
    fun observeStoreVibeClicks(): Observable<VibeViewItem>
    fun observeResumes(): Observable<Boolean>
    fun render(viewState: VibesViewState)
    fun observeClose(): Observable<Any>
    fun observeDownloadClicks(): Observable<VibeViewItem>
    fun observeStoreTagsCleared(): Observable<Any>
    /**
     * Emits vibe-and-flag pairs rather than plain vibes, so one stream carries both favouriting
     * and unfavouriting.
     */
    fun observeFavouriteOperations(): Observable<FavoriteOperation>
    fun observeLibraryTagClicks(): Observable<TagClickData>
    fun observeStoreTagClicks(): Observable<TagClickData>
    fun observeLibraryTagsCleared(): Observable<Any>
    fun observeLibraryVibeClicks(): Observable<VibeViewItem>
}
