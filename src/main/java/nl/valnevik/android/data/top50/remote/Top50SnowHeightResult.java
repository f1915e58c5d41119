package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class Top50SnowHeightResult {

  public static JsonAdapter<Top50SnowHeightResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_Top50SnowHeightResult.MoshiJsonAdapter(moshi);
  }

  /**
   * This is the "valnevik" array nested inside the root's "top50" object.
   */
  @Json(name = "valnevik") public abstract List<Top50VillageResult> valnevik();
}
