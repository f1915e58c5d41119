/*
 * Public abstract type for one village expectation. jsonAdapter returns the package-private
 * concrete adapter for Moshi, and the @Json names map each accessor to its JSON key.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ExpectationResult {

  public static JsonAdapter<ExpectationResult> jsonAdapter(Moshi moshi){
    return new AutoValue_ExpectationResult.MoshiJsonAdapter(moshi);
  }

  @Json(name = "dorp")
  public abstract String dorp();

  @Json(name = "dorpen_id")
  public abstract String dorpenId();

  @Json(name = "land")
  public abstract String land();

  @Json(name = "regen_berg")
  public abstract int regenBerg();

  @Json(name = "regen_dal")
  public abstract int regenDal();

  @Json(name = "sneeuw_berg")
  public abstract int sneeuwBerg();

  @Json(name = "sneeuw_dal")
  public abstract int sneeuwDal();

}
