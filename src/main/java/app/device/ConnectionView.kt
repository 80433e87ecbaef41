package app.device

import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable

/**
 * The presenter maps each of these Boolean streams to an interactor stream.
 */
interface ConnectionView : MvpView {
    fun render(state: ConnectionViewState)
    fun isConnected(): Observable<Boolean>
    fun isLocationEnabled(): Observable<Boolean>
    fun isFirmwareFound(): Observable<Boolean>
    fun isSyncing(): Observable<Boolean>
}
