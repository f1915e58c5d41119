/*
 * Maps FavoriteHeightResult, a value with twenty-one String fields, to and from a flat JSON object
 * through Moshi. The abstract class only forwards its constructor arguments to
 * $$AutoValue_FavoriteHeightResult. The nested MoshiJsonAdapter does the real work. Its
 * constructor fetches one String adapter per field from a Moshi instance. fromJson fills local
 * variables from whatever keys arrive and then builds an AutoValue_FavoriteHeightResult, and
 * toJson writes the fields back under the same keys. Five fields (land, regio, gebied, lat, lng)
 * are optional: they use null-safe adapters and are left out of the output when null.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Abstract, so it cannot be instantiated itself; it forwards constructor values to
 * $$AutoValue_FavoriteHeightResult and hosts the JSON adapter.
 */
@SuppressWarnings("all")
abstract class $AutoValue_FavoriteHeightResult extends $$AutoValue_FavoriteHeightResult {
    /**
     * Passes all twenty-one values to the superclass in declaration order, the same order fromJson
     * uses when it constructs AutoValue_FavoriteHeightResult.
     */
    $AutoValue_FavoriteHeightResult(
        final String land,
        final String regio,
        final String gebied,
        final String dorp,
        final String dorpen_id,
        final String lat,
        final String lng,
        final String piste_kwaliteit,
        final String pistes_open,
        final String pistes_km_open,
        final String liften_open,
        final String sneeuw_kwaliteit,
        final String dalafdaling,
        final String laatste_sneeuwval,
        final String sneeuw_dal,
        final String sneeuw_berg,
        final String sneeuw_laatste24u,
        final String sneeuw_meetdatum,
        final String langlaufen_km,
        final String langlaufen_tekst,
        final String lawinegevaar_tekst) {
        super(land, regio, gebied, dorp, dorpen_id, lat, lng, piste_kwaliteit, pistes_open, pistes_km_open, liften_open, sneeuw_kwaliteit, dalafdaling, laatste_sneeuwval, sneeuw_dal, sneeuw_berg, sneeuw_laatste24u, sneeuw_meetdatum, langlaufen_km, langlaufen_tekst, lawinegevaar_tekst);
    }

    /**
     * Must be built with a Moshi instance: every field adapter is looked up once in the
     * constructor, stored in a final field and reused for each read and write.
     */
    public static final class MoshiJsonAdapter extends JsonAdapter<FavoriteHeightResult> {
        /**
         * One String adapter per field; they differ only in whether the constructor wrapped them
         * with nullSafe.
         */
        private final JsonAdapter<String> landAdapter;
        private final JsonAdapter<String> regioAdapter;
        private final JsonAdapter<String> gebiedAdapter;
        private final JsonAdapter<String> dorpAdapter;
        private final JsonAdapter<String> dorpen_idAdapter;
        private final JsonAdapter<String> latAdapter;
        private final JsonAdapter<String> lngAdapter;
        private final JsonAdapter<String> piste_kwaliteitAdapter;
        private final JsonAdapter<String> pistes_openAdapter;
        private final JsonAdapter<String> pistes_km_openAdapter;
        private final JsonAdapter<String> liften_openAdapter;
        private final JsonAdapter<String> sneeuw_kwaliteitAdapter;
        private final JsonAdapter<String> dalafdalingAdapter;
        private final JsonAdapter<String> laatste_sneeuwvalAdapter;
        private final JsonAdapter<String> sneeuw_dalAdapter;
        private final JsonAdapter<String> sneeuw_bergAdapter;
        private final JsonAdapter<String> sneeuw_laatste24uAdapter;
        private final JsonAdapter<String> sneeuw_meetdatumAdapter;
        private final JsonAdapter<String> langlaufen_kmAdapter;
        private final JsonAdapter<String> langlaufen_tekstAdapter;
        private final JsonAdapter<String> lawinegevaar_tekstAdapter;
        /**
         * Key names in the order that fromJson's case numbers rely on. selectName returns the
         * index of a matched name in this array, so case 0 is land and case 20 is
         * lawinegevaar_tekst. Inserting or reordering an entry without shifting the cases would
         * store values in the wrong fields.
         */
        private static final String[] NAMES = new String[] {
            "land",
            "regio",
            "gebied",
            "dorp",
            "dorpen_id",
            "lat",
            "lng",
            "piste_kwaliteit",
            "pistes_open",
            "pistes_km_open",
            "liften_open",
            "sneeuw_kwaliteit",
            "dalafdaling",
            "laatste_sneeuwval",
            "sneeuw_dal",
            "sneeuw_berg",
            "sneeuw_laatste24u",
            "sneeuw_meetdatum",
            "langlaufen_km",
            "langlaufen_tekst",
            "lawinegevaar_tekst"};
        /**
         * Encodes the names once, statically, so each read can match incoming keys against them by
         * index.
         */
        private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

