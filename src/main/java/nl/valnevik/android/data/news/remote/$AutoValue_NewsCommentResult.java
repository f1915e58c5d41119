/*
 * Extends the value class with JSON conversion through Moshi, and its constructor only forwards
 * the nine arguments to the parent. MoshiJsonAdapter reads an object key by key into local
 * variables, matching each key by its position in NAMES and skipping unknown keys. It then builds
 * the value in one constructor call, so a required field absent from the JSON surfaces there as a
 * NullPointerException. Writing always emits the four required keys and niveau, and it leaves out
 * any nullable field whose value is null.
 */
package nl.valnevik.android.data.news.remote;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Abstract value type for one weather news item comment response.
 */
abstract class $AutoValue_NewsCommentResult extends $$AutoValue_NewsCommentResult {

  $AutoValue_NewsCommentResult(
      String naam,
      String datum_reactie,
      String reactie,
      String gebruikers_id,
      String weerberichten_reacties_id,
      String parent_weerberichten_reacties_id,
      int niveau,
      String photo,
      String profile_picture) {
    super(naam, datum_reactie, reactie, gebruikers_id, weerberichten_reacties_id, parent_weerberichten_reacties_id, niveau, photo, profile_picture);
  }

  public static final class MoshiJsonAdapter extends JsonAdapter<NewsCommentResult> {

    /**
     * Order matters: selectName returns an index into this array, and the switch in fromJson uses
     * those same indexes.
     */
    private static final String[] NAMES = new String[] {"naam", "datum_reactie", "reactie", "gebruikers_id", "weerberichten_reacties_id", "parent_weerberichten_reacties_id", "niveau", "photo", "profile_picture"};
    /**
     * Built once so selectName can match keys against prepared names on every read.
     */
    private static final JsonReader.Options OPTIONS = JsonReader.Options.of(NAMES);

    private final JsonAdapter<String> naamAdapter;
    private final JsonAdapter<String> datum_reactieAdapter;
    private final JsonAdapter<String> reactieAdapter;
    private final JsonAdapter<String> gebruikers_idAdapter;
    private final JsonAdapter<String> weerberichten_reacties_idAdapter;
    private final JsonAdapter<String> parent_weerberichten_reacties_idAdapter;
    private final JsonAdapter<Integer> niveauAdapter;
    private final JsonAdapter<String> photoAdapter;
    private final JsonAdapter<String> profile_pictureAdapter;

    public MoshiJsonAdapter(Moshi moshi) {
      this.naamAdapter = adapter(moshi, String.class);
      this.datum_reactieAdapter = adapter(moshi, String.class);
      // The four nullable fields get nullSafe adapters, so an explicit JSON null reads as null.
      this.reactieAdapter = adapter(moshi, String.class).nullSafe();
      this.gebruikers_idAdapter = adapter(moshi, String.class);
      this.weerberichten_reacties_idAdapter = adapter(moshi, String.class);
      this.parent_weerberichten_reacties_idAdapter = adapter(moshi, String.class).nullSafe();
      this.niveauAdapter = adapter(moshi, Integer.TYPE);
      this.photoAdapter = adapter(moshi, String.class).nullSafe();
      this.profile_pictureAdapter = adapter(moshi, String.class).nullSafe();
    }

    @Override
    public NewsCommentResult fromJson(JsonReader reader) throws IOException {
      // Each local starts as null, and niveau as 0, so a key missing from the JSON leaves that
      // default.
      String naam = null;
      String datum_reactie = null;
      String reactie = null;
      String gebruikers_id = null;
      String weerberichten_reacties_id = null;
      String parent_weerberichten_reacties_id = null;
      int niveau = 0;
      String photo = null;
      String profile_picture = null;

      reader.beginObject();
      while (reader.hasNext()) {
        // Keys may arrive in any order; a repeated key overwrites the earlier value.
        switch (reader.selectName(OPTIONS)) {
          case 0:
            naam = naamAdapter.fromJson(reader);
            break;
          case 1:
            datum_reactie = datum_reactieAdapter.fromJson(reader);
            break;
          case 2:
            reactie = reactieAdapter.fromJson(reader);
            break;
          case 3:
            gebruikers_id = gebruikers_idAdapter.fromJson(reader);
            break;
          case 4:
            weerberichten_reacties_id = weerberichten_reacties_idAdapter.fromJson(reader);
            break;
          case 5:
            parent_weerberichten_reacties_id = parent_weerberichten_reacties_idAdapter.fromJson(reader);
            break;
          case 6:
            // The Integer result is unboxed into the int field.
            niveau = niveauAdapter.fromJson(reader);
            break;
          case 7:
            photo = photoAdapter.fromJson(reader);
            break;
          case 8:
            profile_picture = profile_pictureAdapter.fromJson(reader);
            break;
          // -1 means the key is not in NAMES; both the name and its value, nested or not, are
          // consumed so the reader stays aligned for the next key.
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          default:
            break;
        }
      }
      reader.endObject();
      // Required fields that are still null make this constructor throw NullPointerException.
      return new AutoValue_NewsCommentResult(naam, datum_reactie, reactie, gebruikers_id, weerberichten_reacties_id, parent_weerberichten_reacties_id, niveau, photo, profile_picture);
    }

    @Override
    public void toJson(JsonWriter writer, NewsCommentResult value) throws IOException {
      writer.beginObject();
      writer.name("naam");
      naamAdapter.toJson(writer, value.naam());
      writer.name("datum_reactie");
      datum_reactieAdapter.toJson(writer, value.datum_reactie());
      // Nullable fields are written only when non-null, so a null omits the key entirely, and
      // reading it back gives null again through the default.
      String reactie = value.reactie();
      if (reactie != null) {
        writer.name("reactie");
        reactieAdapter.toJson(writer, reactie);
      }
      writer.name("gebruikers_id");
      gebruikers_idAdapter.toJson(writer, value.gebruikers_id());
      writer.name("weerberichten_reacties_id");
      weerberichten_reacties_idAdapter.toJson(writer, value.weerberichten_reacties_id());
      String parent_weerberichten_reacties_id = value.parent_weerberichten_reacties_id();
      if (parent_weerberichten_reacties_id != null) {
        writer.name("parent_weerberichten_reacties_id");
        parent_weerberichten_reacties_idAdapter.toJson(writer, parent_weerberichten_reacties_id);
      }
      writer.name("niveau");
      // niveau is always written, so a 0 appears explicitly.
      niveauAdapter.toJson(writer, value.niveau());
      String photo = value.photo();
      if (photo != null) {
        writer.name("photo");
        photoAdapter.toJson(writer, photo);
      }
      String profile_picture = value.profile_picture();
      if (profile_picture != null) {
        writer.name("profile_picture");
        profile_pictureAdapter.toJson(writer, profile_picture);
      }
      writer.endObject();
    }

    /**
     * Returns a raw JsonAdapter so the result can be assigned to each typed field without a cast.
     */
    private JsonAdapter adapter(Moshi moshi, Type type) {
      return moshi.adapter(type);
    }
  }
}
