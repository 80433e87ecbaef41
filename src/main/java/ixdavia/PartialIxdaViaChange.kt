/*
 * Changes that each compute the next state from the previous one; saving a device marks the state
 * saved and makes that device current.
 */
package ixdavia

import com.bradevik.mvrxble.models.MvDevice

sealed class PartialIxdaViaChange {

  abstract fun reduce(previousState: IxdaViaViewState): IxdaViaViewState

  data class DeviceSavedState(private val mvDevice: MvDevice) : PartialIxdaViaChange() {

    override fun reduce(previousState: IxdaViaViewState): IxdaViaViewState {
      return previousState.copy(deviceSaved = true, currentMvDevice = mvDevice)
    }
  }
}
