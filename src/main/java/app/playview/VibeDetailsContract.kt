package app.playview

import io.reactivex.Observable
import com.hannesdorfmann.mosby3.mvp.MvpView

interface VibeDetailsContract: MvpView {
    fun onAction(state: PlayViewState)
    fun isLoading(): Observable<Boolean>
    fun getTotalCount(): Observable<Int>
    fun getSelectedCount(): Observable<Int>
    /**
     * Same Pair<List<Int>, Int> shape that searchByTags accepts as its query.
     */
    fun getSelectedTagPairs(): Observable<Pair<List<Int>, Int>>
}
