/*
 * Immutable holder for the list of ranked village entries. The list must be non-null but may be
 * empty. Equality and hashing follow the List contract of element-wise equals and hashCode.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_Top50SnowHeightResult extends Top50SnowHeightResult {

  private final List<Top50VillageResult> valnevik;

  $AutoValue_Top50SnowHeightResult(
      List<Top50VillageResult> valnevik) {
    if (valnevik == null) {
      throw new NullPointerException("Null valnevik");
    }
    this.valnevik = valnevik;
  }

  @Json(
      name = "valnevik"
  )
  @Override public List<Top50VillageResult> valnevik() {
    // Returns the same list instance that was passed to the constructor; no copy is made here.
    return valnevik;
  }

  @Override public String toString() {
    return "Top50SnowHeightResult{"
        + "valnevik=" + valnevik
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Top50SnowHeightResult) {
      Top50SnowHeightResult that = (Top50SnowHeightResult) o;
      return this.valnevik.equals(that.valnevik());
    }
    return false;
  }

  @Override public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= valnevik.hashCode();
    return h;
  }

}
