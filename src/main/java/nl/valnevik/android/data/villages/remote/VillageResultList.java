/*
 * Immutable list of villages read from the JSON key favorieten. VillagesRemoteDataSource returns
 * it from each of the favorites calls.
 */
package nl.valnevik.android.data.villages.remote;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;
import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

@AutoValue
public abstract class VillageResultList implements Parcelable {

  @Json(name = "favorieten") public abstract List<VillageResult> getVillages();

  public static JsonAdapter<VillageResultList> jsonAdapter(Moshi moshi) {
    return new AutoValue_VillageResultList.MoshiJsonAdapter(moshi);
  }

  /**
   * Builds a list without JSON. setVillages must be called before build(), because the villages
   * property is required.
   */
  public static VillageResultList.Builder builder() {
    return new $$AutoValue_VillageResultList.Builder();
  }

  @AutoValue.Builder
  public abstract static class Builder {
    public abstract Builder setVillages(List<VillageResult> villages);

    public abstract VillageResultList build();
  }

}
