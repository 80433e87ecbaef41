/*
 * Immutable Motor value holding a motor id, pattern and intensity, with equality and hashing over
 * all three ints.
 */
package com.bradevik.android.models;

final class AutoValue_Motor extends Motor {

  private final int motorId;

  private final int pattern;

  private final int intense;

  AutoValue_Motor(
      int motorId,
      int pattern,
      int intense) {
    this.motorId = motorId;
    this.pattern = pattern;
    this.intense = intense;
  }

  @Override
  public int motorId() {
    return motorId;
  }

  @Override
  public int pattern() {
    return pattern;
  }

  @Override
  public int intense() {
    return intense;
  }

  @Override
  public String toString() {
    return "Motor{"
        + "motorId=" + motorId + ", "
        + "pattern=" + pattern + ", "
        + "intense=" + intense
        + "}";
  }

  /**
   * Accepts any Motor, not only this class, and compares its three fields through the accessors.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Motor) {
      Motor that = (Motor) o;
      return (this.motorId == that.motorId())
           && (this.pattern == that.pattern())
           && (this.intense == that.intense());
    }
    return false;
  }

  /**
   * Starts at 1 and, for each field in order, multiplies by 1000003 and XORs the field, so objects
   * equal under equals always hash alike.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= motorId;
    h$ *= 1000003;
    h$ ^= pattern;
    h$ *= 1000003;
    h$ ^= intense;
    return h$;
  }

}
