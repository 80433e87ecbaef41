/*
 * Pages through a caller-supplied list of PreviewFragment instances, keeping the list itself
 * rather than a copy.
 */
package com.bradevik.android.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bradevik.android.fragments.PreviewFragment;

import java.util.ArrayList;

public class PreviewFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PreviewFragment> previewFragments;

    public PreviewFragmentPagerAdapter(FragmentManager fm, ArrayList<PreviewFragment> previewFragments) {
        super(fm);
        this.previewFragments = previewFragments;
    }

    public void updateItems(ArrayList<PreviewFragment> previewFragments) {
        this.previewFragments = previewFragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return this.previewFragments.get(position);
    }

    @Override
    public int getCount() {
        return this.previewFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes the pager drop and rebuild all pages on
        // notifyDataSetChanged, so updateItems shows the new list even when positions match.
        return POSITION_NONE;
    }
}
