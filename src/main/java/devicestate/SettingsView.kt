/*
 * Declares the settings screen's intent streams and the render callback the presenter drives.
 */
package devicestate

import io.reactivex.Observable
import com.bradevik.mvrxble.models.MvDevice
import com.hannesdorfmann.mosby3.mvp.MvpView

interface SettingsView : MvpView {
    fun observeStealthMode(): Observable<Boolean>
    fun observeDevice(): Observable<MvDevice>
    fun render(it: SettingsViewState)
    fun observeVisible(): Observable<Boolean>
}
