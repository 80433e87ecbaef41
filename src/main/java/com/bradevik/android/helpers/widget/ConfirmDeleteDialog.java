/*
 * Full-width delete confirmation dialog whose message is built from the delete_message string and
 * a vibe name, with OK and cancel clicks passed to a SimpleDialogListener. onCreate inflates
 * dialog_confirm_delete, sizes the window, binds the views and sets fonts, then applies the stored
 * name so that a name set before the dialog was shown still appears.
 */
package com.bradevik.android.helpers.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;

public class ConfirmDeleteDialog extends AlertDialog {

  @BindView(R.id.title) TextView title;
  @BindView(R.id.message) TextView message;
  @BindView(R.id.cancel) Button cancel;
  @BindView(R.id.ok) Button ok;

  private SimpleDialogListener listener;
  /**
   * Name shown until updateVibeName changes it; onCreate passes it through updateVibeName again.
   */
  private String vibeName = "Vibe";

  public ConfirmDeleteDialog(Context context) {
    super(context);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_confirm_delete);

    setupDialogWindow();
    ButterKnife.bind(this);
    initFontFace();
    updateVibeName(vibeName);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    listener = null;
  }

  @OnClick(R.id.ok) public void onClickOk() {
    if (listener != null) {
      listener.onClickOk();
    }
  }

  @OnClick(R.id.cancel) public void onClickCancel() {
    if (listener != null) {
      listener.onClickCancel();
    }
    // Cancel dismisses on its own; OK leaves that to the listener.
    dismiss();
  }

  /**
   * Before onCreate binds message, only the upper-cased name is stored, so a name like "Rain"
   * later shows as "RAIN"; once the view is bound, the message uses the name exactly as passed.
   */
  public void updateVibeName(String name) {
    vibeName = name.toUpperCase();
    if (message != null) {
      Resources res = getContext().getResources();
      String text = res.getString(R.string.delete_message, name);
      message.setText(text);
    }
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
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
  }
}
