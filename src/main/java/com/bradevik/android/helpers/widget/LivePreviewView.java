/*
 * Replays a vibe pattern as six ring animations driven by the segments of a VibeData. setData must
 * supply the vibe and the ring bitmap before startPlaying. startPlaying starts every ring, then
 * emits the segments one after another, each after its own delay. showAnimation spreads each
 * emitted segment over the six rings by index, and startAnimation adds a pulse to a ring only when
 * that ring is active in the segment.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bradevik.android.R;
import com.bradevik.android.helpers.CircleAnimation;
import com.bradevik.android.helpers.Patterns;
import com.bradevik.android.models.VibeData;
import com.bradevik.android.models.VibeSegment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

import timber.log.Timber;

public class LivePreviewView extends ConstraintLayout {

    @BindView(R.id.circleAnimation1)
    CircleAnimation circleAnimation1;
    @BindView(R.id.circleAnimation2)
    CircleAnimation circleAnimation2;
    @BindView(R.id.circleAnimation3)
    CircleAnimation circleAnimation3;
    @BindView(R.id.circleAnimation4)
    CircleAnimation circleAnimation4;
    @BindView(R.id.circleAnimation5)
    CircleAnimation circleAnimation5;
    @BindView(R.id.circleAnimation6)
    CircleAnimation circleAnimation6;

    /**
     * Set only through setData; read by startPlaying and by the layout logger.
     */
    private VibeData vibe;
    private Bitmap bitmap;

    public LivePreviewView(Context context) {
        super(context);
        init();
    }

    public LivePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LivePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_live_preview, this);
        ButterKnife.bind(this);

        // Fires on every layout pass of the view tree, not just once, so these logs repeat.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Timber.d("view is visible to the user %s", getVisibility() == View.VISIBLE);
                Timber.d("view is visible to the user vibe data %s", vibe.id());

            }
        });
    }

    public void setData(VibeData vibe, Bitmap bitmap) {
        this.vibe = vibe;
        this.bitmap = bitmap;
    }

    public void startPlaying() {
        // Every ring gets the same bitmap and the same 2000 value before any segment arrives.
        circleAnimation1.startAnimation(bitmap, 2000);
        circleAnimation2.startAnimation(bitmap, 2000);
        circleAnimation3.startAnimation(bitmap, 2000);
        circleAnimation4.startAnimation(bitmap, 2000);
        circleAnimation5.startAnimation(bitmap, 2000);
        circleAnimation6.startAnimation(bitmap, 2000);

        // fromCallable reads vibeSegments only at subscription, so it uses the segment list as it
        // stands when startPlaying runs.
        Observable.fromCallable(new Callable<List<VibeSegment>>() {
            @Override
            public List<VibeSegment> call() throws Exception {
                return vibe.vibeSegments();
            }
        })
                .flatMapIterable(new Func1<List<VibeSegment>, Iterable<VibeSegment>>() {
                    @Override
                    public Iterable<VibeSegment> call(List<VibeSegment> vibeSegments) {
                        return vibeSegments;
                    }
                })
                .concatMap(new Func1<VibeSegment, Observable<VibeSegment>>() {
                    @Override
                    public Observable<VibeSegment> call(VibeSegment vibeSegment) {
                        // concatMap waits for each delayed segment before starting the next, so
                        // the delays add up: segments with times 100 and 200 fire 100 ms and 300
                        // ms after subscribing.
                        return Observable.just(vibeSegment).delay(vibeSegment.getTime(), TimeUnit.MILLISECONDS);
                    }
                })
                // delay emits on the computation scheduler; the rings are views.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VibeSegment>() {
                    @Override
                    public void call(VibeSegment vibeSegment) {
                        showAnimation(vibeSegment);
                    }
                });
    }

    /**
     * Each segment needs at least six intensities and six viblet arrays; index i drives ring i+1,
     * and every ring gets the segment's time.
     */
    private void showAnimation(VibeSegment vibeSegment) {
        startAnimation(circleAnimation1, vibeSegment.getIntensity().get(0), vibeSegment.getTime(), vibeSegment.getViblets().get(0));
        startAnimation(circleAnimation2, vibeSegment.getIntensity().get(1), vibeSegment.getTime(), vibeSegment.getViblets().get(1));
        startAnimation(circleAnimation3, vibeSegment.getIntensity().get(2), vibeSegment.getTime(), vibeSegment.getViblets().get(2));
        startAnimation(circleAnimation4, vibeSegment.getIntensity().get(3), vibeSegment.getTime(), vibeSegment.getViblets().get(3));
        startAnimation(circleAnimation5, vibeSegment.getIntensity().get(4), vibeSegment.getTime(), vibeSegment.getViblets().get(4));
        startAnimation(circleAnimation6, vibeSegment.getIntensity().get(5), vibeSegment.getTime(), vibeSegment.getViblets().get(5));
    }

    /**
     * The parameter named circleAnimation1 is whichever ring the caller passes, not always the
     * first field.
     */
    private void startAnimation(CircleAnimation circleAnimation1, int intensity, long time, int[] vibletArray) {
        // A ring with zero intensity or an all-zero pattern gets no animation for that segment.
        if (intensity != 0 && !Arrays.equals(vibletArray, Patterns.patternZero)) {
            // The pulse gets the segment's time, the same value that delayed the segment's
            // emission.
            circleAnimation1.addAnimation(time);
        }
    }
}
