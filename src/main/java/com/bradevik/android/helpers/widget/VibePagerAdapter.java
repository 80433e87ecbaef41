/*
 * Serves one page per VibeData item, each page a new LivePreviewView given that item and the
 * shared bitmap. Pages start playing as soon as they are created, and they are removed from the
 * container when the pager destroys them.
 */
package com.bradevik.android.helpers.widget;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bradevik.android.models.VibeData;

import java.util.List;

public class VibePagerAdapter extends PagerAdapter {
    /**
     * The list is used as given, so the page count always follows its current size.
     */
    private List<VibeData> vibes;
    private Context context;
    private Bitmap bitmap;

    public VibePagerAdapter(Context context, List<VibeData> vibes, Bitmap bitmap) {
        this.context = context;
        this.vibes = vibes;
        this.bitmap = bitmap;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LivePreviewView layout = new LivePreviewView(context);
        layout.setData(vibes.get(position), bitmap);
        container.addView(layout);
        layout.startPlaying();
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return vibes.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
}
