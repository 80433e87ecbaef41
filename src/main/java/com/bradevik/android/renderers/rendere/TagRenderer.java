/*
 * Renders one Tag as a chip, showing its capitalized localized name in the book font, with a
 * filled background and an X icon when the tag is selected, or an empty background and a plus icon
 * when it is not. A tap flips the Tag's selected flag directly on the model and passes the tag to
 * the listener. The chip is not redrawn by the tap; its look changes only on the next render().
 */
package com.bradevik.android.renderers.rendere;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.models.Tag;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.listeners.ActionSelectListener;

public class TagRenderer extends Renderer<Tag> {

    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.tag_icon)
    ImageView tagIcon;

    @BindView(R.id.tag_name)
    TextView tagName;

    private ActionSelectListener listener;
    /**
     * Never read or written in the shown code; the selection lives in the Tag's own selected
     * field.
     */
    private boolean select;

    /**
     * Upper-cases the first character and lower-cases the rest, so "rELAX" becomes "Relax"; null
     * and one-character strings are returned unchanged.
     */
    private String capitalizeFirstLetter(String original) {
        if (original == null || original.length() < 2) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    public TagRenderer(int layoutRes, ActionSelectListener<Tag> listener) {
        super(layoutRes);
        this.listener = listener;
    }

    @Override
    public void render() {
        // Final so the click handler captures this exact Tag; each render() installs a new handler
        // for the current content.
        final Tag tag = getContent();

        tagName.setText(capitalizeFirstLetter(tag.getLocalizedName()));
        tagName.setTypeface(FontHelper.getBookFont(getRootView().getContext()));

        if (tag.selected) {
            root.setBackgroundResource(R.drawable.selector_filled);
            tagIcon.setImageResource(R.drawable.ic_x);
        } else {
            root.setBackgroundResource(R.drawable.selector_empty);
            tagIcon.setImageResource(R.drawable.ic_plus);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mutates the model object itself, so the listener and any other holder of this
                // Tag see the new value, while this view keeps its old background and icon.
                tag.selected = !tag.selected;

                if (listener != null) {
                    listener.onSelectAction(tag);
                }
            }
        });

    }
}
