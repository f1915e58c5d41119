/*
 * Holds the single list of maps behind MapsResultList and gives it value semantics: equality and
 * hash code depend only on that list, and toString prints it.
 */
package nl.valnevik.android.data.weather.remote;

import com.squareup.moshi.Json;

import java.util.List;

abstract class $AutoValue_MapsResultList extends MapsResultList {

  private final List<WeatherMap> maps;

  $AutoValue_MapsResultList(
      List<WeatherMap> maps) {
    // Null is refused here, so equals and hashCode can call methods on the list without checking
    // it.
    if (maps == null) {
      throw new NullPointerException("Null maps");
    }
    this.maps = maps;
  }

  @Json(name = "sneeuwkaarten")
  @Override
  public List<WeatherMap> getMaps() {
    return maps;
  }

  @Override
  public String toString() {
    return "MapsResultList{"
        + "maps=" + maps
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof MapsResultList) {
      MapsResultList that = (MapsResultList) o;
      return (this.maps.equals(that.getMaps()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.maps.hashCode();
    return h;
  }

}
