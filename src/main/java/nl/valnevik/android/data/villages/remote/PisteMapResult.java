/*
 * Immutable entry for one piste map, mapping the JSON keys naam, grootte and url onto getName,
 * getSize and getUrl. grootte stays a String. PisteMapsResult groups these under pistekaarten.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class PisteMapResult implements Parcelable {

  @Json(name = "naam") public abstract String getName();

  @Json(name = "grootte") public abstract String getSize();

  @Json(name = "url") public abstract String getUrl();

  public static JsonAdapter<PisteMapResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_PisteMapResult.MoshiJsonAdapter(moshi);
  }
}
