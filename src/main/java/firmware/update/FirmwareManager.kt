package firmware.update

import com.bradevik.android.data.firmware.Firmware
import io.reactivex.Observable

/**
 * Finds the firmware the toy could take and uploads it. One interface for the settings screen and
 * the pairing flow (the graph and older callers called it FirmwareChecker or FirmwareUpdater).
 */
interface FirmwareManager {
    sealed class State {
        /**
         * A firmware newer than the toy's, or the bundled one when the toy's version is too old to
         * keep working (then isUpdateRequired).
         */
        data class Available(val firmware: Firmware, val currentVersion: Float, val isUpdateRequired: Boolean) : State()
        data class FirmwareNotAvailable(val currentVersion: Float? = null) : State()
        data class Progress(val progress: Float) : State()
        object Done : State()
        data class Error(val error: Throwable) : State()
    }

    fun checkFirmware(): Observable<State>

    fun uploadFirmware(firmware: Firmware): Observable<State>
}
