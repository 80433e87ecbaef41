package devicestate

import io.reactivex.Observable
import com.bradevik.mvrxble.models.MvDevice

/**
 * Every action returns a stream of partial changes that the presenter folds into
 * SettingsViewState.
 */
interface SettingsInteractor {
    fun disconnect(): Observable<DeviceAction>
    fun updateFirmware(): Observable<DeviceAction>
    fun resetDevice(): Observable<DeviceAction>
    fun checkFirmware(): Observable<DeviceAction>
    /**
     * it is the device emitted by SettingsView.observeDevice.
     */
    fun connect(it: MvDevice): Observable<DeviceAction>
    fun setStealthMode(it: Boolean): Observable<DeviceAction>
}
