/*
 * Converts WeatherResult values to and from JSON objects using Moshi, and gives the concrete value
 * class a constructor path up to its parent. The nested MoshiJsonAdapter reads an object key by
 * key: it matches each key against a fixed name table and keeps the value in a local variable. It
 * ignores keys it does not know, then builds one immutable result from the collected values.
 * Writing walks the same thirty properties in the same order and emits every key. The name table,
 * the switch cases and the positional constructor arguments all depend on one shared property
 * order.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Holds no state or logic of its own beyond the constructor, so it only forwards values into the
 * parent and carries the nested JSON adapter.
 */
abstract class $AutoValue_WeatherResult extends $$AutoValue_WeatherResult {

  $AutoValue_WeatherResult(
      String weather_id,
      String code,
      String name,
      String country,
      String height,
      String heighttop,
      String date,
      String timefrom,
      String timeto,
      String freezinglevel,
      String maximumT,
      String minimumT,
      String TopmaximumT,
      String TopminimumT,
      String meanwind,
      String winddir,
      String windTop,
      String winddirTop,
      String precipitation,
      String precipitationTop,
      String pcpsnow,
      String pcpsnowTop,
      String snowcm,
      String snowcmTop,
      String iconfilename,
      String windiconfilename,
      String snowlevel,
      String windTopiconfilename,
      String windBft,
      String windTopBft) {
    // Passes all thirty strings through positionally. Because every parameter is a String,
    // swapping two of them still compiles but stores values under the wrong property, so this
    // order must match the parent constructor exactly.
    super(weather_id, code, name, country, height, heighttop, date, timefrom, timeto, freezinglevel, maximumT, minimumT, TopmaximumT, TopminimumT, meanwind, winddir, windTop, winddirTop, precipitation, precipitationTop, pcpsnow, pcpsnowTop, snowcm, snowcmTop, iconfilename, windiconfilename, snowlevel, windTopiconfilename, windBft, windTopBft);
  }

  /**
   * Holds one String adapter per property, all resolved once from the Moshi instance at
   * construction. Each fromJson or toJson call then reuses them without looking up adapters again.
   */
  public static final class MoshiJsonAdapter extends JsonAdapter<WeatherResult> {
    /**
     * An entry's position is the index that selectName returns for it, and that index picks the
     * case in fromJson. For example, "date" sits at index 6 and lands in case 6. Inserting or
     * reordering an entry means renumbering the switch to match.
     */
    private static final String[] NAMES = new String[] {"weather_id", "code", "name", "country", "height", "heighttop", "date", "timefrom", "timeto", "freezinglevel", "maximumT", "minimumT", "TopmaximumT", "TopminimumT", "meanwind", "winddir", "windTop", "winddirTop", "precipitation", "precipitationTop", "pcpsnow", "pcpsnowTop", "snowcm", "snowcmTop", "iconfilename", "windiconfilename", "snowlevel", "windTopiconfilename", "windBft", "windTopBft"};

    /**
     * Prepares the key names once so the reader can match incoming keys against the table without
     * building a String for each one.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

  /**
   * Every field below is obtained from String.class. They are separate only so each property keeps
   * its own adapter reference, and all are final and set in the constructor.
   */
  private final JsonAdapter<String> weather_idAdapter;
  private final JsonAdapter<String> codeAdapter;
  private final JsonAdapter<String> nameAdapter;
  private final JsonAdapter<String> countryAdapter;
  private final JsonAdapter<String> heightAdapter;
  private final JsonAdapter<String> heighttopAdapter;
  private final JsonAdapter<String> dateAdapter;
  private final JsonAdapter<String> timefromAdapter;
  private final JsonAdapter<String> timetoAdapter;
  private final JsonAdapter<String> freezinglevelAdapter;
  private final JsonAdapter<String> maximumTAdapter;
  private final JsonAdapter<String> minimumTAdapter;
  private final JsonAdapter<String> TopmaximumTAdapter;
  private final JsonAdapter<String> TopminimumTAdapter;
  private final JsonAdapter<String> meanwindAdapter;
  private final JsonAdapter<String> winddirAdapter;
  private final JsonAdapter<String> windTopAdapter;
  private final JsonAdapter<String> winddirTopAdapter;
  private final JsonAdapter<String> precipitationAdapter;
  private final JsonAdapter<String> precipitationTopAdapter;
  private final JsonAdapter<String> pcpsnowAdapter;
  private final JsonAdapter<String> pcpsnowTopAdapter;
  private final JsonAdapter<String> snowcmAdapter;
  private final JsonAdapter<String> snowcmTopAdapter;
  private final JsonAdapter<String> iconfilenameAdapter;
  private final JsonAdapter<String> windiconfilenameAdapter;
  private final JsonAdapter<String> snowlevelAdapter;
  private final JsonAdapter<String> windTopiconfilenameAdapter;
  private final JsonAdapter<String> windBftAdapter;
  private final JsonAdapter<String> windTopBftAdapter;

