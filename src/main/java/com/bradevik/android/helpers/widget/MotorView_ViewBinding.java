/*
 * Connects MotorView's pattern and intense fields to views found under a source view. It routes
 * the pattern view's click, long-click and touch events to the matching MotorView methods and
 * passes their return values through. unbind undoes this once: it nulls the fields, detaches the
 * three listeners and throws IllegalStateException if called again.
 */
package com.bradevik.android.helpers.widget;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class MotorView_ViewBinding implements Unbinder {
  private MotorView target;

  private View patternView;

  @UiThread
  public MotorView_ViewBinding(MotorView target) {
    // MotorView inflates its layout into itself, so the view is its own search root.
    this(target, target);
  }

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public MotorView_ViewBinding(final MotorView target, View source) {
    this.target = target;

    View view;
    // The text names the field and methods that need this view and goes into the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.pattern, "field 'pattern', method 'motorOneClick', method 'longClick', and method 'onPatternTouch'");
    target.pattern = Utils.castView(view, R.id.pattern, "field 'pattern'", VibeImageView.class);
    patternView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops a click that arrives before
    // the previous one's reset has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.motorOneClick();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClick();
      }
    });
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onPatternTouch(p0, p1);
      }
    });
    target.intense = Utils.findRequiredViewAsType(source, R.id.intenses, "field 'intense'", IntenseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pattern = null;
    target.intense = null;

    patternView.setOnClickListener(null);
    patternView.setOnLongClickListener(null);
    patternView.setOnTouchListener(null);
    patternView = null;
  }
}
