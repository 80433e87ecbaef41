/*
 * Marks the app state as holding the default vibe set. It copies the state with DefaultDataSet as
 * the update state and saves it through the app state provider, and the Single emits that
 * provider's result.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.appstate.DataUpdateState
import io.reactivex.Single

internal class UpdateAppStateToDefaultSet(
        private val dataProvider: VibeDataProvider,
        private val appState: AppStateModel) : (List<VibeModel>) -> Single<out AppStateModel> {

    override fun invoke(list: List<VibeModel>): Single<out AppStateModel> {
        val newState = appState.copy(lastVibesUpdateTime = DataUpdateState.DefaultDataSet)
        return dataProvider.appStateDataProvider.update(newState)
    }
}
