/*
 * Immutable wrapper around a single required village, read from the JSON key dorp; equals,
 * hashCode and toString all delegate to that village.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

abstract class $$AutoValue_VillageResultWrapper extends VillageResultWrapper {

  private final VillageResult village;

  $$AutoValue_VillageResultWrapper(
      VillageResult village) {
    if (village == null) {
      throw new NullPointerException("Null village");
    }
    this.village = village;
  }

  @Override
  @Json(name = "dorp")
  public VillageResult getVillage() {
    return village;
  }

  @Override
  public String toString() {
    return "VillageResultWrapper{"
         + "village=" + village
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VillageResultWrapper) {
      VillageResultWrapper that = (VillageResultWrapper) o;
      return (this.village.equals(that.getVillage()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    // The result is 1000003 XOR the village's hash, so two wrappers hash alike exactly when their
    // villages do.
    h ^= this.village.hashCode();
    return h;
  }

}
