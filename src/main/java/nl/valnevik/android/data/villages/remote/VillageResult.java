/*
 * Immutable full record for one village that ties the other result types together. It holds
 * village info from hoogten, piste map groups, webcam strings, photos, and offers from aanbod.
 * Weather comes as a list of maps, each keyed by a String to a WeatherResult.
 * AutoValue_VillageResult parcels these six values in getter order.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;
import java.util.Map;

@AutoValue
public abstract class VillageResult implements Parcelable {

  @Json(name = "hoogten") public abstract FavoriteHeightResult getVillageInfo();

  @Json(name = "pistekaarten") public abstract List<PisteMapsResult> getPisteMaps();

  @Json(name = "webcams") public abstract List<String> getWebcams();

  @Json(name = "weer") public abstract List<Map<String, WeatherResult>> getWeather();

  @Json(name = "photo") public abstract List<PhotoResult> getPhotos();

  @Json(name = "aanbod") public abstract OfferResult getOffers();

  public static JsonAdapter<VillageResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_VillageResult.MoshiJsonAdapter(moshi);
  }
}
