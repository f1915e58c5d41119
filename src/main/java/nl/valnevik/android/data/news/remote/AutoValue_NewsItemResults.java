/*
 * Concrete results wrapper and its Moshi adapter, mapping a JSON object's "weerbericht" array to
 * the list of news items and back. The list adapter is resolved from Moshi once and uses the
 * adapter Moshi holds for NewsItemResult on each element; other keys are skipped.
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

final class AutoValue_NewsItemResults extends $AutoValue_NewsItemResults {

  AutoValue_NewsItemResults(
      List<NewsItemResult> newsItems) {
    super(newsItems);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<NewsItemResults> {

    private static final String[] NAMES = { "weerbericht" };

    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<List<NewsItemResult>> newsItemsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.newsItemsAdapter = adapter(moshi, Types.newParameterizedType(List.class, NewsItemResult.class));
    }

    @Override
    public NewsItemResults fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // If the object has no "weerbericht" key the list stays null and the constructor throws
      // NullPointerException with "Null newsItems", so an empty object cannot be read.
      List<NewsItemResult> newsItems = null;
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0: newsItems = this.newsItemsAdapter.fromJson(reader); continue;
          case -1: {
            reader.skipName();
            reader.skipValue();
          }
        }
      }
      reader.endObject();
      return new AutoValue_NewsItemResults(
          newsItems);
    }

    @Override
    public void toJson(JsonWriter writer, NewsItemResults value) throws IOException {
      writer.beginObject();
      // The same key as in NAMES, so the written output reads back.
      writer.name("weerbericht");
      this.newsItemsAdapter.toJson(writer, value.getNewsItems());
      writer.endObject();
    }

    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
