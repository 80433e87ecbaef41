/*
 * ImageView that shows a hint arrow chosen from two XML attributes: attribute 0 picks the colour
 * style and attribute 1 picks the side. Only the constructors that take an AttributeSet read them;
 * the code-only constructor sets no arrow.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradevik.android.R;

public class ArrowView extends ImageView {
    private int direction;
    private int styleId;

    public ArrowView(Context context) {
        super(context);
    }

    public ArrowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context, attrs);
    }

    public ArrowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context, attrs);
    }

    private void setStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArrowView);
        styleId = typedArray.getInt(0, 0);
        direction = typedArray.getInt(1, 0);
        // Both values are copied into fields before recycle, because the TypedArray must not be
        // read after it is recycled.
        typedArray.recycle();
        // The defaults differ per style. Style 0 points left only when direction is 0, and style 1
        // points right only when direction is 1. For example, style 0 with direction 1 gives the
        // pink right arrow, and style 1 with direction 0 gives the blue left arrow. Any other
        // style leaves the background unset.
        switch (styleId) {
            case 0:
                if (direction == 0) {
                    setBackground(ContextCompat.getDrawable(context, R.drawable.hint_arrow_pink_left));
                } else {
                    setBackground(ContextCompat.getDrawable(context, R.drawable.hint_arrow_pink_right));
                }
                break;
            case 1:
                if (direction == 1) {
                    setBackground(ContextCompat.getDrawable(context, R.drawable.hint_arrow_blue_right));
                } else {
                    setBackground(ContextCompat.getDrawable(context, R.drawable.hint_arrow_blue_left));
                }
                break;
        }
    }
}
