/*
 * Holds one immutable expectation: three strings (dorp, dorpenId, land) and four integer rain and
 * snow values. It rejects null strings at construction and defines equality, hashing and text form
 * over all seven fields. The concrete subclass in this package passes every value through this
 * constructor, so objects built by the JSON adapter get the same null checks.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;

abstract class $AutoValue_ExpectationResult extends ExpectationResult {

  private final String dorp;
  private final String dorpenId;
  private final String land;
  private final int regenBerg;
  private final int regenDal;
  private final int sneeuwBerg;
  private final int sneeuwDal;

  $AutoValue_ExpectationResult(
      String dorp,
      String dorpenId,
      String land,
      int regenBerg,
      int regenDal,
      int sneeuwBerg,
      int sneeuwDal) {
    // Each string is checked before it is assigned, so a null argument throws a
    // NullPointerException naming that field. The int fields need no check because primitives
    // cannot be null.
    if (dorp == null) {
      throw new NullPointerException("Null dorp");
    }
    this.dorp = dorp;
    if (dorpenId == null) {
      throw new NullPointerException("Null dorpenId");
    }
    this.dorpenId = dorpenId;
    if (land == null) {
      throw new NullPointerException("Null land");
    }
    this.land = land;
    this.regenBerg = regenBerg;
    this.regenDal = regenDal;
    this.sneeuwBerg = sneeuwBerg;
    this.sneeuwDal = sneeuwDal;
  }

  @Json(name = "dorp")
  @Override
  public String dorp() {
    return dorp;
  }

  @Json(name = "dorpen_id")
  @Override
  public String dorpenId() {
    return dorpenId;
  }

  @Json(name = "land")
  @Override
  public String land() {
    return land;
  }

  @Json(name = "regen_berg")
  @Override
  public int regenBerg() {
    return regenBerg;
  }

  @Json(name = "regen_dal")
  @Override
  public int regenDal() {
    return regenDal;
  }

  @Json(name = "sneeuw_berg")
  @Override
  public int sneeuwBerg() {
    return sneeuwBerg;
  }

  @Json(name = "sneeuw_dal")
  @Override
  public int sneeuwDal() {
    return sneeuwDal;
  }

  @Override
  public String toString() {
    return "ExpectationResult{"
        + "dorp=" + dorp + ", "
        + "dorpenId=" + dorpenId + ", "
        + "land=" + land + ", "
        + "regenBerg=" + regenBerg + ", "
        + "regenDal=" + regenDal + ", "
        + "sneeuwBerg=" + sneeuwBerg + ", "
        + "sneeuwDal=" + sneeuwDal
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any ExpectationResult is accepted, not only this class. The other object's values are read
    // through its accessors, so two objects holding the same seven values are equal whatever their
    // concrete type.
    if (o instanceof ExpectationResult) {
      ExpectationResult that = (ExpectationResult) o;
      return (this.dorp.equals(that.dorp()))
           && (this.dorpenId.equals(that.dorpenId()))
           && (this.land.equals(that.land()))
           && (this.regenBerg == that.regenBerg())
           && (this.regenDal == that.regenDal())
           && (this.sneeuwBerg == that.sneeuwBerg())
           && (this.sneeuwDal == that.sneeuwDal());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starting from 1, each field is folded in by multiplying by 1000003 and then xoring in its
    // value or hash, so after the first step h is 1000003 before dorp's hash is mixed in. Integer
    // overflow wraps silently. Because the mixing depends on order, swapping the values of
    // regenBerg and regenDal generally changes the result.
    int h = 1;
    h *= 1000003;
    h ^= this.dorp.hashCode();
    h *= 1000003;
    h ^= this.dorpenId.hashCode();
    h *= 1000003;
    h ^= this.land.hashCode();
    h *= 1000003;
    h ^= this.regenBerg;
    h *= 1000003;
    h ^= this.regenDal;
    h *= 1000003;
    h ^= this.sneeuwBerg;
    h *= 1000003;
    h ^= this.sneeuwDal;
    return h;
  }

}
