/*
 * Builds and shows a dialog with localized texts about a connection timeout. Both buttons dismiss
 * the dialog and finish the hosting activity, and one of them first opens the system Bluetooth
 * settings.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.state.CommonCancel
import app.state.ConnectionTimeoutSettings
import app.state.ConnectionTimeoutSubtitle
import app.state.ConnectionTimeoutTitle
import app.ui.util.localize
import ids.ViewIds
import com.bradevik.bradevik.R

/**
 * The context must be an Activity. Both click handlers cast it and finish it, so any other context
 * fails with a ClassCastException on click.
 */
fun showUnboundDeviceDialog(context: Context) {
    val dialogBuilder = AlertDialog.Builder(context)
    val inflater = LayoutInflater.from(context)
    val dialogView: View = inflater.inflate(R.layout.dialog_unbound_device, null)
    // Back presses and outside taps cannot close the dialog, so its two buttons are the only way
    // out.
    dialogBuilder.setCancelable(false)

    val settingsButton = dialogView.findViewById<Button>(ViewIds.settingsButton)
    settingsButton.text = context.localize(ConnectionTimeoutSettings)

    val resetDialogClose = dialogView.findViewById<Button>(ViewIds.cancelButton)
    resetDialogClose.text = context.localize(CommonCancel)

    dialogView.findViewById<TextView>(ViewIds.dialogTitle).text = context.localize(ConnectionTimeoutTitle)
        .toUpperCase()
    dialogView.findViewById<TextView>(ViewIds.dialogSubtitle).text = context.localize(ConnectionTimeoutSubtitle)

    dialogBuilder.setView(dialogView)
    val alertDialog = dialogBuilder.create()

    // The listeners are set after create() because they need the built dialog to dismiss it.
    settingsButton.setOnClickListener {
        alertDialog.dismiss()
        context.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
        (context as Activity).finish()
    }

    resetDialogClose.setOnClickListener {
        alertDialog.dismiss()
        (context as Activity).finish()
    }

    alertDialog.show()
}
