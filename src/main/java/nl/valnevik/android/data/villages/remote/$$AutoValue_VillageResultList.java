/*
 * Wraps the list of villages found under the JSON key favorieten as an immutable value, and
 * supplies a builder that assembles one under the same non-null rule.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $$AutoValue_VillageResultList extends VillageResultList {

  private final List<VillageResult> villages;

  $$AutoValue_VillageResultList(
      List<VillageResult> villages) {
    if (villages == null) {
      throw new NullPointerException("Null villages");
    }
    this.villages = villages;
  }

  @Override
  @Json(name = "favorieten")
  public List<VillageResult> getVillages() {
    return villages;
  }

  @Override
  public String toString() {
    return "VillageResultList{"
         + "villages=" + villages
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VillageResultList) {
      VillageResultList that = (VillageResultList) o;
      return (this.villages.equals(that.getVillages()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With an empty list, whose hash is 1 under the List contract, this returns 1000003 ^ 1 =
    // 1000002.
    int h = 1;
    h *= 1000003;
    h ^= this.villages.hashCode();
    return h;
  }

  /**
   * setVillages rejects null at once and returns this for chaining; build fails with
   * IllegalStateException if setVillages was never called.
   */
  static class Builder extends VillageResultList.Builder {
    private List<VillageResult> villages;
    Builder() {
    }
    @Override
    public VillageResultList.Builder setVillages(List<VillageResult> villages) {
      if (villages == null) {
        throw new NullPointerException("Null villages");
      }
      this.villages = villages;
      return this;
    }
    @Override
    public VillageResultList build() {
      // Collects the name of each unset required property so the message lists all of them, which
      // here is at most villages.
      String missing = "";
      if (this.villages == null) {
        missing += " villages";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      return new AutoValue_VillageResultList(
          this.villages);
    }
  }

}
