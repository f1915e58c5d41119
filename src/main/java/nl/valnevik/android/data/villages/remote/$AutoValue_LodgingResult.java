/*
 * Converts LodgingResult to and from JSON with Moshi, covering eight scalar fields plus a list of
 * strings and a list of LodgingPhotoResult objects. MoshiJsonAdapter resolves one adapter per
 * field in its constructor, including parameterized List types built with Types. List elements are
 * therefore decoded by whatever adapter the same Moshi instance has for String or
 * LodgingPhotoResult. fromJson gathers values into locals that default to null, 0 and false, then
 * constructs AutoValue_LodgingResult; toJson writes all ten keys through the getters.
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

@SuppressWarnings("all")
abstract class $AutoValue_LodgingResult extends $$AutoValue_LodgingResult {
    /**
     * The parameter is named fotos while the adapter side uses photos; both carry the list read
     * from the 'fotos' key.
     */
    $AutoValue_LodgingResult(
        final String link,
        final String naam,
        final String sterren,
        final String dagen,
        final int bedrag,
        final String tekst,
        final String beoordeling,
        final boolean skipasincl,
        final List<String> usps,
        final List<LodgingPhotoResult> fotos) {
        super(link, naam, sterren, dagen, bedrag, tekst, beoordeling, skipasincl, usps, fotos);
    }

    public static final class MoshiJsonAdapter extends JsonAdapter<LodgingResult> {
        private final JsonAdapter<String> linkAdapter;
        private final JsonAdapter<String> naamAdapter;
        private final JsonAdapter<String> sterrenAdapter;
        private final JsonAdapter<String> dagenAdapter;
        /**
         * bedrag and skipasincl are primitives, so their adapters are fetched for int.class and
         * boolean.class. Values are unboxed on read and boxed on write.
         */
        private final JsonAdapter<Integer> bedragAdapter;
        private final JsonAdapter<String> tekstAdapter;
        private final JsonAdapter<String> beoordelingAdapter;
        private final JsonAdapter<Boolean> skipasinclAdapter;
        private final JsonAdapter<List<String>> uspsAdapter;
        /**
         * Holds the adapter for the 'fotos' key; the JSON name comes from NAMES, not from this
         * field's name.
         */
        private final JsonAdapter<List<LodgingPhotoResult>> photosAdapter;
        private static final String[] NAMES = new String[] {
            "link",
            "naam",
            "sterren",
            "dagen",
            "bedrag",
            "tekst",
            "beoordeling",
            "skipasincl",
            "usps",
            "fotos"};
        private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

        public MoshiJsonAdapter(final Moshi moshi) {
            this.linkAdapter = adapter(moshi, String.class);
            this.naamAdapter = adapter(moshi, String.class);
            this.sterrenAdapter = adapter(moshi, String.class);
            this.dagenAdapter = adapter(moshi, String.class);
            // Moshi's int adapter reads an integral JSON number, so a value such as 12.5 or null
            // for 'bedrag' makes the whole read throw.
            this.bedragAdapter = adapter(moshi, int.class);
            this.tekstAdapter = adapter(moshi, String.class);
            this.beoordelingAdapter = adapter(moshi, String.class);
            this.skipasinclAdapter = adapter(moshi, boolean.class);
            // Types.newParameterizedType describes List<String> at runtime, since a class literal
            // cannot carry the element type; Moshi then supplies a collection adapter for it.
            this.uspsAdapter = adapter(moshi, Types.newParameterizedType(List.class, String.class));
            this.photosAdapter = adapter(moshi, Types.newParameterizedType(List.class, LodgingPhotoResult.class));
        }

        @Override
        public LodgingResult fromJson(final JsonReader reader) throws IOException {
            String link = null;
            String naam = null;
            String sterren = null;
            String dagen = null;
            // Used when the key is absent: bedrag stays 0 and skipasincl false, so a missing value
            // cannot be told apart from an explicit 0 or false.
            int bedrag = 0;
            String tekst = null;
            String beoordeling = null;
            boolean skipasincl = false;
            List<String> usps = null;
            List<LodgingPhotoResult> photos = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(OPTIONS)) {
                  case 0: {
                    link = linkAdapter.fromJson(reader);
                    break;
                  }
                  case 1: {
                    naam = naamAdapter.fromJson(reader);
                    break;
                  }
                  case 2: {
                    sterren = sterrenAdapter.fromJson(reader);
                    break;
                  }
                  case 3: {
                    dagen = dagenAdapter.fromJson(reader);
                    break;
                  }
                  case 4: {
                    bedrag = bedragAdapter.fromJson(reader);
                    break;
                  }
                  case 5: {
                    tekst = tekstAdapter.fromJson(reader);
                    break;
                  }
                  case 6: {
                    beoordeling = beoordelingAdapter.fromJson(reader);
                    break;
                  }
                  case 7: {
                    skipasincl = skipasinclAdapter.fromJson(reader);
                    break;
                  }
                  case 8: {
                    usps = uspsAdapter.fromJson(reader);
                    break;
                  }
                  case 9: {
                    photos = photosAdapter.fromJson(reader);
                    break;
                  }
                  // selectName leaves an unknown key unconsumed, so the name and then its whole
                  // value are skipped.
                  default: {
                    reader.skipName();
                    reader.skipValue();
                  }
                }
            }
            reader.endObject();
            // Passes photos in the position of the fotos parameter; the argument order must mirror
            // the constructor.
            return new AutoValue_LodgingResult(link, naam, sterren, dagen, bedrag, tekst, beoordeling, skipasincl, usps, photos);
        }

        /**
         * Writes all ten keys through the get methods, boxing bedrag and skipasincl for their
         * adapters. The list adapters write elements in list order, so 'fotos' becomes an array
         * with one JSON object per photo, produced by whatever adapter Moshi holds for
         * LodgingPhotoResult.
         */
        @Override
        public void toJson(final JsonWriter writer, final LodgingResult object) throws IOException {
            writer.beginObject();
            writer.name("link");
            linkAdapter.toJson(writer, object.getLink());
            writer.name("naam");
            naamAdapter.toJson(writer, object.getNaam());
            writer.name("sterren");
            sterrenAdapter.toJson(writer, object.getSterren());
            writer.name("dagen");
            dagenAdapter.toJson(writer, object.getDagen());
            writer.name("bedrag");
            bedragAdapter.toJson(writer, object.getBedrag());
            writer.name("tekst");
            tekstAdapter.toJson(writer, object.getTekst());
            writer.name("beoordeling");
            beoordelingAdapter.toJson(writer, object.getBeoordeling());
            writer.name("skipasincl");
            skipasinclAdapter.toJson(writer, object.getSkipasincl());
            writer.name("usps");
            uspsAdapter.toJson(writer, object.getUsps());
            writer.name("fotos");
            photosAdapter.toJson(writer, object.getPhotos());
            writer.endObject();
        }

        /**
         * Raw return type lets one helper serve String, primitive and List adapters alike.
         */
        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
