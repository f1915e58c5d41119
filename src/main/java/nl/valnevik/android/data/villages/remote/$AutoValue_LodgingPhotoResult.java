/*
 * Converts LodgingPhotoResult, a value of three strings, to and from a JSON object with the keys
 * mini, thumb and regular. The nested MoshiJsonAdapter looks up one String adapter per field from
 * Moshi. fromJson collects values in any key order before building AutoValue_LodgingPhotoResult,
 * and toJson always writes all three keys.
 */
package nl.valnevik.android.data.villages.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

@SuppressWarnings("all")
abstract class $AutoValue_LodgingPhotoResult extends $$AutoValue_LodgingPhotoResult {
    $AutoValue_LodgingPhotoResult(
        final String mini,
        final String thumb,
        final String regular) {
        super(mini, thumb, regular);
    }

    public static final class MoshiJsonAdapter extends JsonAdapter<LodgingPhotoResult> {
        private final JsonAdapter<String> miniAdapter;
        private final JsonAdapter<String> thumbAdapter;
        private final JsonAdapter<String> regularAdapter;
        /**
         * selectName returns indexes into this array, so cases 0 to 2 in fromJson depend on its
         * order.
         */
        private static final String[] NAMES = new String[] {
            "mini",
            "thumb",
            "regular"};
        private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

        public MoshiJsonAdapter(final Moshi moshi) {
            this.miniAdapter = adapter(moshi, String.class);
            this.thumbAdapter = adapter(moshi, String.class);
            this.regularAdapter = adapter(moshi, String.class);
        }

        /**
         * A missing key leaves its field null, a repeated key keeps its last value, and an unknown
         * key such as 'large' is skipped together with its value.
         */
        @Override
        public LodgingPhotoResult fromJson(final JsonReader reader) throws IOException {
            String mini = null;
            String thumb = null;
            String regular = null;
            reader.beginObject();
            while (reader.hasNext()) {
                switch (reader.selectName(OPTIONS)) {
                  case 0: {
                    mini = miniAdapter.fromJson(reader);
                    break;
                  }
                  case 1: {
                    thumb = thumbAdapter.fromJson(reader);
                    break;
                  }
                  case 2: {
                    regular = regularAdapter.fromJson(reader);
                    break;
                  }
                  // selectName did not consume the unmatched key, so skipName must run before
                  // skipValue.
                  default: {
                    reader.skipName();
                    reader.skipValue();
                  }
                }
            }
            reader.endObject();
            return new AutoValue_LodgingPhotoResult(mini, thumb, regular);
        }

        /**
         * Emits every key even when its value is null; unlike the nullSafe fields elsewhere in
         * this package, no field here is treated as optional.
         */
        @Override
        public void toJson(final JsonWriter writer, final LodgingPhotoResult object) throws IOException {
            writer.beginObject();
            writer.name("mini");
            miniAdapter.toJson(writer, object.mini());
            writer.name("thumb");
            thumbAdapter.toJson(writer, object.thumb());
            writer.name("regular");
            regularAdapter.toJson(writer, object.regular());
            writer.endObject();
        }

        /**
         * Raw return type lets one helper fill every typed adapter field through an unchecked
         * conversion.
         */
        private JsonAdapter adapter(final Moshi moshi, final Type type) {
            return moshi.adapter(type);
        }
    }
}
