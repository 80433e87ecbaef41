/*
 * Immutable pairing of a list of motors with a time value, compared and hashed by both.
 */
package com.bradevik.android.models;

import java.util.List;

final class AutoValue_VibeComponent extends VibeComponent {

  private final List<Motor> motors;

  private final long time;

  /**
   * The list reference is kept as given, so later changes to the caller's list show through and
   * also change the equals and hashCode results.
   */
  AutoValue_VibeComponent(
      List<Motor> motors,
      long time) {
    if (motors == null) {
      throw new NullPointerException("Null motors");
    }
    this.motors = motors;
    this.time = time;
  }

  @Override
  public List<Motor> motors() {
    return motors;
  }

  @Override
  public long time() {
    return time;
  }

  @Override
  public String toString() {
    return "VibeComponent{"
        + "motors=" + motors + ", "
        + "time=" + time
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VibeComponent) {
      VibeComponent that = (VibeComponent) o;
      return (this.motors.equals(that.motors()))
           && (this.time == that.time());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= motors.hashCode();
    h$ *= 1000003;
    // Folds the long into an int by XORing its high and low 32-bit halves.
    h$ ^= (int) ((time >>> 32) ^ time);
    return h$;
  }

}
