/*
 * Holds three required strings, mini, thumb and regular, as an immutable value, with equality and
 * hashing over all three in that order.
 */
package nl.valnevik.android.data.villages.remote;

abstract class $$AutoValue_LodgingPhotoResult extends LodgingPhotoResult {

  private final String mini;

  private final String thumb;

  private final String regular;

  $$AutoValue_LodgingPhotoResult(
      String mini,
      String thumb,
      String regular) {
    // Each argument is checked in turn, and the first null one throws NullPointerException naming
    // it. Empty strings are accepted.
    if (mini == null) {
      throw new NullPointerException("Null mini");
    }
    this.mini = mini;
    if (thumb == null) {
      throw new NullPointerException("Null thumb");
    }
    this.thumb = thumb;
    if (regular == null) {
      throw new NullPointerException("Null regular");
    }
    this.regular = regular;
  }

  @Override
  public String mini() {
    return mini;
  }

  @Override
  public String thumb() {
    return thumb;
  }

  @Override
  public String regular() {
    return regular;
  }

  @Override
  public String toString() {
    return "LodgingPhotoResult{"
        + "mini=" + mini + ", "
        + "thumb=" + thumb + ", "
        + "regular=" + regular
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any LodgingPhotoResult with the same three strings compares equal, whatever its concrete
    // class.
    if (o instanceof LodgingPhotoResult) {
      LodgingPhotoResult that = (LodgingPhotoResult) o;
      return (this.mini.equals(that.mini()))
           && (this.thumb.equals(that.thumb()))
           && (this.regular.equals(that.regular()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For example, if mini is "a" (hash 97), the first step gives 1000003 ^ 97 = 999970. That
    // value is then multiplied by 1000003, wrapping on overflow, before thumb is XORed in.
    int h$ = 1;
    h$ *= 1000003;
    h$ ^= this.mini.hashCode();
    h$ *= 1000003;
    h$ ^= this.thumb.hashCode();
    h$ *= 1000003;
    h$ ^= this.regular.hashCode();
    return h$;
  }

}
