package app.device

import c7.n_2
import u2.b_2

/**
 * The presenter maps each of these Boolean streams to an interactor stream.
 */
interface ConnectionView : b_2 {
    fun render(state: ConnectionViewState)
    fun isConnected(): n_2<Boolean>
    fun isLocationEnabled(): n_2<Boolean>
    fun isFirmwareFound(): n_2<Boolean>
    fun isSyncing(): n_2<Boolean>
}
