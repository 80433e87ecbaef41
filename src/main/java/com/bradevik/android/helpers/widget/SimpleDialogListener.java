package com.bradevik.android.helpers.widget;

/**
 * Two callbacks, one for an OK click and one for a cancel click.
 */
public interface SimpleDialogListener {
    void onClickOk();
    void onClickCancel();
}
