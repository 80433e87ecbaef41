/*
 * A SurfaceView that draws the same expanding, fading, rotating bitmap copies on its own
 * transparent surface placed above the window, driven by a Handler instead of invalidation.
 * startAnimation must run first: it sets the bitmap, the duration and the holder, and it creates
 * the Handler. addAnimation records a start time and begins a 33 ms tick when the list goes from
 * empty to one entry. Each run clears the surface, draws the live circles through onDrawss, and
 * reposts itself while any remain.
 */
package com.bradevik.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class CircleAnimation2 extends SurfaceView implements Runnable {

    private Bitmap bitmap;
    private long startTime;
    private long duration;

    private int centerX;
    private int centerY;
    private long elapsedTime;
    private long rotation;

    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    /**
     * Start timestamps in milliseconds, one per live circle, with at most 15 kept.
     */
    private List<Long> animations = new ArrayList<>();
    private static final int FRAMES_PER_SECOND = 60;
    SurfaceHolder surfaceHolder;
    boolean running;
    Thread thread;
    Handler handler;

    public CircleAnimation2(Context context) {
        super(context);
    }

    public CircleAnimation2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleAnimation2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleAnimation2(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void onDrawss(Canvas canvas) {

        if (bitmap != null) {
            for (int i = 0; i < animations.size(); i++) {

                elapsedTime = System.currentTimeMillis() - animations.get(i);
                // 0.08 degrees per millisecond with no per-circle offset, so circles of the same
                // age share an angle.
                rotation = (8 * elapsedTime / 100);
                centerX = canvas.getWidth() / 2;
                centerY = canvas.getHeight() / 2;
                matrix.setTranslate((canvas.getWidth() - bitmap.getWidth()) / 2,
                        (canvas.getHeight() - bitmap.getHeight()) / 2);
                matrix.postRotate(rotation, centerX, centerY);
                matrix.postScale(scaleBitmap(duration), scaleBitmap(duration), centerX, centerY);

                paint.setAntiAlias(true);
                paint.setAlpha(alphaBitmap((int) duration));

                if (elapsedTime < duration) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                } else {
                    // Because i-- is an int, this selects List.remove(int index) rather than
                    // removing a Long by value. Stepping back keeps the shifted next entry from
                    // being skipped.
                    animations.remove(i--);
                }
            }
        }
    }

    /**
     * The size grows linearly from 1x to 2x. For example, 500 ms of 1000 gives 1.5.
     */
    private float scaleBitmap(float duration) {
        return elapsedTime / duration + 1;
    }

    private int alphaBitmap(long duration) {
        return (int) (255 - ((float) elapsedTime / duration * 255));
    }

    public void startAnimation(Bitmap bitmap, long duration) {
        this.duration = duration;
        startTime = System.currentTimeMillis();
        elapsedTime = 0;
        this.bitmap = bitmap;
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder = getHolder();
        running = true;
        setZOrderOnTop(true);
        // A Handler built with no arguments binds to the calling thread's Looper, so run executes
        // on that thread.
        handler = new Handler();
    }

    public void addAnimation() {
        if (animations.size() < 15) {
            animations.add(System.currentTimeMillis());
            // Only the first circle posts the tick. Later circles are drawn by the loop already
            // running, so no second chain of posts forms.
            if (animations.size() == 1) {
                // 33 ms between frames is roughly 30 per second.
                handler.postDelayed(this, 33);
            }
        }
    }

    @Override
    public void run() {
        // If the surface is not valid, the circles are dropped, so the next addAnimation starts the
        // tick again.
        if (surfaceHolder.getSurface().isValid()) {
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
            Canvas canvas = surfaceHolder.lockCanvas();

            // CLEAR resets the pixels to transparent so the previous frame's circles do not remain
            // under the new ones.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            onDrawss(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        } else {
            animations.clear();
        }

        if (!animations.isEmpty()) {
            handler.postDelayed(this, 33);
        }
    }
}
