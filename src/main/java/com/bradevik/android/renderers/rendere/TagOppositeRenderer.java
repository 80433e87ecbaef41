/*
 * Renders a TagPair as two mutually exclusive buttons, top for the first tag and bottom for the
 * second, with the pair's selected name deciding which one is filled. render() draws the state
 * from the content and then installs the click handlers. Each accepted click replaces the content
 * with an updated TagPair, flips select, dims or restores the other button and reports the tapped
 * tag.
 */
package com.bradevik.android.renderers.rendere;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.models.Tag;
import com.bradevik.android.models.TagPair;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.listeners.ActionSelectListener;

public class TagOppositeRenderer extends Renderer<TagPair> {


    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.top_tag)
    LinearLayout topTag;

    @BindView(R.id.bottom_tag)
    LinearLayout bottomTag;

    @BindView(R.id.tag_top_name)
    TextView tagTopName;

    @BindView(R.id.tag_bottom_name)
    TextView tagBottomName;

    /**
     * Stored as a raw type and may be null, because both click handlers check it before reporting.
     */
    private ActionSelectListener listener;
    /**
     * True while one tag of this pair is chosen. render() sets it from the content and each
     * accepted click inverts it; when the selected name matches neither tag, render() leaves it as
     * it was.
     */
    private boolean select;

    public TagOppositeRenderer(int layoutRes, ActionSelectListener<Tag> listener) {
        super(layoutRes);
        this.listener = listener;
    }

    /**
     * Upper-cases the first character and lower-cases the rest, so "hAPPY" becomes "Happy"; null
     * and one-character strings come back untouched, so "a" stays lower-case.
     */
    private String capitalizeFirstLetter(String original) {
        if (original == null || original.length() < 2) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1).toLowerCase();
    }

    @Override
    public void render() {


        tagTopName.setText(capitalizeFirstLetter(getContent().getTagFirst().getLocalizedName()));
        tagBottomName.setText(capitalizeFirstLetter(getContent().getTagSecond().getLocalizedName
                ()));
        tagTopName.setTypeface(FontHelper.getRegularFont(getRootView().getContext()));
        tagBottomName.setTypeface(FontHelper.getRegularFont(getRootView().getContext()));

        // An empty selected name means nothing is chosen, so both buttons are outlined, enabled
        // and fully opaque.
        if (getContent().getTagSelected().equals("")) {
            topTag.setBackgroundResource(R.drawable.selector_blue_empty);
            bottomTag.setBackgroundResource(R.drawable.selector_blue_empty);
            topTag.setEnabled(true);
            topTag.setAlpha(1);
            bottomTag.setEnabled(true);
            bottomTag.setAlpha(1);
            select = false;
        } else if (getContent().getTagSelected().equals(getContent().getTagFirst().getName())) {
            // First tag chosen: top is filled, and bottom is disabled and dimmed to 30% opacity so
            // both cannot be picked together.
            topTag.setBackgroundResource(R.drawable.selector_blue_filled);
            bottomTag.setBackgroundResource(R.drawable.selector_blue_empty);
            topTag.setEnabled(true);
            topTag.setAlpha(1);
            bottomTag.setEnabled(false);
            bottomTag.setAlpha(0.3f);
            select = true;
        } else if (getContent().getTagSelected().equals(getContent().getTagSecond().getName())) {
            // Mirror of the first-tag case, for the second tag.
            bottomTag.setBackgroundResource(R.drawable.selector_blue_filled);
            topTag.setBackgroundResource(R.drawable.selector_blue_empty);
            bottomTag.setEnabled(true);
            bottomTag.setAlpha(1);
            topTag.setEnabled(false);
            topTag.setAlpha(0.3f);
            select = true;
        }

        topTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only when the top tag is the current choice or nothing is chosen; while the
                // bottom tag holds the selection, this tap does nothing.
                if (getContent().getTagSelected().equals(getContent().getTagFirst().getName()) || getContent().getTagSelected().equals("")) {
                    if (!select) {
                        topTag.setBackgroundResource(R.drawable.selector_blue_filled);
                        // Selecting stores the first tag's name as the selection, through the
                        // TagPair that copy returns, so the next click or render() sees it.
                        setContent(new TagPair().copy(getContent(), getContent().getTagFirst().getName()));
                        bottomTag.setEnabled(false);
                        bottomTag.setAlpha(0.3f);
                    } else {
                        topTag.setBackgroundResource(R.drawable.selector_blue_empty);
                        // Deselecting stores the empty name, which returns the pair to the
                        // no-choice state that render() draws with both buttons active.
                        setContent(new TagPair().copy(getContent(), ""));
                        bottomTag.setEnabled(true);
                        bottomTag.setAlpha(1);
                    }
                    select = !select;

                    if (listener != null) {
                        // The same first Tag is reported for a tap that selects and for one that
                        // clears, so the listener cannot tell the two apart from the argument
                        // alone.
                        listener.onSelectAction(getContent().getTagFirst());
                    }
                }
            }
        });

        bottomTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard and toggle as the top handler, with the roles of the two tags
                // swapped.
                if (getContent().getTagSelected().equals(getContent().getTagSecond().getName()) || getContent().getTagSelected().equals("")) {
                    if (!select) {
                        bottomTag.setBackgroundResource(R.drawable.selector_blue_filled);
                        setContent(new TagPair().copy(getContent(), getContent().getTagSecond().getName()));
                        topTag.setEnabled(false);
                        topTag.setAlpha(0.3f);
                    } else {
                        bottomTag.setBackgroundResource(R.drawable.selector_blue_empty);
                        setContent(new TagPair().copy(getContent(), ""));
                        topTag.setEnabled(true);
                        topTag.setAlpha(1);
                    }
                    select = !select;

                    if (listener != null) {
                        listener.onSelectAction(getContent().getTagSecond());
                    }
                }
            }
        });
    }
}
