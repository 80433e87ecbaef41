/*
 * Shows a full-width dialog with a message and OK and Cancel buttons, and passes each button press
 * to an optional SimpleDialogListener before dismissing. onCreate sets the layout, adjusts the
 * window, binds the views and only then applies fonts, because the fonts need the bound views.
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

public class FirmwareUpdateDialog extends AlertDialog {

    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.ok)
    Button ok;

    private SimpleDialogListener listener;

    public FirmwareUpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding below looks up its views by id inside this content, so the layout has to be
        // set first.
        setContentView(R.layout.dialog_firmware_update);
        setupDialogWindow();
        ButterKnife.bind(this);
        initFontFace();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener once the dialog leaves the window, so the dialog no longer holds the
        // callback and later presses reach none.
        listener = null;
    }

    @OnClick(R.id.ok)
    public void onClickOk() {
        if (listener != null) {
            listener.onClickOk();
        }
        dismiss();
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        if (listener != null) {
            listener.onClickCancel();
        }
        dismiss();
    }

    /**
     * Sets or replaces the callback for both buttons; with null, both buttons only dismiss.
     */
    public void onClickListener(SimpleDialogListener listener) {
        this.listener = listener;
    }

    private void initFontFace() {
        message.setTypeface(FontHelper.getBookFont(getContext()));
        cancel.setTypeface(FontHelper.getRegularFont(getContext()));
        ok.setTypeface(FontHelper.getRegularFont(getContext()));
    }

    private void setupDialogWindow() {
        // The transparent background lets the layout's own shape show, and MATCH_PARENT stretches
        // the dialog across the window width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
