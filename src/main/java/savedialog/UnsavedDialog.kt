package savedialog

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.state.CommonNo
import app.state.CommonYes
import app.state.RecordingSavePopupAlertNameExist
import app.state.RecordingSavePopupAlertNameExistDescription
import app.ui.util.localize
import app.vibe.state.VibeSaveState
import com.bradevik.bradevik.R
import ids.ViewIds
import io.reactivex.subjects.PublishSubject

/**
 * Shown when the name given in the save dialog is taken: yes saves that vibe again over the one
 * of the same name, no (or cancel) reports VibeSaveState.Closed. It shares saveStates with the
 * save dialog and keeps the last save it saw there.
 */
class UnsavedDialog(private val context: Context, private val saveStates: PublishSubject<VibeSaveState>) {

    private var dialog: AlertDialog? = null
    private var lastSave: VibeSaveState.SaveVibe? = null

    init {
        saveStates.ofType(VibeSaveState.SaveVibe::class.java).subscribe { lastSave = it }
    }

    /**
     * An open dialog is left as it is.
     */
    fun show() {
        if (dialog != null) return
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_unsaved, null)
        view.findViewById<TextView>(ViewIds.dialogTitle).text = context.localize(RecordingSavePopupAlertNameExist).toUpperCase()
        view.findViewById<TextView>(ViewIds.dialogDescription).text = context.localize(RecordingSavePopupAlertNameExistDescription)
        val yesButton = view.findViewById<Button>(ViewIds.yesButton)
        yesButton.text = context.localize(CommonYes)
        val noButton = view.findViewById<Button>(ViewIds.noButton)
        noButton.text = context.localize(CommonNo)

        val alertDialog = AlertDialog.Builder(context).setView(view).setCancelable(true).create()
        // The repository overwrites a vibe of the same name when the save is in edit mode.
        yesButton.setOnClickListener { lastSave?.let { saveStates.onNext(it.copy(editMode = true)) } }
        noButton.setOnClickListener { saveStates.onNext(VibeSaveState.Closed) }
        alertDialog.setOnCancelListener { saveStates.onNext(VibeSaveState.Closed) }
        dialog = alertDialog
        alertDialog.show()
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
