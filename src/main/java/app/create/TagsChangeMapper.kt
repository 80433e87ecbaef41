package app.create

import com.bradevik.android.data.tags.TagPair
import app.create.VibeEditAction as CreatePartialChanges

/**
 * Turns the loaded tag pairs into the action that shows the save dialog with them.
 */
internal object TagsChangeMapper : (List<TagPair>) -> CreatePartialChanges {
    override fun invoke(it: List<TagPair>) = CreatePartialChanges.ShowSaveDialogAction(it)
}
