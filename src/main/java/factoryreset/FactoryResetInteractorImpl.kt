package factoryreset

import app.vibe.VibeRepository
import ble.requests.BtLeRequest
import c7.n_2
import device.ble.DeviceConnection

class FactoryResetInteractorImpl(private val vibeManipulator: VibeRepository,
                                 private val btLeAdapter: DeviceConnection) : FactoryResetInteractor {

    /**
     * A successful vibe page load only reports Loading; only executeAndReset reports Finished.
     */
    override fun setVibes(): n_2<FactoryResetPartialChanges> {
        val src = vibeManipulator.loadVibePages().W()
        val s = src
                .o0 { FactoryResetPartialChanges.Loading }
                .m(FactoryResetPartialChanges::class.java)
                .R0(FactoryResetPartialChanges.Reset)
        // A failure becomes ErrorHappenState carrying the throwable, not a stream error.
        return s.A0 { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

    /**
     * Sends the reset request to the connected device; success maps to Finished.
     */
    override fun executeAndReset(): n_2<FactoryResetPartialChanges> {
        val s = btLeAdapter.request(BtLeRequest.ResetRequest)
                .W()
                .o0 { FactoryResetPartialChanges.Finished }
                .m(FactoryResetPartialChanges::class.java)
                .R0(FactoryResetPartialChanges.Reset)
        return s.A0 { FactoryResetPartialChanges.ErrorHappenState(it) }

    }

}
