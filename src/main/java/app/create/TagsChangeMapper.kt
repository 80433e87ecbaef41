/*
 * Wraps the loaded tag pairs in a ShowSaveDialogAction.
 */
package app.create

import com.bradevik.android.data.tags.TagPair

internal object TagsChangeMapper : (List<TagPair>) -> VibeEditAction {
    override fun invoke(it: List<TagPair>) = VibeEditAction.ShowSaveDialogAction(it)
}
