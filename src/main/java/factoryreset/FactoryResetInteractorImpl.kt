/*
 * Turns the vibe-defaults restore and the device reset request into streams of partial changes.
 * Each stream starts with Reset, and a failure becomes an error change instead of an error signal.
 */
package factoryreset

import app.vibe.VibeRepository2
import ble.requests.BtLeRequest
import io.reactivex.Observable
import device.ble.DeviceConnection

class FactoryResetInteractorImpl(private val vibeManipulator: VibeRepository2,
                                 private val btLeAdapter: DeviceConnection) : FactoryResetInteractor {

    /**
     * A successful restore only reports Loading; only executeAndReset reports Finished.
     */
    override fun restoreDefaults(): Observable<FactoryResetPartialChanges> {
        // The map runs once for each item the restore source emits, so the number of Loading
        // changes follows that source.
        val s = vibeManipulator.restoreDefaults().toObservable()
                .map { FactoryResetPartialChanges.Loading }
                .cast(FactoryResetPartialChanges::class.java)
                .startWith(FactoryResetPartialChanges.Reset)
        // onErrorReturn emits one ErrorHappenState and then completes normally, so a stream
        // concatenated after this one still runs.
        return s.onErrorReturn { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

    override fun executeAndReset(): Observable<FactoryResetPartialChanges> {
        // The cast widens the element type to the sealed parent so that startWith can put Reset in
        // front.
        val s = btLeAdapter.request(BtLeRequest.ResetRequest)
                .toObservable()
                .map { FactoryResetPartialChanges.Finished }
                .cast(FactoryResetPartialChanges::class.java)
                .startWith(FactoryResetPartialChanges.Reset)
        return s.onErrorReturn { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

}
