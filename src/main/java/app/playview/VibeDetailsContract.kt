/*
 * Defines a Mosby MvpView that receives whole PlayViewState snapshots through render and exposes
 * each kind of user input as its own Observable stream.
 */
package app.playview

import io.reactivex.Observable
import com.hannesdorfmann.mosby3.mvp.MvpView

interface VibeDetailsContract: MvpView {
    fun render(state: PlayViewState)
    fun stops(): Observable<Boolean>
    fun intensityChanges(): Observable<Int>
    fun pageChanges(): Observable<Int>
    /**
     * Same Pair<List<Int>, Int> shape that setMotorBoost accepts.
     */
    fun motorBoostChanges(): Observable<Pair<List<Int>, Int>>
}
