package ixdavia

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable

/**
 * Every observe stream feeds devices to be saved; render receives each reduced state.
 */
interface IxdaViaView : MvpView {

  fun observeInitialDevice(): Observable<MvDevice>

  fun observeCurrentDevice(): Observable<MvDevice>

  fun observeScannedDevice(): Observable<MvDevice>

  fun observeConnectedDevice(): Observable<MvDevice>

  fun observePairedDevice(): Observable<MvDevice>

  fun observeNearbyDevice(): Observable<MvDevice>

  fun observeSavedDevice(): Observable<MvDevice>

  fun observeBondedDevice(): Observable<MvDevice>

  fun observeRecentDevice(): Observable<MvDevice>

  fun render(ixdaViaViewState: IxdaViaViewState)
}
