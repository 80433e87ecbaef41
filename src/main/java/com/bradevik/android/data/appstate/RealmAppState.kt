/*
 * Realm row for the app state. Both update times default to the -2 never-updated marker, and -1
 * marks that default data was set.
 */
package com.bradevik.android.data.appstate

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class RealmAppState(
        @PrimaryKey
        var id: String = appStateSingleId,
        var lastVibesUpdateTime: Long = timeIfNewerSet,
        var lastTagsUpdateTime: Long = timeIfNewerSet,
        var appDeviceType: String? = null,
        var deviceConnected: Boolean = false
) : RealmObject() {
    companion object {
        const val timeIfNewerSet = -2L
        const val timeIfDefaultDataWAsSet = -1L
    }
}
