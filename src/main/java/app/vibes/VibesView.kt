package app.vibes

import app.ui.tags.TagClickData
import io.reactivex.Observable
import com.bradevik.android.vibes.pages.store.VibeViewItem
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Each user input comes through an observe method, and all output goes through render.
 */
interface VibesView : MvpView {
    fun observeVibeClicks(): Observable<VibeViewItem>
    fun observeStreaming(): Observable<Boolean>
    /**
     * Takes the whole state each time, not just what changed.
     */
    fun render(viewState: VibesViewState)
    fun close(): Observable<Any>
    fun observeVibeLongClick(): Observable<VibeViewItem>
    fun observeReturn(): Observable<Any>
    fun observeFavouriteOperations(): Observable<FavoriteOperation>
    fun observeNavigation(): Observable<TagClickData>
    fun observeSnackbar(): Observable<TagClickData>
    fun observeRefresh(): Observable<Any>
    fun observeVibeSelected(): Observable<VibeViewItem>
}
