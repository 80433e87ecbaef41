/*
 * A View that draws fading, growing, spinning copies of one bitmap, one copy per addAnimation
 * call. startAnimation must run first, because it sets the bitmap, the duration and the Random
 * that addAnimation uses. Each onDraw computes every circle's age, draws the live ones, drops the
 * expired ones, and requests another frame while any remain. isRunning records whether that frame
 * loop is active, so addAnimation only starts it when it is idle. changeScale sets a target that
 * the growth factor eases toward over later frames.
 */
package com.bradevik.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.android.models.Circle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CircleAnimation extends View {

    private Bitmap bitmap;
    private long duration;

    private int centerX;
    private int centerY;
    private long elapsedTime;
    /**
     * Scratch value, rewritten for each circle in onDraw before use.
     */
    private static long rotation;

    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    /**
     * The growth added by the end of a circle's life, so the size runs from 1x to (1 + scale)x.
     * With the default 2, a circle ends at 3x.
     */
    private float scale = 2;
    private float changedScale;
    private List<Circle> animations = new ArrayList<>();
    private static final int FRAMES_PER_SECOND = 60;
    private boolean isRunning;
    private Random random;

    public CircleAnimation(Context context) {
        super(context);
    }

    public CircleAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CircleAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bitmap != null) {
            // The center is taken from the first canvas drawn and kept afterward.
            if (centerX == 0) {
                centerX = canvas.getWidth() / 2;
                centerY = canvas.getHeight() / 2;
            }

            if (changedScale != scale) {
                // Closes 10% of the remaining gap each frame. Going from 2 toward 4 gives 2.2,
                // then 2.38, then 2.542.
                scale += (changedScale - scale) * 0.1F;
            }

            for (int i = 0; i < animations.size(); i++) {

                elapsedTime = System.currentTimeMillis() - animations.get(i).getTime();
                // 8 * elapsed / 100 is 0.08 degrees per millisecond, added to the circle's random
                // start angle of 0 to 179. For example, 500 ms with a start of 30 gives 70
                // degrees.
                rotation = (8 * elapsedTime / 100) + animations.get(i).getRotation();
                matrix.setTranslate((canvas.getWidth() - bitmap.getWidth()) / 2,
                        (canvas.getHeight() - bitmap.getHeight()) / 2);
                matrix.postRotate(rotation, centerX, centerY);
                // scaleBitmap and alphaBitmap read the elapsedTime field set just above, so that
                // assignment must come first.
                matrix.postScale(scaleBitmap(duration), scaleBitmap(duration), centerX, centerY);

                paint.setAntiAlias(true);
                // Alpha falls linearly from 255 to 0 over the duration. With 250 ms of 1000, it is
                // 255 - 63.75, truncated to 191.
                paint.setAlpha(alphaBitmap((int) duration));

                if (elapsedTime < duration) {
                    canvas.drawBitmap(bitmap, matrix, paint);
                } else {
                    // The index steps back so the circle shifted into slot i is still visited in
                    // this pass.
                    animations.remove(i);
                    i--;
                }
            }

            if (!animations.isEmpty()) {
                postInvalidateOnAnimation();
                isRunning = true;
            } else {
                isRunning = false;
            }
        }
    }

    /**
     * For example, elapsed 500 ms, duration 1000 and scale 2 give 500 * 2 / 1000 + 1 = 2.0.
     */
    private float scaleBitmap(float duration) {
        return ((elapsedTime * scale) / duration)+1;
    }

    private int alphaBitmap(long duration) {
        return (int) (255 - (((float) elapsedTime / duration) * 255));
    }

    public void startAnimation(Bitmap bitmap, long duration) {
        this.duration = duration;
        this.bitmap = bitmap;
        this.changedScale = this.scale;
        random = new Random();
    }

    public void startAnimation(Bitmap bitmap, long duration, float scale) {
        this.duration = duration;
        this.bitmap = bitmap;
        this.scale = scale;
        this.changedScale = scale;
        random = new Random();
    }

    public void changeScale(float scale) {
        changedScale = scale;
    }

    public void addAnimation() {
        // At 40 live circles, further calls are dropped. random is null until startAnimation has
        // run.
        if (animations.size() < 40) {
            animations.add(new Circle(random.nextInt(180), System.currentTimeMillis()));
            // A frame loop that is already running picks the new circle up on its next draw.
            if (!isRunning) postInvalidateOnAnimation();
        }
    }

    public void addAnimation(long duration) {
        // The same as addAnimation(), but with a cap of 20 live circles.
        if (animations.size() < 20) {
            animations.add(new Circle(random.nextInt(180), System.currentTimeMillis()));
            if (!isRunning) postInvalidateOnAnimation();
        }
    }
}
