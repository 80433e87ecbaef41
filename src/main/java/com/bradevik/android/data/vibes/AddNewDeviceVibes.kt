/*
 * Acts as a callback on a vibe list: it asks the data provider which vibes to add for the app's
 * device type, or for CRESCENDO when no type is set, and stores them.
 */
package com.bradevik.android.data.vibes

import com.bradevik.android.data.appstate.AppStateModel
import com.bradevik.android.data.database.Repository
import com.bradevik.mvrxble.models.MvDevice

internal class AddNewDeviceVibes(
        private val dataProvider: VibeDataProvider,
        private val appState: AppStateModel,
        private val repository: Repository<VibeModel>): (List<VibeModel>) -> Unit {

    override fun invoke(it: List<VibeModel>) {
        val vibesForDevice = dataProvider.updateVibesForNewDevices(it, appState.appDeviceType ?: MvDevice.CRESCENDO)
        // Skips the repository write when the provider returns nothing to add.
        if (!vibesForDevice.isEmpty())
            repository.addAll(vibesForDevice)
    }
}