        public MoshiJsonAdapter(final Moshi moshi) {
            // The five adapters wrapped with nullSafe belong to the fields toJson treats as
            // optional; the wrapper reads JSON null as Java null and writes Java null as JSON
            // null.
            this.landAdapter = adapter(moshi, String.class).nullSafe();
            this.regioAdapter = adapter(moshi, String.class).nullSafe();
            this.gebiedAdapter = adapter(moshi, String.class).nullSafe();
            // The remaining sixteen fields use the adapter exactly as Moshi returns it, and toJson
            // writes them without a null check.
            this.dorpAdapter = adapter(moshi, String.class);
            this.dorpen_idAdapter = adapter(moshi, String.class);
            this.latAdapter = adapter(moshi, String.class).nullSafe();
            this.lngAdapter = adapter(moshi, String.class).nullSafe();
            this.piste_kwaliteitAdapter = adapter(moshi, String.class);
            this.pistes_openAdapter = adapter(moshi, String.class);
            this.pistes_km_openAdapter = adapter(moshi, String.class);
            this.liften_openAdapter = adapter(moshi, String.class);
            this.sneeuw_kwaliteitAdapter = adapter(moshi, String.class);
            this.dalafdalingAdapter = adapter(moshi, String.class);
            this.laatste_sneeuwvalAdapter = adapter(moshi, String.class);
            this.sneeuw_dalAdapter = adapter(moshi, String.class);
            this.sneeuw_bergAdapter = adapter(moshi, String.class);
            this.sneeuw_laatste24uAdapter = adapter(moshi, String.class);
            this.sneeuw_meetdatumAdapter = adapter(moshi, String.class);
            this.langlaufen_kmAdapter = adapter(moshi, String.class);
            this.langlaufen_tekstAdapter = adapter(moshi, String.class);
            this.lawinegevaar_tekstAdapter = adapter(moshi, String.class);
        }

        /**
         * Reads one JSON object in any key order. A missing key leaves its field null, a key seen
         * twice keeps its last value, and unknown keys are skipped. For example,
         * {'dorp':'A','extra':1} yields dorp 'A', every other field null, and the extra pair
         * discarded.
         */
        @Override
        public FavoriteHeightResult fromJson(final JsonReader reader) throws IOException {
            String land = null;
            String regio = null;
            String gebied = null;
            String dorp = null;
            String dorpen_id = null;
            String lat = null;
            String lng = null;
            String piste_kwaliteit = null;
            String pistes_open = null;
            String pistes_km_open = null;
            String liften_open = null;
            String sneeuw_kwaliteit = null;
            String dalafdaling = null;
            String laatste_sneeuwval = null;
            String sneeuw_dal = null;
            String sneeuw_berg = null;
            String sneeuw_laatste24u = null;
            String sneeuw_meetdatum = null;
            String langlaufen_km = null;
            String langlaufen_tekst = null;
            String lawinegevaar_tekst = null;
            // Throws if the next token is not the start of an object, so an array or string at
            // this position fails before any field is read.
            reader.beginObject();
            while (reader.hasNext()) {
                // selectName consumes the key and returns its index in NAMES when it matches. When
                // it does not match, it returns -1 and does not consume the key.
                switch (reader.selectName(OPTIONS)) {
                  // Each case must read exactly one value with its field's adapter, so that the
                  // reader is left positioned at the next key.
                  case 0: {
                    land = landAdapter.fromJson(reader);
                    break;
                  }
                  case 1: {
                    regio = regioAdapter.fromJson(reader);
                    break;
                  }
                  case 2: {
                    gebied = gebiedAdapter.fromJson(reader);
                    break;
                  }
                  case 3: {
                    dorp = dorpAdapter.fromJson(reader);
                    break;
                  }
                  case 4: {
                    dorpen_id = dorpen_idAdapter.fromJson(reader);
                    break;
                  }
                  case 5: {
                    lat = latAdapter.fromJson(reader);
                    break;
                  }
                  case 6: {
                    lng = lngAdapter.fromJson(reader);
                    break;
                  }
                  case 7: {
                    piste_kwaliteit = piste_kwaliteitAdapter.fromJson(reader);
                    break;
                  }
                  case 8: {
                    pistes_open = pistes_openAdapter.fromJson(reader);
                    break;
                  }
                  case 9: {
                    pistes_km_open = pistes_km_openAdapter.fromJson(reader);
                    break;
                  }
                  case 10: {
                    liften_open = liften_openAdapter.fromJson(reader);
                    break;
                  }
                  case 11: {
                    sneeuw_kwaliteit = sneeuw_kwaliteitAdapter.fromJson(reader);
                    break;
                  }
                  case 12: {
                    dalafdaling = dalafdalingAdapter.fromJson(reader);
                    break;
                  }
                  case 13: {
                    laatste_sneeuwval = laatste_sneeuwvalAdapter.fromJson(reader);
                    break;
                  }
                  case 14: {
                    sneeuw_dal = sneeuw_dalAdapter.fromJson(reader);
                    break;
                  }
                  case 15: {
                    sneeuw_berg = sneeuw_bergAdapter.fromJson(reader);
                    break;
                  }
                  case 16: {
                    sneeuw_laatste24u = sneeuw_laatste24uAdapter.fromJson(reader);
                    break;
                  }
                  case 17: {
                    sneeuw_meetdatum = sneeuw_meetdatumAdapter.fromJson(reader);
                    break;
                  }
                  case 18: {
                    langlaufen_km = langlaufen_kmAdapter.fromJson(reader);
                    break;
                  }
                  case 19: {
                    langlaufen_tekst = langlaufen_tekstAdapter.fromJson(reader);
                    break;
                  }
                  case 20: {
                    lawinegevaar_tekst = lawinegevaar_tekstAdapter.fromJson(reader);
                    break;
                  }
                  // The unmatched name was left in place by selectName, so it is skipped first.
                  // Its value, which may be a nested object or array, is then skipped whole.
                  default: {
                    reader.skipName();
                    reader.skipValue();
                  }
                }
            }
            // Consumes the closing brace; without it the enclosing reader would still be
            // positioned inside this object.
            reader.endObject();
            // Builds the value from the collected locals in constructor-parameter order; no field
            // is checked for null in this method.
            return new AutoValue_FavoriteHeightResult(land, regio, gebied, dorp, dorpen_id, lat, lng, piste_kwaliteit, pistes_open, pistes_km_open, liften_open, sneeuw_kwaliteit, dalafdaling, laatste_sneeuwval, sneeuw_dal, sneeuw_berg, sneeuw_laatste24u, sneeuw_meetdatum, langlaufen_km, langlaufen_tekst, lawinegevaar_tekst);
        }

