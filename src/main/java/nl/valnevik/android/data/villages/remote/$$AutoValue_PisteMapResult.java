/*
 * Immutable value for one piste map entry with url, size and name, each required and read from the
 * JSON keys url, grootte and naam; equals, hashCode and toString are built from those three
 * fields.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

abstract class $$AutoValue_PisteMapResult extends PisteMapResult {

  private final String url;

  private final String size;

  private final String name;

  $$AutoValue_PisteMapResult(
      String url,
      String size,
      String name) {
    // All three fields are non-null once this constructor returns, so equals and hashCode below
    // need no null checks.
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    if (size == null) {
      throw new NullPointerException("Null size");
    }
    this.size = size;
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  @Json(name = "url")
  public String getUrl() {
    return url;
  }

  @Override
  @Json(name = "grootte")
  public String getSize() {
    return size;
  }

  @Override
  @Json(name = "naam")
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "PisteMapResult{"
         + "url=" + url + ", "
         + "size=" + size + ", "
         + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof PisteMapResult) {
      PisteMapResult that = (PisteMapResult) o;
      // Compares url, then size, then name; any PisteMapResult compares equal when its getters
      // return equal strings.
      return (this.url.equals(that.getUrl()))
           && (this.size.equals(that.getSize()))
           && (this.name.equals(that.getName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.url.hashCode();
    h *= 1000003;
    h ^= this.size.hashCode();
    h *= 1000003;
    h ^= this.name.hashCode();
    return h;
  }

}
