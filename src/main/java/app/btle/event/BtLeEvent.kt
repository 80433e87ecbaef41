package app.btle.event

/**
 * The state of the link to the toy: none, being made to [BusyResult.mac], or made to [ConnectedState.mac].
 */
sealed class BtLeEvent {
    object IdleResult : BtLeEvent()
    data class BusyResult(val mac: String) : BtLeEvent()
    data class ConnectedState(val mac: String) : BtLeEvent()
}