    /**
     * Resolves each property adapter from the given Moshi instance. An adapter registered on that
     * instance for String would therefore apply to every field here.
     */
    public MoshiJsonAdapter(Moshi moshi) {
      this.weather_idAdapter = adapter(moshi, String.class);
      this.codeAdapter = adapter(moshi, String.class);
      this.nameAdapter = adapter(moshi, String.class);
      this.countryAdapter = adapter(moshi, String.class);
      this.heightAdapter = adapter(moshi, String.class);
      this.heighttopAdapter = adapter(moshi, String.class);
      this.dateAdapter = adapter(moshi, String.class);
      this.timefromAdapter = adapter(moshi, String.class);
      this.timetoAdapter = adapter(moshi, String.class);
      this.freezinglevelAdapter = adapter(moshi, String.class);
      this.maximumTAdapter = adapter(moshi, String.class);
      this.minimumTAdapter = adapter(moshi, String.class);
      this.TopmaximumTAdapter = adapter(moshi, String.class);
      this.TopminimumTAdapter = adapter(moshi, String.class);
      this.meanwindAdapter = adapter(moshi, String.class);
      this.winddirAdapter = adapter(moshi, String.class);
      this.windTopAdapter = adapter(moshi, String.class);
      this.winddirTopAdapter = adapter(moshi, String.class);
      this.precipitationAdapter = adapter(moshi, String.class);
      this.precipitationTopAdapter = adapter(moshi, String.class);
      this.pcpsnowAdapter = adapter(moshi, String.class);
      this.pcpsnowTopAdapter = adapter(moshi, String.class);
      this.snowcmAdapter = adapter(moshi, String.class);
      this.snowcmTopAdapter = adapter(moshi, String.class);
      this.iconfilenameAdapter = adapter(moshi, String.class);
      this.windiconfilenameAdapter = adapter(moshi, String.class);
      this.snowlevelAdapter = adapter(moshi, String.class);
      this.windTopiconfilenameAdapter = adapter(moshi, String.class);
      this.windBftAdapter = adapter(moshi, String.class);
      this.windTopBftAdapter = adapter(moshi, String.class);
    }

