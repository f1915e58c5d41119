/*
 * Builds WeatherMap instances and supplies the Moshi adapter that maps them to and from a JSON
 * object with six keys. The adapter resolves one delegate adapter per field when it is
 * constructed. fromJson then routes each key by its index in NAMES to the matching delegate, keeps
 * the last value seen for each field, and hands all six to the constructor. toJson writes all six
 * keys in NAMES order.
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

final class AutoValue_WeatherMap extends $AutoValue_WeatherMap {
  AutoValue_WeatherMap(
      String description,
      List<Double> SW_latlng,
      List<Double> NE_latlng,
      String url,
      String url_groot,
      String url_datumbalk) {
    super(description, SW_latlng, NE_latlng, url, url_groot, url_datumbalk);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<WeatherMap> {

    /**
     * Array order defines the indices that selectName returns and that the switch cases use; the
     * first key differs from the Java accessor name description.
     */
    private static final String[] NAMES = new String[] {"omschrijving", "SW_latlng", "NE_latlng", "url", "url_groot", "url_datumbalk",};

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> descriptionAdapter;

    private final JsonAdapter<List<Double>> SW_latlngAdapter;

    private final JsonAdapter<List<Double>> NE_latlngAdapter;

    private final JsonAdapter<String> urlAdapter;

    private final JsonAdapter<String> url_grootAdapter;

    private final JsonAdapter<String> url_datumbalkAdapter;

    /**
     * Each field gets its own delegate even where the types repeat; both coordinate lists are read
     * as List<Double> through whatever adapter this Moshi instance supplies for that type.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      descriptionAdapter = adapter(moshi, String.class);
      SW_latlngAdapter = adapter(moshi, Types.newParameterizedType(List.class, Double.class));
      NE_latlngAdapter = adapter(moshi, Types.newParameterizedType(List.class, Double.class));
      urlAdapter = adapter(moshi, String.class);
      url_grootAdapter = adapter(moshi, String.class);
      url_datumbalkAdapter = adapter(moshi, String.class);
    }

    @Override
    public WeatherMap fromJson(JsonReader reader) throws IOException {
      String description = null;
      List<Double> SW_latlng = null;
      List<Double> NE_latlng = null;
      String url = null;
      String url_groot = null;
      String url_datumbalk = null;
      reader.beginObject();
      // A key that occurs twice is read twice, and the later value replaces the earlier one.
      while (reader.hasNext()) {
        int selectedName = reader.selectName(OPTIONS);
        switch (selectedName) {
          case 0:
            description = descriptionAdapter.fromJson(reader);
            continue;
          case 1:
            SW_latlng = SW_latlngAdapter.fromJson(reader);
            continue;
          case 2:
            NE_latlng = NE_latlngAdapter.fromJson(reader);
            continue;
          case 3:
            url = urlAdapter.fromJson(reader);
            continue;
          case 4:
            url_groot = url_grootAdapter.fromJson(reader);
            continue;
          case 5:
            url_datumbalk = url_datumbalkAdapter.fromJson(reader);
            continue;
          // On an unknown key the name has not been consumed, so the name and its value are both
          // skipped, which leaves the reader at the next key.
          case -1:
            reader.skipName();
            reader.skipValue();
            continue;
          default:
            continue;
        }
      }
      reader.endObject();
      // Any key that was missing or held JSON null leaves its local variable null, and the
      // constructor then throws NullPointerException naming the first such field.
      return new AutoValue_WeatherMap(description, SW_latlng, NE_latlng, url, url_groot, url_datumbalk);
    }

    @Override
    public void toJson(JsonWriter writer, WeatherMap object) throws IOException {
      writer.beginObject();
      writer.name(NAMES[0]);
      descriptionAdapter.toJson(writer, object.description());
      writer.name(NAMES[1]);
      SW_latlngAdapter.toJson(writer, object.SW_latlng());
      writer.name(NAMES[2]);
      NE_latlngAdapter.toJson(writer, object.NE_latlng());
      writer.name(NAMES[3]);
      urlAdapter.toJson(writer, object.url());
      writer.name(NAMES[4]);
      url_grootAdapter.toJson(writer, object.url_groot());
      writer.name(NAMES[5]);
      url_datumbalkAdapter.toJson(writer, object.url_datumbalk());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter, so the typed field assignments in the constructor are unchecked
     * conversions.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
