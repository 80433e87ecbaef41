/*
 * Butter Knife binding for CreateVibeActivity that finds each annotated view in the layout,
 * assigns it to the activity's fields and wires touch and click listeners to the activity's
 * handler methods. Views with a handler are also kept in this class's own fields, so unbind can
 * detach their listeners later. Construction must run on the UI thread after the layout is set,
 * and unbind clears both the activity's fields and the listeners exactly once.
 */
package com.bradevik.android.activities;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;
import com.bradevik.android.helpers.widget.DevicePanel;

/**
 * Holds the target and each view that got a listener; views bound only to fields are not kept here
 * because they have nothing to detach.
 */
public class CreateVibeActivity_ViewBinding implements Unbinder {
  private CreateVibeActivity target;

  private View rootView;

  private View cancelView;

  private View doneView;

  private View helpView;

  private View recordVibesView;

  private View playView;

  private View deleteView;

  @UiThread
  public CreateVibeActivity_ViewBinding(CreateVibeActivity target) {
    // Uses the window's decor view as the search root, so every bound ID must exist somewhere in
    // the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public CreateVibeActivity_ViewBinding(final CreateVibeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the ID is missing, and the description string names the field
    // and method in that error message.
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onRootTouch'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", ConstraintLayout.class);
    rootView = view;
    // The activity's return value is passed back as the touch result, so returning true consumes
    // the touch on the root view.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onRootTouch(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClickCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // Butter Knife's debouncing listener suppresses rapid repeat clicks, so one tap cannot trigger
    // onClickCancel twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone();
      }
    });
    view = Utils.findRequiredView(source, R.id.help, "field 'helpButton' and method 'onClickHelp'");
    target.helpButton = Utils.castView(view, R.id.help, "field 'helpButton'", ImageButton.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    // findRequiredViewAsType combines the lookup and the cast, throwing if the view is missing or
    // of another type.
    target.vibes = Utils.findRequiredViewAsType(source, R.id.vibes, "field 'vibes'", RecyclerView.class);
    // timelineFrame, indicator and the three circle views are bound as plain View, so no cast is
    // checked for them.
    target.timelineFrame = Utils.findRequiredView(source, R.id.timeline_frame, "field 'timelineFrame'");
    target.deviceControler = Utils.findRequiredViewAsType(source, R.id.devicePanel, "field 'deviceControler'", DevicePanel.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_vibe, "field 'recordVibes' and method 'addVibe'");
    target.recordVibes = Utils.castView(view, R.id.record_vibe, "field 'recordVibes'", Button.class);
    recordVibesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addVibe();
      }
    });
    // The play field is bound to the play_stop ID, so the same image view handles both play and
    // stop through onClickPlay.
    view = Utils.findRequiredView(source, R.id.play_stop, "field 'play' and method 'onClickPlay'");
    target.play = Utils.castView(view, R.id.play_stop, "field 'play'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPlay();
      }
    });
    target.cover = Utils.findRequiredViewAsType(source, R.id.blured_cover, "field 'cover'", ImageView.class);
    target.indicator = Utils.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.max = Utils.findRequiredViewAsType(source, R.id.max, "field 'max'", TextView.class);
    target.timeMax = Utils.findRequiredViewAsType(source, R.id.time_max, "field 'timeMax'", TextView.class);
    view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onDeleteClick'");
    target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.onboardingHint = Utils.findRequiredViewAsType(source, R.id.onboardingHint, "field 'onboardingHint'", TextView.class);
    target.circleSmall = Utils.findRequiredView(source, R.id.circle_small, "field 'circleSmall'");
    target.circleMedium = Utils.findRequiredView(source, R.id.circle_medium, "field 'circleMedium'");
    target.circleBig = Utils.findRequiredView(source, R.id.circle_big, "field 'circleBig'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateVibeActivity target = this.target;
    // A second unbind call throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before fields are cleared, so the binding no longer holds
    // the activity even if a later step fails.
    this.target = null;

    target.root = null;
    target.cancel = null;
    target.done = null;
    target.helpButton = null;
    target.vibes = null;
    target.timelineFrame = null;
    target.deviceControler = null;
    target.timer = null;
    target.recordVibes = null;
    target.play = null;
    target.cover = null;
    target.indicator = null;
    target.max = null;
    target.timeMax = null;
    target.delete = null;
    target.onboardingHint = null;
    target.circleSmall = null;
    target.circleMedium = null;
    target.circleBig = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    rootView.setOnTouchListener(null);
    rootView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    recordVibesView.setOnClickListener(null);
    recordVibesView = null;
    playView.setOnClickListener(null);
    playView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
