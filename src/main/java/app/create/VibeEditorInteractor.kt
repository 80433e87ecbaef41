/*
 * Declares the services the editor relies on: Rx streams for state, device, actions and tags, a
 * save call returning a SaveVibeResponse, and two hooks that VibeEditAction reducers call
 * directly. insertPart and publishVibeData are invoked synchronously inside reduce, so they run
 * while a state is being reduced.
 */
package app.create

import io.reactivex.Observable
import io.reactivex.Single
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartDataAtOffset
import com.bradevik.mvrxble.models.MvDevice

interface VibeEditorInteractor {

    fun observeState(): Single<EditorState>

    /**
     * AddPartAction passes a mutable copy of the parts; the returned Int is used as the index to
     * scroll to.
     */
    fun insertPart(list: MutableList<CreatedVibePart>, offset: CreatedVibePartDataAtOffset?, part: CreatedVibePart): Int

    fun observeDevice(): Observable<MvDevice>

    /**
     * editMode selects saving as an edit of an existing vibe rather than as a new one.
     */
    fun saveVibe(name: String, tags: List<TagSet>, previousVibeData: CreatedDataState.CreatedVibeData, editMode: Boolean): Single<VibeRepositoryImpl.SaveVibeResponse>

    fun observeActions(vibeName: String): Observable<VibeEditAction>

    fun observeActionQueue(): Observable<VibeEditAction>

    fun loadTags(): Single<List<TagPair>>

    /**
     * Reducers pass null to clear published data; SaveVibeAction passes the preview.
     */
    fun publishVibeData(vibeData: CreatedDataState.CreatedVibeData?)

}
