/*
 * Concrete value type plus a Moshi adapter for the object holding datum_start, datum_eind and the
 * verwachting array. The array is decoded by a List<ExpectationResult> adapter that Moshi builds
 * from the element adapter it resolves for ExpectationResult, so each array entry follows that
 * type's own reading rules. Missing keys leave nulls that the constructor rejects.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_SnowExpectationsResult extends $AutoValue_SnowExpectationsResult {

  AutoValue_SnowExpectationsResult(
      String datumStart,
      String datumEind,
      List<ExpectationResult> expectations) {
    super(datumStart, datumEind, expectations);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<SnowExpectationsResult> {

    /**
     * Indices 0 to 2 of this array match the cases in fromJson.
     */
    private static final String[] NAMES =
        {"datum_start", "datum_eind", "verwachting", };
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> datumStartAdapter;
    private final JsonAdapter<String> datumEindAdapter;
    private final JsonAdapter<List<ExpectationResult>> expectationsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.datumStartAdapter = adapter(moshi, String.class);
      this.datumEindAdapter = adapter(moshi, String.class);
      // Types.newParameterizedType describes List<ExpectationResult> at runtime. List.class alone
      // would lose the element type, and Moshi could not pick the element adapter.
      this.expectationsAdapter = adapter(moshi, Types.newParameterizedType(List.class, ExpectationResult.class));
    }

    @Override
    public SnowExpectationsResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String datumStart = null;
      String datumEind = null;
      List<ExpectationResult> expectations = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            datumStart = datumStartAdapter.fromJson(reader);
            break;
          }
          case 1: {
            datumEind = datumEindAdapter.fromJson(reader);
            break;
          }
          case 2: {
            // An empty JSON array gives an empty list, which passes the constructor's null check;
            // a missing key does not.
            expectations = expectationsAdapter.fromJson(reader);
            break;
          }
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
      return new AutoValue_SnowExpectationsResult(
          datumStart, datumEind, expectations);
    }

    @Override
    public void toJson(JsonWriter writer, SnowExpectationsResult object) throws IOException {
      // Keys are always written in the order datum_start, datum_eind, verwachting, whatever order
      // they were read in.
      writer.beginObject();
      writer.name("datum_start");
      datumStartAdapter.toJson(writer, object.datumStart());
      writer.name("datum_eind");
      datumEindAdapter.toJson(writer, object.datumEind());
      writer.name("verwachting");
      expectationsAdapter.toJson(writer, object.expectations());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
