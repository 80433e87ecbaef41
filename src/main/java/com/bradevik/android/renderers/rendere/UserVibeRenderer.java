/*
 * Renders one library row for a VibeMetadata item. render() sets the title from the item's name
 * and applies the shared typeface to the title and subtitle. It then picks one of four styling
 * methods from the item's integer status. Each styling method sets the same four things (subtitle
 * text, row background, play icon and divider colour), so each branch fully replaces whatever an
 * earlier render left on these views. The three click handlers hand the current item to the
 * listener once the binding class has attached them to their views.
 */
package com.bradevik.android.renderers.rendere;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.models.VibeMetadata;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.listeners.VibeActionListener;
import com.bradevik.android.ui.progress.CircleProgress;

public class UserVibeRenderer extends Renderer<VibeMetadata> {

    @BindView(R.id.item_root) LinearLayout root;
    @BindView(R.id.circles) ImageView circles;
    @BindView(R.id.vibe_title) TextView title;
    @BindView(R.id.crescendo_status) TextView subtitle;
    @BindView(R.id.store_item_progress) CircleProgress progress;
    @BindView(R.id.divider) View divider;

    private Typeface font;
    /**
     * Stored as given and may be null. Each click handler checks it before calling, so a renderer
     * built without a listener simply ignores clicks.
     */
    private final VibeActionListener<VibeMetadata> listener;

    public UserVibeRenderer(int layoutId, Typeface typeface, VibeActionListener actionListener) {
        super(layoutId);
        font = typeface;
        listener = actionListener;
    }

    @Override
    public void render() {
        title.setText(getContent().name());
        title.setTypeface(font);
        subtitle.setTypeface(font);
        // status: 2 = adding, 3 = on crescendo, 4 = queued
        switch (getContent().status()) {
            case 2:
                addingOnCrescendoStatus();
                break;
            case 3:
                onCrescendoStatus();
                break;
            case 4:
                queuedStatus();
                break;
            // Any status other than 2, 3 or 4, such as 0 or 1, lands here and gets the blue
            // background and the add subtitle.
            default:
                defaultStatus();
        }
    }


    private void addingOnCrescendoStatus() {
        subtitle.setText(R.string.vibe_store_list_subtitle_adding);
        root.setBackgroundResource(R.color.vibe_store_list_pink_bg);
        circles.setImageResource(R.drawable.store_preview_play);
        divider.setBackgroundResource(R.color.vibe_store_list_active_ping_divider);
    }

    private void onCrescendoStatus() {
        subtitle.setText(R.string.vibe_store_list_subtitle_on_crescendo);
        // This is the only state that clears the row background to transparent. The other three
        // set a coloured one.
        root.setBackgroundResource(android.R.color.transparent);
        circles.setImageResource(R.drawable.store_preview_play);
        divider.setBackgroundResource(R.color.vibe_store_list_blue_divider);
    }

    /**
     * Shares the pink background and divider with status 2. It differs only in its subtitle and in
     * using the pink play icon instead of the plain one.
     */
    private void queuedStatus() {
        subtitle.setText(R.string.vibe_store_list_subtitle_queued_to_add);
        root.setBackgroundResource(R.color.vibe_store_list_pink_bg);
        circles.setImageResource(R.drawable.store_preview_play_pink);
        divider.setBackgroundResource(R.color.vibe_store_list_active_ping_divider);
    }

    private void defaultStatus() {
        subtitle.setText(R.string.vibe_store_list_subtitle_add_to_crescendo);
        root.setBackgroundResource(R.color.vibe_store_list_blue_bg);
        circles.setImageResource(R.drawable.store_preview_play);
        divider.setBackgroundResource(R.color.vibe_store_list_active_blue_divider);
    }

    @OnClick(R.id.store_item_progress_content)
    public void onClickAdd() {
        // Reads getContent() at click time, so the listener receives whatever item this renderer
        // currently holds.
        if (listener != null) {
            listener.onClickAdd(getContent());
        }
    }

    @OnClick(R.id.item_root)
    public void onClickPreview() {
        if (listener != null) {
            listener.onClickPreview(getContent());
        }
    }

    @OnClick(R.id.circles)
    public void onClickPlay() {
        if (listener != null) {
            listener.onClickPlay(getContent());
        }
    }
}
