/*
 * Compound view that inflates a layout holding a seek bar between decrease and increase buttons,
 * and publishes each progress change through an RxJava relay. The buttons step progress by one
 * within 0 and the bar's max. Each change, whether from the buttons, setIntensifyLevle or a drag,
 * reaches subscribers of intensifyObservable. A drag flag lets callers tell whether the user is
 * currently holding the thumb.
 */
package com.bradevik.android.helpers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxrelay.PublishRelay;
import com.bradevik.android.R;

import rx.Observable;

public class IntensifyView extends LinearLayout  implements SeekBar.OnSeekBarChangeListener{

    @BindView(R.id.decrease)    ImageButton decrease;
    @BindView(R.id.increase)    ImageButton increase;
    @BindView(R.id.intensify_seekBar)    SeekBar intensifySeakBar;

    /**
     * A PublishRelay delivers only values emitted after subscription and never completes or
     * errors, so a new subscriber gets no current level and should read getIntensifyLevel for
     * that.
     */
    PublishRelay<Integer> intensify = PublishRelay.create();
    private boolean isDragging = false;

    public IntensifyView(@NonNull Context context) {
        super(context);
        init();
    }

    public IntensifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IntensifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IntensifyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * All four constructors use this; the layout must be inflated before ButterKnife.bind so the
     * bound views exist, and the seek bar listener can only be set after binding.
     */
    private void init(){
        inflate(getContext(), R.layout.intensift_view, this);
        ButterKnife.bind(this);
        intensifySeakBar.setOnSeekBarChangeListener(this);
    }

    @OnClick(R.id.decrease)
    public void decreaseIntensify(){
        // The guard keeps progress from going below 0.
        if(intensifySeakBar.getProgress() > 0)
            intensifySeakBar.setProgress(intensifySeakBar.getProgress()-1);
    }

    @OnClick(R.id.increase)
    public void increaseIntensify(){
        if(intensifySeakBar.getProgress() < intensifySeakBar.getMax()){
            intensifySeakBar.incrementProgressBy(1);
        }
    }

    public void setIntensifyLevle(int instensify){
        intensifySeakBar.setProgress(instensify);
    }

    public int getIntensifyLevel(){
        return intensifySeakBar.getProgress();
    }

    public boolean isDragging(){
        return isDragging;
    }

    public Observable<Integer> intensifyObservable(){
        return  intensify;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so programmatic changes are emitted just like user drags.
        intensify.call(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Set while a touch drag is in progress and cleared when it is released.
        isDragging = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isDragging = false;
    }
}
