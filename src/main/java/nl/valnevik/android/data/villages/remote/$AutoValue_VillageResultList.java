/*
 * Reads and writes a VillageResultList as a JSON object whose only recognised key, "favorieten",
 * holds an array of VillageResult objects. Each element is converted by the adapter Moshi resolves
 * for VillageResult, and any other key in the input is skipped.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

@SuppressWarnings("ALL")
abstract class $AutoValue_VillageResultList extends $$AutoValue_VillageResultList {
  $AutoValue_VillageResultList(
      final List<VillageResult> villages) {
    super(villages);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<VillageResultList> {
    private final JsonAdapter<List<VillageResult>> villagesAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      villagesAdapter = adapter(moshi, Types.newParameterizedType(List.class, VillageResult.class));
    }

    /**
     * If "favorieten" is absent, the list passed to the constructor is null; {"favorieten":[]}
     * gives an empty list instead.
     */
    @Override public VillageResultList fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      List<VillageResult> favorieten = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
        case 0:
          favorieten = villagesAdapter.fromJson(reader);
          continue;
        // selectName leaves unmatched names unread, hence the explicit skipName before the value
        // is discarded.
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_VillageResultList(favorieten);
    }

    /**
     * Always writes the "favorieten" key, with no null check on the list.
     */
    @Override public void toJson(JsonWriter writer, VillageResultList object) throws IOException {
      writer.beginObject();
      writer.name("favorieten");
      villagesAdapter.toJson(writer, object.getVillages());
      writer.endObject();
    }

    private static final String[] NAMES = new String[] {
        "favorieten",
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
