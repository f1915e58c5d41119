/*
 * Immutable group of piste maps plus one preview image URL, read from the JSON keys pistekaarten
 * and url_preview. VillageResult keeps a list of these groups, so one village can carry several.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

@AutoValue
public abstract class PisteMapsResult implements Parcelable {

  @Json(name = "pistekaarten") public abstract List<PisteMapResult> getMaps();

  @Json(name = "url_preview") public abstract String getPreviewUrl();

  public static JsonAdapter<PisteMapsResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_PisteMapsResult.MoshiJsonAdapter(moshi);
  }
}
