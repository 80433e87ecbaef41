/*
 * Base for fragments that share dependency injection, layout inflation with ButterKnife binding,
 * and access to the host activity. onCreate injects the BLE settings, the control model and the
 * database through the application component. onCreateView then inflates the subclass's layout,
 * binds views and calls onCreateFragmentView, and onViewCreated calls onViewsFragment.
 * onDestroyView releases the bindings, and the helpers cast the host to BaseActivity.
 */
package com.bradevik.android.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bradevik.android.BradeVikApplication;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.activities.ConnectingActivity;
import com.bradevik.android.ble.models.characteristic.ControlModel;
import com.bradevik.android.ble.models.characteristic.SettingsModel;
import com.bradevik.android.helpers.analytics.Analytics;
import com.bradevik.android.interfaces.DataBaseInterface;

import javax.inject.Inject;

public abstract class BaseFragment extends Fragment {

    @Inject
    protected SettingsModel bleSettings;

    @Inject
    protected ControlModel controlModel;

    @Inject
    protected DataBaseInterface dataBase;

    /**
     * Set in onCreateView and used in onDestroyView to release that view's bindings.
     */
    private Unbinder unbinder;

    /**
     * Injection runs before onCreateView, so injected fields are usable from onCreateFragmentView
     * on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BradeVikApplication)getActivity().getApplication()).getBradeVikAppComponent().inject(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewsFragment(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int id = prepareFragmentLayoutId();
        // Zero is never a valid layout resource id, so a subclass that returns it fails here.
        if (id == 0) {
            throw new IllegalArgumentException("prepareFragmentLayoutId must be not equal 0");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View layout = inflater.inflate(
                id,
                container,
                false);

        ButterKnife.setDebug(true);
        unbinder = ButterKnife.bind(this, layout);
        // Bound fields are ready here; onViewsFragment runs later from onViewCreated.
        onCreateFragmentView(layout, container, savedInstanceState);
        return layout;
    }

    protected abstract void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState);

    protected abstract int prepareFragmentLayoutId();

    protected abstract void onViewsFragment(View view, Bundle savedInstanceState);

    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // Bound views must not be used after this point.
            unbinder.unbind();
        }
    }

    public void clearBackStackFragment(){
        ((BaseActivity)getActivity()).showActivityWithClearBackStack(ConnectingActivity.class, 1, -1);
    }

    private boolean isNewFragment(FragmentManager fragmentManager, String fragmentTag) {
        return fragmentManager == null || fragmentManager.getBackStackEntryCount() <= 0 ||
                !fragmentManager.getFragments().get(fragmentManager.getBackStackEntryCount() - 1).getTag().equalsIgnoreCase(fragmentTag);
    }

    protected boolean isCrescendoConnected() {
        // Returns false when the fragment is detached and has no activity.
        return getActivity() != null ? ((BaseActivity) getActivity()).isCrescendoConnected() : false;
    }

    protected Analytics getAnalytics() {
        // Unlike isCrescendoConnected this has no null check, so calling it while detached throws
        // NullPointerException.
        return ((BaseActivity)getActivity()).getAnalytics();
    }


}
