/*
 * Immutable value for one village as returned in JSON, combining height info, piste maps, webcams,
 * weather, photos and offers under the keys hoogten, pistekaarten, webcams, weer, photo and
 * aanbod. Only villageInfo and weather are required; the other four may be null, and equals and
 * hashCode handle those four null-safely, so two results missing the same parts can still be
 * equal.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.Json;

import java.util.List;
import java.util.Map;

abstract class $$AutoValue_VillageResult extends VillageResult {

  private final FavoriteHeightResult villageInfo;

  private final List<PisteMapsResult> pisteMaps;

  private final List<String> webcams;

  /**
   * Each list element maps string keys to weather entries, so this is a list of maps rather than
   * one map.
   */
  private final List<Map<String,WeatherResult>> weather;

  private final List<PhotoResult> photos;

  private final OfferResult offers;

  $$AutoValue_VillageResult(
      FavoriteHeightResult villageInfo,
      List<PisteMapsResult> pisteMaps,
      List<String> webcams,
      List<Map<String,WeatherResult>> weather,
      List<PhotoResult> photos,
      OfferResult offers) {
    if (villageInfo == null) {
      throw new NullPointerException("Null villageInfo");
    }
    this.villageInfo = villageInfo;
    // pisteMaps, webcams, photos and offers are stored without a null check, so callers reading
    // them must handle null.
    this.pisteMaps = pisteMaps;
    this.webcams = webcams;
    if (weather == null) {
      throw new NullPointerException("Null weather");
    }
    this.weather = weather;
    this.photos = photos;
    this.offers = offers;
  }

  @Override
  @Json(name = "hoogten")
  public FavoriteHeightResult getVillageInfo() {
    return villageInfo;
  }

  @Override
  @Json(name = "pistekaarten")
  public List<PisteMapsResult> getPisteMaps() {
    return pisteMaps;
  }

  @Override
  @Json(name = "webcams")
  public List<String> getWebcams() {
    return webcams;
  }

  @Override
  @Json(name = "weer")
  public List<Map<String,WeatherResult>> getWeather() {
    return weather;
  }

  @Override
  @Json(name = "photo")
  public List<PhotoResult> getPhotos() {
    return photos;
  }

  @Override
  @Json(name = "aanbod")
  public OfferResult getOffers() {
    return offers;
  }

  @Override
  public String toString() {
    return "VillageResult{"
         + "villageInfo=" + villageInfo + ", "
         + "pisteMaps=" + pisteMaps + ", "
         + "webcams=" + webcams + ", "
         + "weather=" + weather + ", "
         + "photos=" + photos + ", "
         + "offers=" + offers
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof VillageResult) {
      VillageResult that = (VillageResult) o;
      // villageInfo and weather are compared directly because the constructor guarantees they are
      // non-null; each optional field counts as equal when both sides are null.
      return (this.villageInfo.equals(that.getVillageInfo()))
           && ((this.pisteMaps == null) ? (that.getPisteMaps() == null) : this.pisteMaps.equals(that.getPisteMaps()))
           && ((this.webcams == null) ? (that.getWebcams() == null) : this.webcams.equals(that.getWebcams()))
           && (this.weather.equals(that.getWeather()))
           && ((this.photos == null) ? (that.getPhotos() == null) : this.photos.equals(that.getPhotos()))
           && ((this.offers == null) ? (that.getOffers() == null) : this.offers.equals(that.getOffers()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // A null optional field contributes 0 before the next multiply, so a result with no photos
    // hashes as if that field's hash were 0.
    int h = 1;
    h *= 1000003;
    h ^= this.villageInfo.hashCode();
    h *= 1000003;
    h ^= (pisteMaps == null) ? 0 : this.pisteMaps.hashCode();
    h *= 1000003;
    h ^= (webcams == null) ? 0 : this.webcams.hashCode();
    h *= 1000003;
    h ^= this.weather.hashCode();
    h *= 1000003;
    h ^= (photos == null) ? 0 : this.photos.hashCode();
    h *= 1000003;
    h ^= (offers == null) ? 0 : this.offers.hashCode();
    return h;
  }

}
