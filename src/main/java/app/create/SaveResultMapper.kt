/*
 * An open result adds its part at its index; a closed one yields CloseAction.
 */
package app.create

import app.save.SaveResult

internal object SaveResultMapper : (SaveResult) -> VibeEditAction {
    override fun invoke(it: SaveResult) =
        if (!it.isClosed)
            VibeEditAction.AddPartAction(it.part, it.index)
        else VibeEditAction.CloseAction
}
