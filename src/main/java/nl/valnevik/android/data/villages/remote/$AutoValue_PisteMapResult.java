/*
 * Reads and writes a PisteMapResult as a JSON object with the keys "url", "grootte" and "naam",
 * which carry url, size and name respectively. The adapter collects the three strings by their
 * index in OPTIONS and passes them to the AutoValue_PisteMapResult constructor. toJson writes them
 * back through the getters.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("ALL")
abstract class $AutoValue_PisteMapResult extends $$AutoValue_PisteMapResult {
  $AutoValue_PisteMapResult(
      final String url,
      final String size,
      final String name) {
    super(url, size, name);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<PisteMapResult> {
    private final JsonAdapter<String> urlAdapter;

    private final JsonAdapter<String> sizeAdapter;

    private final JsonAdapter<String> nameAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      urlAdapter = adapter(moshi, String.class);
      sizeAdapter = adapter(moshi, String.class);
      nameAdapter = adapter(moshi, String.class);
    }

    /**
     * A missing key leaves that string null and unrecognised keys are skipped, so
     * {"naam":"x","extra":true} gives name "x" with null url and size.
     */
    @Override public PisteMapResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String url = null;
      String size = null;
      String name = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
        case 0:
          url = urlAdapter.fromJson(reader);
          continue;
        case 1:
          size = sizeAdapter.fromJson(reader);
          continue;
        case 2:
          name = nameAdapter.fromJson(reader);
          continue;
        // The name must be skipped explicitly because selectName leaves unmatched names unread.
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_PisteMapResult(url, size, name);
    }

    /**
     * All three keys are always written, with no null check on the values.
     */
    @Override public void toJson(JsonWriter writer, PisteMapResult object) throws IOException {
      writer.beginObject();
      writer.name("url");
      urlAdapter.toJson(writer, object.getUrl());
      writer.name("grootte");
      sizeAdapter.toJson(writer, object.getSize());
      writer.name("naam");
      nameAdapter.toJson(writer, object.getName());
      writer.endObject();
    }

    /**
     * Order must match the case labels 0 to 2 in fromJson.
     */
    private static final String[] NAMES = new String[] {
        "url",
        "grootte",
        "naam",
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
