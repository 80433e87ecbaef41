/*
 * Shows the create page. Four PulseView circles spin continuously, an animator set inflated from
 * resources runs on the wave image, and tapping the record button opens CreateVibeActivity for a
 * result. The animators are built in onViewsFragment, started in onResume and cancelled in
 * onPause, so they run only while the page is resumed. A RESULT_OK from that activity makes the
 * parent RootFragment switch to the library screen.
 */
package com.bradevik.android.fragments;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bradevik.android.R;
import com.bradevik.android.activities.CreateVibeActivity;
import com.bradevik.android.animations.ViewPropertyObjectAnimator;
import com.bradevik.android.helpers.resources.FontHelper;
import com.bradevik.android.helpers.widget.PulseView;
import com.bradevik.android.interfaces.RootPageFragment;

public class CreateFragment extends BaseFragment implements RootPageFragment {

    public static final String TAG = CreateFragment.class.getSimpleName();

    /**
     * Request code that onActivityResult matches to recognise the create-vibe result.
     */
    public static final int REQUEST_CREATE_VIBE = 1001;

    @BindView(R.id.waves)
    ImageView waves;

    @BindView(R.id.start_recording)
    ImageView startRecording;

    @BindView(R.id.start_recording_title)
    TextView title;

    @BindView(R.id.circle_one)
    PulseView circleOne;

    @BindView(R.id.circle_two)
    PulseView circleTwo;

    @BindView(R.id.circle_three)
    PulseView circleThree;

    @BindView(R.id.circle_four)
    PulseView circleFour;

    private AnimatorSet set;
    private ValueAnimator animatorOne;
    private ValueAnimator animatorTwo;
    private ValueAnimator animatorThree;
    private ValueAnimator animatorFour;

    @Override
    protected int prepareFragmentLayoutId() {
        return R.layout.fragment_create;
    }

    @Override
    protected void onCreateFragmentView(View v, ViewGroup container, Bundle savedInstanceState) {
        title.setTypeface(FontHelper.getBookFont(getContext()));
    }

    @Override
    protected void onViewsFragment(View view, Bundle savedInstanceState) {
        // Each circle spins with its own duration, read from the view itself.
        animatorOne = animatorSetup(circleOne, circleOne.getDuration());
        animatorTwo = animatorSetup(circleTwo, circleTwo.getDuration());
        animatorThree = animatorSetup(circleThree, circleThree.getDuration());
        animatorFour = animatorSetup(circleFour, circleFour.getDuration());

        startRecording.setOnClickListener(view1 -> {
            Intent intent = new Intent(getContext(), CreateVibeActivity.class);
            startActivityForResult(intent, REQUEST_CREATE_VIBE);
        });
        // The inflated set is aimed at the wave image here but is started only in onResume.
        set = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(),
                R.animator.z_animation);
        set.setTarget(waves);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request switches screens. The cast requires the parent fragment
        // to be a RootFragment.
        if (requestCode == REQUEST_CREATE_VIBE && resultCode == Activity.RESULT_OK) {
            ((RootFragment) getParentFragment()).showLibraryScreen();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        animatorOne.start();
        animatorTwo.start();
        animatorThree.start();
        animatorFour.start();
        set.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancel stops each animator where it is. The start calls in onResume run the animators
        // from the beginning again.
        animatorOne.cancel();
        animatorTwo.cancel();
        animatorThree.cancel();
        animatorFour.cancel();
        set.cancel();
    }

    public static CreateFragment newInstance() {
        return new CreateFragment();
    }

    /**
     * Builds a linear 360-degree rotation lasting duration milliseconds. It repeats forever and
     * restarts from 0 on each cycle, so the spin looks continuous.
     */
    private ValueAnimator animatorSetup(View view, int duration) {
        ValueAnimator animator = ViewPropertyObjectAnimator.animate(view)
                .setInterpolator(new LinearInterpolator())
                .setDuration(duration)
                .rotation(360)
                .get();
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * Nothing to do when the page appears; the animations follow onResume and onPause instead.
     */
    @Override
    public void willAppear() {

    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
