/*
 * Round progress indicator made of a filled inner disc, a rim ring, a thin outer contour and a
 * rounded arc whose sweep, in degrees, shows progress. Colors and widths come from XML attributes
 * in init, and the view measures itself as a square. onSizeChanged derives the four drawing
 * rectangles from the current size and bar width. onDraw paints the disc, rim and contour as full
 * circles and the bar last so it lies on top, and setters change paints or angles and request a
 * redraw through postInvalidate.
 */
package com.bradevik.android.ui.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import com.bradevik.android.R;

public class CircleProgress extends View {

    private int widthMode;
    private int heightMode;
    private int widthWithoutPadding;
    private int heightWithoutPadding;
    private int size;

    private static final int PROGRESS_START = 0;
    private static final int RIM_COLOR = 0xFF7856EA;
    private static final int BAR_COLOR = 0xFFD9B7FF;
    private static final int CIRCLE_COLOR = Color.TRANSPARENT;
    private static final int CONTOUR_COLOR = 0xAA000000;
    private static final int BAR_WIDTH = 5;
    /**
     * Half the bar stroke width: the bar paint strokes at barWidth * 2, and the bounds inset by
     * multiples of it.
     */
    private int barWidth = BAR_WIDTH;
    private int rimWidth = BAR_WIDTH;
    /**
     * Contour stroke width; it stays 0 here, which Paint draws as a one-pixel hairline.
     */
    private float contourSize = 0;

    // Colors
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint contourPaint = new Paint();

    // Rectangles
    private RectF innerCircleBounds = new RectF();
    private RectF circleBounds = new RectF();
    private RectF circleBarBounds = new RectF();
    private RectF circleOuterContour = new RectF();

    /**
     * Sweep angle of the bar in degrees, not a percentage; 360 closes the circle.
     */
    private float progress = PROGRESS_START;
    /**
     * -90 degrees starts the bar at the top, since drawArc measures 0 from 3 o'clock and sweeps
     * clockwise.
     */
    private float startAngle = -90f;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSoundEffectsEnabled(false);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.CircleProgress);
        try {
            barPaint.setColor(attributes.getColor(0, BAR_COLOR));
            contourPaint.setColor(attributes.getColor(1, CONTOUR_COLOR));
            circlePaint.setColor(attributes.getColor(2, CIRCLE_COLOR));
            rimPaint.setColor(attributes.getColor(3, RIM_COLOR));
            // Attribute index 4 goes straight into the sweep, so progress set in XML is in
            // degrees.
            progress = attributes.getInt(4, 0);
            barWidth = attributes.getInt(5, BAR_WIDTH);
            // Rim width reads the same index 5 as the bar width.
            rimWidth = attributes.getInt(5, BAR_WIDTH);
        } finally {
            attributes.recycle();
        }
        // Paint styles are applied after the colors, using the widths just loaded.
        setBarPaintStyle();
        setContourPaintStyle();
        setCirclePaintStyle();
        setRimPaintStyle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        widthWithoutPadding = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        heightWithoutPadding = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        heightMode = MeasureSpec.getMode(heightMeasureSpec);
        widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no size limit on either axis the larger padded side is used, otherwise the smaller
        // so the circle fits. Example: 300 x 200 px of inner space under EXACTLY or AT_MOST
        // measures as 200 x 200 plus padding.
        if ((heightMode == MeasureSpec.UNSPECIFIED) || (widthMode == MeasureSpec.UNSPECIFIED)) {
            size = Math.max(heightWithoutPadding, widthWithoutPadding);
        } else {
            size = widthWithoutPadding > heightWithoutPadding ? heightWithoutPadding : widthWithoutPadding;
        }
        setMeasuredDimension(size + getPaddingLeft() + getPaddingRight(), size + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupBounds();
        invalidate();
    }

    private void setupBounds() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float factor = 1.5f;

        // Insets from the view edges are 1.5 * barWidth for the inner disc, barWidth / 2 for the
        // rim (integer division, so 5 gives 2) and barWidth for the bar. With barWidth 5 and a
        // 100px view, the bar rect runs from 5 to 95 and its 10px stroke reaches the view edge;
        // padding is not applied here.
        innerCircleBounds = new RectF(barWidth * factor, barWidth * factor, viewWidth - barWidth * factor, viewHeight - barWidth * factor);
        circleBounds = new RectF(barWidth / 2, barWidth / 2, viewWidth - barWidth / 2, viewHeight - barWidth / 2);
        circleBarBounds = new RectF(barWidth, barWidth, viewWidth - barWidth, viewHeight - barWidth);
        // The contour circle sits outside the rim by half the rim width plus half its own width,
        // so it touches the rim's outer edge.
        circleOuterContour = new RectF(circleBounds.left - (rimWidth / 2.0f) - (contourSize / 2), circleBounds.top - (rimWidth / 2.0f) - (contourSize / 2),
                circleBounds.right + (rimWidth / 2.0f) + (contourSize / 2), circleBounds.bottom + (rimWidth / 2.0f) + (contourSize / 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Start 360 with sweep 360 draws a full circle; the bar is drawn last so it lies over the
        // others.
        canvas.drawArc(innerCircleBounds, 360, 360, false, circlePaint);
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);
        canvas.drawArc(circleOuterContour, 360, 360, false, contourPaint);
        canvas.drawArc(circleBarBounds, startAngle, progress, false, barPaint);
    }

    public void setStatus(int status) {
        // Statuses 2, 3 and 4 map to the pink color, and every other status to blue.
        int color = getResources().getColor(getItemColorId(status, true));
        barPaint.setColor(color);
        postInvalidate();
    }

    public @ColorRes
    static int getItemColorId(int status, boolean loading) {
        return status == 2 || status == 3 || status == 4 ? R.color.vibe_store_pink_text : R.color.vibe_store_blue_text;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        // Keeps the stroke at twice barWidth and rebuilds the bounds; before the first layout
        // getWidth is 0, and onSizeChanged rebuilds them later.
        barPaint.setStrokeWidth(barWidth * 2);
        setupBounds();
        this.postInvalidate();
    }

    public void setBarColor(int barColor) {
        barPaint.setColor(barColor);
        this.postInvalidate();
    }

    public void setContourColor(int contourColor) {
        contourPaint.setColor(contourColor);
        this.postInvalidate();
    }

    public void setCircleColor(int circleColor) {
        circlePaint.setColor(circleColor);
        this.postInvalidate();
    }

    public void setRimColor(int rimColor) {
        rimPaint.setColor(rimColor);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setStartAngle(int angle) {
        this.startAngle = angle;
        this.postInvalidate();
    }

    public void setStartPercent(float startPercent) {
        // Percent of a full turn measured from 3 o'clock: 25 gives 90 degrees, the 6 o'clock
        // position.
        this.startAngle = (360 * (startPercent / 100));
        this.postInvalidate();
    }

    public void setProgressPercent(float percent) {
        // 50 percent becomes a 180 degree sweep.
        this.progress = (360 * (percent / 100));
        this.postInvalidate();
    }

    public int getProgress() {
        // Returns the sweep in whole degrees, truncated, not the percent.
        return (int) progress;
    }

    private void setBarPaintStyle() {
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setStrokeWidth(barWidth * 2);
    }

    private void setContourPaintStyle() {
        contourPaint.setAntiAlias(true);
        contourPaint.setStyle(Paint.Style.STROKE);
        contourPaint.setStrokeWidth(contourSize);
    }

    private void setCirclePaintStyle() {
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
    }

    private void setRimPaintStyle() {
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }
}
