package devicestate

import c7.Observable
import com.bradevik.mvrxble.models.MvDevice
import u2.b_2

/**
 * The observe streams drive interactor calls, and render receives every folded state.
 */
interface SettingsView : b_2 {
    fun observeStealthMode(): Observable<Boolean>
    fun observeDevice(): Observable<MvDevice>
    fun render(it: SettingsViewState)
    fun observeConnected(): Observable<Boolean>
}
