/*
 * Plays the logo splash, then moves to AboutDeviceDetailsFragment. Two SVG path views start
 * drawing after a 200 ms delay. Meanwhile, an Animation on pathView that changes nothing serves as
 * a timer, and its end, about 3000 ms in, triggers the screen change. onDestroyView stops both
 * animations and drops the references.
 */
package com.bradevik.android.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.activities.BaseActivity;
import com.bradevik.android.adapters.AnimationListenerAdapter;
import com.bradevik.android.ui.SvgPainter;

/**
 * Splash screen fragment
 * Animated mystery logo and show next screen
 */

public class SplashFragment extends BaseFragment {

    public static final String TAG = SplashFragment.class.getSimpleName();

    /**
     * Delay in milliseconds before both paths start drawing.
     */
    private static final int DELAY = 200;

    @BindView(R.id.pathView)
    SvgPainter pathView;

    @BindView(R.id.pathView2)
    SvgPainter pathView2;

    @BindView(R.id.logo_container)
    View logoContainer;

    private Animation animation;


    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {

    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        startLogoAnimation();
        moveLogoWithAnimation();

        // Logs the screen view each time the fragment's view is created.
        getAnalytics().sendBothEventsScreen("Viewed", "User Entrance Screen");

    }

    @Override
    public void onDestroyView() {
        // The fields are nulled inside, so the cleanup runs at most once per view.
        if (pathView != null && pathView2 != null) {
            pathView.clearAnimation();
            pathView2.clearAnimation();
            pathView = null;
            pathView2 = null;
            animation = null;
        }
        super.onDestroyView();
    }

    private void moveLogoWithAnimation() {
        // An anonymous Animation that does not override applyTransformation changes nothing on
        // screen; only its timing is used.
        animation = new Animation() {
        };
        // Starts after 2000 ms and lasts 1000 ms, so onAnimationEnd fires about 3000 ms after
        // startAnimation, after both paths (at most 200 + 2500 = 2700 ms) have finished.
        animation.setStartOffset(2000);
        animation.setDuration(1000);
        animation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                showNextScreen();
            }
        });
        pathView.startAnimation(animation);
    }

    private void showNextScreen() {
        ((BaseActivity) getActivity()).showFragmentWithAnimation(AboutDeviceDetailsFragment.newInstance(), AboutDeviceDetailsFragment.TAG, false);
    }

    private void startLogoAnimation() {
        // The two paths draw at different speeds: pathView ends about 2700 ms after the call,
        // pathView2 about 2250 ms after it.
        pathView.getPathAnimator().delay(DELAY).duration(2500).interpolator(new LinearInterpolator()).start();
        pathView2.getPathAnimator().delay(DELAY).duration(2050).interpolator(new LinearInterpolator()).start();
    }

}
