package app.create

import app.create.VibeRepositoryImpl.SaveVibeResponse
import app.create.VibeEditAction as CreatePartialChanges

internal object ActionChangeMapper : (SaveVibeResponse) -> CreatePartialChanges {
    /**
     * This when is an expression, so every new SaveVibeResponse needs its own branch here.
     */
    override fun invoke(action: SaveVibeResponse) = when(action) {
        SaveVibeResponse.VibeSaved -> CreatePartialChanges.OpenVibeListAction
        SaveVibeResponse.VibeConflict -> CreatePartialChanges.ShowErrorAction
    }
}
