/*
 * Concrete village entry plus the Moshi adapter that maps its seven JSON keys to constructor
 * arguments. The adapter resolves one delegate adapter per field when it is built. fromJson fills
 * local variables as keys arrive, in any order, and builds the value once the object ends. toJson
 * writes all seven keys in a fixed order.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Top50VillageResult extends $AutoValue_Top50VillageResult {
  AutoValue_Top50VillageResult(
      Long dorpen_id,
      String dorp,
      int sneeuw_berg,
      int sneeuw_dal,
      String sneeuw_meetdatum,
      String land,
      int positie) {
    super(dorpen_id, dorp, sneeuw_berg, sneeuw_dal, sneeuw_meetdatum, land, positie);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Top50VillageResult> {
    /**
     * Index order here is the contract for the switch in fromJson: case 0 is dorpen_id, through
     * case 6 for positie. Inserting or reordering a name means renumbering the cases.
     */
    private static final String[] NAMES = new String[] {
        "dorpen_id",
        "dorp",
        "sneeuw_berg",
        "sneeuw_dal",
        "sneeuw_meetdatum",
        "land",
        "positie"
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<Long> dorpen_idAdapter;

    private final JsonAdapter<String> dorpAdapter;

    private final JsonAdapter<Integer> sneeuw_bergAdapter;

    private final JsonAdapter<Integer> sneeuw_dalAdapter;

    private final JsonAdapter<String> sneeuw_meetdatumAdapter;

    private final JsonAdapter<String> landAdapter;

    private final JsonAdapter<Integer> positieAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.dorpen_idAdapter = adapter(moshi, Long.class);
      this.dorpAdapter = adapter(moshi, String.class);
      // Integer.TYPE gives the primitive int adapter, which reads with nextInt. A JSON null for
      // sneeuw_berg, sneeuw_dal or positie therefore fails the read rather than producing a null.
      this.sneeuw_bergAdapter = adapter(moshi, Integer.TYPE);
      this.sneeuw_dalAdapter = adapter(moshi, Integer.TYPE);
      this.sneeuw_meetdatumAdapter = adapter(moshi, String.class);
      this.landAdapter = adapter(moshi, String.class);
      this.positieAdapter = adapter(moshi, Integer.TYPE);
    }

    @Override public Top50VillageResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      Long dorpen_id = null;
      String dorp = null;
      // The ints start at 0, so a missing snow or positie key silently yields 0. A missing
      // reference key stays null, and the constructor rejects it.
      int sneeuw_berg = 0;
      int sneeuw_dal = 0;
      String sneeuw_meetdatum = null;
      String land = null;
      int positie = 0;
      // A key that appears twice is read twice, and the later value wins.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            dorpen_id = dorpen_idAdapter.fromJson(reader);
            break;
          }
          case 1: {
            dorp = dorpAdapter.fromJson(reader);
            break;
          }
          case 2: {
            sneeuw_berg = sneeuw_bergAdapter.fromJson(reader);
            break;
          }
          case 3: {
            sneeuw_dal = sneeuw_dalAdapter.fromJson(reader);
            break;
          }
          case 4: {
            sneeuw_meetdatum = sneeuw_meetdatumAdapter.fromJson(reader);
            break;
          }
          case 5: {
            land = landAdapter.fromJson(reader);
            break;
          }
          case 6: {
            positie = positieAdapter.fromJson(reader);
            break;
          }
          default: {
            // An unknown name is not consumed by selectName, so it is skipped before its value.
            reader.skipName();
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_Top50VillageResult(dorpen_id, dorp, sneeuw_berg, sneeuw_dal, sneeuw_meetdatum, land, positie);
    }

    /**
     * Output key order follows NAMES, regardless of the order in which the keys were read.
     */
    @Override public void toJson(JsonWriter writer, Top50VillageResult object) throws IOException {
      writer.beginObject();
      writer.name("dorpen_id");
      dorpen_idAdapter.toJson(writer, object.dorpen_id());
      writer.name("dorp");
      dorpAdapter.toJson(writer, object.dorp());
      writer.name("sneeuw_berg");
      sneeuw_bergAdapter.toJson(writer, object.sneeuw_berg());
      writer.name("sneeuw_dal");
      sneeuw_dalAdapter.toJson(writer, object.sneeuw_dal());
      writer.name("sneeuw_meetdatum");
      sneeuw_meetdatumAdapter.toJson(writer, object.sneeuw_meetdatum());
      writer.name("land");
      landAdapter.toJson(writer, object.land());
      writer.name("positie");
      positieAdapter.toJson(writer, object.positie());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
