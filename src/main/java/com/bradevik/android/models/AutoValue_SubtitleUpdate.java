/*
 * Immutable subtitle text plus a shake flag, compared and hashed by both.
 */
package com.bradevik.android.models;

final class AutoValue_SubtitleUpdate extends SubtitleUpdate {

  private final String text;

  private final boolean shake;

  /**
   * A null text is rejected here, so equals and hashCode can call the text's methods directly.
   */
  AutoValue_SubtitleUpdate(
      String text,
      boolean shake) {
    if (text == null) {
      throw new NullPointerException("Null text");
    }
    this.text = text;
    this.shake = shake;
  }

  @Override
  public String text() {
    return text;
  }

  @Override
  public boolean shake() {
    return shake;
  }

  @Override
  public String toString() {
    return "SubtitleUpdate{"
        + "text=" + text + ", "
        + "shake=" + shake
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SubtitleUpdate) {
      SubtitleUpdate that = (SubtitleUpdate) o;
      return (this.text.equals(that.text()))
           && (this.shake == that.shake());
    }
    return false;
  }

  /**
   * The flag contributes 1231 for true and 1237 for false, the same values Boolean.hashCode uses.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= text.hashCode();
    h$ *= 1000003;
    h$ ^= shake ? 1231 : 1237;
    return h$;
  }

}
