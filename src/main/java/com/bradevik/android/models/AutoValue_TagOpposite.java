/*
 * Immutable triple of top, bottom and selected tag strings, compared and hashed by all three.
 */
package com.bradevik.android.models;

final class AutoValue_TagOpposite extends TagOpposite {

  private final String topTag;

  private final String bottomTag;

  private final String selectedTag;

  /**
   * Each tag must be non-null, and the first null found, in argument order, throws a
   * NullPointerException naming it. No check ties selectedTag to topTag or bottomTag.
   */
  AutoValue_TagOpposite(
      String topTag,
      String bottomTag,
      String selectedTag) {
    if (topTag == null) {
      throw new NullPointerException("Null topTag");
    }
    this.topTag = topTag;
    if (bottomTag == null) {
      throw new NullPointerException("Null bottomTag");
    }
    this.bottomTag = bottomTag;
    if (selectedTag == null) {
      throw new NullPointerException("Null selectedTag");
    }
    this.selectedTag = selectedTag;
  }

  @Override
  public String topTag() {
    return topTag;
  }

  @Override
  public String bottomTag() {
    return bottomTag;
  }

  @Override
  public String selectedTag() {
    return selectedTag;
  }

  @Override
  public String toString() {
    return "TagOpposite{"
        + "topTag=" + topTag + ", "
        + "bottomTag=" + bottomTag + ", "
        + "selectedTag=" + selectedTag
        + "}";
  }

  /**
   * String comparison is exact and case-sensitive. Any TagOpposite with the same three strings is
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TagOpposite) {
      TagOpposite that = (TagOpposite) o;
      return (this.topTag.equals(that.topTag()))
           && (this.bottomTag.equals(that.bottomTag()))
           && (this.selectedTag.equals(that.selectedTag()));
    }
    return false;
  }

  /**
   * Field order matters: swapping topTag and bottomTag gives an unequal object and, in general, a
   * different hash.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= topTag.hashCode();
    h$ *= 1000003;
    h$ ^= bottomTag.hashCode();
    h$ *= 1000003;
    h$ ^= selectedTag.hashCode();
    return h$;
  }

}
