/*
 * Lists the steps a connection flow can be in, and ConnectionViewState holds exactly one of them
 * as its current step.
 */
package app.device

sealed class ConnectionStep {
    object IdleStep : ConnectionStep()
    /**
     * Defaults to enabled, but the initial ConnectionViewState starts with false.
     */
    data class LocationStep(val locationEnabled: Boolean = true) : ConnectionStep()
    object ScanningStep : ConnectionStep()
    object ConnectingStep : ConnectionStep()
    object DisconnectedStep : ConnectionStep()
    object ReadyStep : ConnectionStep()
    data class FirmwareFoundStep(val required: Boolean) : ConnectionStep()
    data class FirmwareUpdateProgressStep(val progress: Float, val uploadFinished: Boolean) : ConnectionStep()
    data class ErrorStep(val errorMsg: String) : ConnectionStep()
    object CompletedStep : ConnectionStep()
    /**
     * Carries sync progress: the number of vibes to upload, the current vibe's name and index, and
     * initialized and finished flags.
     */
    data class SyncStep(val vibesToUpload: Int, val currentVibeName: String, val currentVibeIndex: Int, val syncingInitialized: Boolean, val isSyncingFinished: Boolean) : ConnectionStep()
}
