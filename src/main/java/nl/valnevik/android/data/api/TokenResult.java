/*
 * Abstract token value paired with its valid_until string. jsonAdapter gives Moshi the adapter
 * that reads and writes both fields.
 */
package nl.valnevik.android.data.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

public abstract class TokenResult {

    public abstract String token();

    public abstract String valid_until();

    public static JsonAdapter<TokenResult> jsonAdapter(Moshi moshi) {
        return new AutoValue_TokenResult.MoshiJsonAdapter(moshi);
    }

}
