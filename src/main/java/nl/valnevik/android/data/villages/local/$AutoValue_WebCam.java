/*
 * Holds an immutable record of a long id, a non-null `url` and two ints, `oord_id` and `sort`.
 * Equality, hashing and the text form cover all four values in that order.
 */
package nl.valnevik.android.data.villages.local;

abstract class $AutoValue_WebCam extends WebCam {

  private final long _id;
  private final String url;
  private final int oord_id;
  private final int sort;

  $AutoValue_WebCam(
      long _id,
      String url,
      int oord_id,
      int sort) {
    this._id = _id;
    // `url` is the only reference field, so it is the only value checked; the ints may be any
    // value, including zero.
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    this.oord_id = oord_id;
    this.sort = sort;
  }

  @Override
  public long _id() {
    return _id;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public int oord_id() {
    return oord_id;
  }

  @Override
  public int sort() {
    return sort;
  }

  @Override
  public String toString() {
    return "WebCam{"
        + "_id=" + _id + ", "
        + "url=" + url + ", "
        + "oord_id=" + oord_id + ", "
        + "sort=" + sort
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any `WebCam` with equal accessor values is equal, whatever its concrete class.
    if (o instanceof WebCam) {
      WebCam that = (WebCam) o;
      return (this._id == that._id())
           && (this.url.equals(that.url()))
           && (this.oord_id == that.oord_id())
           && (this.sort == that.sort());
    }
    return false;
  }

  /**
   * The same multiply-by-1000003-then-XOR scheme as the other records. The long id is folded into
   * 32 bits, and `url` can be hashed without a null check.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (int) ((_id >>> 32) ^ _id);
    h *= 1000003;
    h ^= url.hashCode();
    h *= 1000003;
    h ^= oord_id;
    h *= 1000003;
    h ^= sort;
    return h;
  }

}
