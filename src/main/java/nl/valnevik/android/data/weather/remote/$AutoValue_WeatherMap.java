/*
 * Stores the six values of a WeatherMap, each required to be non-null, and derives toString,
 * equals and hashCode from all six in declaration order. The constructor checks each argument
 * before assigning it, so a built instance never holds null and the comparison methods call the
 * fields without guarding. Equality accepts any WeatherMap and reads the other side through its
 * accessors.
 */
package nl.valnevik.android.data.weather.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_WeatherMap extends WeatherMap {

  private final String description;

  private final List<Double> SW_latlng;

  private final List<Double> NE_latlng;

  private final String url;

  private final String url_groot;

  private final String url_datumbalk;

  $AutoValue_WeatherMap(
      String description,
      List<Double> SW_latlng,
      List<Double> NE_latlng,
      String url,
      String url_groot,
      String url_datumbalk) {
    // Checks run in parameter order, so when several arguments are null the exception names the
    // first one, with description checked before the coordinate lists and the three URLs.
    if (description == null) {
      throw new NullPointerException("Null description");
    }
    this.description = description;
    if (SW_latlng == null) {
      throw new NullPointerException("Null SW_latlng");
    }
    this.SW_latlng = SW_latlng;
    if (NE_latlng == null) {
      throw new NullPointerException("Null NE_latlng");
    }
    this.NE_latlng = NE_latlng;
    if (url == null) {
      throw new NullPointerException("Null url");
    }
    this.url = url;
    if (url_groot == null) {
      throw new NullPointerException("Null url_groot");
    }
    this.url_groot = url_groot;
    if (url_datumbalk == null) {
      throw new NullPointerException("Null url_datumbalk");
    }
    this.url_datumbalk = url_datumbalk;
  }

  /**
   * The annotation ties this accessor to the JSON key omschrijving, the same key used on the
   * abstract declaration.
   */
  @Json(name = "omschrijving")
  @Override
  public String description() {
    return description;
  }

  @Override
  public List<Double> SW_latlng() {
    return SW_latlng;
  }

  @Override
  public List<Double> NE_latlng() {
    return NE_latlng;
  }

  @Override
  public String url() {
    return url;
  }

  @Override
  public String url_groot() {
    return url_groot;
  }

  @Override
  public String url_datumbalk() {
    return url_datumbalk;
  }

  @Override
  public String toString() {
    return "WeatherMap{"
        + "description=" + description + ", "
        + "SW_latlng=" + SW_latlng + ", "
        + "NE_latlng=" + NE_latlng + ", "
        + "url=" + url + ", "
        + "url_groot=" + url_groot + ", "
        + "url_datumbalk=" + url_datumbalk
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof WeatherMap) {
      WeatherMap that = (WeatherMap) o;
      // Fields are compared pairwise and evaluation stops at the first mismatch; the two
      // coordinate lists compare element by element through List.equals.
      return (this.description.equals(that.description()))
           && (this.SW_latlng.equals(that.SW_latlng()))
           && (this.NE_latlng.equals(that.NE_latlng()))
           && (this.url.equals(that.url()))
           && (this.url_groot.equals(that.url_groot()))
           && (this.url_datumbalk.equals(that.url_datumbalk()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Each step multiplies the running value by 1000003 and XORs in one field hash, so field order
    // matters: with description hash d, h is (1000003 ^ d) * 1000003 just before the SW_latlng
    // hash is mixed in.
    int h = 1;
    h *= 1000003;
    h ^= this.description.hashCode();
    h *= 1000003;
    h ^= this.SW_latlng.hashCode();
    h *= 1000003;
    h ^= this.NE_latlng.hashCode();
    h *= 1000003;
    h ^= this.url.hashCode();
    h *= 1000003;
    h ^= this.url_groot.hashCode();
    h *= 1000003;
    h ^= this.url_datumbalk.hashCode();
    return h;
  }

}
