/*
 * A full-width dialog on a transparent window, showing a title, a message and an OK button from a
 * fixed layout. onCreate sets the content, adjusts the window, binds the views and applies fonts,
 * in that order. An OK click notifies the listener, if one is set, and then dismisses.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;

public class VibeNameDialog extends AlertDialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.ok)
    Button ok;
    private OkDialogListener listener;

    public VibeNameDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before binding, so that the ids resolve within the dialog
        // layout.
        setContentView(R.layout.dialog_vibe_name);
        setupDialogWindow();
        ButterKnife.bind(this);
        initFontFace();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching drops the listener, so it must be set again before each new showing for OK to
        // reach anyone.
        listener = null;
    }

    @OnClick(R.id.ok)
    public void onClickOk() {
        if (listener != null) listener.onClickOk();
        dismiss();
    }

    public void onClickListener(OkDialogListener listener) {
        this.listener = listener;
    }

    private void initFontFace() {
        title.setTypeface(FontHelper.getRegularFont(getContext()));
        message.setTypeface(FontHelper.getBookFont(getContext()));
        ok.setTypeface(FontHelper.getRegularFont(getContext()));
    }

    private void setupDialogWindow() {
        // Removes the default window background so only the content layout draws; MATCH_PARENT
        // then stretches the dialog to the window's full width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().width = LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
