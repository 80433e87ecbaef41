/*
 * Callback interface with one no-argument method.
 */
package com.bradevik.android.helpers.widget;

public interface OkDialogListener {

    void onClickOk();

}
