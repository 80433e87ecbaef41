/*
 * Immutable snapshot the view renders: built vibe data, a separate preview, the side state, device
 * and edit flags; updates go through copy.
 */
package app.create

import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.mvrxble.models.MvDevice

data class CreateViewState(
    val data: CreatedDataState.CreatedVibeData = CreatedDataState.CreatedVibeData(),
    val additionalState: AdditionalState = AdditionalState.NoneState,
    val deviceType: MvDevice? = null,
    val edited: Boolean = false,
    val preview: CreatedDataState.CreatedVibeData = CreatedDataState.CreatedVibeData(),
    val editMode: Boolean = false,
    val editedVibeName: String = ""
)
