/*
 * MVI view contract in which nine click streams each emit the device picked, and render draws the
 * latest state.
 */
package ixdavia

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.bradevik.mvrxble.models.MvDevice
import io.reactivex.Observable

interface IxdaViaView : MvpView {

  fun observeCrescendoClicks(): Observable<MvDevice>

  fun observeTenutoClicks(): Observable<MvDevice>

  fun observePocoClicks(): Observable<MvDevice>

  fun observeTenuto2Clicks(): Observable<MvDevice>

  fun observeTenutoMiniClicks(): Observable<MvDevice>

  fun observeLegatoClicks(): Observable<MvDevice>

  fun observeMoltoClicks(): Observable<MvDevice>

  fun observeCrescendo2Clicks(): Observable<MvDevice>

  fun observeRemoteClicks(): Observable<MvDevice>

  /**
   * Called with each state the view model produces, starting with the default state.
   */
  fun render(ixdaViaViewState: IxdaViaViewState)
}
