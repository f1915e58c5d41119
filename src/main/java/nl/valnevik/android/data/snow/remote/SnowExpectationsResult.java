/*
 * Public abstract type for a date range plus its list of village expectations. jsonAdapter hands
 * Moshi the concrete adapter, which asks Moshi for a List<ExpectationResult> adapter to read the
 * list.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.util.List;

public abstract class SnowExpectationsResult {

    public static JsonAdapter<SnowExpectationsResult> jsonAdapter(Moshi moshi){
        return new AutoValue_SnowExpectationsResult.MoshiJsonAdapter(moshi);
    }

    @Json(name = "datum_start")
    public abstract String datumStart();

    @Json(name = "datum_eind")
    public abstract String datumEind();

    @Json(name = "verwachting")
    public abstract List<ExpectationResult> expectations();
}
