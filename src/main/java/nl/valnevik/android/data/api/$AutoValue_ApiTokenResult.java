/*
 * Immutable holder for the one TokenResult in an apitoken response. A null token is rejected at
 * construction, so toString, equals and hashCode can use the field without checks.
 */
package nl.valnevik.android.data.api;

import com.squareup.moshi.Json;

abstract class $AutoValue_ApiTokenResult extends ApiTokenResult {

  private final TokenResult token;

  $AutoValue_ApiTokenResult(
      TokenResult token) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
  }

  @Override
  @Json(name = "apitoken")
  public TokenResult getToken() {
    return token;
  }

  @Override
  public String toString() {
    return "ApiTokenResult{"
        + "token=" + token
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof ApiTokenResult) {
      ApiTokenResult that = (ApiTokenResult) o;
      // Equality goes through getToken() on the other object, so any ApiTokenResult with an equal
      // token matches.
      return (this.token.equals(that.getToken()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // With one field: 1 * 1000003 = 1000003, then XOR with the token's hash.
    h *= 1000003;
    h ^= this.token.hashCode();
    return h;
  }

}
