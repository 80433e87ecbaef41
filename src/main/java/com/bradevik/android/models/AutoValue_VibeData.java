/*
 * Immutable pairing of a string id with a list of vibe segments, compared and hashed by both.
 */
package com.bradevik.android.models;

import java.util.List;

final class AutoValue_VibeData extends VibeData {

  private final String id;

  private final List<VibeSegment> vibeSegments;

  /**
   * Rejects a null id or segment list. The list is stored as given rather than copied into the
   * object.
   */
  AutoValue_VibeData(
      String id,
      List<VibeSegment> vibeSegments) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (vibeSegments == null) {
      throw new NullPointerException("Null vibeSegments");
    }
    this.vibeSegments = vibeSegments;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public List<VibeSegment> vibeSegments() {
    return vibeSegments;
  }

  @Override
  public String toString() {
    return "VibeData{"
        + "id=" + id + ", "
        + "vibeSegments=" + vibeSegments
        + "}";
  }

  /**
   * List equality is element by element and order-sensitive, so the same segments in another order
   * make the objects unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VibeData) {
      VibeData that = (VibeData) o;
      return (this.id.equals(that.id()))
           && (this.vibeSegments.equals(that.vibeSegments()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= vibeSegments.hashCode();
    return h$;
  }

}
