/*
 * Holds what the main screen renders.
 */
package app.main

import com.bradevik.mvrxble.models.MvDevice

/**
 * showMarketingScreen starts null and is the only mutable field; deviceInfo defaults to CRESCENDO.
 */
data class MainViewState(
        var showMarketingScreen: Boolean? = null,
        val deviceInfo: DeviceInfo? = DeviceInfo(MvDevice.CRESCENDO),
        val loading: Boolean = false,
        val throwable: Throwable? = null)
