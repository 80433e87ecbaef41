package com.bradevik.android.interfaces;

import androidx.fragment.app.Fragment;

/**
 * Responsible for sending fragments for RootPagerAdapter.
 */
public interface RootPageFragment {

	/**
	 * Gets the fragment to display in a root page for a tab bar item.
	 */
	Fragment getFragment();

	/**
	 * This method is used by the root pager to give a chance for the page to prepare before it is made visible.
	 */
	void willAppear();
}
