/*
 * Abstract response type whose only value is the TokenResult under the JSON key apitoken.
 * jsonAdapter gives Moshi the matching reader and writer.
 */
package nl.valnevik.android.data.api;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class ApiTokenResult {

    @Json(name = "apitoken")
    public abstract TokenResult getToken();

    public static JsonAdapter<ApiTokenResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_ApiTokenResult.MoshiJsonAdapter(moshi);
    }

}