    @Override
    public WeatherResult fromJson(JsonReader reader) throws IOException {
      // Each local starts as null, so a key absent from the input leaves that property null in the
      // built result rather than failing.
      String weather_id = null;
      String code = null;
      String name = null;
      String country = null;
      String height = null;
      String heighttop = null;
      String date = null;
      String timefrom = null;
      String timeto = null;
      String freezinglevel = null;
      String maximumT = null;
      String minimumT = null;
      String TopmaximumT = null;
      String TopminimumT = null;
      String meanwind = null;
      String winddir = null;
      String windTop = null;
      String winddirTop = null;
      String precipitation = null;
      String precipitationTop = null;
      String pcpsnow = null;
      String pcpsnowTop = null;
      String snowcm = null;
      String snowcmTop = null;
      String iconfilename = null;
      String windiconfilename = null;
      String snowlevel = null;
      String windTopiconfilename = null;
      String windBft = null;
      String windTopBft = null;

      // Requires the next token to be an object start. Moshi throws on any other token, such as an
      // array or a bare string, before any field is read.
      reader.beginObject();
      while (reader.hasNext()) {
        // Returns the key's index in NAMES, or -1 when the key is not in the table. Matching is
        // exact and case-sensitive, so "SnowLevel" would not match "snowlevel".
        switch (reader.selectName(OPTIONS)) {
          case 0:
            // The String adapter also accepts a numeric token and returns its text, so "height":
            // 1850 would be stored as "1850". If a key appears twice, the later value overwrites
            // the earlier one.
            weather_id = this.weather_idAdapter.fromJson(reader);
            continue;
          case 1:
            code = this.codeAdapter.fromJson(reader);
            continue;
          case 2:
            name = this.nameAdapter.fromJson(reader);
            continue;
          case 3:
            country = this.countryAdapter.fromJson(reader);
            continue;
          case 4:
            height = this.heightAdapter.fromJson(reader);
            continue;
          case 5:
            heighttop = this.heighttopAdapter.fromJson(reader);
            continue;
          case 6:
            date = this.dateAdapter.fromJson(reader);
            continue;
          case 7:
            timefrom = this.timefromAdapter.fromJson(reader);
            continue;
          case 8:
            timeto = this.timetoAdapter.fromJson(reader);
            continue;
          case 9:
            freezinglevel = this.freezinglevelAdapter.fromJson(reader);
            continue;
          case 10:
            maximumT = this.maximumTAdapter.fromJson(reader);
            continue;
          case 11:
            minimumT = this.minimumTAdapter.fromJson(reader);
            continue;
          case 12:
            TopmaximumT = this.TopmaximumTAdapter.fromJson(reader);
            continue;
          case 13:
            TopminimumT = this.TopminimumTAdapter.fromJson(reader);
            continue;
          case 14:
            meanwind = this.meanwindAdapter.fromJson(reader);
            continue;
          case 15:
            winddir = this.winddirAdapter.fromJson(reader);
            continue;
          case 16:
            windTop = this.windTopAdapter.fromJson(reader);
            continue;
          case 17:
            winddirTop = this.winddirTopAdapter.fromJson(reader);
            continue;
          case 18:
            precipitation = this.precipitationAdapter.fromJson(reader);
            continue;
          case 19:
            precipitationTop = this.precipitationTopAdapter.fromJson(reader);
            continue;
          case 20:
            pcpsnow = this.pcpsnowAdapter.fromJson(reader);
            continue;
          case 21:
            pcpsnowTop = this.pcpsnowTopAdapter.fromJson(reader);
            continue;
          case 22:
            snowcm = this.snowcmAdapter.fromJson(reader);
            continue;
          case 23:
            snowcmTop = this.snowcmTopAdapter.fromJson(reader);
            continue;
          case 24:
            iconfilename = this.iconfilenameAdapter.fromJson(reader);
            continue;
          case 25:
            windiconfilename = this.windiconfilenameAdapter.fromJson(reader);
            continue;
          case 26:
            snowlevel = this.snowlevelAdapter.fromJson(reader);
            continue;
          case 27:
            windTopiconfilename = this.windTopiconfilenameAdapter.fromJson(reader);
            continue;
          case 28:
            windBft = this.windBftAdapter.fromJson(reader);
            continue;
          case 29:
            windTopBft = this.windTopBftAdapter.fromJson(reader);
            continue;
          default:
            // A -1 match leaves the name unconsumed, so the name has to be skipped before its
            // value can be. Unknown keys and their whole values, nested objects included, are
            // discarded.
            reader.skipName();
            reader.skipValue();
        }
      }
      // Consumes the closing brace so the reader is positioned after this object for any caller
      // reading an enclosing array or object.
      reader.endObject();
      // Arguments are positional in NAMES order, which means adding a property requires a new
      // local, a new case and a new argument here in the same slot.
      return new AutoValue_WeatherResult(
          weather_id,
          code,
          name,
          country,
          height,
          heighttop,
          date,
          timefrom,
          timeto,
          freezinglevel,
          maximumT,
          minimumT,
          TopmaximumT,
          TopminimumT,
          meanwind,
          winddir,
          windTop,
          winddirTop,
          precipitation,
          precipitationTop,
          pcpsnow,
          pcpsnowTop,
          snowcm,
          snowcmTop,
          iconfilename,
          windiconfilename,
          snowlevel,
          windTopiconfilename,
          windBft,
          windTopBft);
    }

