/*
 * Round ImageView button. Every instance built from XML gets a circle background and 15dp padding,
 * then a style attribute picks its icon and the colour and width of its stroke. The code-only
 * constructor applies none of this.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.DimensionsHelper;

public class CircleButton extends ImageView {
    private int styleId;

    public CircleButton(Context context) {
        super(context);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStyle(context, attrs);
        // Only the two-argument constructor, which LayoutInflater uses for XML, turns click sounds
        // off; the three-argument constructor leaves them on.
        setSoundEffectsEnabled(false);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStyle(context, attrs);
    }

    private void setStyle(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        styleId = typedArray.getInt(0, 0);
        typedArray.recycle();
        // mutate() gives this view its own copy of the drawable state, so setStroke below does not
        // change the circle drawn by other views that use the same resource.
        setBackground(ContextCompat.getDrawable(context, R.drawable.circle).mutate());
        // 15 dp is converted to pixels; for example, at density 2 this gives 30 px on every side.
        int padding = (int) DimensionsHelper.convertDpToPixel(15, context);
        setPadding(padding, padding, padding, padding);
        // A style outside 0 to 2 keeps the circle and padding but sets no icon and no stroke.
        switch (styleId) {
            case 0:
                setImageResource(R.drawable.store_add_icon);
                // The cast relies on the circle resource being a shape drawable. Stroke widths are
                // raw pixels, 8 for style 0 and 4 for styles 1 and 2, and are not scaled by
                // density.
                GradientDrawable strokeDrawable = (GradientDrawable) getBackground();
                strokeDrawable.setStroke(8, ContextCompat.getColor(context, R.color.vibe_store_blue_button_circle_active));
                break;
            case 1:
                setImageResource(R.drawable.modal_close_blue);
                strokeDrawable = (GradientDrawable) getBackground();
                strokeDrawable.setStroke(4, ContextCompat.getColor(context, R.color.vibe_store_blue_button_circle));
                break;
            case 2:
                setImageResource(R.drawable.ic_bin);
                strokeDrawable = (GradientDrawable) getBackground();
                strokeDrawable.setStroke(4, ContextCompat.getColor(context, R.color.vibe_store_list_active_orange_divider));
                break;
        }

    }
}
