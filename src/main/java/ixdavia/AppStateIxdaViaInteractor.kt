package ixdavia

import c7.u_2

import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.mvrxble.models.MvDevice

class AppStateIxdaViaInteractor(private val appStateProvider: AbstractProvider<AppStateModel>) : IxdaViaInteractor {

  override fun saveDevice(mvDevice: MvDevice): u_2<PartialIxdaViaChange> {
    // One app-state record under a fixed id holds the device; copy replaces only its mvDevice.
    return appStateProvider.getOne("oneAppStateId")
        .w {
          appStateProvider.update(it.copy(mvDevice = mvDevice))
        }.B<PartialIxdaViaChange.DeviceSavedState> {
          // Carries the same device so the reduced state matches what was stored.
          PartialIxdaViaChange.DeviceSavedState(mvDevice)
        }.h(PartialIxdaViaChange::class.java)
  }
}
