/*
 * Lists the intent streams the preview presenter subscribes to and the render call that receives
 * each new state.
 */
package app.vibes.preview

import com.hannesdorfmann.mosby3.mvp.MvpView

import io.reactivex.Observable

import com.bradevik.android.vibes.pages.store.VibeViewItem

interface VibesPreviewView : MvpView {
    fun vibeSelections(): Observable<VibeViewItem>
    fun deleteRequests(): Observable<VibeViewItem>
    fun dismissRequests(): Observable<Any>
    fun render(viewState: VibesPreviewViewState)
}
