/*
 * Delete confirmation with yes and no buttons. Its message inserts the name given to setVibeName
 * into the delete_message format.
 */
package com.bradevik.android.dialogs;

import android.content.Context;

import com.bradevik.android.R;

public class DeleteDialog extends BaseDialog {

    private String vibeName;

    public DeleteDialog(Context context) {
        super(context);
    }

    /**
     * Call before show, because messageText is read during onCreate.
     */
    public void setVibeName(String vibeName) {
        this.vibeName = vibeName;
    }

    @Override
    public int okButtonText() {
        return R.string.yes;
    }

    @Override
    public int cancelButtonText() {
        return R.string.no;
    }

    @Override
    public String messageText() {
        // If no name was set, String.format writes "null" in its place.
        return String.format(getString(R.string.delete_message), vibeName);
    }

    @Override
    public int titleText() {
        return R.string.delete_title;
    }
}
