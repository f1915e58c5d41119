/*
 * Concrete TokenResult plus its Moshi adapter. The adapter reads the token and valid_until strings
 * from a JSON object in any order and writes them back in a fixed order, token first. Both fields
 * use Moshi's String adapter, fetched once in the constructor.
 */
package nl.valnevik.android.data.api;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_TokenResult extends $AutoValue_TokenResult {
  AutoValue_TokenResult(
      String token,
      String valid_until) {
    super(token, valid_until);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<nl.valnevik.android.data.api.TokenResult> {
    private static final String[] NAMES = new String[] {"token", "valid_until"};
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> tokenAdapter;
    private final JsonAdapter<String> valid_untilAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.tokenAdapter = adapter(moshi, String.class);
      this.valid_untilAdapter = adapter(moshi, String.class);
    }

    @Override
    public nl.valnevik.android.data.api.TokenResult fromJson(JsonReader reader) throws IOException {
      String token = null;
      String valid_until = null;
      reader.beginObject();
      while (reader.hasNext()) {
        // selectName returns 0 for token and 1 for valid_until, their indexes in NAMES. Any other
        // name yields -1 and is skipped along with its value.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            token = this.tokenAdapter.fromJson(reader);
            break;
          case 1:
            valid_until = this.valid_untilAdapter.fromJson(reader);
            break;
          case -1:
            reader.skipName();
            reader.skipValue();
        }
      }
      reader.endObject();
      // A missing key leaves its local null, so the constructor throws NullPointerException. For
      // example, {"token":"x"} fails on valid_until.
      return new nl.valnevik.android.data.api.AutoValue_TokenResult(
          token,
          valid_until);
    }

    @Override
    public void toJson(JsonWriter writer, nl.valnevik.android.data.api.TokenResult object) throws IOException {
      writer.beginObject();
      writer.name("token");
      tokenAdapter.toJson(writer, object.token());
      writer.name("valid_until");
      valid_untilAdapter.toJson(writer, object.valid_until());
      writer.endObject();
    }

    /**
     * The raw JsonAdapter return type lets one helper serve any declared field type without a cast
     * at each call.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