        /**
         * Writes the five optional fields only when they are non-null and writes the rest always,
         * in NAMES order. For instance, a value whose lat and lng are null produces an object with
         * no lat or lng keys. fromJson reads that back as null, so the round trip keeps the value.
         */
        @Override
        public void toJson(final JsonWriter writer, final FavoriteHeightResult object) throws IOException {
            writer.beginObject();
            // Each optional getter is read once into a local, so the null check and the write use
            // the same value.
            final String land = object.land();
            if (land != null) {
                writer.name("land");
                landAdapter.toJson(writer, land);
            }
            final String regio = object.regio();
            if (regio != null) {
                writer.name("regio");
                regioAdapter.toJson(writer, regio);
            }
            final String gebied = object.gebied();
            if (gebied != null) {
                writer.name("gebied");
                gebiedAdapter.toJson(writer, gebied);
            }
            // dorp and dorpen_id are written unconditionally: the key is emitted even when the
            // value is null, and the outcome is left to the plain adapter.
            writer.name("dorp");
            dorpAdapter.toJson(writer, object.dorp());
            writer.name("dorpen_id");
            dorpen_idAdapter.toJson(writer, object.dorpen_id());
            final String lat = object.lat();
            if (lat != null) {
                writer.name("lat");
                latAdapter.toJson(writer, lat);
            }
            final String lng = object.lng();
            if (lng != null) {
                writer.name("lng");
                lngAdapter.toJson(writer, lng);
            }
            writer.name("piste_kwaliteit");
            piste_kwaliteitAdapter.toJson(writer, object.piste_kwaliteit());
            writer.name("pistes_open");
            pistes_openAdapter.toJson(writer, object.pistes_open());
            writer.name("pistes_km_open");
            pistes_km_openAdapter.toJson(writer, object.pistes_km_open());
            writer.name("liften_open");
            liften_openAdapter.toJson(writer, object.liften_open());
            writer.name("sneeuw_kwaliteit");
            sneeuw_kwaliteitAdapter.toJson(writer, object.sneeuw_kwaliteit());
            writer.name("dalafdaling");
            dalafdalingAdapter.toJson(writer, object.dalafdaling());
            writer.name("laatste_sneeuwval");
            laatste_sneeuwvalAdapter.toJson(writer, object.laatste_sneeuwval());
            writer.name("sneeuw_dal");
            sneeuw_dalAdapter.toJson(writer, object.sneeuw_dal());
            writer.name("sneeuw_berg");
            sneeuw_bergAdapter.toJson(writer, object.sneeuw_berg());
            writer.name("sneeuw_laatste24u");
            sneeuw_laatste24uAdapter.toJson(writer, object.sneeuw_laatste24u());
            writer.name("sneeuw_meetdatum");
            sneeuw_meetdatumAdapter.toJson(writer, object.sneeuw_meetdatum());
            writer.name("langlaufen_km");
            langlaufen_kmAdapter.toJson(writer, object.langlaufen_km());
            writer.name("langlaufen_tekst");
            langlaufen_tekstAdapter.toJson(writer, object.langlaufen_tekst());
            writer.name("lawinegevaar_tekst");
            lawinegevaar_tekstAdapter.toJson(writer, object.lawinegevaar_tekst());
            // Closes the object opened at the start; every path reaches it, because each field is
            // either written or skipped without returning early.
            writer.endObject();
        }

        /**
         * Returns a raw JsonAdapter so one helper serves every field. Assigning it to the typed
         * fields is an unchecked conversion, whose warning falls under the class-level
         * SuppressWarnings.
         */
        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
