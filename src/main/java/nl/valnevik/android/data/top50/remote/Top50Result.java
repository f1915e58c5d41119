/*
 * Public type for the root JSON object. jsonAdapter exposes the Moshi adapter that reads the
 * "top50" key into this type.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class Top50Result {

  public static JsonAdapter<Top50Result> jsonAdapter(Moshi moshi) {
    return new AutoValue_Top50Result.MoshiJsonAdapter(moshi);
  }

  @Json(name = "top50") public abstract Top50SnowHeightResult top50();
}
