/*
 * Converts a VillageResultWrapper to and from a JSON object that nests a single village under the
 * key "dorp". Reading passes the inner object to the adapter Moshi resolves for VillageResult and
 * wraps the result. Writing emits that key followed by the nested village.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("ALL")
abstract class $AutoValue_VillageResultWrapper extends $$AutoValue_VillageResultWrapper {
  $AutoValue_VillageResultWrapper(
      final VillageResult village) {
    super(village);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<VillageResultWrapper> {
    private final JsonAdapter<VillageResult> villageAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      villageAdapter = adapter(moshi, VillageResult.class);
    }

    /**
     * Without a "dorp" key the wrapper is built around a null village; other keys are skipped.
     */
    @Override public VillageResultWrapper fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      VillageResult village = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
        case 0:
          village = villageAdapter.fromJson(reader);
          continue;
        // skipName is needed because selectName does not consume a name it fails to match.
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_VillageResultWrapper(village);
    }

    /**
     * "dorp" is written without checking the village for null.
     */
    @Override public void toJson(JsonWriter writer, VillageResultWrapper object) throws IOException {
      writer.beginObject();
      writer.name("dorp");
      villageAdapter.toJson(writer, object.getVillage());
      writer.endObject();
    }

    private static final String[] NAMES = new String[] {
        "dorp",
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
