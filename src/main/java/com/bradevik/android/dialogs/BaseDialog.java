/*
 * Shared base for two-button confirmation dialogs. onCreate inflates one fixed layout, makes the
 * window background transparent and asks for full width, binds the title, the message and both
 * buttons, then applies fonts and texts. Subclasses supply only the four texts: the title and
 * buttons as string resource ids, the message as a ready string. Button clicks go to an optional
 * listener set through onClickListener, and that listener is dropped when the dialog leaves the
 * window.
 */
package com.bradevik.android.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.widget.SimpleDialogListener;

public abstract class BaseDialog extends AlertDialog {

    @BindView(R.id.title) TextView title;
    @BindView(R.id.message) TextView message;
    @BindView(R.id.cancel) Button cancel;
    @BindView(R.id.ok) Button ok;

    /**
     * Optional; both click handlers check it for null.
     */
    private SimpleDialogListener listener;

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel);
        setupDialogWindow();
        // Binding must follow setContentView so the views exist, and must precede initFontFace and
        // initTexts, which use the bound fields.
        ButterKnife.bind(this);
        initFontFace();
        initTexts();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The dialog stops holding the callback after it is detached, so a reused instance needs
        // onClickListener called again.
        this.listener = null;
    }

    /**
     * Ok does not dismiss the dialog; closing it on ok is left to the listener.
     */
    @OnClick(R.id.ok)
    public void onClickOk() {
        if (listener != null) {
            listener.onClickOk();
        }
    }

    @OnClick(R.id.cancel)
    public void onClickCancel() {
        if (listener != null) {
            listener.onClickCancel();
        }
        // Cancel always dismisses, after notifying the listener if there is one.
        this.dismiss();
    }

    public void onClickListener(SimpleDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Resolves against the dialog's context so subclasses can build messageText from resources.
     */
    protected String getString(@StringRes int stringId) {
        return getContext().getResources().getString(stringId);
    }

    private void initFontFace() {
        title.setTypeface(FontHelper.getRegularFont(getContext()));
        message.setTypeface(FontHelper.getBookFont(getContext()));
        cancel.setTypeface(FontHelper.getRegularFont(getContext()));
        ok.setTypeface(FontHelper.getRegularFont(getContext()));
    }

    private void initTexts() {
        title.setText(titleText());
        message.setText(messageText());
        ok.setText(okButtonText());
        cancel.setText(cancelButtonText());
    }

    private void setupDialogWindow() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().width = RelativeLayout.LayoutParams.MATCH_PARENT;
    }


    /**
     * Returns a string resource id, as does each button text method; only messageText returns a
     * finished string.
     */
    public abstract int titleText();

    public abstract String messageText();

    public abstract int okButtonText();

    public abstract int cancelButtonText();
}
