/*
 * Immutable holder for a single VillageResult, read from the JSON key dorp. The single-village
 * calls in VillagesRemoteDataSource return this wrapper rather than the village itself.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

@AutoValue
public abstract class VillageResultWrapper implements Parcelable {

  @Json(name = "dorp") public abstract VillageResult getVillage();

  public static JsonAdapter<VillageResultWrapper> jsonAdapter(Moshi moshi) {
    return new AutoValue_VillageResultWrapper.MoshiJsonAdapter(moshi);
  }
}
