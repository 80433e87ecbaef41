/*
 * Immutable metadata record of an id, name, version, creation time, tag list and status, compared
 * and hashed over all six fields.
 */
package com.bradevik.android.models;

import java.util.List;

final class AutoValue_VibeMetadata extends VibeMetadata {

  private final String id;

  private final String name;

  private final int version;

  private final long createDate;

  private final List<String> tags;

  private final int status;

  /**
   * Only the three reference fields, id, name and tags, are checked for null. The numeric fields
   * accept any value, including zero or negatives.
   */
  AutoValue_VibeMetadata(
      String id,
      String name,
      int version,
      long createDate,
      List<String> tags,
      int status) {
    if (id == null) {
      throw new NullPointerException("Null id");
    }
    this.id = id;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
    this.version = version;
    this.createDate = createDate;
    if (tags == null) {
      throw new NullPointerException("Null tags");
    }
    this.tags = tags;
    this.status = status;
  }

  @Override
  public String id() {
    return id;
  }

  @Override
  public String name() {
    return name;
  }

  @Override
  public int version() {
    return version;
  }

  @Override
  public long createDate() {
    return createDate;
  }

  @Override
  public List<String> tags() {
    return tags;
  }

  @Override
  public int status() {
    return status;
  }

  @Override
  public String toString() {
    return "VibeMetadata{"
        + "id=" + id + ", "
        + "name=" + name + ", "
        + "version=" + version + ", "
        + "createDate=" + createDate + ", "
        + "tags=" + tags + ", "
        + "status=" + status
        + "}";
  }

  /**
   * Every field must match, so two records with the same id but a different version or status are
   * unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VibeMetadata) {
      VibeMetadata that = (VibeMetadata) o;
      return (this.id.equals(that.id()))
           && (this.name.equals(that.name()))
           && (this.version == that.version())
           && (this.createDate == that.createDate())
           && (this.tags.equals(that.tags()))
           && (this.status == that.status());
    }
    return false;
  }

  /**
   * Each step multiplies by 1000003 and XORs the next field in declaration order.
   */
  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= id.hashCode();
    h$ *= 1000003;
    h$ ^= name.hashCode();
    h$ *= 1000003;
    h$ ^= version;
    h$ *= 1000003;
    // The long is folded by XORing its high and low halves, and the compound assignment keeps only
    // the low 32 bits. For example, createDate 0x100000002 folds to 0x100000003, of which 3 is
    // mixed in.
    h$ ^= (createDate >>> 32) ^ createDate;
    h$ *= 1000003;
    h$ ^= tags.hashCode();
    h$ *= 1000003;
    h$ ^= status;
    return h$;
  }

}
