package factoryreset

import app.vibe.VibeRepository2
import ble.requests.BtLeRequest
import io.reactivex.Observable
import device.ble.DeviceConnection

class FactoryResetInteractorImpl(private val vibeManipulator: VibeRepository2,
                                 private val btLeAdapter: DeviceConnection) : FactoryResetInteractor {

    /**
     * A successful vibe page load only reports Loading; only executeAndReset reports Finished.
     */
    override fun setVibes(): Observable<FactoryResetPartialChanges> {
        val src = vibeManipulator.loadVibePages().toObservable()
        val s = src
                .map { FactoryResetPartialChanges.Loading }
                .cast(FactoryResetPartialChanges::class.java)
                .startWith(FactoryResetPartialChanges.Reset)
        // A failure becomes ErrorHappenState carrying the throwable, not a stream error.
        return s.onErrorReturn { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

    /**
     * Sends the reset request to the connected device; success maps to Finished.
     */
    override fun executeAndReset(): Observable<FactoryResetPartialChanges> {
        val s = btLeAdapter.request(BtLeRequest.ResetRequest)
                .toObservable()
                .map { FactoryResetPartialChanges.Finished }
                .cast(FactoryResetPartialChanges::class.java)
                .startWith(FactoryResetPartialChanges.Reset)
        return s.onErrorReturn { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

}
