/*
 * Concrete list wrapper with its Moshi adapter. The adapter reads the "valnevik" array through a
 * List<Top50VillageResult> adapter and ignores any other keys in the object.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_Top50SnowHeightResult extends $AutoValue_Top50SnowHeightResult {
  AutoValue_Top50SnowHeightResult(
      List<Top50VillageResult> valnevik) {
    super(valnevik);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Top50SnowHeightResult> {
    private static final String[] NAMES = new String[] {
        "valnevik"
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<Top50VillageResult>> valnevikAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // Types.newParameterizedType keeps the element type, so the list adapter Moshi returns
      // parses each array item as Top50VillageResult rather than as a generic map.
      this.valnevikAdapter = adapter(moshi, Types.newParameterizedType(List.class, Top50VillageResult.class));
    }

    @Override public Top50SnowHeightResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      List<Top50VillageResult> valnevik = null;
      while (reader.hasNext()) {
        // selectName leaves an unmatched name unconsumed, which is why skipName runs before
        // skipValue. A repeated "valnevik" key keeps the later array.
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            valnevik = valnevikAdapter.fromJson(reader);
            break;
          }
          default: {
            reader.skipName();
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      // A missing or null "valnevik" leaves the local null, and the constructor then throws
      // NullPointerException.
      return new AutoValue_Top50SnowHeightResult(valnevik);
    }

    @Override public void toJson(JsonWriter writer, Top50SnowHeightResult object) throws IOException {
      writer.beginObject();
      writer.name("valnevik");
      // Writes only the list; an empty list becomes an empty JSON array.
      valnevikAdapter.toJson(writer, object.valnevik());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
