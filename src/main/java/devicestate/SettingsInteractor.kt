/*
 * Contract for the settings use cases. Each operation returns an Observable of DeviceAction, a
 * partial change that the presenter folds into SettingsViewState.
 */
package devicestate

import io.reactivex.Observable
import com.bradevik.mvrxble.models.MvDevice

interface SettingsInteractor {
    fun observeConnectionStatus(): Observable<DeviceAction>
    fun loadDeviceType(): Observable<DeviceAction>
    fun readStealthMode(): Observable<DeviceAction>
    fun checkFirmware(): Observable<DeviceAction>
    /**
     * [device] comes from SettingsView.observeDevice.
     */
    fun changeDevice(device: MvDevice): Observable<DeviceAction>
    /**
     * Receives each value the view emits from observeStealthMode.
     */
    fun setStealthMode(it: Boolean): Observable<DeviceAction>
}
