package app.create

import app.save.SaveResult
import app.create.VibeEditAction as CreatePartialChanges

internal object SaveResultMapper : (SaveResult) -> CreatePartialChanges {
    override fun invoke(it: SaveResult) =
        if (!it.isClosed)
            /**
             * An open result adds its part at its index. A closed one only emits CloseAction.
             */
            CreatePartialChanges.AddPartAction(it.part, it.index)
        else CreatePartialChanges.CloseAction
}
