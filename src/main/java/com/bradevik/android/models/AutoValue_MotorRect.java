/*
 * Immutable MotorRect value holding start and end x and y coordinates as floats, compared and
 * hashed over all four.
 */
package com.bradevik.android.models;

final class AutoValue_MotorRect extends MotorRect {

  private final float startX;

  private final float endX;

  private final float startY;

  private final float endY;

  AutoValue_MotorRect(
      float startX,
      float endX,
      float startY,
      float endY) {
    this.startX = startX;
    this.endX = endX;
    this.startY = startY;
    this.endY = endY;
  }

  @Override
  public float startX() {
    return startX;
  }

  @Override
  public float endX() {
    return endX;
  }

  @Override
  public float startY() {
    return startY;
  }

  @Override
  public float endY() {
    return endY;
  }

  @Override
  public String toString() {
    return "MotorRect{"
        + "startX=" + startX + ", "
        + "endX=" + endX + ", "
        + "startY=" + startY + ", "
        + "endY=" + endY
        + "}";
  }

  /**
   * Floats are compared by their bit patterns, so NaN equals NaN while 0.0f and -0.0f differ,
   * unlike with the == operator. This keeps equals reflexive and consistent with hashCode.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MotorRect) {
      MotorRect that = (MotorRect) o;
      return (Float.floatToIntBits(this.startX) == Float.floatToIntBits(that.startX()))
           && (Float.floatToIntBits(this.endX) == Float.floatToIntBits(that.endX()))
           && (Float.floatToIntBits(this.startY) == Float.floatToIntBits(that.startY()))
           && (Float.floatToIntBits(this.endY) == Float.floatToIntBits(that.endY()));
    }
    return false;
  }

  /**
   * Mixes the same bit patterns that equals compares, multiplying by 1000003 before XORing each
   * field in the order startX, endX, startY, endY.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(startX);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(endX);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(startY);
    h$ *= 1000003;
    h$ ^= Float.floatToIntBits(endY);
    return h$;
  }

}
