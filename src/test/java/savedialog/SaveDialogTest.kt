/*
 * Shows the real save and unsaved dialogs on a themed context and watches what they push into a
 * shared state subject. The test fills in a name, taps both tags of one pair and saves. It then
 * confirms in the unsaved dialog and checks that the last flag flips. find looks views up in the
 * dialog Robolectric saw shown last, so each lookup targets the dialog just opened.
 */
package savedialog

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import app.vibe.state.VibeSaveState
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.tags.TagSet
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.bradevik.R
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SaveDialogTest {

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    private val states = PublishSubject.create<VibeSaveState>()
    /**
     * The subscription is made at construction, so every emission from both dialogs is recorded.
     */
    private val seen = states.test()
    private val soft = TagSet(id = "s", name = "soft")
    private val hard = TagSet(id = "h", name = "hard")
    private val data = CreatedDataState.CreatedVibeData()

    private fun <T : android.view.View> find(id: Int): T = ShadowDialog.getLatestDialog().findViewById(id)

    @Test
    fun saveSendsTheNameAndOneTagOfEachPairAndYesSavesOverTheTakenName() {
        val saveDialog = SaveDialog(ContextThemeWrapper(context, R.style.AlertDialog), states)
        val unsavedDialog = UnsavedDialog(ContextThemeWrapper(context, R.style.AlertDialog), states)

        // The dialog gets one pair offering soft or hard, an empty starting name and a false flag.
        saveDialog.show(listOf(TagPair("p", "pair", soft, hard)), data, "", false)
        find<EditText>(R.id.vibeNameText).setText("Evening")
        find<TextView>(R.id.firstTag).performClick()
        find<TextView>(R.id.secondTag).performClick()
        find<TextView>(R.id.saveVibeButton).performClick()
        // Tapping the first tag and then the second leaves only hard, so one tag per pair is sent.
        // Exactly one SaveVibe was emitted.
        seen.assertValues(VibeSaveState.SaveVibe("Evening", mutableListOf(hard), data, false))

        // The save dialog is closed before the unsaved one opens, so find now reaches the new
        // dialog.
        saveDialog.dismiss()
        unsavedDialog.show()
        find<TextView>(R.id.yesButton).performClick()
        // Yes emits the same name, tag and data as the earlier save, with the last argument now
        // true.
        assertEquals(VibeSaveState.SaveVibe("Evening", mutableListOf(hard), data, true), seen.values().last())
    }
}
