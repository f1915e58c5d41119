/*
 * Immutable holder for the root JSON object, wrapping one non-null Top50SnowHeightResult. equals
 * and hashCode depend only on that value.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;

abstract class $AutoValue_Top50Result extends Top50Result {

  private final Top50SnowHeightResult top50;

  $AutoValue_Top50Result(
      Top50SnowHeightResult top50) {
    if (top50 == null) {
      throw new NullPointerException("Null top50");
    }
    this.top50 = top50;
  }

  @Json(
      name = "top50"
  )
  @Override public Top50SnowHeightResult top50() {
    return top50;
  }

  @Override public String toString() {
    return "Top50Result{"
        + "top50=" + top50
        + "}";
  }

  @Override public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Top50Result) {
      Top50Result that = (Top50Result) o;
      return this.top50.equals(that.top50());
    }
    return false;
  }

  @Override public int hashCode() {
    // If top50 hashes to 5, h becomes 1 * 1000003 = 1000003, then 1000003 ^ 5 = 1000006.
    int h = 1;
    h *= 1000003;
    h ^= top50.hashCode();
    return h;
  }

}
