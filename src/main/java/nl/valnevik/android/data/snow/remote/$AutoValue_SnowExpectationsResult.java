/*
 * Holds a start date string, an end date string and a list of per-village expectations. It refuses
 * null for all three and gives value equality, hashing and text form over them. The dates stay
 * plain strings and are never parsed here.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_SnowExpectationsResult extends SnowExpectationsResult {

  private final String datumStart;
  private final String datumEind;
  private final List<ExpectationResult> expectations;

  $AutoValue_SnowExpectationsResult(
      String datumStart,
      String datumEind,
      List<ExpectationResult> expectations) {
    if (datumStart == null) {
      throw new NullPointerException("Null datumStart");
    }
    this.datumStart = datumStart;
    if (datumEind == null) {
      throw new NullPointerException("Null datumEind");
    }
    this.datumEind = datumEind;
    if (expectations == null) {
      throw new NullPointerException("Null expectations");
    }
    // The list reference is stored as passed in, so equality and hashing follow its current
    // contents. A caller that keeps the list and changes it also changes this object's hash.
    this.expectations = expectations;
  }

  @Json(name = "datum_start")
  @Override
  public String datumStart() {
    return datumStart;
  }

  @Json(name = "datum_eind")
  @Override
  public String datumEind() {
    return datumEind;
  }

  @Json(name = "verwachting")
  @Override
  public List<ExpectationResult> expectations() {
    return expectations;
  }

  @Override
  public String toString() {
    return "SnowExpectationsResult{"
        + "datumStart=" + datumStart + ", "
        + "datumEind=" + datumEind + ", "
        + "expectations=" + expectations
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SnowExpectationsResult) {
      SnowExpectationsResult that = (SnowExpectationsResult) o;
      // Dates compare as exact strings and the list by List.equals, so the same expectations in a
      // different order make two objects unequal.
      return (this.datumStart.equals(that.datumStart()))
           && (this.datumEind.equals(that.datumEind()))
           && (this.expectations.equals(that.expectations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.datumStart.hashCode();
    h *= 1000003;
    h ^= this.datumEind.hashCode();
    h *= 1000003;
    h ^= this.expectations.hashCode();
    return h;
  }

}
