package devicestate

import c7.Observable
import com.bradevik.mvrxble.models.MvDevice

/**
 * Every action returns a stream of partial changes that the presenter folds into
 * SettingsViewState.
 */
interface SettingsInteractor {
    fun disconnect(): Observable<SettingsPartialChanges>
    fun updateFirmware(): Observable<SettingsPartialChanges>
    fun resetDevice(): Observable<SettingsPartialChanges>
    fun checkFirmware(): Observable<SettingsPartialChanges>
    /**
     * it is the device emitted by SettingsView.observeDevice.
     */
    fun connect(it: MvDevice): Observable<SettingsPartialChanges>
    fun setStealthMode(it: Boolean): Observable<SettingsPartialChanges>
}
