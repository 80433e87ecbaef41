/*
 * Declares the render target and four Boolean intent streams that the presenter binds.
 */
package app.device

import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.Observable

interface ConnectionView : MvpView {
    fun render(state: ConnectionViewState)
    fun connectedShown(): Observable<Boolean>
    fun starts(): Observable<Boolean>
    /**
     * Both values count here: true selects firmware upload and false selects sync.
     */
    fun firmwareDialogResults(): Observable<Boolean>
    fun cancels(): Observable<Boolean>
}
