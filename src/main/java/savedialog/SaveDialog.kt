/*
 * Builds a dialog from inflated layouts that asks for a name and a set of tags, and reports the
 * user's choice as VibeSaveState values instead of acting on it. show fills one row for each tag
 * pair and wires both views of a row to selectTag. It also collects every TagSetItem so the save
 * handler can pick out the selected ones. The dialog field is the only state carried between
 * calls, and dismiss must clear it before show will build a new dialog.
 */
package savedialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.state.CommonCancel
import app.state.CommonSave
import app.state.RecordingSavePopup
import app.state.RecordingSavePopupAddTags
import app.ui.util.localize
import app.vibe.state.TagSetItem
import app.vibe.state.VibeSaveState
import com.bradevik.android.data.tags.TagPair
import com.bradevik.android.data.vibescreated.CreatedDataState
import com.bradevik.bradevik.R
import ids.ViewIds
import io.reactivex.subjects.PublishSubject

/**
 * Asks for the vibe's name and its tags. Save reports VibeSaveState.SaveVibe and cancel reports
 * VibeSaveState.Closed on saveStates; the screen closes the dialog when its state moves on.
 */
class SaveDialog(private val context: Context, private val saveStates: PublishSubject<VibeSaveState>) {

    /**
     * Set by show and cleared only by dismiss. A dialog the user cancels stays referenced here, so
     * show keeps returning early until dismiss runs.
     */
    private var dialog: AlertDialog? = null

    /**
     * Each tag pair holds two opposite tags: picking one drops the other. An open dialog is left
     * as it is, so what the user typed stays.
     */
    fun show(tags: List<TagPair>, data: CreatedDataState.CreatedVibeData, name: String, editMode: Boolean) {
        if (dialog != null) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_save, null)
        view.findViewById<TextView>(ViewIds.dialogTitle).text = context.localize(RecordingSavePopup).toUpperCase()
        view.findViewById<TextView>(ViewIds.tagsTitle).text = context.localize(RecordingSavePopupAddTags)
        val nameText = view.findViewById<EditText>(ViewIds.vibeNameText)
        nameText.setText(name)

        val tagItems = mutableListOf<TagSetItem>()
        val tagsContainer = view.findViewById<LinearLayout>(ViewIds.tagsContainer)
        // Each pair becomes one row. For pairs A/B and C/D the rows are A|B and C|D, and tagItems
        // ends as A, B, C, D.
        tags.forEach { pair ->
            val row = LayoutInflater.from(context).inflate(R.layout.item_save_tag_pair, tagsContainer, false)
            val first = TagSetItem(pair.tagFirst)
            val second = TagSetItem(pair.tagSecond)
            val firstView = row.findViewById<TextView>(ViewIds.firstTag)
            val secondView = row.findViewById<TextView>(ViewIds.secondTag)
            firstView.text = first.localizedName
            secondView.text = second.localizedName
            // The two listeners take their arguments in swapped order, so each click toggles its
            // own tag and clears the other one in the row.
            firstView.setOnClickListener { selectTag(first, second, firstView, secondView) }
            secondView.setOnClickListener { selectTag(second, first, secondView, firstView) }
            tagItems += first
            tagItems += second
            tagsContainer.addView(row)
        }

        val saveButton = view.findViewById<Button>(ViewIds.saveVibeButton)
        saveButton.text = context.localize(CommonSave).toUpperCase()
        val cancelButton = view.findViewById<Button>(ViewIds.cancelButton)
        cancelButton.text = context.localize(CommonCancel)

        val alertDialog = AlertDialog.Builder(context).setView(view).setCancelable(true).create()
        saveButton.setOnClickListener {
            // A vibe needs a name; without one the dialog stays open.
            val vibeName = nameText.text.toString()
            if (vibeName.isNotEmpty()) {
                // Only items whose selected flag is true are sent, in row order, as a new mutable
                // list of their data.
                saveStates.onNext(VibeSaveState.SaveVibe(vibeName, tagItems.filter { it.selected }.map { it.data }.toMutableList(), data, editMode))
            }
        }
        cancelButton.setOnClickListener { saveStates.onNext(VibeSaveState.Closed) }
        // Back press or a touch outside the dialog, allowed by setCancelable(true), reports Closed
        // just as the cancel button does.
        alertDialog.setOnCancelListener { saveStates.onNext(VibeSaveState.Closed) }
        dialog = alertDialog
        alertDialog.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private fun selectTag(tag: TagSetItem, opposite: TagSetItem, tagView: TextView, oppositeView: TextView) {
        // With neither tag selected, clicking the first selects it. Clicking the second then
        // selects the second and clears the first. Clicking the second again leaves both
        // unselected.
        tag.selected = !tag.selected
        if (tag.selected) opposite.selected = false
        tagView.isSelected = tag.selected
        oppositeView.isSelected = opposite.selected
    }
}
