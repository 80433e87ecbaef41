/*
 * Static builders for the app's dialogs. Each one wraps the given context in a ContextThemeWrapper
 * with R.style.AlertDialog, so every dialog takes that theme. One builder uses
 * AlertDialog.Builder; the others construct a custom dialog class, attach the caller's listener
 * through that class's onClickListener method, and most also attach a DialogInterface cancel
 * listener. Callers receive a Dialog to show themselves.
 */
package com.bradevik.android.helpers;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;

import com.bradevik.android.R;
import com.bradevik.android.helpers.widget.AdvanceDialogListener;
import com.bradevik.android.helpers.widget.CancelDialog;
import com.bradevik.android.helpers.widget.ConfirmDeleteDialog;
import com.bradevik.android.helpers.widget.CustomDialog;
import com.bradevik.android.helpers.widget.FirmwareUpdateDialog;
import com.bradevik.android.helpers.widget.OkDialogListener;
import com.bradevik.android.helpers.widget.SaveDialog;
import com.bradevik.android.helpers.widget.SimpleDialogListener;
import com.bradevik.android.helpers.widget.VibeNameDialog;

public class DialogFactory {

    private DialogFactory() {
    }

    /**
     * The negative button is labelled with R.string.cancel and the positive button with
     * R.string.ok. A null listener leaves that button simply dismissing the dialog.
     */
    public static Dialog createSimpleDialog(
            Context context, String title, String message,
            DialogInterface.OnClickListener positiveOnClickListener,
            DialogInterface.OnClickListener cancelOnClickListener) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialog))
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, cancelOnClickListener)
                .setPositiveButton(R.string.ok, positiveOnClickListener);
        // create builds the dialog without showing it.
        return alertDialog.create();
    }

    public static Dialog createCancelDialog(Context context, SimpleDialogListener simpleDialogListener,
                                            DialogInterface.OnCancelListener onCancelListener) {

        // The cancel listener is set apart from the button callback, through Dialog's own cancel
        // hook.
        CancelDialog criticalDialog = new CancelDialog(new ContextThemeWrapper(context, R.style.AlertDialog));
        criticalDialog.onClickListener(simpleDialogListener);
        criticalDialog.setOnCancelListener(onCancelListener);

        return criticalDialog;
    }

    public static Dialog createConfirDeleteDialog(Context context, SimpleDialogListener simpleDialogListener,
                                            DialogInterface.OnCancelListener onCancelListener) {

        // The same wiring as createCancelDialog, built on ConfirmDeleteDialog.
        ConfirmDeleteDialog criticalDialog = new ConfirmDeleteDialog(new ContextThemeWrapper(context, R.style.AlertDialog));
        criticalDialog.onClickListener(simpleDialogListener);
        criticalDialog.setOnCancelListener(onCancelListener);

        return criticalDialog;
    }


    public static Dialog createUpdateFirmwareDialog(Context context, SimpleDialogListener simpleDialogListener,
                                            DialogInterface.OnCancelListener onCancelListener) {

        // The same wiring as createCancelDialog, built on FirmwareUpdateDialog.
        FirmwareUpdateDialog firmwareUpdateDialog = new FirmwareUpdateDialog(new ContextThemeWrapper(context, R.style.AlertDialog));
        firmwareUpdateDialog.onClickListener(simpleDialogListener);
        firmwareUpdateDialog.setOnCancelListener(onCancelListener);

        return firmwareUpdateDialog;
    }

    public static Dialog createVibeNameDialog(Context context, OkDialogListener onOkClickListener,
                                                      DialogInterface.OnCancelListener onCancelListener) {

        // Takes an OkDialogListener where the other builders take a SimpleDialogListener.
        VibeNameDialog linkDialog = new VibeNameDialog(new ContextThemeWrapper(context, R.style.AlertDialog));
        linkDialog.onClickListener(onOkClickListener);
        linkDialog.setOnCancelListener(onCancelListener);

        return linkDialog;
    }

    public static Dialog createSAVEDialog(Context context, AdvanceDialogListener advanceDialogListener,
                                          DialogInterface.OnCancelListener onCancelListener) {

        // Takes an AdvanceDialogListener, the third listener type used here.
        SaveDialog linkDialog = new SaveDialog(new ContextThemeWrapper(context, R.style.AlertDialog));
        linkDialog.onClickListener(advanceDialogListener);
        linkDialog.setOnCancelListener(onCancelListener);

        return linkDialog;
    }


    public static Dialog createLinkDialog(Context context, String title, String message, SimpleDialogListener simpleDialogListener) {

        // The title and message go into the constructor, and unlike the other custom dialogs no
        // cancel listener is attached.
        CustomDialog criticalDialog = new CustomDialog(new ContextThemeWrapper(context, R.style.AlertDialog), title, message);
        criticalDialog.onClickListener(simpleDialogListener);

        return criticalDialog;
    }

}
