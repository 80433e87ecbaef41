/*
 * Shows a horizontally scrolling strip of one-line labels whose scroll position and label emphasis
 * are set by calls from outside rather than by dragging. setHeaders or updateHeaders stores the
 * non-null labels, padded with an empty label at each end, and rebuilds the row of label items.
 * onAttachedToWindow measures the display and rebuilds the row again so that item widths are
 * correct. setCurrentPosition then scrolls in steps of one item width, enlarges the label nearest
 * the current page and shrinks its neighbours. During each rebuild the textViews array is filled
 * in step with headers, and both are indexed by the padded position.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.android.helpers.resources.DimensionsHelper;
import com.bradevik.android.helpers.resources.FontHelper;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerHeader extends HorizontalScrollView {

    /**
     * Padded index of the selected label. It is one more than the page index passed to
     * setCurrentPosition because of the leading empty label.
     */
    private int currentPosition;

    /**
     * Replaces the labels, then shows the given page at full emphasis with no in-between offset.
     */
    public void updateHeaders(List<String> headers, int position) {
        setHeaders(headers);
        updateHeaderText(position);
    }


    /**
     * Relies on textViews and headers having the same length, which setHeaders ensures by sizing
     * the array from the padded list.
     */
    private void updateHeaderText(int position) {
        for(int i = 0; i < textViews.length; ++i) {
            textViews[i].setText(headers.get(i));
        }
        setCurrentPosition(position, 0f);

    }


    LinearLayout headerContainer;

    private List<String> headers = new ArrayList<>();
    private TextView[] textViews = new TextView[0];
    /**
     * Number of label items that share headerWidth; each item is headerWidth / headerPerView
     * pixels wide.
     */
    private int headerPerView = 3;
    /**
     * Stays 0 until the view is attached, so items built by an earlier setHeaders have zero width
     * until the rebuild at attach time.
     */
    private int headerWidth;
    private int dpOutOfScreen = 60;

    private Context context;

    public ViewPagerHeader(Context context) {
        super(context);
        defaultSettings();
        this.context = context;
    }

    public ViewPagerHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultSettings();
        this.context = context;
    }

    public ViewPagerHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Point point = new Point();
        getDisplay().getSize(point);
        // Display width plus twice dpOutOfScreen in pixels. If the helper returns 360 for 120 dp
        // on a 1080 px display, headerWidth is 1440 and each of the three items is 480 px wide.
        headerWidth = point.x + ((int)DimensionsHelper.convertDpToPixel((dpOutOfScreen * 2) ,getContext()));
        createHeader();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN means this view does not consume the start of a gesture,
        // so the strip is not meant to be dragged by the user; other actions still get the scroll
        // view's default handling.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return false;
            default:
                return super.onTouchEvent(ev);
        }
    }



    private void defaultSettings() {
        setHorizontalScrollBarEnabled(false);
        setDrawingCacheEnabled(true);
    }

    public List<String> getHeaders() {
        return headers;
    }

    /**
     * Nulls are dropped and empty strings are added at both ends, so the first and last real
     * labels each have a neighbour. For example, ["A", null, "B"] becomes ["", "A", "B", ""] with
     * a four-slot array. The array is reallocated before createHeader because createHeader writes
     * one TextView per padded entry.
     */
    public void setHeaders(List<String> headers) {
        List<String> filteredHeaders = filterHeaders(headers);
        filteredHeaders.add("");
        filteredHeaders.add(0,"");
        this.headers = filteredHeaders;
        textViews = new TextView[filteredHeaders.size()];
        createHeader();
    }

    private List<String>filterHeaders(List<String>headers) {
        List<String> filteredHeaders = new ArrayList<>();
        for(String header : headers) {
            if(header != null) filteredHeaders.add(header);
        }
        return filteredHeaders;
    }

    private void setLayerToSW(View v) {
        if (!v.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private void createHeader() {
        // Clears the previous row so that repeated rebuilds from setHeaders and attachment do not
        // stack rows.
        removeAllViews();
        LinearLayout rootView = createRootContainer();
        for(int i = 0; i <headers.size(); ++i) {
            LinearLayout linearLayout = createHeaderItem(i);
            // Gives each item a hardware layer on API 11 and later, but not in the layout editor
            // preview.
            setLayerToSW(linearLayout);
            rootView.addView(linearLayout);
        }
        addView(rootView);
    }

    private LinearLayout createRootContainer() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.HORIZONTAL);
        return container;
    }

    private LinearLayout createHeaderItem(int position) {
        headerContainer = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(headerWidth / headerPerView, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(layoutParams);
        headerContainer.setGravity(Gravity.CENTER);

        final TextView header = new TextView(context);
        header.setTypeface(FontHelper.getRegularFont(context));
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(linearParams);
        header.setMaxLines(1);
        header.setAllCaps(true);
        header.setLetterSpacing(0.1f);
        header.setTypeface(FontHelper.getRegularFont(context));
        // Labels start at half size; updateScale raises the selected one toward full size.
        header.setScaleX(0.5f);
        header.setTextColor(Color.WHITE);
        header.setScaleY(0.5f);
        header.setGravity(Gravity.CENTER);
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setText(headers.get(position));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Stored so that updateScale can reach the label by its padded index.
        textViews[position] = header;
        headerContainer.addView(header);
        return headerContainer;
    }

    /**
     * scale is the fraction of the way toward the next page. With headerWidth 1440 and three items
     * per width, page 1 at scale 0.5 scrolls to 1440*1/3 + 720/3 = 720 px, halfway between the
     * item offsets 480 and 960.
     */
    public void setCurrentPosition(int viewPagerPosition, float scale) {
        int newOffset = (int) (headerWidth * scale);
        currentPosition = viewPagerPosition + 1;
        updateScale(currentPosition,scale);
        this.scrollTo((headerWidth * viewPagerPosition / headerPerView) + (newOffset / headerPerView) ,0);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }


    private void updateScale(int current, float scale) {
        // round picks the label nearest the fractional position. textScale falls from 1 at scale 0
        // to 0.5 at scale 0.5, then climbs back toward 1 as the next label takes over. For
        // example, current 2 with scale 0.25 gives round 2 and textScale 0.75, and scale 0.75
        // gives round 3 and textScale 0.75.
        int round = Math.round(current + scale);
        float textScale = 1f - (scale > 0.5f ? (1f - scale) : scale);
        // Skips out-of-range indexes, such as a position beyond the labels or any position while
        // the array is still empty.
        if(textViews != null &&  textViews.length > round && round >= 0) {
            updateTextView(textViews[round],textScale);
            updateNextAndPrev(round);
        }
    }


    /**
     * Resets the labels on both sides of the emphasised one to half scale and half alpha, checking
     * each index against the array bounds.
     */
    private void updateNextAndPrev(int current) {
        if(current > 0 && textViews != null && textViews.length > 0) {
            updateTextView(textViews[current-1],0.5f);
        }
        if(textViews != null && textViews.length > current+1) {
            updateTextView(textViews[current+1],0.5f);
        }
    }

    /**
     * Alpha uses the same value as scale, so a half-size label is also half transparent.
     */
    private void updateTextView(TextView textView, float scale) {
        textView.setScaleX(scale);
        textView.setScaleY(scale);
        textView.setAlpha(scale);
    }
}
