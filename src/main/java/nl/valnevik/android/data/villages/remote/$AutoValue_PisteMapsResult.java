/*
 * Maps a PisteMapsResult to and from a JSON object holding a preview URL under "url_preview" and a
 * list of PisteMapResult entries under "pistekaarten". The list adapter is obtained from Moshi for
 * List<PisteMapResult>, so each element goes through whatever adapter Moshi resolves for
 * PisteMapResult. fromJson gathers the two values and constructs AutoValue_PisteMapsResult. toJson
 * writes both keys unconditionally.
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
abstract class $AutoValue_PisteMapsResult extends $$AutoValue_PisteMapsResult {
  $AutoValue_PisteMapsResult(
      final String previewUrl,
      final List<PisteMapResult> maps) {
    super(previewUrl, maps);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<PisteMapsResult> {
    private final JsonAdapter<String> previewUrlAdapter;

    private final JsonAdapter<List<PisteMapResult>> mapsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      previewUrlAdapter = adapter(moshi, String.class);
      // Types.newParameterizedType keeps the element type so Moshi can choose an adapter for the
      // elements; List.class alone would not carry it.
      mapsAdapter = adapter(moshi, Types.newParameterizedType(List.class, PisteMapResult.class));
    }

    /**
     * Either key missing leaves its value null, while an empty array yields an empty list rather
     * than null.
     */
    @Override public PisteMapsResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String url_preview = null;
      List<PisteMapResult> pistekaarten = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
        case 0:
          url_preview = previewUrlAdapter.fromJson(reader);
          continue;
        case 1:
          pistekaarten = mapsAdapter.fromJson(reader);
          continue;
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_PisteMapsResult(url_preview, pistekaarten);
    }

    @Override public void toJson(JsonWriter writer, PisteMapsResult object) throws IOException {
      writer.beginObject();
      writer.name("url_preview");
      previewUrlAdapter.toJson(writer, object.getPreviewUrl());
      writer.name("pistekaarten");
      mapsAdapter.toJson(writer, object.getMaps());
      writer.endObject();
    }

    /**
     * Indexes 0 and 1 correspond to the case labels in fromJson.
     */
    private static final String[] NAMES = new String[] {
        "url_preview",
        "pistekaarten",
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
