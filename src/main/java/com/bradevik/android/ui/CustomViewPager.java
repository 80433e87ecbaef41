/*
 * ViewPager that keeps a single outside listener and feeds it through its own internal listener,
 * so that page selection can be delayed. When setDelay is above zero, onPageSelected reaches the
 * outside listener only once the pager is still on that page after the delay. Scroll and state
 * events pass through at once.
 */
package com.bradevik.android.ui;

import android.content.Context;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;

public class CustomViewPager extends ViewPager {

    private OnPageChangeListener pageChangeListener;
    private int delay;
    private Handler handler = new Handler();

    public CustomViewPager(Context context) {
        super(context);
        // Field initializers run after super() returns, so customPageChangeListener already exists
        // here. It is registered through super because the override below only stores a listener.
        super.addOnPageChangeListener(customPageChangeListener);
    }

    public CustomViewPager(Context context, AttributeSet attrs){
        super(context, attrs);
        super.addOnPageChangeListener(customPageChangeListener);
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        super.onPageScrolled(position, offset, offsetPixels);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Replaces any previously stored listener instead of adding to a list, so only one outside
        // listener ever receives events.
        pageChangeListener = listener;
    }

    /**
     * The delay is in milliseconds for postDelayed. A value of zero or less delivers selections
     * immediately.
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    private OnPageChangeListener customPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null) {
                if (delay > 0) {
                    startCountDown(position);
                } else {
                    pageChangeListener.onPageSelected(position);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    private void startCountDown(final int page) {
        // Cancelling every pending post means only the latest selection can be delivered. For
        // example, with a delay of 500, selecting page 1 and then page 2 after 200 ms drops page 1
        // and delivers page 2 500 ms after it was selected.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing is delivered if the current item is no longer this page when the delay
                // runs out.
                if (getCurrentItem() == page) {
                    pageChangeListener.onPageSelected(page);
                }
            }
        }, delay);
    }
}
