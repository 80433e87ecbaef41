/*
 * Shows one store row for a VelvaRenModelNew and turns its clicks into listener calls that carry
 * that model. render() copies text, typeface, icons, background, colours, progress percent and
 * alpha from the model onto the bound views. refresh() only writes a new progress value into the
 * model, so the circle shows it after the next render(). Play and add clicks are wired by the
 * binding class.
 */
package com.bradevik.android.renderers.rendere;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.renderers.Renderer;
import com.bradevik.android.renderers.listeners.VibeActionListener;
import com.bradevik.android.ui.progress.CircleProgress;
import com.bradevik.android.viewmodels.VelvaRenModelNew;

/**
 * Store list row. Colours, icons, progress and alpha all come from VelvaRenModelNew, so render()
 * makes no state decisions of its own.
 */
public class VelvaRenRenderer extends Renderer<VelvaRenModelNew>{

    @BindView(R.id.store_item_bg) View itemBackground;
    @BindView(R.id.store_item_title) TextView title;
    @BindView(R.id.store_item_subtitle) TextView subtitle;
    @BindView(R.id.store_item_icon) ImageView icon;
    @BindView(R.id.store_status_item_icon) ImageView statusIcon;
    @BindView(R.id.store_item_progress) CircleProgress progress;

    private Typeface font;
    private final VibeActionListener listener;

    public VelvaRenRenderer(int layoutId, Typeface typeface, VibeActionListener listener) {
        super(layoutId);
        font = typeface;
        this.listener = listener;
    }

    @Override
    public void render() {
        title.setText(getContent().getTitle());
        subtitle.setText(getContent().getSubtitle());
        title.setTypeface(font);
        subtitle.setTypeface(font);
        // The subtitle colour is reused as the progress bar colour below, so the bar always
        // matches the subtitle. Rim and contour share the separate progress colour.
        subtitle.setTextColor(getColor(getContent().getSubtitleColor()));
        icon.setImageResource(getContent().getIcon());
        itemBackground.setBackgroundResource(getContent().getBackground());
        statusIcon.setImageResource(getContent().getStatusIcon());
        progress.setBarColor(getColor(getContent().getSubtitleColor()));
        progress.setRimColor(getColor(getContent().getProgressColor()));
        progress.setContourColor(getColor(getContent().getProgressColor()));
        progress.setProgressPercent(getContent().getProgress());
        // One alpha value is applied to the subtitle, status icon and progress. The title, main
        // icon and background are not faded here.
        subtitle.setAlpha(getContent().getAlpha());
        statusIcon.setAlpha(getContent().getAlpha());
        progress.setAlpha(getContent().getAlpha());
        // A new listener replaces the previous one on every render. It calls getContent() when
        // clicked, so it reports the model held at click time.
        itemBackground.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClickPreview(getContent());
            }
        });
    }

    public void refresh(float progress){
        // Changes no view. The new value reaches the progress circle only through a later
        // render().
        getContent().setProgress(progress);
    }

    @OnClick(R.id.store_item_icon)
    public void onClickPlay(){
        if (listener != null) {
            listener.onClickPlay(getContent());
        }
    }

    @OnClick(R.id.store_item_progress_content)
    public void onClickAdd(){
        if (listener != null) {
            listener.onClickAdd(getContent());
        }
    }
}
