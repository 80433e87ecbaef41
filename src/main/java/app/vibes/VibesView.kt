package app.vibes

import app.ui.tags.TagClickData
import c7.n_2
import com.bradevik.android.vibes.pages.store.VibeViewItem
import view.BaseView

/**
 * Each user input comes through an observe method, and all output goes through render.
 */
interface VibesView : BaseView {
    fun observeVibeClicks(): n_2<VibeViewItem>
    fun observeStreaming(): n_2<Boolean>
    /**
     * Takes the whole state each time, not just what changed.
     */
    fun render(viewState: VibesViewState)
    fun close(): n_2<Any>
    fun observeVibeLongClick(): n_2<VibeViewItem>
    fun observeReturn(): n_2<Any>
    fun observeFavouriteOperations(): n_2<FavoriteOperation>
    fun observeNavigation(): n_2<TagClickData>
    fun observeSnackbar(): n_2<TagClickData>
    fun observeRefresh(): n_2<Any>
    fun observeVibeSelected(): n_2<VibeViewItem>
}
