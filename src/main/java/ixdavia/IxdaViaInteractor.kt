package ixdavia

import c7.u_2
import com.bradevik.mvrxble.models.MvDevice

interface IxdaViaInteractor {
  /**
   * Returns a change to reduce, not a new state.
   */
  fun saveDevice(mvDevice: MvDevice): u_2<PartialIxdaViaChange>
}