    /**
     * Emits all thirty keys in NAMES order whether or not a value is set, using literal names that
     * repeat the NAMES table. Renaming a key means changing it both here and there so output can
     * be read back.
     */
    @Override
    public void toJson(JsonWriter writer, WeatherResult object) throws IOException {
      writer.beginObject();
      writer.name("weather_id");
      this.weather_idAdapter.toJson(writer, object.getWeather_id());
      writer.name("code");
      this.codeAdapter.toJson(writer, object.getCode());
      writer.name("name");
      this.nameAdapter.toJson(writer, object.getName());
      writer.name("country");
      this.countryAdapter.toJson(writer, object.getCountry());
      writer.name("height");
      this.heightAdapter.toJson(writer, object.getHeight());
      writer.name("heighttop");
      this.heighttopAdapter.toJson(writer, object.getHeighttop());
      writer.name("date");
      this.dateAdapter.toJson(writer, object.getDate());
      writer.name("timefrom");
      this.timefromAdapter.toJson(writer, object.getTimefrom());
      writer.name("timeto");
      this.timetoAdapter.toJson(writer, object.getTimeto());
      writer.name("freezinglevel");
      this.freezinglevelAdapter.toJson(writer, object.getFreezinglevel());
      writer.name("maximumT");
      this.maximumTAdapter.toJson(writer, object.getMaximumT());
      writer.name("minimumT");
      this.minimumTAdapter.toJson(writer, object.getMinimumT());
      writer.name("TopmaximumT");
      this.TopmaximumTAdapter.toJson(writer, object.getTopmaximumT());
      writer.name("TopminimumT");
      this.TopminimumTAdapter.toJson(writer, object.getTopminimumT());
      writer.name("meanwind");
      this.meanwindAdapter.toJson(writer, object.getMeanwind());
      writer.name("winddir");
      this.winddirAdapter.toJson(writer, object.getWinddir());
      writer.name("windTop");
      this.windTopAdapter.toJson(writer, object.getWindTop());
      writer.name("winddirTop");
      this.winddirTopAdapter.toJson(writer, object.getWinddirTop());
      writer.name("precipitation");
      this.precipitationAdapter.toJson(writer, object.getPrecipitation());
      writer.name("precipitationTop");
      this.precipitationTopAdapter.toJson(writer, object.getPrecipitationTop());
      writer.name("pcpsnow");
      this.pcpsnowAdapter.toJson(writer, object.getPcpsnow());
      writer.name("pcpsnowTop");
      this.pcpsnowTopAdapter.toJson(writer, object.getPcpsnowTop());
      writer.name("snowcm");
      this.snowcmAdapter.toJson(writer, object.getSnowcm());
      writer.name("snowcmTop");
      this.snowcmTopAdapter.toJson(writer, object.getSnowcmTop());
      writer.name("iconfilename");
      this.iconfilenameAdapter.toJson(writer, object.getIconfilename());
      writer.name("windiconfilename");
      this.windiconfilenameAdapter.toJson(writer, object.getWindiconfilename());
      writer.name("snowlevel");
      // The emitted key is the lowercase "snowlevel" while the getter is getSnowLevel. Reading it
      // back matches index 26 and fills the snowlevel parameter.
      this.snowlevelAdapter.toJson(writer, object.getSnowLevel());
      writer.name("windTopiconfilename");
      this.windTopiconfilenameAdapter.toJson(writer, object.getWindTopiconfilename());
      writer.name("windBft");
      this.windBftAdapter.toJson(writer, object.getWindBft());
      writer.name("windTopBft");
      this.windTopBftAdapter.toJson(writer, object.getWindTopBft());
      // Closes the object. Writing only succeeds if beginObject above was matched, so all property
      // writes must stay between the two calls.
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so the result can be assigned to each JsonAdapter<String> field
     * through an unchecked conversion without a cast at every call site.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
