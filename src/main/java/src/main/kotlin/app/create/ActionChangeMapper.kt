package app.create

internal object ActionChangeMapper : (VibeSaver.EditAction) -> CreatePartialChanges {
    /**
     * This when is an expression, so every new EditAction needs its own branch here.
     */
    override fun invoke(action: VibeSaver.EditAction) = when(action) {
        VibeSaver.EditAction.ExitAction -> CreatePartialChanges.OpenVibeListAction
        VibeSaver.EditAction.ConfirmAction -> CreatePartialChanges.ShowErrorAction
    }
}
