/*
 * Callbacks a dialog fires for OK, for cancel, and for an error with an int id.
 */
package com.bradevik.android.helpers.widget;

public interface AdvanceDialogListener {
	void onClickOk();

	void onClickCancel();

	void onError(int messageTitleId);
}
