/*
 * Immutable pair of a token string and a valid_until string. Construction refuses null for either
 * one, so every accessor, equals and hashCode can dereference both without checks.
 */
package nl.valnevik.android.data.api;

abstract class $AutoValue_TokenResult extends TokenResult {

  private final String token;
  private final String valid_until;

  $AutoValue_TokenResult(
      String token,
      String valid_until) {
    if (token == null) {
      throw new NullPointerException("Null token");
    }
    this.token = token;
    if (valid_until == null) {
      throw new NullPointerException("Null valid_until");
    }
    this.valid_until = valid_until;
  }

  @Override
  public String token() {
    return token;
  }

  @Override
  public String valid_until() {
    return valid_until;
  }

  @Override
  public String toString() {
    return "TokenResult{"
        + "token=" + token + ", "
        + "valid_until=" + valid_until
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof TokenResult) {
      TokenResult that = (TokenResult) o;
      // Compares through the other object's accessors, so any TokenResult with equal token and
      // valid_until strings counts as equal.
      return (this.token.equals(that.token()))
           && (this.valid_until.equals(that.valid_until()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    // Each field's hash is folded in after multiplying the running value by 1000003, so the two
    // fields add to the result with different weights.
    h *= 1000003;
    h ^= this.token.hashCode();
    h *= 1000003;
    h ^= this.valid_until.hashCode();
    return h;
  }

}
