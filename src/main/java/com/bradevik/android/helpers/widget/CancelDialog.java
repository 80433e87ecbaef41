/*
 * Full-width dialog with OK and cancel buttons that passes both clicks to a SimpleDialogListener
 * set through onClickListener. onCreate inflates dialog_cancel, sizes the window, binds the views
 * with ButterKnife and applies fonts, in that order, because binding needs the content and the
 * fonts need the bound views.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;

public class CancelDialog extends AlertDialog {

  @BindView(R.id.title) TextView title;
  @BindView(R.id.message) TextView message;
  @BindView(R.id.cancel) Button cancel;
  @BindView(R.id.ok) Button ok;

  private SimpleDialogListener listener;

  public CancelDialog(Context context) {
    super(context);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_cancel);

    setupDialogWindow();
    ButterKnife.bind(this);
    initFontFace();
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // With the listener dropped on detach, later clicks are ignored and the dialog no longer
    // references the caller.
    listener = null;
  }

  /**
   * OK only notifies; closing the dialog is left to the listener.
   */
  @OnClick(R.id.ok) public void onClickOk() {
    if (listener != null) {
      listener.onClickOk();
    }
  }

  @OnClick(R.id.cancel) public void onClickCancel() {
    if (listener != null) {
      listener.onClickCancel();
    }
    // Cancel closes the dialog itself after notifying, even when no listener is set.
    dismiss();
  }

  public void onClickListener(SimpleDialogListener onClickListener) {
    listener = onClickListener;
  }

  private void initFontFace() {
    title.setTypeface(FontHelper.getRegularFont(getContext()));
    message.setTypeface(FontHelper.getBookFont(getContext()));

    cancel.setTypeface(FontHelper.getRegularFont(getContext()));
    ok.setTypeface(FontHelper.getRegularFont(getContext()));
  }

  private void setupDialogWindow() {
    // A transparent window background leaves only the layout's own drawing visible, and the window
    // is stretched to the screen width.
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
  }
}
