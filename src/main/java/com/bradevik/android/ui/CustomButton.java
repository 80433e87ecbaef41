/*
 * Button that gets the border_button background from DrawableHelper when built from code or
 * through the two-argument XML constructor. The three-argument constructor keeps whatever
 * background its style supplies, and only the code-only constructor turns click sounds off.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DrawableHelper;

public class CustomButton extends Button {

    public CustomButton(Context context) {
        super(context);
        setSoundEffectsEnabled(false);
        setBackground(DrawableHelper.getDrawable(context, R.drawable.border_button));
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(DrawableHelper.getDrawable(context, R.drawable.border_button));
    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
