/*
 * Converts OfferResult to and from JSON, mapping four Java fields onto JSON keys, three of which
 * differ from the field names; lodging is read from 'accommodaties'. MoshiJsonAdapter looks up its
 * adapters once per Moshi instance. fromJson collects values in any order and constructs
 * AutoValue_OfferResult. toJson writes the three text fields only when non-null and always writes
 * the lodging list, whose elements go through the LodgingResult adapter that Moshi resolves.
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
abstract class $AutoValue_OfferResult extends $$AutoValue_OfferResult {
    $AutoValue_OfferResult(
        final String introLink,
        final String introPageLink,
        final String intro,
        final List<LodgingResult> lodging) {
        super(introLink, introPageLink, intro, lodging);
    }

    public static final class MoshiJsonAdapter extends JsonAdapter<OfferResult> {
        private final JsonAdapter<String> introLinkAdapter;
        private final JsonAdapter<String> introPageLinkAdapter;
        private final JsonAdapter<String> introAdapter;
        private final JsonAdapter<List<LodgingResult>> lodgingAdapter;
        /**
         * The order fixes the case numbers in fromJson: index 1 is introPageLink's key, and index
         * 3, 'accommodaties', fills lodging.
         */
        private static final String[] NAMES = new String[] {
            "intro_link",
            "intro_link_tui_page",
            "intro",
            "accommodaties"};
        private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

        public MoshiJsonAdapter(final Moshi moshi) {
            // The three intro fields are optional: nullSafe lets them read and write JSON null,
            // and toJson omits them when they are null.
            this.introLinkAdapter = adapter(moshi, String.class).nullSafe();
            this.introPageLinkAdapter = adapter(moshi, String.class).nullSafe();
            this.introAdapter = adapter(moshi, String.class).nullSafe();
            // The List<LodgingResult> adapter is not wrapped in nullSafe, and toJson passes it the
            // getter's value without a null check.
            this.lodgingAdapter = adapter(moshi, Types.newParameterizedType(List.class, LodgingResult.class));
        }

        /**
         * A missing 'accommodaties' key leaves lodging null. For input {'intro':'x'}, the result
         * has intro 'x' and the other three fields null.
         */
        @Override
        public OfferResult fromJson(final JsonReader reader) throws IOException {
            String introLink = null;
            String introPageLink = null;
            String intro = null;
            List<LodgingResult> lodging = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(OPTIONS)) {
                  case 0: {
                    introLink = introLinkAdapter.fromJson(reader);
                    break;
                  }
                  case 1: {
                    introPageLink = introPageLinkAdapter.fromJson(reader);
                    break;
                  }
                  case 2: {
                    intro = introAdapter.fromJson(reader);
                    break;
                  }
                  case 3: {
                    lodging = lodgingAdapter.fromJson(reader);
                    break;
                  }
                  // An unknown key stays unconsumed after selectName, so it is skipped before its
                  // value.
                  default: {
                    reader.skipName();
                    reader.skipValue();
                  }
                }
            }
            reader.endObject();
            return new AutoValue_OfferResult(introLink, introPageLink, intro, lodging);
        }

        /**
         * An OfferResult with only lodging set writes a single 'accommodaties' key. Reading that
         * back gives null for the three omitted fields, matching the original.
         */
        @Override
        public void toJson(final JsonWriter writer, final OfferResult object) throws IOException {
            writer.beginObject();
            final String introLink = object.getIntroLink();
            if (introLink != null) {
                writer.name("intro_link");
                introLinkAdapter.toJson(writer, introLink);
            }
            final String introPageLink = object.getIntroPageLink();
            if (introPageLink != null) {
                writer.name("intro_link_tui_page");
                introPageLinkAdapter.toJson(writer, introPageLink);
            }
            final String intro = object.getIntro();
            if (intro != null) {
                writer.name("intro");
                introAdapter.toJson(writer, intro);
            }
            // Always written, so the output holds this key even when the lodging list is empty.
            writer.name("accommodaties");
            lodgingAdapter.toJson(writer, object.getLodging());
            writer.endObject();
        }

        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
