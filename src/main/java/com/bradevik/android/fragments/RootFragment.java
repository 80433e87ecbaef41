/*
 * Hosts the app's three top-level pages in a tabbed ViewPager and restyles the shared header when
 * the user switches between them. onViewsFragment builds the page list, attaches it to the pager
 * and tabs, gives each tab a custom TextView and applies the first page's look. After that,
 * onTabSelected notifies the chosen page, moves the slide indicator and switches between the
 * purple create style (tab 1) and the blue style used by the other two tabs. The header buttons
 * open settings with the current layout type or toggle tags on the page being shown. showCover
 * lays a blurred snapshot of the screen over it.
 */
package com.bradevik.android.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.SettingsActivity;
import com.bradevik.android.adapters.RootPagerAdapter;
import com.bradevik.android.blurry.Blurry;
import com.bradevik.android.helpers.ColorStateListHelper;
import com.bradevik.android.helpers.animations.AnimationHelper;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.widget.SlideImage;
import com.bradevik.android.interfaces.RootPageFragment;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Root fragment
 * Fragment is representing root view of application.
 */

public class RootFragment extends BaseFragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, VibeSubtitleChangeListener {

    public static final String TAG = RootFragment.class.getName();


    @BindView(R.id.root_coordinator)
    CoordinatorLayout rootCoordinator;

    @BindView(R.id.tabs)
    TabLayout tabs;

    @BindView(R.id.vibe_store_subtitle)
    TextView subtitle;

    @BindView(R.id.settings)
    ImageView settings;

    @BindView(R.id.tags)
    ImageView tags;


    @BindView(R.id.viewpager)
    ViewPager viewPager;


    @BindView(R.id.separator_tab_layout)
    View separator;

    @BindView(R.id.slide_indicator)
    SlideImage slideIndicator;

    @BindView(R.id.cover)
    ImageView cover;

    private RootPagerAdapter pagerAdapter;

    private List<RootPageFragment> pages;

    private String[] titles;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Index of the last selected tab, written only by onTabSelected.
     */
    private int position;

    private boolean previewNotOpen;

