/*
 * Public abstract type for the top-level snow object. jsonAdapter gives Moshi the concrete adapter
 * for its single sneeuwverwachting key.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ExpectedSnowResult {

    public static JsonAdapter<ExpectedSnowResult> jsonAdapter(Moshi moshi){
        return new AutoValue_ExpectedSnowResult.MoshiJsonAdapter(moshi);
    }

    @Json(name = "sneeuwverwachting")
    public abstract SnowExpectationsResult expectations();
}
