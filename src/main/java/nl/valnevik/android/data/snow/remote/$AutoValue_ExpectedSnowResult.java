/*
 * Wraps the single snow expectations object found under the sneeuwverwachting key. It requires
 * that object to be non-null and takes equality, hashing and text form from it alone.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;

abstract class $AutoValue_ExpectedSnowResult extends ExpectedSnowResult {

  private final SnowExpectationsResult expectations;

  $AutoValue_ExpectedSnowResult(
      SnowExpectationsResult expectations) {
    if (expectations == null) {
      throw new NullPointerException("Null expectations");
    }
    this.expectations = expectations;
  }

  @Json(name = "sneeuwverwachting")
  @Override
  public SnowExpectationsResult expectations() {
    return expectations;
  }

  @Override
  public String toString() {
    return "ExpectedSnowResult{"
        + "expectations=" + expectations
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ExpectedSnowResult) {
      ExpectedSnowResult that = (ExpectedSnowResult) o;
      return (this.expectations.equals(that.expectations()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // With one field, the hash is 1000003 xored with the expectations hash, so it changes exactly
    // when that hash changes.
    int h = 1;
    h *= 1000003;
    h ^= this.expectations.hashCode();
    return h;
  }
}
