/*
 * Public shape of one entry in the JSON "valnevik" array. jsonAdapter returns the Moshi adapter
 * that reads the seven keys named in the @Json annotations, and the concrete class requires the
 * four reference values to be non-null.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Top50VillageResult {

  public static JsonAdapter<Top50VillageResult> jsonAdapter(Moshi moshi) {
    return new AutoValue_Top50VillageResult.MoshiJsonAdapter(moshi);
  }

  @Json(name = "dorpen_id") public abstract Long dorpen_id();

  @Json(name = "dorp") public abstract String dorp();

  @Json(name = "sneeuw_berg") public abstract int sneeuw_berg();

  @Json(name = "sneeuw_dal") public abstract int sneeuw_dal();

  @Json(name = "sneeuw_meetdatum") public abstract String sneeuw_meetdatum();

  @Json(name = "land") public abstract String land();

  @Json(name = "positie") public abstract int positie();
}
