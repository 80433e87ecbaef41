/*
 * Renders reset states and emits true when the reset should begin.
 */
package factoryreset

import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable

interface FactoryResetView : MvpView {
    fun render(state: FactoryResetViewState)
    fun starts(): Observable<Boolean>
}
