/*
 * Shows one shared progress dialog with a transparent background for the whole app and counts
 * nested requests, so it closes only once every show has a matching hide.
 */
package com.bradevik.android.helpers;

import android.app.ProgressDialog;
import android.content.Context;

import com.bradevik.android.R;

public class ProgressHelper {
    private static ProgressDialog progressdialog;
    /**
     * Shows not yet matched by a hide: two shows and one hide leave 1, and the dialog stays open.
     */
    private static int progressCount = 0;

    public static void showProgress(Context context) {
        showProgress(context,true);
    }

    public static void showProgress(Context context, boolean cancelable) {
        try {
            // A dialog still on screen is reused; only its content and cancel settings are applied
            // again.
            if(progressdialog == null || !progressdialog.isShowing()){
                progressdialog = ProgressDialog.show(context, null, null, true, false);
                progressdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            }
            progressdialog.setContentView(R.layout.progress_layout);
            progressdialog.setCancelable(cancelable);
            progressdialog.setCanceledOnTouchOutside(false);
            progressdialog.show();
            progressCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideProgress() {
        try {
            progressCount--;
            if(progressdialog != null && (progressCount<1)){
                // Reset so extra hides cannot drive the count below zero.
                progressCount = 0;
                progressdialog.cancel();
            }
        } catch (Exception e) {}
    }
}
