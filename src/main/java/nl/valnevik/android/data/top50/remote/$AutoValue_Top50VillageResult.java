/*
 * Immutable holder for one village entry read from JSON. It carries the same seven values as the
 * local Top50Item but in a different constructor order: dorpen_id, dorp, the two snow counts,
 * sneeuw_meetdatum, land, positie. Null is rejected for the four reference fields, and equals and
 * hashCode use all seven.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;

abstract class $AutoValue_Top50VillageResult extends Top50VillageResult {

  private final Long dorpen_id;

  private final String dorp;

  private final int sneeuw_berg;

  private final int sneeuw_dal;

  private final String sneeuw_meetdatum;

  private final String land;

  private final int positie;

  /**
   * Arguments are positional, and several share a type (three Strings, three ints). Swapping land
   * with dorp, or positie with a snow count, still compiles; only a null in a reference argument
   * is caught here.
   */
  $AutoValue_Top50VillageResult(
      Long dorpen_id,
      String dorp,
      int sneeuw_berg,
      int sneeuw_dal,
      String sneeuw_meetdatum,
      String land,
      int positie) {
    if (dorpen_id == null) {
      throw new NullPointerException("Null dorpen_id");
    }
    this.dorpen_id = dorpen_id;
    if (dorp == null) {
      throw new NullPointerException("Null dorp");
    }
    this.dorp = dorp;
    this.sneeuw_berg = sneeuw_berg;
    this.sneeuw_dal = sneeuw_dal;
    if (sneeuw_meetdatum == null) {
      throw new NullPointerException("Null sneeuw_meetdatum");
    }
    this.sneeuw_meetdatum = sneeuw_meetdatum;
    if (land == null) {
      throw new NullPointerException("Null land");
    }
    this.land = land;
    this.positie = positie;
  }

  @Json(
      name = "dorpen_id"
  )
  @Override public Long dorpen_id() {
    return dorpen_id;
  }

  @Json(
      name = "dorp"
  )
  @Override public String dorp() {
    return dorp;
  }

  @Json(
      name = "sneeuw_berg"
  )
  @Override public int sneeuw_berg() {
    return sneeuw_berg;
  }

  @Json(
      name = "sneeuw_dal"
  )
  @Override public int sneeuw_dal() {
    return sneeuw_dal;
  }

  @Json(
      name = "sneeuw_meetdatum"
  )
  @Override public String sneeuw_meetdatum() {
    return sneeuw_meetdatum;
  }

  @Json(
      name = "land"
  )
  @Override public String land() {
    return land;
  }

  @Json(
      name = "positie"
  )
  @Override public int positie() {
    return positie;
  }

  @Override public String toString() {
    return "Top50VillageResult{"
        + "dorpen_id=" + dorpen_id + ", "
        + "dorp=" + dorp + ", "
        + "sneeuw_berg=" + sneeuw_berg + ", "
        + "sneeuw_dal=" + sneeuw_dal + ", "
        + "sneeuw_meetdatum=" + sneeuw_meetdatum + ", "
        + "land=" + land + ", "
        + "positie=" + positie
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Matches any Top50VillageResult through its accessors. Fields are compared in constructor
    // order, and the check stops at the first field that differs.
    if (o instanceof Top50VillageResult) {
      Top50VillageResult that = (Top50VillageResult) o;
      return (this.dorpen_id.equals(that.dorpen_id()))
           && (this.dorp.equals(that.dorp()))
           && (this.sneeuw_berg == that.sneeuw_berg())
           && (this.sneeuw_dal == that.sneeuw_dal())
           && (this.sneeuw_meetdatum.equals(that.sneeuw_meetdatum()))
           && (this.land.equals(that.land()))
           && (this.positie == that.positie());
    }
    return false;
  }

  @Override public int hashCode() {
    // Uses the same multiply-by-1000003-then-XOR scheme as the other value types, applied in
    // constructor order, so field order as well as field values determines the result. Int
    // overflow wraps.
    int h = 1;
    h *= 1000003;
    h ^= dorpen_id.hashCode();
    h *= 1000003;
    h ^= dorp.hashCode();
    h *= 1000003;
    h ^= sneeuw_berg;
    h *= 1000003;
    h ^= sneeuw_dal;
    h *= 1000003;
    h ^= sneeuw_meetdatum.hashCode();
    h *= 1000003;
    h ^= land.hashCode();
    h *= 1000003;
    h ^= positie;
    return h;
  }

}
