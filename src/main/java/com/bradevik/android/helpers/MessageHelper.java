/*
 * Shows styled AlertDialogs built from custom layouts, with white text, book and bold fonts from
 * FontHelper, and button labels at size 12. Each method inflates its layout, fills the title and
 * message views, creates and shows the dialog, then restyles the buttons. The button styling must
 * come after show, because AlertDialog creates its buttons only when the dialog is first shown,
 * and getButton returns null before that.
 */
package com.bradevik.android.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradevik.android.R;
import com.bradevik.android.callbacks.MessageCallback;
import com.bradevik.android.helpers.resources.FontHelper;

public class MessageHelper {

    /**
     * Fixed notice with the store title and description, a logo and a single OK button.
     */
    public static void showVibeDownloadedPopup(Activity activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity ,android.R.style.Theme_Material_Dialog_Alert);

        Typeface fontBook;
        Typeface fontBold;
        // The layout is inflated with a null parent, so layout_ attributes on its root are not
        // applied; the dialog supplies the container.
        View warningPopupView = activity.getLayoutInflater().inflate(R.layout.popup_vibe_downloaded, null);
        fontBook = FontHelper.getBookFont(activity);
        fontBold = FontHelper.getBoldFont(activity);

        TextView title = (TextView) warningPopupView.findViewById(R.id.popup_title);
        title.setText(R.string.popup_vibe_store_title);
        title.setTextColor(Color.WHITE);
        // Letter spacing is in ems, so 0.05 adds a twentieth of the text size between characters.
        title.setLetterSpacing(0.05f);
        title.setTypeface(fontBold, Typeface.NORMAL);

        TextView message = (TextView) warningPopupView.findViewById(R.id.popup_message);
        message.setText(R.string.popup_vibe_store_description);
        message.setTextColor(Color.WHITE);
        message.setTypeface(fontBook, Typeface.NORMAL);

        ImageView imageView = (ImageView) warningPopupView.findViewById(R.id.popup_image);
        imageView.setImageDrawable(activity.getDrawable(R.drawable.popup_logo));

        alertDialogBuilder.setView(warningPopupView);

        // The listener is empty because AlertDialog already dismisses itself after a button click,
        // so OK only closes the dialog.
        alertDialogBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //no op
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Touching outside cancels the dialog without calling any button listener.
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(fontBook);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(fontBook);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(12);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(12);

    }

    /**
     * Confirmation dialog with a caller-supplied title, message and button labels.
     * callback.onConfirm runs for the positive button and callback.onCancel for the negative one.
     * Cancelling by touching outside or pressing back calls neither, so a caller that waits for
     * one of the two may hear nothing.
     */
    public static void showDefaultPopup(Activity activity, String title, String message, String postitive, String negative, MessageCallback callback) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity ,android.R.style.Theme_Material_Dialog_Alert);

        Typeface fontBook;
        Typeface fontBold;
        View warningPopupView = activity.getLayoutInflater().inflate(R.layout.popup_default, null);
        fontBook = FontHelper.getBookFont(activity);
        fontBold = FontHelper.getBoldFont(activity);

        TextView poupTitle = (TextView) warningPopupView.findViewById(R.id.popup_title);
        poupTitle.setText(title);
        poupTitle.setTextColor(Color.WHITE);
        poupTitle.setTypeface(fontBold, Typeface.NORMAL);

        TextView textMessage = (TextView) warningPopupView.findViewById(R.id.popup_message);
        textMessage.setText(message);
        textMessage.setTextColor(Color.WHITE);
        textMessage.setTypeface(fontBook, Typeface.NORMAL);

        alertDialogBuilder.setView(warningPopupView);

        alertDialogBuilder.setPositiveButton(postitive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                callback.onConfirm();
            }
        });

        alertDialogBuilder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                callback.onCancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(fontBook);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(fontBook);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE);
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(12);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(12);

    }

}
