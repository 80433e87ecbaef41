/*
 * Feeds a list of PreviewViewModel entries to a FragmentStatePagerAdapter, one page per entry:
 * getCount reports the list size, and getItem builds a new PreviewFragment for the requested
 * index, passing the model, its position and two false flags.
 */
package com.bradevik.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradevik.android.fragments.PreviewFragment;
import com.bradevik.android.viewmodels.PreviewViewModel;

import java.util.List;

public class VelvaRenPreviewPagerAdapter extends FragmentStatePagerAdapter {
    List<PreviewViewModel> vibes;

    public VelvaRenPreviewPagerAdapter(FragmentManager fm, List<PreviewViewModel> vibes) {
        super(fm);
        this.vibes = vibes;
    }

    @Override
    public int getCount() {
        return vibes.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewFragment.newInstance(vibes.get(position), position, false, false);
    }
}
