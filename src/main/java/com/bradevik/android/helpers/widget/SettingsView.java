/*
 * A compound settings row that inflates a fixed layout into itself, binds its two icons and two
 * text views by id, and fills them from the SettingsView styleable attributes. Every constructor
 * goes through init, so the views are bound before any setter runs. The subtitle is re-applied
 * from the text field each time the view attaches.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.ui.CustomTextView;

public class SettingsView extends LinearLayout {

    @BindView(R.id.left_icon)
    ImageView leftIcon;
    @BindView(R.id.right_icon)
    ImageView rightIcon;
    @BindView(R.id.title)
    CustomTextView title;
    @BindView(R.id.subtitle)
    CustomTextView subtitle;
    @BindView(R.id.text_container)
    LinearLayout textContainer;
    /**
     * Subtitle text passed to setSubtitle on each attach; null or empty leaves the subtitle as it
     * is.
     */
    String text;

    public SettingsView(Context context) {
        super(context);
        init(null);
    }

    public SettingsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public SettingsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public SettingsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * Only ever shows the subtitle, never hides it: null or empty input leaves the current text
     * and visibility unchanged.
     */
    public void setSubtitle(String subtitle) {
        if (subtitle != null && !subtitle.isEmpty()) {
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setSubtitle(text);
    }

    private void init(AttributeSet attributeSet) {
        // Inflation must come before binding, since ButterKnife looks the ids up among the
        // children just added to this layout.
        inflate(getContext(), R.layout.view_settings, this);
        ButterKnife.bind(this);

        // Styleable indices: 0 title, 1 subtitle, 2 left icon, 3 right icon, 4 subtitle color
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.SettingsView, 0, 0);
        try {
            // A missing icon attribute yields resource id 0, which leaves the icon with no image.
            leftIcon.setImageResource(typedArray.getResourceId(2, 0));
            rightIcon.setImageResource(typedArray.getResourceId(3, 0));

            title.setText(typedArray.getString(0));
            setSubtitle(typedArray.getString(1));
            // Without a subtitle color attribute the color falls back to 0, which is fully
            // transparent.
            subtitle.setTextColor(typedArray.getColor(4, 0));

            title.setTypeface(FontHelper.getBookFont(getContext()));
            subtitle.setTypeface(FontHelper.getBookFont(getContext()));
        } finally {
            // Recycling in finally releases the TypedArray even if a lookup throws.
            typedArray.recycle();
        }
    }

}
