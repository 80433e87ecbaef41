/*
 * Contract for saving a device and emitting one resulting state change.
 */
package ixdavia

import io.reactivex.Single
import com.bradevik.mvrxble.models.MvDevice

interface IxdaViaInteractor {
  fun saveDevice(mvDevice: MvDevice): Single<PartialIxdaViaChange>
}
