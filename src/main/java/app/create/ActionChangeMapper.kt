package app.create

import app.create.VibeRepositoryImpl.SaveVibeResponse

internal object ActionChangeMapper : (SaveVibeResponse) -> VibeEditAction {
    /**
     * This when is an expression, so every new SaveVibeResponse needs its own branch here.
     */
    override fun invoke(action: SaveVibeResponse) = when(action) {
        SaveVibeResponse.VibeSaved -> VibeEditAction.OpenVibeListAction
        SaveVibeResponse.VibeConflict -> VibeEditAction.ShowErrorAction
    }
}
