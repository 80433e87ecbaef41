/*
 * Renders one Language row, with its name in a text view and a tick that shows only when the model
 * is marked selected. A tap on the row passes the language to the listener and shows the tick at
 * once. The handler does not change the model's selected flag, so the tick stays on any row until
 * that row is rendered again.
 */
package com.bradevik.android.renderers.rendere;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.models.Language;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.listeners.ActionSelectListener;
import com.bradevik.android.ui.CustomTextView;

public class LanguageRenderer extends Renderer<Language> {

    @BindView(R.id.language_name)
    CustomTextView language;

    @BindView(R.id.root)
    LinearLayout root;

    @BindView(R.id.tick)
    ImageView tick;

    private final ActionSelectListener<Language> listener;

    public LanguageRenderer(int layoutRes, ActionSelectListener<Language> listener) {
        super(layoutRes);
        this.listener = listener;
    }

    @Override
    public void render() {

        language.setText(getContent().getLanguage());
        // GONE removes the tick from the layout entirely, so an unselected row keeps no empty
        // space for it.
        tick.setVisibility(getContent().isSelected() ? View.VISIBLE : View.GONE);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tap can only add a tick; the selected flag is read only on the next
                // render().
                listener.onSelectAction(getContent());
                tick.setVisibility(View.VISIBLE);
            }
        });
    }
}
