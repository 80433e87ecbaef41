/*
 * Models saving as three states: the Closed and Idle singletons, or SaveVibe, which carries a
 * name, the chosen tags, created vibe data and an edit-mode flag.
 */
package app.vibe.state

import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibescreated.CreatedDataState

sealed class VibeSaveState {
    object Closed : VibeSaveState()
    object Idle : VibeSaveState()
    data class SaveVibe(
            val name: String,
            val selectedTagList: MutableList<TagSet>,
            val data: CreatedDataState.CreatedVibeData,
            val editMode: Boolean
    ) : VibeSaveState()
}
