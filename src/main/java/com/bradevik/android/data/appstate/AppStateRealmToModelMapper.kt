/*
 * Rebuilds an AppStateModel from the stored RealmAppState, turning the Long time markers and the
 * device type text back into model values.
 */
package com.bradevik.android.data.appstate

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext
import com.bradevik.mvrxble.models.MvDevice

class AppStateRealmToModelMapper : Mapper<RealmAppState, AppStateModel> {
    /**
     * Example: -2 gives NeverUpdated, -1 gives DefaultDataSet, and 5000 gives Updated(5000).
     */
    private fun getDataUpdateStateFromTime(time: Long): DataUpdateState = when (time) {
        RealmAppState.timeIfNewerSet -> DataUpdateState.NeverUpdated
        RealmAppState.timeIfDefaultDataWAsSet -> DataUpdateState.DefaultDataSet
        else -> DataUpdateState.Updated(time)
    }

    override fun map(from: RealmAppState, context: MappingContext?): AppStateModel {
        // Both null and the text "null" mean no device; any other text must name an MvDevice
        // constant, or valueOf throws.
        val appDeviceType = from.appDeviceType
        return AppStateModel(
            lastVibesUpdateTime = getDataUpdateStateFromTime(from.lastVibesUpdateTime),
            lastTagsUpdateTime = getDataUpdateStateFromTime(from.lastTagsUpdateTime),
            appDeviceType = if (appDeviceType != null && appDeviceType != "null") MvDevice.valueOf(appDeviceType) else null,
            deviceConnected = from.deviceConnected
        )
    }
}
