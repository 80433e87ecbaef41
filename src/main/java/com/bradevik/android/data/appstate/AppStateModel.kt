/*
 * Mutable app state: vibes and tags update status, device type and connection flag.
 */
package com.bradevik.android.data.appstate

import com.bradevik.mvrxble.models.MvDevice

data class AppStateModel(
		var lastVibesUpdateTime: DataUpdateState,
		var lastTagsUpdateTime: DataUpdateState,
		var appDeviceType: MvDevice?,
		var deviceConnected: Boolean = false
)
