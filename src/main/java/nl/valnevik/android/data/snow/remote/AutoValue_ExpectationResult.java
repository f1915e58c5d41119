/*
 * Concrete value type plus a Moshi adapter that reads and writes one expectation as a JSON object
 * with keys dorp, dorpen_id, land, regen_berg, regen_dal, sneeuw_berg and sneeuw_dal. Reading
 * accepts the keys in any order, collects them into locals and then calls the constructor, whose
 * null checks decide whether the object can be built. Writing emits the keys in the fixed order of
 * NAMES. The seven delegate adapters are looked up once per adapter instance from the supplied
 * Moshi.
 */
package nl.valnevik.android.data.snow.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_ExpectationResult extends $AutoValue_ExpectationResult {

  AutoValue_ExpectationResult(
      String dorp,
      String dorpenId,
      String land,
      int regenBerg,
      int regenDal,
      int sneeuwBerg,
      int sneeuwDal) {
    super(dorp, dorpenId, land, regenBerg, regenDal, sneeuwBerg, sneeuwDal);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<ExpectationResult> {

    /**
     * Each name's position is the index selectName returns, so the cases in fromJson depend on
     * this order. Inserting a name shifts every later case.
     */
    private static final String[] NAMES =
        {"dorp", "dorpen_id", "land", "regen_berg", "regen_dal", "sneeuw_berg", "sneeuw_dal", };
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> dorpAdapter;
    private final JsonAdapter<String> dorpenIdAdapter;
    private final JsonAdapter<String> landAdapter;
    private final JsonAdapter<Integer> regenBergAdapter;
    private final JsonAdapter<Integer> regenDalAdapter;
    private final JsonAdapter<Integer> sneeuwBergAdapter;
    private final JsonAdapter<Integer> sneeuwDalAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.dorpAdapter = adapter(moshi, String.class);
      this.dorpenIdAdapter = adapter(moshi, String.class);
      this.landAdapter = adapter(moshi, String.class);
      this.regenBergAdapter = adapter(moshi, int.class);
      this.regenDalAdapter = adapter(moshi, int.class);
      this.sneeuwBergAdapter = adapter(moshi, int.class);
      this.sneeuwDalAdapter = adapter(moshi, int.class);
    }

    @Override
    public ExpectationResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Strings start as null and ints as 0. An absent int key therefore yields 0, while an absent
      // string key makes the constructor throw a NullPointerException.
      String dorp = null;
      String dorpenId = null;
      String land = null;
      int regenBerg = 0;
      int regenDal = 0;
      int sneeuwBerg = 0;
      int sneeuwDal = 0;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            dorp = dorpAdapter.fromJson(reader);
            break;
          }
          case 1: {
            dorpenId = dorpenIdAdapter.fromJson(reader);
            break;
          }
          case 2: {
            land = landAdapter.fromJson(reader);
            break;
          }
          case 3: {
            regenBerg = regenBergAdapter.fromJson(reader);
            break;
          }
          case 4: {
            regenDal = regenDalAdapter.fromJson(reader);
            break;
          }
          case 5: {
            sneeuwBerg = sneeuwBergAdapter.fromJson(reader);
            break;
          }
          case 6: {
            sneeuwDal = sneeuwDalAdapter.fromJson(reader);
            break;
          }
          // selectName returns -1 for an unrecognised key without consuming it, so the name must
          // be skipped before its value. This lets extra keys in the input pass without error.
          case -1: {
            reader.skipName();
            reader.skipValue();
            break;
          }
          default: {
            break;
          }
        }
      }
      reader.endObject();
      return new AutoValue_ExpectationResult(
          dorp, dorpenId, land, regenBerg, regenDal, sneeuwBerg, sneeuwDal);
    }

    @Override
    public void toJson(JsonWriter writer, ExpectationResult object) throws IOException {
      writer.beginObject();
      writer.name("dorp");
      dorpAdapter.toJson(writer, object.dorp());
      writer.name("dorpen_id");
      dorpenIdAdapter.toJson(writer, object.dorpenId());
      writer.name("land");
      landAdapter.toJson(writer, object.land());
      writer.name("regen_berg");
      regenBergAdapter.toJson(writer, object.regenBerg());
      writer.name("regen_dal");
      regenDalAdapter.toJson(writer, object.regenDal());
      writer.name("sneeuw_berg");
      sneeuwBergAdapter.toJson(writer, object.sneeuwBerg());
      writer.name("sneeuw_dal");
      sneeuwDalAdapter.toJson(writer, object.sneeuwDal());
      writer.endObject();
    }

    /**
     * The raw return type lets the constructor assign the result to JsonAdapter<String> or
     * JsonAdapter<Integer> fields without casts. Passing int.class here yields Moshi's primitive
     * int adapter.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