    public static RootFragment newInstance() {
        return new RootFragment();
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_root;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {

        // Page order fixes what each tab index means everywhere below: 0 is VelvaRenFragment under
        // the store title, 1 is CreateFragment and 2 is LibraryFragment.
        pages = new ArrayList<>();
        pages.add(VelvaRenFragment.newInstance());
        pages.add(CreateFragment.newInstance());
        pages.add(LibraryFragment.newInstance());

        // Titles must exist before changeTabs runs, because getCustomTab reads them by tab index.
        titles = tabTitles();
        pagerAdapter = new RootPagerAdapter(getChildFragmentManager(), pages);
        // With three pages, a limit of 2 keeps every other page alive whichever page is current,
        // so switching tabs never recreates a page.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the adapter, so custom tab views can only be
        // attached after this call.
        tabs.setupWithViewPager(viewPager);
        changeTabs();
        // A zero-height indicator hides the standard underline; the SlideImage indicator shows the
        // selection instead.
        tabs.setSelectedTabIndicatorHeight(0);
        tabs.addOnTabSelectedListener(this);
        // Starts in the non-create style, matching page 0, which the pager shows first.
        changeRootLayout(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear() unsubscribes every current subscription but leaves the container usable after
        // the next resume.
        subscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // The listener is removed before the view is torn down so a late tab callback cannot reach
        // views of a destroyed view.
        tabs.removeOnTabSelectedListener(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


        }
    }

    @OnClick(R.id.settings)
    public void onSettingsClick() {
        // Settings receives two extras: layout_type from getCurrentPosition and connection_status
        // from isCrescendoConnected.
        Intent intent=new Intent(getActivity(), SettingsActivity.class);
        intent.putExtra("layout_type", getCurrentPosition());
        intent.putExtra("connection_status", isCrescendoConnected());
        startActivity(intent);


    }

    @OnClick(R.id.tags)
    public void showTags() {
        // Asks the pager adapter for the fragment at the current page. Only the store and library
        // pages react; the create page is ignored.
        Fragment currentFragment = (Fragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());

        if (currentFragment instanceof VelvaRenFragment) { VelvaRenFragment fragment = (VelvaRenFragment) currentFragment;
            // Toggles: hidden tags are shown, and visible ones are hidden.
            if (fragment.hasTagHide()) {
                fragment.showTags();
            } else {
                fragment.hideTags();
            }
        } else if (currentFragment instanceof LibraryFragment) { LibraryFragment libraryFragment = (LibraryFragment) currentFragment;
            if (libraryFragment.hasTagHide()) {
                libraryFragment.showTags();
            }else{
                libraryFragment.hideTags();
            }
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The same index selects the entry in pages, so the tab count and the size of pages must
        // stay equal or get() throws.
        position = tab.getPosition();

        // The incoming page is notified before the header is restyled.
        pages.get(position).willAppear();

        // Only index 1 uses the create style. Indices 0 and 2 differ only in where the indicator
        // slides.
        if (position == 0) {
            changeRootLayout(false);
            slideIndicator.slideToPosition(0);
        } else if (position == 1) {
            changeRootLayout(true);
            slideIndicator.slideToPosition(1);
        } else if (position == 2) {
            changeRootLayout(false);
            slideIndicator.slideToPosition(2);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public Fragment getCurrentFragment() {
        // Returns null until onViewsFragment has built the adapter.
        return pagerAdapter != null ? pagerAdapter.getItem(viewPager.getCurrentItem()) : null;
    }

    /**
     * Folds the three tabs into two layout types: create (tab 1) gives 1, while store (0) and
     * library (2) both give 0.
     */
    private int getCurrentPosition() {
        if (tabs.getSelectedTabPosition() == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * Both branches set the same six properties, so switching either way leaves nothing of the
     * previous style. The tags button is hidden only on the create page.
     */
    private void changeRootLayout(boolean isCreate) {
        if (isCreate) {
            changeTabTitleColor(ColorStateListHelper.createVibeCorlors(getResources()));
            rootCoordinator.setBackgroundResource(R.drawable.background_first);
            subtitle.setTextColor(getResources().getColor(R.color.vibe_create_subtitle));
            settings.setImageResource(R.drawable.settings_icon);
            separator.setBackgroundColor(getResources().getColor(R.color.mv_purple_separator));
            tags.setVisibility(View.GONE);

        } else {
            changeTabTitleColor(ColorStateListHelper.createStoreLibraryorlors(getResources()));
            rootCoordinator.setBackgroundResource(R.color.vibe_store_fill_color);
            subtitle.setTextColor(getResources().getColor(R.color.vibe_store_blue_text));
            settings.setImageResource(R.drawable.cog_icon_blue);
            separator.setBackgroundColor(getResources().getColor(R.color.mv_blue_separator));
            tags.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onVibesNumberChanged(String text, boolean shake) {
        // Sets the header subtitle and, when shake is true, plays a shake animation on it.
        subtitle.setText(text);
        if (shake) {
            AnimationHelper.shakeAnimation(getActivity(), subtitle);
        }
    }

    private void changeTabTitleColor(ColorStateList colorsList) {
        // Requires changeTabs to have run first: each tab's custom view is cast to TextView, and a
        // tab without one would throw.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            TextView tabTv = (TextView) tabs.getTabAt(i).getCustomView();
            tabTv.setTextColor(colorsList);
        }
    }


    private void changeTabs() {

        // Assumes exactly three tabs, one per page; with fewer, getTabAt returns null and this
        // throws.
        for (int i = 0; i < 3; i++) {
            tabs.getTabAt(i).setCustomView(getCustomTab(i));
        }
    }

    public TextView getCustomTab(int position) {

        // Inflated without a parent; the tab takes this view as its custom view.
        TextView tabOne = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_custom, null);
        tabOne.setText(titles[position]);
        tabOne.setTypeface(FontHelper.getRegularFont(getContext()));
        // Every tab starts with the create colors, and the changeRootLayout call in
        // onViewsFragment then replaces them with the store colors.
        tabOne.setTextColor(ColorStateListHelper.createVibeCorlors(getResources()));
        return tabOne;
    }

    private String[] tabTitles() {
        return new String[]{getString(R.string.store), getString(R.string.create), getString(R.string.library)};
    }

    public void showCover(boolean isShow) {
        // The cover is made visible first. Blurry then captures rootCoordinator, blurs and tints
        // the capture, and puts the result into cover.
        if (isShow) {
            cover.setVisibility(View.VISIBLE);
            Blurry.with(getContext())
                    .radius(25)
                    .sampling(2)
                    .color(getResources().getColor(R.color.mv_alpha_white))
                    .capture(rootCoordinator)
                    .into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
    }

    public void showLibraryScreen() {
        // Index 2 is LibraryFragment. The pager change also selects the matching tab, so
        // onTabSelected restyles the header.
        viewPager.setCurrentItem(2);
    }

    private void observeConnectionStatus() {
    }

    public void setPreviewOpenState(boolean isOpen) {
        previewNotOpen = isOpen;
    }
}
