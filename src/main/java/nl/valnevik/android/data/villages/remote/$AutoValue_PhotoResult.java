/*
 * Converts between JSON objects and PhotoResult values using Moshi. The constructor hands the
 * eight values to its superclass. The nested adapter reads a JSON object key by key into local
 * variables, matched through OPTIONS, and builds an AutoValue_PhotoResult from them. toJson writes
 * the same eight keys back. The comments list travels under the JSON key "reacties", so the key
 * names in NAMES, not the Java property names, define the wire format.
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

@SuppressWarnings("ALL")
abstract class $AutoValue_PhotoResult extends $$AutoValue_PhotoResult {
  $AutoValue_PhotoResult(
      final String url,
      final String app_fotos_id,
      final String likes,
      final boolean liked,
      final String datetime,
      final String message,
      final String naam,
      final List<CommentResult> comments) {
    super(url, app_fotos_id, likes, liked, datetime, message, naam, comments);
  }

  /**
   * Holds one delegate adapter per property, each resolved once from the Moshi instance in the
   * constructor and reused for every read and write.
   */
  public static final class MoshiJsonAdapter extends JsonAdapter<PhotoResult> {
    private final JsonAdapter<String> urlAdapter;

    private final JsonAdapter<String> app_fotos_idAdapter;

    private final JsonAdapter<String> likesAdapter;

    private final JsonAdapter<Boolean> likedAdapter;

    private final JsonAdapter<String> datetimeAdapter;

    private final JsonAdapter<String> messageAdapter;

    private final JsonAdapter<String> naamAdapter;

    private final JsonAdapter<List<CommentResult>> commentsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      // Only url is wrapped with nullSafe, which pairs with toJson leaving the url key out
      // entirely when the value is null.
      urlAdapter = adapter(moshi, String.class).nullSafe();
      app_fotos_idAdapter = adapter(moshi, String.class);
      likesAdapter = adapter(moshi, String.class);
      likedAdapter = adapter(moshi, Boolean.TYPE);
      datetimeAdapter = adapter(moshi, String.class);
      messageAdapter = adapter(moshi, String.class);
      naamAdapter = adapter(moshi, String.class);
      commentsAdapter = adapter(moshi, Types.newParameterizedType(List.class, CommentResult.class));
    }

    /**
     * Keys absent from the JSON leave their local at its initial value: null for object types and
     * false for liked. For example {"url":"a","x":1,"reacties":[]} yields url "a", an empty
     * comments list, liked false and null for the other strings.
     */
    @Override public PhotoResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      String url = null;
      String app_fotos_id = null;
      String likes = null;
      boolean liked = false;
      String datetime = null;
      String message = null;
      String naam = null;
      List<CommentResult> comments = null;
      while (reader.hasNext()) {
        // selectName returns the index of the key within NAMES, so the case labels 0 to 7 must
        // stay in the same order as that array.
        switch (reader.selectName(OPTIONS)) {
        case 0:
          url = urlAdapter.fromJson(reader);
          continue;
        case 1:
          app_fotos_id = app_fotos_idAdapter.fromJson(reader);
          continue;
        case 2:
          likes = likesAdapter.fromJson(reader);
          continue;
        case 3:
          liked = likedAdapter.fromJson(reader);
          continue;
        case 4:
          datetime = datetimeAdapter.fromJson(reader);
          continue;
        case 5:
          message = messageAdapter.fromJson(reader);
          continue;
        case 6:
          naam = naamAdapter.fromJson(reader);
          continue;
        case 7:
          comments = commentsAdapter.fromJson(reader);
          continue;
        // selectName does not consume a name it fails to match, so skipName must run before
        // skipValue discards the value, including any nested object or array.
        case -1:
          reader.skipName();
          reader.skipValue();
        }
      }
      reader.endObject();
      return new AutoValue_PhotoResult(url, app_fotos_id, likes, liked, datetime, message, naam, comments);
    }

    /**
     * Writes keys in NAMES order; every key except url is written without a null check on its
     * value.
     */
    @Override public void toJson(JsonWriter writer, PhotoResult object) throws IOException {
      writer.beginObject();
      String urlValue = object.url();
      if (urlValue != null) {
        writer.name("url");
        urlAdapter.toJson(writer, urlValue);
      }
      writer.name("app_fotos_id");
      app_fotos_idAdapter.toJson(writer, object.app_fotos_id());
      writer.name("likes");
      likesAdapter.toJson(writer, object.likes());
      writer.name("liked");
      likedAdapter.toJson(writer, object.liked());
      writer.name("datetime");
      datetimeAdapter.toJson(writer, object.datetime());
      writer.name("message");
      messageAdapter.toJson(writer, object.message());
      writer.name("naam");
      naamAdapter.toJson(writer, object.naam());
      writer.name("reacties");
      commentsAdapter.toJson(writer, object.comments());
      writer.endObject();
    }

    /**
     * The index of each entry is its case label in fromJson, so reordering or inserting an entry
     * requires renumbering those cases.
     */
    private static final String[] NAMES = new String[] {
        "url",
        "app_fotos_id",
        "likes",
        "liked",
        "datetime",
        "message",
        "naam",
        "reacties",
    };

    /**
     * Built once so that selectName can match incoming keys against these names on every read.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    /**
     * The raw return type lets the constructor assign the result to each typed field without
     * individual casts.
     */
    @SuppressWarnings("unchecked")
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
