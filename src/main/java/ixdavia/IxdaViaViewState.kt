/*
 * Screen state; starts unsaved with CRESCENDO until the first save.
 */
package ixdavia

import com.bradevik.mvrxble.models.MvDevice

data class IxdaViaViewState(
    val deviceSaved: Boolean = false,
    val currentMvDevice: MvDevice = MvDevice.CRESCENDO)
