/*
 * Converts an AppStateModel into the RealmAppState row kept under the single fixed id, storing
 * each DataUpdateState as one Long.
 */
package com.bradevik.android.data.appstate

import com.bradevik.android.data.database.Mapper
import com.bradevik.android.data.database.MappingContext

class AppStateModelToRealmMapper : Mapper<AppStateModel, RealmAppState> {
    /**
     * Updated keeps its own time, while DefaultDataSet and NeverUpdated become the -1 and -2
     * markers.
     */
    private fun getTimeFromDataUpdateState(state: DataUpdateState): Long = when (state) {
        is DataUpdateState.Updated -> {
            state.time
        }
        DataUpdateState.DefaultDataSet -> RealmAppState.timeIfDefaultDataWAsSet
        DataUpdateState.NeverUpdated -> RealmAppState.timeIfNewerSet
    }

    /**
     * A null device type is written as the text "null" by toString.
     */
    override fun map(from: AppStateModel, context: MappingContext?): RealmAppState {
        return RealmAppState(
            id = appStateSingleId,
            lastVibesUpdateTime = getTimeFromDataUpdateState(from.lastVibesUpdateTime),
            lastTagsUpdateTime = getTimeFromDataUpdateState(from.lastTagsUpdateTime),
            appDeviceType = from.appDeviceType.toString(),
            deviceConnected = from.deviceConnected
        )
    }
}
