/*
 * Holds one current step, and the presenter's scan starts from this default.
 */
package app.device

data class ConnectionViewState(
    val currentStep: ConnectionStep = ConnectionStep.LocationStep(false)
)
