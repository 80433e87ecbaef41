/*
 * Runs VibeEditAction reducers and the save path against a real DataGraph store under Robolectric,
 * with no toy connected. The then helper chains reductions so each assertion reads as a sequence
 * of editor actions. The second test saves three times under one name to show when a conflict is
 * reported and that an overwrite replaces the stored vibe.
 */
package app.create

import android.app.Application
import app.ble.BtLeAdapterLegacy
import app.btle.BtLeCommandChannel
import app.create.VibeRepositoryImpl.SaveVibeResponse
import app.state.Base64Encoder
import app.timeline.TimelineSelection
import app.vibe.VibeRepositoryImpl as VibeRepository2Impl
import com.bradevik.android.data.DataGraph
import com.bradevik.android.data.VibeSpecifications
import com.bradevik.android.data.await
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.android.data.vibescreated.CreatedVibePart
import com.bradevik.android.data.vibescreated.CreatedVibePartIntensity.INTENSITY_3
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.FAST_PULSE
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.PATTERN_ZERO
import com.bradevik.android.data.vibescreated.CreatedVibePartPatterns.RAMP
import com.bradevik.mvrxble.models.MvDevice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import parts.CreatedVibePartsListManipulationDelegate
import schedulers.AndroidSchedulerFacade
import java.util.UUID

/** The editor's reducer actions and the save with its name conflict, on the app's own store. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VibeEditActionTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance for each test, so each test gets its own randomly named store.
     */
    private val graph = DataGraph(app, "test-" + UUID.randomUUID())
    private val adapter = BtLeAdapterLegacy(app)
    private val schedulers = AndroidSchedulerFacade()
    /**
     * The editor wraps the app.vibe repository, whose vibe stream here is the store's own list.
     */
    private val editor = VibeRepositoryImpl(
        VibeRepository2Impl(adapter, graph.vibes, graph.networkService, graph.vibes.getAll(), graph.appState),
        graph.vibes, graph.tags, CreatedVibePartsListManipulationDelegate(), graph.appState, schedulers,
        Base64Encoder(), BtLeCommandChannel(adapter, schedulers), adapter)

    /**
     * Only the first of the six motors gets a pattern, so the tests tell parts apart by vibes[0].
     * The single intensity row sets all six motors to INTENSITY_3.
     */
    private fun part(pattern: CreatedVibePartPatterns) = CreatedVibePart(
        arrayOf(pattern, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO, PATTERN_ZERO),
        arrayOf(Array(6) { INTENSITY_3 }), MvDevice.CRESCENDO)

    private fun EditorState.then(action: VibeEditAction) = action.reduce(this, editor)

    @Test
    fun recordedPartsAddUpAndTheSelectedOneIsDeleted() {
        val empty = EditorState()
        // With no parts, the show-save action leaves the state unchanged, so no dialog is
        // requested.
        assertEquals(empty, empty.then(VibeEditAction.ShowSaveDialogAction(emptyList())))

        val two = empty.then(VibeEditAction.AddPartAction(part(FAST_PULSE), null))
            .then(VibeEditAction.AddPartAction(part(RAMP), null))
        assertEquals(listOf(FAST_PULSE, RAMP), two.data.parts.map { it.vibes[0] })
        assertTrue(two.edited)
        assertEquals(AdditionalState.DisplaySaveDialog(emptyList()), two.then(VibeEditAction.ShowSaveDialogAction(emptyList())).additionalState)

        // Delete with nothing selected changes no parts. After selecting index 0, delete removes
        // FAST_PULSE and keeps RAMP.
        assertEquals(two.data, two.then(VibeEditAction.DeletePartAction).data)
        val deleted = two.then(VibeEditAction.SelectPartAction(TimelineSelection.Selected(0))).then(VibeEditAction.DeletePartAction)
        assertEquals(listOf(RAMP), deleted.data.parts.map { it.vibes[0] })

        // Editing loads the given parts unchanged and turns editMode on.
        val edit = empty.then(VibeEditAction.EditVibeAction(two.data, "Evening"))
        assertEquals(two.data, edit.data)
        assertTrue(edit.editMode)
    }

    @Test
    fun aTakenNameIsRefusedUntilOverwriteIsAskedForAndEditOpensTheSavedParts() {
        // The stored device type is set to CRESCENDO, the device the parts are built for, before
        // anything is saved.
        graph.appState.update(graph.appState.getOne("oneAppStateId").await().copy(appDeviceType = MvDevice.CRESCENDO)).await()
        val first = CreatedDataState.CreatedVibeData(listOf(part(FAST_PULSE)))
        val second = CreatedDataState.CreatedVibeData(listOf(part(RAMP), part(FAST_PULSE)))

        assertEquals(SaveVibeResponse.VibeSaved, editor.saveVibe("Evening", emptyList(), first, false).await())
        // The same name without the overwrite flag is refused. Passing true as the fourth argument
        // then saves over the existing vibe.
        assertEquals(SaveVibeResponse.VibeConflict, editor.saveVibe("Evening", emptyList(), second, false).await())
        assertEquals(SaveVibeResponse.VibeSaved, editor.saveVibe("Evening", emptyList(), second, true).await())

        val saved = graph.vibes.getBy(VibeSpecifications.VibeByNameSpecification("Evening")).await()
        // The first action emitted for a saved name is an edit carrying that vibe's parts in their
        // saved order.
        val edit = editor.observeActions("Evening").firstOrError().await() as VibeEditAction.EditVibeAction
        assertEquals(listOf(RAMP, FAST_PULSE), (edit.vibeData as CreatedDataState.CreatedVibeData).parts.map { it.vibes[0] })
        // Exactly one vibe named Evening remains, and it holds the second set of parts, so the
        // overwrite replaced the first save instead of adding a new one.
        assertEquals(listOf(listOf(RAMP, FAST_PULSE)), saved.map { (it.createdData as CreatedDataState.CreatedVibeData).parts.map { part -> part.vibes[0] } })
    }
}
