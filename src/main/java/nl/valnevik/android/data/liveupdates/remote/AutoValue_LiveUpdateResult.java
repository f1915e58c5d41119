/*
 * Converts one live-update JSON object to and from a LiveUpdateResult. fromJson collects each
 * recognised key into a local, then passes all of them to the constructor, which rejects missing
 * required fields; toJson writes the same keys back and leaves out the nullable ones when they are
 * null. LiveUpdateResult.jsonAdapter(Moshi) creates this adapter, and one sub-adapter per field is
 * looked up once in its constructor.
 */
package nl.valnevik.android.data.liveupdates.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import nl.valnevik.android.data.villages.remote.CommentResult;

final class AutoValue_LiveUpdateResult extends $AutoValue_LiveUpdateResult {

  AutoValue_LiveUpdateResult(
      String app_fotos_id,
      String dorpen_id,
      String message,
      String datum_foto,
      String dorpnaam,
      String likes,
      Boolean liked,
      String naam,
      String url_thumbnail,
      String url,
      List<CommentResult> comments) {
    super(
        app_fotos_id,
        dorpen_id,
        message,
        datum_foto,
        dorpnaam,
        likes,
        liked,
        naam,
        url_thumbnail,
        url,
        comments);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<LiveUpdateResult> {

    /**
     * Each name's position is the index selectName returns, and the switch in fromJson maps that
     * index to a field; reordering this array without changing the cases would store values in the
     * wrong fields. Index 10, reacties, fills comments.
     */
    private static final String[] NAMES = new String[] {"app_fotos_id", "dorpen_id", "message", "datum_foto", "dorpnaam", "likes", "liked", "naam", "url_thumbnail", "url", "reacties"};

    /**
     * Built once from NAMES and shared by every parse.
     */
    private static final JsonReader.Options OPTIONS =
        JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> app_fotos_idAdapter;

    private final JsonAdapter<String> dorpen_idAdapter;

    private final JsonAdapter<String> messageAdapter;

    private final JsonAdapter<String> datum_fotoAdapter;

    private final JsonAdapter<String> dorpnaamAdapter;

    private final JsonAdapter<String> likesAdapter;

    private final JsonAdapter<Boolean> likedAdapter;

    private final JsonAdapter<String> naamAdapter;

    private final JsonAdapter<String> url_thumbnailAdapter;

    private final JsonAdapter<String> urlAdapter;

    private final JsonAdapter<List<CommentResult>> commentsAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
        app_fotos_idAdapter = adapter(moshi, String.class);
        dorpen_idAdapter = adapter(moshi, String.class);
        // Only message, url_thumbnail and url get nullSafe, matching the three fields the
        // constructor lets be null, so a JSON null there reads as null.
        messageAdapter = adapter(moshi, String.class)
            .nullSafe();
        datum_fotoAdapter = adapter(moshi, String.class);
        dorpnaamAdapter = adapter(moshi, String.class);
        likesAdapter = adapter(moshi, String.class);
        likedAdapter = adapter(moshi, Boolean.class);
        naamAdapter = adapter(moshi, String.class);
        url_thumbnailAdapter = adapter(moshi, String.class)
            .nullSafe();
        urlAdapter = adapter(moshi, String.class)
            .nullSafe();
        // The comment list uses the adapter this Moshi instance resolves for List<CommentResult>,
        // the same type save uses when writing comments back to JSON.
        commentsAdapter = adapter(moshi, Types.newParameterizedType(List.class, CommentResult.class));
    }

    @Override
    public LiveUpdateResult fromJson(JsonReader reader) throws IOException {
      reader.beginObject();
      // Every local starts as null, so a key absent from the object reaches the constructor as
      // null; for a required field that raises NullPointerException naming the field.
      String app_fotos_id = null;
    String dorpen_id = null;
    String message = null;
    String datum_foto = null;
    String dorpnaam = null;
    String likes = null;
    Boolean liked = null;
    String naam = null;
    String url_thumbnail = null;
    String url = null;
    List<CommentResult> comments = null;
      // If a key appears twice, the later value overwrites the earlier one.
      while (reader.hasNext()) {
        switch (reader.selectName(OPTIONS)) {
          case 0:
                  app_fotos_id = app_fotos_idAdapter.fromJson(reader);
                  break;
          case 1:
                  dorpen_id = dorpen_idAdapter.fromJson(reader);
                  break;
          case 2:
                  message = messageAdapter.fromJson(reader);
                  break;
          case 3:
                  datum_foto = datum_fotoAdapter.fromJson(reader);
                  break;
          case 4:
                  dorpnaam = dorpnaamAdapter.fromJson(reader);
                  break;
          case 5:
                  likes = likesAdapter.fromJson(reader);
                  break;
          case 6:
                  liked = likedAdapter.fromJson(reader);
                  break;
          case 7:
                  naam = naamAdapter.fromJson(reader);
                  break;
          case 8:
                  url_thumbnail = url_thumbnailAdapter.fromJson(reader);
                  break;
          case 9:
                  url = urlAdapter.fromJson(reader);
                  break;
          case 10:
                  comments = commentsAdapter.fromJson(reader);
                  break;
          // selectName returns -1 for a name not in NAMES; both the name and its whole value, even
          // a nested object or array, are skipped so parsing continues at the next key.
          case -1:
            // Unknown name, skip it.
            reader.skipName();
            reader.skipValue();
            break;
        }
      }
      reader.endObject();
      return new AutoValue_LiveUpdateResult(
                app_fotos_id,
                dorpen_id,
                message,
                datum_foto,
                dorpnaam,
                likes,
                liked,
                naam,
                url_thumbnail,
                url,
                comments);
    }

    @Override
    public void toJson(JsonWriter writer, LiveUpdateResult object) throws IOException {
      writer.beginObject();
      writer.name("app_fotos_id");
      app_fotos_idAdapter.toJson(writer, object.app_fotos_id());
        writer.name("dorpen_id");
        dorpen_idAdapter.toJson(writer, object.dorpen_id());
        // Nullable fields are left out entirely when null rather than written as JSON null;
        // fromJson reads a missing key as null, so such a value survives a round trip.
        String message = object.message();
        if (message != null) {
          writer.name("message");
          messageAdapter.toJson(writer, message);
        }
        writer.name("datum_foto");
        datum_fotoAdapter.toJson(writer, object.datum_foto());
        writer.name("dorpnaam");
        dorpnaamAdapter.toJson(writer, object.dorpnaam());
        writer.name("likes");
        likesAdapter.toJson(writer, object.likes());
        writer.name("liked");
        likedAdapter.toJson(writer, object.liked());
        writer.name("naam");
        naamAdapter.toJson(writer, object.naam());
        String url_thumbnail = object.url_thumbnail();
        if (url_thumbnail != null) {
          writer.name("url_thumbnail");
          url_thumbnailAdapter.toJson(writer, url_thumbnail);
        }
        String url = object.url();
        if (url != null) {
          writer.name("url");
          urlAdapter.toJson(writer, url);
        }
        // Comments are written under reacties, the same key fromJson reads.
        writer.name("reacties");
        commentsAdapter.toJson(writer, object.comments());
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so one helper can fill fields of different generic types; each
     * field's declared type matches only because the matching Type is passed in.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }

}
