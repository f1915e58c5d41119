/*
 * Concrete ApiTokenResult plus its Moshi adapter. The adapter reads a JSON object, passes the
 * apitoken value to the adapter Moshi supplies for TokenResult, and builds the result through the
 * null-checking constructor. Writing mirrors this and emits a single apitoken field.
 */
package nl.valnevik.android.data.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_ApiTokenResult extends $AutoValue_ApiTokenResult {
  AutoValue_ApiTokenResult(
      TokenResult token) {
    super(token);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<nl.valnevik.android.data.api.ApiTokenResult> {
    private static final String[] NAMES = new String[] {"apitoken"};
    /**
     * OPTIONS lets selectName report a matched name as its index in NAMES, so case 0 below means
     * apitoken.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<nl.valnevik.android.data.api.TokenResult> tokenAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.tokenAdapter = adapter(moshi, nl.valnevik.android.data.api.TokenResult.class);
    }

    @Override
    public nl.valnevik.android.data.api.ApiTokenResult fromJson(JsonReader reader) throws IOException {
      nl.valnevik.android.data.api.TokenResult tokenResult = null;
      reader.beginObject();
      while (reader.hasNext()) {
        // An unknown name gives -1 and is skipped together with its value. A repeated apitoken key
        // overwrites the earlier value.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            tokenResult = this.tokenAdapter.fromJson(reader);
            break;
          case -1:
            reader.skipName();
            reader.skipValue();
        }
      }
      reader.endObject();
      // If apitoken never appeared, tokenResult is still null and the constructor throws
      // NullPointerException.
      return new nl.valnevik.android.data.api.AutoValue_ApiTokenResult(tokenResult);
    }

    @Override
    public void toJson(JsonWriter writer, nl.valnevik.android.data.api.ApiTokenResult object) throws IOException {
      writer.beginObject();
      writer.name("apitoken");
      tokenAdapter.toJson(writer, object.getToken());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
