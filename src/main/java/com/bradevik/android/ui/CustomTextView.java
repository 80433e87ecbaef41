/*
 * Text view whose typeface comes from FontHelper, chosen by attribute 0 of the CustomTextView
 * styleable. The choice is read only by the constructors that take an AttributeSet.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;

public class CustomTextView extends AppCompatTextView {
    private int fontStyle;

    public CustomTextView(Context context) {
        super(context);
        // A view built from code gets no custom typeface. This is also the only constructor that
        // turns click sounds off.
        setSoundEffectsEnabled(false);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFontStyle(context, attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFontStyle(context, attrs);
    }

    private void setFontStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTextView);
        fontStyle = typedArray.getInt(0, 0);
        typedArray.recycle();
        // Value 0 gives the light font, and it is also the result when the attribute is missing,
        // since 0 is the default above. Values 1, 2 and 3 give regular, bold and book; any other
        // value falls back to regular.
        switch (fontStyle) {
            case 0:
                setTypeface(FontHelper.getLightFont(context));
                break;
            case 1:
                setTypeface(FontHelper.getRegularFont(context));
                break;
            case 2:
                setTypeface(FontHelper.getBoldFont(context));
                break;
            case 3:
                setTypeface(FontHelper.getBookFont(context));
                break;
            default:
                setTypeface(FontHelper.getRegularFont(context));
                break;
        }
    }
}
