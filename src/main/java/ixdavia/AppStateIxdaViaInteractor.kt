/*
 * Saves a chosen device into the app state record and reports the result as a partial view change.
 */
package ixdavia

import io.reactivex.Single

import com.bradevik.android.data.AbstractProvider
import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.mvrxble.models.MvDevice

class AppStateIxdaViaInteractor(private val appStateProvider: AbstractProvider<AppStateModel>) : IxdaViaInteractor {

  override fun saveDevice(mvDevice: MvDevice): Single<PartialIxdaViaChange> {
    // Reads the single record under a fixed id and writes back a copy holding the new device. It
    // then emits DeviceSavedState for the given device, whatever the update returned. The cast
    // widens the result to the sealed parent type.
    return appStateProvider.getOne("oneAppStateId")
        .flatMap {
          appStateProvider.update(it.copy(appDeviceType = mvDevice))
        }.map<PartialIxdaViaChange.DeviceSavedState> {
          PartialIxdaViaChange.DeviceSavedState(mvDevice)
        }.cast(PartialIxdaViaChange::class.java)
  }
}
