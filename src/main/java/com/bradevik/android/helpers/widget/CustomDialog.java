/*
 * Shows a confirm dialog with a title, a message and ok and cancel buttons, passing button presses
 * to a listener the caller sets. The texts given to the constructor are held until onCreate binds
 * the views and applies them.
 */
package com.bradevik.android.helpers.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;

public class CustomDialog extends AlertDialog {
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.message)
    TextView message;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.ok)
    Button ok;
    /**
     * Cleared when the dialog leaves its window, so after a detach it stays null until
     * onClickListener is called again.
     */
    private SimpleDialogListener listener;
    private String messageString;
    private String titleString;

    public CustomDialog(Context context, String title, String message) {
        super(context);
        this.titleString = title;
        this.messageString = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before bind, since binding looks up the title, message and buttons
        // in it; the fonts and texts need the bound fields.
        setContentView(R.layout.dialog_custom);
        setupDialogWindow();
        ButterKnife.bind(this);
        initFontFace();
        title.setText(titleString);
        message.setText(messageString);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        listener = null;
    }

    /**
     * Ok leaves the dialog open; only cancel dismisses it, after calling back.
     */
    @OnClick(R.id.ok)
    public void onClickOk() {
        if(listener != null)
            listener.onClickOk();
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        if(listener != null)
            listener.onClickCancel();
        dismiss();
    }

    public void onClickListener(SimpleDialogListener listener) {
        this.listener = listener;
    }

    private void initFontFace() {
        title.setTypeface(FontHelper.getRegularFont(getContext()));
        message.setTypeface(FontHelper.getBookFont(getContext()));
        cancel.setTypeface(FontHelper.getRegularFont(getContext()));
        ok.setTypeface(FontHelper.getRegularFont(getContext()));
    }

    private void setupDialogWindow() {
        // A transparent window background lets the layout's own background show, and the window
        // width is set to match its parent.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
