/*
 * Contract between the arrange screen and its presenter: two intent streams go in, and whole view
 * states come out through render.
 */
package arrange

import com.hannesdorfmann.mosby3.mvp.MvpView
import app.vibes.swap.SwappedVibesInfo
import io.reactivex.Observable

interface ArrangeView : MvpView {
    fun render(vibesListViewState: ArrangeViewState)
    fun observeEnabled(): Observable<Boolean>
    fun observeSelections(): Observable<SwappedVibesInfo>
}
