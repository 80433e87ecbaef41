/*
 * Screen with two actions. One opens a web page, taken from a string resource, with a view intent;
 * the other dismisses. Dismiss depends on a type stored in the fragment arguments: TYPE_NORMAL
 * moves on to MysteryMainActivity and finishes the host, and any other value goes back. The
 * factory methods write the type, setFragmentType reads it once the views exist, and onResume logs
 * a screen view through the host activity's analytics.
 */
package com.bradevik.android.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.MysteryMainActivity;

public class AboutDeviceDetailsFragment extends BaseFragment {

    /**
     * Argument key holding TYPE_NORMAL or TYPE_SETTINGS.
     */
    public static final String FRAGMENT_TYPE = "fragment.type";
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SETTINGS = 1;

    public static final String TAG = AboutDeviceDetailsFragment.class.getSimpleName();

    /**
     * Starts as 0, which equals TYPE_NORMAL, until setFragmentType runs in onViewsFragment.
     */
    private int fragmentType;

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_about_device_details;
    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        setFragmentType();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseActivity) getActivity()).getAnalytics().sendBothEventsScreen("Viewed", "Crescendo Details Screen");
    }

    @OnClick(R.id.about_details_learn)
    protected void onLearnClick(){
        openVibePage();
    }

    @OnClick(R.id.about_details_dismiss)
    protected void onDismissClick(){
        // Every value other than TYPE_NORMAL, not only TYPE_SETTINGS, takes the back-press path.
        if(fragmentType == TYPE_NORMAL) {
            ((BaseActivity) getActivity()).showNextActivity(MysteryMainActivity.class);
            getActivity().finish();
        } else {
            getActivity().onBackPressed();
        }
    }

    /**
     * Same result as newInstance(TYPE_NORMAL).
     */
    public static AboutDeviceDetailsFragment newInstance() {
        AboutDeviceDetailsFragment fragment = new AboutDeviceDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE, TYPE_NORMAL);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static AboutDeviceDetailsFragment newInstance(int fragmentType) {
        AboutDeviceDetailsFragment fragment = new AboutDeviceDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_TYPE, fragmentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setFragmentType() {
        Bundle args = getArguments();
        if(args != null) {
            // A bundle without the key also falls back to TYPE_NORMAL.
            fragmentType = args.getInt(FRAGMENT_TYPE, TYPE_NORMAL);
        } else {
            fragmentType = TYPE_NORMAL;
        }
    }

    private void openVibePage() {
        // startActivity throws ActivityNotFoundException if no installed app can view the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.about_deatils_www)));
        startActivity(browserIntent);
    }
}
