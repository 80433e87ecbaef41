package ixdavia

import c7.n_2
import com.bradevik.mvrxble.models.MvDevice
import u2.b_2

/**
 * Every observe stream feeds devices to be saved; render receives each reduced state.
 */
interface IxdaViaView : b_2 {

  fun observeInitialDevice(): n_2<MvDevice>

  fun observeCurrentDevice(): n_2<MvDevice>

  fun observeScannedDevice(): n_2<MvDevice>

  fun observeConnectedDevice(): n_2<MvDevice>

  fun observePairedDevice(): n_2<MvDevice>

  fun observeNearbyDevice(): n_2<MvDevice>

  fun observeSavedDevice(): n_2<MvDevice>

  fun observeBondedDevice(): n_2<MvDevice>

  fun observeRecentDevice(): n_2<MvDevice>

  fun render(ixdaViaViewState: IxdaViaViewState)
}
