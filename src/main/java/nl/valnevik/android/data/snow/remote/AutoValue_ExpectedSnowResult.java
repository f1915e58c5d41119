/*
 * Concrete wrapper type plus a Moshi adapter for the outer JSON object. Its only known key,
 * sneeuwverwachting, is decoded by whatever adapter Moshi supplies for SnowExpectationsResult.
 * Other keys are skipped, and writing emits just that one key.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_ExpectedSnowResult extends $AutoValue_ExpectedSnowResult {

  AutoValue_ExpectedSnowResult(
      SnowExpectationsResult expectations) {
    super(expectations);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<ExpectedSnowResult> {

    private static final String[] NAMES =
        {"sneeuwverwachting", };
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<SnowExpectationsResult> expectationsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.expectationsAdapter = adapter(moshi, SnowExpectationsResult.class);
    }

    @Override
    public ExpectedSnowResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // If the key is absent, this variable stays null and the constructor throws a
      // NullPointerException. An object without sneeuwverwachting therefore fails to parse rather
      // than giving an empty result.
      SnowExpectationsResult expectations = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            expectations = expectationsAdapter.fromJson(reader);
            break;
          }
          // An unmatched name is still pending after selectName, so skipName must come before
          // skipValue.
          case -1: {
            reader.skipName();
            reader.skipValue();
            break;
          }
          default: {
            break;
          }
        }
      }
      reader.endObject();
      return new AutoValue_ExpectedSnowResult(
          expectations);
    }

    @Override
    public void toJson(JsonWriter writer, ExpectedSnowResult object) throws IOException {
      writer.beginObject();
      writer.name("sneeuwverwachting");
      expectationsAdapter.toJson(writer, object.expectations());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
