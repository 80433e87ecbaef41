/*
 * Builds and shows a two-button AlertDialog whose title, message and button labels are localized.
 * The message is the localized description, then a newline, then the vibe name. Callers subscribe
 * to the subject to learn that a delete was confirmed.
 */
package app.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import app.state.CarouselDeleteDescription
import app.state.CarouselDeleteTitle
import app.state.CommonCancel
import app.state.CommonDelete
import app.ui.util.localize
import io.reactivex.subjects.PublishSubject

/**
 * Asks whether the vibe should be deleted. Delete emits once on the subject; Cancel only closes.
 */
class DeleteVibeDialog(
    private val context: Context,
    private val subject: PublishSubject<Any>,
    private val vibeName: String
) {

    fun show() {
        AlertDialog.Builder(context)
            .setTitle(context.localize(CarouselDeleteTitle))
            .setMessage(context.localize(CarouselDeleteDescription) + "\n" + vibeName)
            .setPositiveButton(context.localize(CommonDelete)) { dialog, _ ->
                dialog.dismiss()
                // The emitted object carries no data; only the event matters. Back press or an
                // outside touch also emits nothing, since no cancel listener is set.
                subject.onNext(Any())
            }
            .setNegativeButton(context.localize(CommonCancel)) { dialog, _ -> dialog.dismiss() }
            .show()
    }
}
