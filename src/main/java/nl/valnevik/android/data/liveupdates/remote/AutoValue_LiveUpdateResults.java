/*
 * Parses and writes the top-level response object, whose liveupdates array becomes a
 * List<LiveUpdateResult> through the adapter Moshi resolves for that type.
 */
package nl.valnevik.android.data.liveupdates.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_LiveUpdateResults extends $AutoValue_LiveUpdateResults {

  AutoValue_LiveUpdateResults(
      List<LiveUpdateResult> liveupdates) {
    super(liveupdates);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<LiveUpdateResults> {

    private static final String[] NAMES = new String[] {"liveupdates"};

    private static final JsonReader.Options OPTIONS =
        JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<LiveUpdateResult>> liveupdatesAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
        liveupdatesAdapter = adapter(moshi, Types.newParameterizedType(List.class, LiveUpdateResult.class));
    }

    @Override
    public LiveUpdateResults fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Stays null if the liveupdates key is absent, and the constructor then throws
      // NullPointerException, so such a response fails to parse rather than yielding an empty
      // list.
      List<LiveUpdateResult> liveupdates = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
                  liveupdates = liveupdatesAdapter.fromJson(reader);
                  break;
          // Any other top-level key is skipped together with its value.
          case -1:
            // Unknown name, skip it.
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return new AutoValue_LiveUpdateResults(
                liveupdates);
    }

    @Override
    public void toJson(JsonWriter writer, LiveUpdateResults object) throws IOException {
      writer.beginObject();
      // Writes only liveupdates, the single key fromJson recognises.
      writer.name("liveupdates");
      liveupdatesAdapter.toJson(writer, object.liveupdates());
      writer.endObject();
    }

    /**
     * The raw return type lets the typed field take the list adapter without a cast.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }

}
