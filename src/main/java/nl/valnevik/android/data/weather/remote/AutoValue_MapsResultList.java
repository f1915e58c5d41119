/*
 * Builds MapsResultList instances and provides the Moshi adapter that reads and writes them as a
 * JSON object with one key. fromJson hands the value under that key to a list adapter for
 * WeatherMap, skips other keys, and passes the result to the constructor.
 */
package nl.valnevik.android.data.weather.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_MapsResultList extends $AutoValue_MapsResultList {
  AutoValue_MapsResultList(
      List<WeatherMap> maps) {
    super(maps);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<MapsResultList> {

    private static final String[] NAMES = new String[] {"sneeuwkaarten",};

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<WeatherMap>> mapsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      mapsAdapter = adapter(moshi, Types.newParameterizedType(List.class, WeatherMap.class));
    }

    @Override
    public MapsResultList fromJson(JsonReader reader) throws IOException {
      List<WeatherMap> maps = null;
      reader.beginObject();
      while (reader.hasNext()) {
        int selectedName = reader.selectName(OPTIONS);
        switch (selectedName) {
          case 0:
            maps = mapsAdapter.fromJson(reader);
            continue;
          // No key matched, and selectName leaves the name unread, so both the name and its value
          // are skipped before the loop continues.
          case -1:
            reader.skipName();
            reader.skipValue();
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      // If the key was absent or its value was JSON null, maps is still null here and the
      // constructor throws NullPointerException.
      return new AutoValue_MapsResultList(maps);
    }

    @Override
    public void toJson(JsonWriter writer, MapsResultList object) throws IOException {
      writer.beginObject();
      writer.name(NAMES[0]);
      mapsAdapter.toJson(writer, object.getMaps());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
