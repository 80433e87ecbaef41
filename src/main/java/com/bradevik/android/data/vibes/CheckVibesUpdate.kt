/*
 * Decides whether vibes need a refresh and, if so, fetches, saves and stamps the update time. The
 * Single emits true after a web refresh and false when the check skips it.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.appstate.DataUpdateState
import com.bradevik.android.data.appstate.updateVibesTimer
import logging.DebugLog
import io.reactivex.Single

internal class CheckVibesUpdate(private val dataProvider: VibeDataProvider) : (AppStateModel) -> Single<out Boolean> {

    override fun invoke(appState: AppStateModel): Single<out Boolean> {
        val lastVibesUpdateTime = appState.lastVibesUpdateTime

        // Skips the fetch only while the Updated time plus updateVibesTimer is at or after now;
        // any state other than Updated always fetches.
        return if (lastVibesUpdateTime is DataUpdateState.Updated &&
                lastVibesUpdateTime.time + updateVibesTimer >= System.currentTimeMillis()) {
            DebugLog.log("vibes last update time: $lastVibesUpdateTime")
            Single.just(false)
        } else {
            dataProvider.networkService.getVibesDataModel()
                    .map { response -> dataProvider.saveVibesKeepFavoritesAndBinary(response.data) }
                    .flatMap {
                        // The timestamp is taken after saving, so the next check counts from when
                        // the data was stored.
                        val state = appState.copy(lastVibesUpdateTime = DataUpdateState.Updated(System.currentTimeMillis()))
                        dataProvider.appStateDataProvider.update(state)
                    }
                    .map {
                        DebugLog.log("vibes updated from web")
                        true
                    }
        }
    }
}
