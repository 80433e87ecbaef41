/*
 * Binds CreateFragment's seven view fields by id from the inflated layout and clears them again on
 * unbind. findRequiredViewAsType fails when a view is missing or has the wrong type, and its
 * message names the field. unbind can run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.bradevik.android.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.widget.PulseView;

public class CreateFragment_ViewBinding implements Unbinder {
  private CreateFragment target;

  @UiThread
  public CreateFragment_ViewBinding(CreateFragment target, View source) {
    this.target = target;

    // Each id and type here must match the corresponding @BindView field in CreateFragment.
    target.waves = Utils.findRequiredViewAsType(source, R.id.waves, "field 'waves'", ImageView.class);
    target.startRecording = Utils.findRequiredViewAsType(source, R.id.start_recording, "field 'startRecording'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.start_recording_title, "field 'title'", TextView.class);
    target.circleOne = Utils.findRequiredViewAsType(source, R.id.circle_one, "field 'circleOne'", PulseView.class);
    target.circleTwo = Utils.findRequiredViewAsType(source, R.id.circle_two, "field 'circleTwo'", PulseView.class);
    target.circleThree = Utils.findRequiredViewAsType(source, R.id.circle_three, "field 'circleThree'", PulseView.class);
    target.circleFour = Utils.findRequiredViewAsType(source, R.id.circle_four, "field 'circleFour'", PulseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a repeated unbind hits the check above
    // instead of touching the fragment.
    this.target = null;

    target.waves = null;
    target.startRecording = null;
    target.title = null;
    target.circleOne = null;
    target.circleTwo = null;
    target.circleThree = null;
    target.circleFour = null;
  }
}
