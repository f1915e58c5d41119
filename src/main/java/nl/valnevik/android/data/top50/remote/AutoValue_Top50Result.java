/*
 * Concrete root value plus its Moshi adapter. fromJson walks the outer object, passes the "top50"
 * value to the nested Top50SnowHeightResult adapter taken from Moshi, and skips every other key.
 * toJson writes that single key back.
 */
package nl.valnevik.android.data.top50.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

final class AutoValue_Top50Result extends $AutoValue_Top50Result {
  AutoValue_Top50Result(
      Top50SnowHeightResult top50) {
    super(top50);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<Top50Result> {
    private static final String[] NAMES = new String[] {
        "top50"
    };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<Top50SnowHeightResult> top50Adapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.top50Adapter = adapter(moshi, Top50SnowHeightResult.class);
    }

    @Override public Top50Result fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      Top50SnowHeightResult top50 = null;
      while (reader.hasNext()) {
        // selectName returns the index of a matching name in OPTIONS, or -1. An unmatched name is
        // not consumed, so the default branch must skip both the name and its value to keep the
        // reader aligned.
        switch (reader.selectName(OPTIONS)) {
          case 0: {
            top50 = top50Adapter.fromJson(reader);
            break;
          }
          default: {
            reader.skipName();
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      // A repeated "top50" key keeps the last value. With no such key, top50 stays null and the
      // constructor throws NullPointerException.
      return new AutoValue_Top50Result(top50);
    }

    @Override public void toJson(JsonWriter writer, Top50Result object) throws IOException {
      writer.beginObject();
      writer.name("top50");
      top50Adapter.toJson(writer, object.top50());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
