/*
 * Binds a DevicePanel's six motor fields to the MotorView children with ids motor_one to motor_six
 * under a source view, and nulls them on unbind.
 */
package com.bradevik.android.helpers.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradevik.android.R;

public class DevicePanel_ViewBinding implements Unbinder {
  private DevicePanel target;

  @UiThread
  public DevicePanel_ViewBinding(DevicePanel target) {
    this(target, target);
  }

  /**
   * Each lookup throws if its id is missing or the view is not a MotorView, so a bound panel
   * always has all six motors set before init registers their listeners.
   */
  @UiThread
  public DevicePanel_ViewBinding(DevicePanel target, View source) {
    this.target = target;

    target.motorOne = Utils.findRequiredViewAsType(source, R.id.motor_one, "field 'motorOne'", MotorView.class);
    target.motorTwo = Utils.findRequiredViewAsType(source, R.id.motor_two, "field 'motorTwo'", MotorView.class);
    target.motorThree = Utils.findRequiredViewAsType(source, R.id.motor_three, "field 'motorThree'", MotorView.class);
    target.motorFour = Utils.findRequiredViewAsType(source, R.id.motor_four, "field 'motorFour'", MotorView.class);
    target.motorFive = Utils.findRequiredViewAsType(source, R.id.motor_five, "field 'motorFive'", MotorView.class);
    target.motorSix = Utils.findRequiredViewAsType(source, R.id.motor_six, "field 'motorSix'", MotorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePanel target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.motorOne = null;
    target.motorTwo = null;
    target.motorThree = null;
    target.motorFour = null;
    target.motorFive = null;
    target.motorSix = null;
  }
}
