/*
 * Maps connection and sync events to new ConnectionViewState values. Each subclass of the sealed
 * StateTransition implements reduce by wrapping a single ConnectionStep in a new
 * ConnectionViewState. None of the reduce bodies here read previousState, so the result depends
 * only on the transition and its own fields. Objects stand for events without data. Data classes
 * carry a payload, such as error text, a firmware flag, upload progress or sync counters, which is
 * passed straight into the matching step.
 */
package app.device

sealed class StateTransition {
    /**
     * Takes the current state so a reducer can fold transitions one after another; every subclass
     * here replaces that state outright instead of merging into it.
     */
    abstract fun reduce(previousState: ConnectionViewState): ConnectionViewState

    object IdleState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.IdleStep)
        }
    }

    object BluetoothUnavailableState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            // The message is fixed, unlike ErrorHappenedState below, which forwards the caller's
            // text to the same ErrorStep.
            return ConnectionViewState(ConnectionStep.ErrorStep("bluetooth not available"))
        }
    }

    data class ErrorHappenedState(val errorMsg: String) : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.ErrorStep(errorMsg))
        }
    }

    object StopSyncState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            // Uses LocationStep's default locationEnabled value, whereas ResetSyncState below passes
            // locationEnabled = false explicitly.
            return ConnectionViewState(ConnectionStep.LocationStep())
        }
    }

    object ResetSyncState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.LocationStep(locationEnabled = false))
        }
    }

    object SyncDoneState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.ScanningStep)
        }
    }

    /**
     * Every field has a default, so SyncProgressState() alone gives a SyncStep with 0 vibes, an
     * empty name, index 0 and both flags false. Fields a caller leaves out fall back to these
     * defaults rather than keeping the previous step's values.
     */
    data class SyncProgressState(
        val vibesToUpload: Int = 0,
        val currentVibeName: String = "",
        val currentVibeIndex: Int = 0,
        val syncingInitialized: Boolean = false,
        val syncingFinished: Boolean = false
    ) : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(
                ConnectionStep.SyncStep(
                    vibesToUpload,
                    currentVibeName,
                    currentVibeIndex,
                    syncingInitialized,
                    syncingFinished
                )
            )
        }
    }

    data class FirmwareFoundState(val required: Boolean) : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.FirmwareFoundStep(required))
        }
    }

    data class FirmwareUploadProgressState(val progress: Float) : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            // Progress is passed through unchanged with the completed flag false;
            // FirmwareUploadCompleteState below is the only transition here that sets it true,
            // pinned at 1f.
            return ConnectionViewState(ConnectionStep.FirmwareUpdateProgressStep(progress, false))
        }
    }

    object FirmwareUploadCompleteState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.FirmwareUpdateProgressStep(1f, true))
        }
    }

    object ScanStartState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            // Transition names do not map one to one onto step names: a scan start shows
            // ConnectingStep, ScanStopState shows DisconnectedStep, ScanIdleState shows ReadyStep
            // and DisconnectedState shows CompletedStep.
            return ConnectionViewState(ConnectionStep.ConnectingStep)
        }
    }

    object ScanStopState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.DisconnectedStep)
        }
    }

    object ScanIdleState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.ReadyStep)
        }
    }

    object DisconnectedState : StateTransition() {
        override fun reduce(previousState: ConnectionViewState): ConnectionViewState {
            return ConnectionViewState(ConnectionStep.CompletedStep)
        }
    }
}
