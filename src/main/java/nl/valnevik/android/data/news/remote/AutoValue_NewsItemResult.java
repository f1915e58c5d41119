/*
 * Concrete news item type plus its Moshi adapter, which turns a JSON object with up to eight known
 * keys into an AutoValue_NewsItemResult and writes one back with all eight keys. The field
 * adapters are looked up from Moshi once, in the adapter constructor, and reused for every read
 * and write. The comment list goes through whatever adapter Moshi holds for NewsCommentResult.
 */
package nl.valnevik.android.data.news.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

final class AutoValue_NewsItemResult extends $AutoValue_NewsItemResult {

  AutoValue_NewsItemResult(
      String weerberichten_id,
      String titel,
      String intro,
      String bericht,
      String datum,
      String afbeelding,
      List<NewsCommentResult> reacties,
      int reacties_aantal) {
    super(weerberichten_id, titel, intro, bericht, datum, afbeelding, reacties, reacties_aantal);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<NewsItemResult> {

    /**
     * Positions in NAMES are the case numbers in fromJson, so reordering or inserting a name must
     * be matched there.
     */
    private static final String[] NAMES = { "weerberichten_id", "titel", "intro", "bericht", "datum", "afbeelding", "reacties", "reacties_aantal" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> weerberichten_idAdapter;
    private final JsonAdapter<String> titelAdapter;
    private final JsonAdapter<String> introAdapter;
    private final JsonAdapter<String> berichtAdapter;
    private final JsonAdapter<String> datumAdapter;
    private final JsonAdapter<String> afbeeldingAdapter;
    private final JsonAdapter<List<NewsCommentResult>> reactiesAdapter;
    private final JsonAdapter<Integer> reacties_aantalAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.weerberichten_idAdapter = adapter(moshi, String.class);
      this.titelAdapter = adapter(moshi, String.class);
      this.introAdapter = adapter(moshi, String.class);
      this.berichtAdapter = adapter(moshi, String.class);
      this.datumAdapter = adapter(moshi, String.class);
      this.afbeeldingAdapter = adapter(moshi, String.class);
      // The comment list needs a parameterized type built with Types, since a generic List type
      // has no class literal; the count uses int.class.
      this.reactiesAdapter = adapter(moshi, Types.newParameterizedType(List.class, NewsCommentResult.class));
      this.reacties_aantalAdapter = adapter(moshi, int.class);
    }

    @Override
    public NewsItemResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String weerberichten_id = null;
      String titel = null;
      String intro = null;
      String bericht = null;
      String datum = null;
      String afbeelding = null;
      List<NewsCommentResult> reacties = null;
      // The count starts at 0, so a missing reacties_aantal key is accepted, while any missing
      // string or list key leaves null and the constructor below throws NullPointerException
      // naming the first such field.
      int reacties_aantal = 0;
      while (reader.hasNext()) {
        // selectName returns the index into NAMES for a known key or -1 otherwise; a repeated key
        // overwrites the earlier value.
        switch (reader.selectName(OPTIONS)) {
          case 0: weerberichten_id = this.weerberichten_idAdapter.fromJson(reader); continue;
          case 1: titel = this.titelAdapter.fromJson(reader); continue;
          case 2: intro = this.introAdapter.fromJson(reader); continue;
          case 3: bericht = this.berichtAdapter.fromJson(reader); continue;
          case 4: datum = this.datumAdapter.fromJson(reader); continue;
          case 5: afbeelding = this.afbeeldingAdapter.fromJson(reader); continue;
          case 6: reacties = this.reactiesAdapter.fromJson(reader); continue;
          case 7: reacties_aantal = this.reacties_aantalAdapter.fromJson(reader); continue;
          case -1: {
            // On -1 the name has not been consumed, so it is skipped before its value; the switch
            // then ends and the loop reads the next key.
            reader.skipName();
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_NewsItemResult(
          weerberichten_id,
          titel,
          intro,
          bericht,
          datum,
          afbeelding,
          reacties,
          reacties_aantal);
    }

    @Override
    public void toJson(JsonWriter writer, NewsItemResult value) throws IOException {
      writer.beginObject();
      writer.name("weerberichten_id");
      this.weerberichten_idAdapter.toJson(writer, value.weerberichten_id());
      writer.name("titel");
      this.titelAdapter.toJson(writer, value.titel());
      writer.name("intro");
      this.introAdapter.toJson(writer, value.intro());
      writer.name("bericht");
      this.berichtAdapter.toJson(writer, value.bericht());
      writer.name("datum");
      this.datumAdapter.toJson(writer, value.datum());
      writer.name("afbeelding");
      this.afbeeldingAdapter.toJson(writer, value.afbeelding());
      writer.name("reacties");
      this.reactiesAdapter.toJson(writer, value.reacties());
      writer.name("reacties_aantal");
      this.reacties_aantalAdapter.toJson(writer, value.reacties_aantal());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so the result can be assigned to each typed field without a cast.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
