package app.create

import c7.u_2
import c7.n_2
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.mvrxble.models.MvDevice

interface VibeEditorInteractor {

    fun observeState(): u_2<EditorState>

    /**
     * Returns the index of the inserted part, which the editor scrolls to.
     */
    fun insertPart(list: List<CreatedVibePart>, offset: CreatedVibePartDataAtOffset?, part: CreatedVibePart): Int

    fun observeDevice(): n_2<MvDevice>

    /**
     * edit selects saving as an edit of an existing vibe rather than as a new one.
     */
    fun saveVibe2(vibeName: String, tags: List<TagSet>, vibeData: CreatedDataState.CreatedVibeData, edit: Boolean): u_2<VibeRepositoryImpl.VibeSaveResult>

    fun observeActions(vibeName: String): n_2<VibeEditAction>

    fun observeActionQueue(): n_2<VibeEditAction>

    fun loadTags(): u_2<List<TagPair>>

    /**
     * null clears any previously published vibe data.
     */
    fun publishVibeData(vibeData: CreatedDataState.CreatedVibeData?)

}
