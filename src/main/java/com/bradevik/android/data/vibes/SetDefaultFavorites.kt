/*
 * Maps a vibe list to one where the data provider has set default favorites for the app's device
 * type, or for CRESCENDO when unset.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.mvrxble.models.MvDevice

internal class SetDefaultFavorites(
        private val dataProvider: VibeDataProvider,
        private val appState: AppStateModel) : (List<VibeModel>) -> List<VibeModel> {

    override fun invoke(it: List<VibeModel>): List<VibeModel> {
        return dataProvider.setFavoritesForDefaultList(it, appState.appDeviceType ?: MvDevice.CRESCENDO)
    }
}
